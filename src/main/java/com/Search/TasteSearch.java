/*
 * Search screen that lets the user search by author or by work name, tracked only by which of two
 * tab views is selected. Choosing a tab clears the text box and changes its hint. The search
 * button opens VideoTypeActivity with the query under "authorUserName" or "label" plus a "tagName"
 * title, the type button opens TasteTypeSearch, and the finish view closes the screen.
 */
package com.Search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DalmeLix.VideoTypeActivity;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.Tool;

public class TasteSearch extends NBActivity implements View.OnClickListener {
    private TextView mSearchWriter, mSearchProduction, mSearchType;
    private LinearLayout mFinish;
    private EditText mSearchEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_search);
        mSearchEdt = (EditText) findViewById(R.id.taste_search_edt);
        findViewById(R.id.taste_search_clean).setOnClickListener(this);
        findViewById(R.id.taste_search_search).setOnClickListener(this);

        mSearchWriter = (TextView) findViewById(R.id.taste_search_writer);
        mSearchProduction = (TextView) findViewById(R.id.taste_search_production);
        mSearchType = (TextView) findViewById(R.id.taste_search_type);
        mFinish = (LinearLayout) findViewById(R.id.taste_finish);

        mSearchWriter.setOnClickListener(this);
        mSearchProduction.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mSearchType.setOnClickListener(this);

        // Author search is the starting mode; the two tabs are always switched together, so
        // exactly one is selected at a time.
        mSearchWriter.setSelected(true);
        mSearchProduction.setSelected(false);

        // Below KitKat the root layout's padding is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LinearLayout mBase_title = (LinearLayout) findViewById(R.id.activity_taste_search);
            if (mBase_title != null) {
                mBase_title.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taste_finish:
                finish();
                break;
            case R.id.taste_search_clean:
                mSearchEdt.setText("");
                break;
            case R.id.taste_search_writer:
                // Switching mode discards the typed text so it is not reused under the other key.
                mSearchEdt.setText("");
                mSearchEdt.setHint("按作者搜索");
                mSearchWriter.setSelected(true);
                mSearchProduction.setSelected(false);
                break;
            case R.id.taste_search_production:
                mSearchEdt.setText("");
                mSearchEdt.setHint("按作品名称搜索");
                mSearchWriter.setSelected(false);
                mSearchProduction.setSelected(true);
                break;
            case R.id.taste_search_type:
                goActivity(TasteTypeSearch.class);
                break;
            case R.id.taste_search_search:
                // An empty query shows a toast and starts no search.
                if (Tool.isEmpty(mSearchEdt.getText().toString())) {
                    showToast("请输入搜索内容");
                } else {
                    Intent intent = new Intent(this, VideoTypeActivity.class);
                    // The selected tab decides the extra key: author searches send the text as
                    // "authorUserName", work-name searches as "label".
                    if (mSearchWriter.isSelected()) {
                        intent.putExtra("authorUserName", mSearchEdt.getText().toString());
                    } else if (mSearchProduction.isSelected()) {
                        intent.putExtra("label", mSearchEdt.getText().toString());
                    }
                    intent.putExtra("tagName", "搜索结果");
                    startActivity(intent);
                }
                break;
        }
    }
}
