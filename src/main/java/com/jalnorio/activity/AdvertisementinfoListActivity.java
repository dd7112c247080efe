/*
 * Shows a gallery of posters for one user. The owner id comes from the launching Intent, and the
 * poster list is fetched from the server and shown in a swipeable GalleryViewPager with a page
 * counter and a description. The linearlayout block is hidden unless that id equals the stored
 * login name. Both requests use the same callBack field, and ChangeParam is called right after
 * each one is sent. Replies are told apart by MyUtil3CallBack.getArges: a get reply rebuilds the
 * lists and the pager, and a del reply shows a toast, posts a bus event and reloads.
 */
package com.jalnorio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.GalleryViewPager.imageadapter.BasePagerAdapter;
import com.Tools.GalleryViewPager.imageadapter.GalleryViewPager;
import com.Tools.GalleryViewPager.imageadapter.UrlPagerAdapter;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.UserInfos;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyUtil3CallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Xutils3ImageView;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementinfoListActivity extends NBActivity implements View.OnClickListener {
    /**
     * userid is the logged-in name from preferences; mUserID is the owner whose posters are shown,
     * passed as the userid extra.
     */
    private String userid, mUserID;
    /**
     * Image URLs in server order, kept parallel to mList so that one pager position indexes both.
     */
    private ArrayList<String> list_imgs;
    private ArrayList<ImageView> mImageList;
    private static final int[] mImageIds = new int[]{R.drawable.guide_1, R.drawable.guide_2,
            R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5};
    private ImageView imageView;
    private TextView titlebar_title;
    private ImageButton ib_add, ib_delete;
    private AlertDialog alertDialog;
    private View redPoint;
    private int width;
    /**
     * Start page for the pager after each load; it is 0 here, so a reload shows the first poster.
     */
    private int my_position = 0;
    private UrlPagerAdapter pagerAdapter;
    private GalleryViewPager mViewPager;
    private TextView tv_describe;
    protected static final String TAG = "AdvertisementinfoListActivity";
    /**
     * Position of the poster in view, updated by the pager callback and read by the delete button.
     */
    private int index = 0;

    /**
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisementinfo_list);
        initView();
    }

    /**
     * 初始化View id
     */
    @Override
    public void initView() {
        super.initView();
        //初始化title
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText("宣传海报");
        userid = SharedPrefereceHelper.getString("username", "");
        mUserID = getIntent().getStringExtra("userid");
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        ib_add = (ImageButton) findViewById(R.id.ib_add);
        ib_add.setOnClickListener(this);
        ib_delete = (ImageButton) findViewById(R.id.ib_delete);
        ib_delete.setOnClickListener(this);
        redPoint = findViewById(R.id.view_red_point);
        //顶部大广告图
        imageView = (ImageView) findViewById(R.id.imageView);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout);

        // Viewing another user's posters hides the block; a missing userid extra gives null, which
        // equals never matches, so the block is hidden then too.
        if (!userid.equals(mUserID)) {
            linearLayout.setVisibility(View.GONE);

        }
        // The lists are created before initData so that the reply handler can clear and fill them.
        mList = new ArrayList<UserInfos>();
        list_imgs = new ArrayList<String>();
        mImageList = new ArrayList<ImageView>();
        initData();

        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
    }

    /**
     * 初始化 数据
     */
    private void initData() {
        //获取列表数据
        WeakHashMap<String, String> param = new WeakHashMap<>();
        // The owner id, not the login name, selects whose posters are fetched.
        param.put("user_id", mUserID);
        util3.HttpUtil3(param, Global.Get_UserExtendInfo_advertisementInfos_URl, callBack);
        // Tags the request as get so that HttpSuccessArray rebuilds the gallery.
        ChangeParam("get");
    }

    public void deleteData(UserInfos item) {
        WeakHashMap<String, String> param = new WeakHashMap<>();
        param.put("user_id", mUserID);
        param.put("optType", "delete");
        // The server deletes by advertise id, taken from the item picked in onClick.
        param.put("id", item.getAdvertiseId());
        util3.HttpUtil3(param, Global.Set_UserExtendInfo_advertisementInfo_URl, callBack);
        //修改请求参数的标识符
        ChangeParam("del");
    }

    private ArrayList<UserInfos> mList;

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_add:
                goActivity(AdvertisementinfoActivity.class, "tag", "have");
                break;
            case R.id.ib_delete:
                // Does nothing if mList is still empty, for example before the first response
                // arrives.
                if (index >= mList.size()) {
                    break;
                }
                // item is captured as final, so confirming deletes the poster that was in view
                // when the dialog opened, even if index changes later.
                final UserInfos item = mList.get(index);
                // alertDialog keeps the shown dialog so that both buttons can dismiss it.
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle("删除")
                        .setMessage("是否删除这张海报？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                deleteData(item);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void HttpSuccessArray(JSONArray array) {
        super.HttpSuccessArray(array);
        // Only replies tagged get are handled in this method; other tags fall through untouched.
        String arges = MyUtil3CallBack.getArges();
        try {
            if ("get".equals(arges)) {
                // Clearing both lists first keeps mList and list_imgs the same length and order
                // after a reload.
                mList.clear();
                list_imgs.clear();
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        UserInfos ui = new UserInfos();
                        ui.setAdvertiseId(obj.optString("id"));
                        ui.setAdvertiseDesc(obj.optString("advertiseDesc"));
                        ui.setAdvertiseJpgUrl(obj.optString("advertiseJpgUrl"));
                        mList.add(ui);
                        list_imgs.add(obj.optString("advertiseJpgUrl"));
                        // Each pass overwrites the description and the top image, so after the
                        // loop they show the last poster in the list.
                        tv_describe.setText(obj.optString("advertiseDesc"));
                        Xutils3ImageView.getIntstance().bind(imageView, obj.optString("advertiseJpgUrl"));
                    }
                    pagerAdapter = new UrlPagerAdapter(this, list_imgs, "advertise");
                    // The listener keeps index and the counter in step with swipes; for example,
                    // position 2 of 5 shows "3 / 5" and the third description.
                    pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
                        @Override
                        public void onItemChange(int currentPosition) {
                            index = currentPosition;
                            titlebar_title.setText((currentPosition + 1) + " / " + list_imgs.size());
                            UserInfos item = mList.get(currentPosition);
                            tv_describe.setText(item.getAdvertiseDesc());
                        }
                    });
                    titlebar_title.setText((my_position + 1) + " / " + list_imgs.size());
                    mViewPager = (GalleryViewPager) findViewById(R.id.viewer);

                    // Keeps three pages on each side of the current one alive in the pager.
                    mViewPager.setOffscreenPageLimit(3);
                    System.out.println(my_position + "-----my_position");

                    mViewPager.setAdapter(pagerAdapter);
                    mViewPager.setCurrentItem(my_position, true);

                } else {
                    // An empty list closes the page, including when the reload after deleting the
                    // last poster returns none.
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            //本页面不做任何提示
        }
    }

    @Override
    public void HttpSuccess(String s) {
        super.HttpSuccess(s);
        String arges = MyUtil3CallBack.getArges();
        // Only the del tag triggers the toast, the bus event and the reload; other plain-string
        // replies are ignored.
        if ("del".equals(arges)) {

            showToast("操作成功！");
            //修改两个页面的状态
            BusEven.getInstance().post("ChangeAdvertisementin");
            // Reloading calls ChangeParam("get") again, so the next array reply rebuilds the
            // pager.
            initData();
        }
    }
}
