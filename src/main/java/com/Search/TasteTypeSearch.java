/*
 * Two-level category browser. On start, loadTags asks for the top-level tags and puts them in the
 * left list. Tapping one marks it selected and loads its children into the right grid, and tapping
 * a child opens VideoTypeActivity with that tag's id and name. Both levels go through loadTags,
 * which differs only in the parent id it sends and the adapter that receives the parsed tags.
 */
package com.Search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.DalmeLix.VideoTypeActivity;
import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.adapter.TagVideoAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 按类型找作品：左边一级类目，点中后右边列出它的子类目，点子类目打开该标签的作品列表。
 */
public class TasteTypeSearch extends NBActivity {

    /**
     * The left adapter holds the top-level tags and their selected position; the right adapter
     * holds the children of whichever top-level tag was tapped last.
     */
    private TagVideoAdapter mFatherAdapter, mSubAdapter;
    private final HttpUtil3 mHttp = new HttpUtil3();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_type_search);
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText("分类");
        ListView fatherList = (ListView) findViewById(R.id.type_father_list);
        GridView subGrid = (GridView) findViewById(R.id.type_sub_grid);
        mFatherAdapter = new TagVideoAdapter(this, "father", "search");
        mSubAdapter = new TagVideoAdapter(this, "sub", "search");
        fatherList.setAdapter(mFatherAdapter);
        subGrid.setAdapter(mSubAdapter);
        fatherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored before the redraw so the list shows the new choice; the
                // child request then replaces whatever the grid showed for the previous parent.
                mFatherAdapter.setSelectedPosition(position);
                mFatherAdapter.notifyDataSetChanged();
                loadTags(((TagVideoInfos) mFatherAdapter.getItem(position)).getTagId(), mSubAdapter);
            }
        });
        subGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because loadTags fills these adapters with TagVideoInfos only.
                TagVideoInfos info = (TagVideoInfos) mSubAdapter.getItem(position);
                Intent intent = new Intent(TasteTypeSearch.this, VideoTypeActivity.class);
                intent.putExtra("tagId", info.getTagId());
                intent.putExtra("tagName", info.getTagName());
                startActivity(intent);
            }
        });
        // id 为空时返回一级类目
        loadTags(null, mFatherAdapter);
    }

    /**
     * Requests the tags under fatherId and replaces the adapter's contents with the result, so one
     * method serves both the list and the grid.
     */
    private void loadTags(String fatherId, final TagVideoAdapter adapter) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        // A null fatherId still puts the "id" key, with a null value; the top-level call asks for
        // the root this way.
        params.put("id", fatherId);
        mHttp.HttpUtil3(params, Global.Get_VideoTagList_URl, new MyCallBack(this) {
            @Override
            public void OnSuccess(JSONArray array) {
                ArrayList<TagVideoInfos> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // optString returns an empty string for a missing field instead of throwing.
                    JSONObject obj = array.optJSONObject(i);
                    TagVideoInfos ti = new TagVideoInfos();
                    ti.setTagId(obj.optString("id"));
                    ti.setTagName(obj.optString("name"));
                    ti.setFatherTagId(obj.optString("fatherTagId"));
                    list.add(ti);
                }
                // The list is swapped in one call, so an empty reply leaves the adapter empty.
                adapter.clearAndAddAll(list);
            }
        });
    }
}
