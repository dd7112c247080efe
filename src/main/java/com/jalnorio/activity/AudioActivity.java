/*
 * Collects the track lists for one audio category and tag and appends them to a text file. A
 * button tap calls initData, which asks the audio SDK's CommonRequest for albums, 200 per page.
 * For each album, initView starts a thread that requests its first page of up to 200 tracks in
 * ascending order. A full album page leads to a request for the next page. Each raw response is
 * parsed into AudioModel and appended as JSON, and the handler shows two running counts: albums
 * seen and tracks saved.
 */
package com.jalnorio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Tools.io.FileUtils;
import com.jalnorio.Model.AudioModel;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyGson;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AudioActivity extends NBActivity {
  @BindView(R.id.textView48) TextView textView48;
  @BindView(R.id.button) Button button;
  @BindView(R.id.textView481) TextView textView481;
  private File file;
  /**
   * Path of the output file, turned into a File in onCreate; each album's JSON is appended to it.
   */
  String url = "/sdcard/ximalaya英文磨耳朵.txt";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audio);
    ButterKnife.bind(this);
    file = new File(url);
  }

  /**
   * Album page to request next; initData never resets it, so a second tap starts where the
   * previous run stopped.
   */
  private int AlbumPage = 1;
  private int page = 1;
  /**
   * Running album count shown in textView481, raised in the SDK album callback.
   */
  int albumsize = 0;
  private List<Album> list = new ArrayList<>();
  /**
   * Running track count, changed only under the activity lock and shown in textView48.
   */
  int size = 0;
  /**
   * The Handler takes the main thread's Looper when the field is set up, so worker threads send
   * what 0 or 1 here instead of touching views.
   */
  Handler handler = new Handler(new Handler.Callback(){
    @Override public boolean handleMessage(Message message) {
      switch (message.what) {
        case 0:
          textView481.setText(albumsize + "");
          break;
        case 1:
          textView48.setText(size + "");
          break;
      }
      return true;
    }
  });
  Thread thread = new Thread(new Runnable() {
    @Override public void run() {
      albumsize = albumsize + list.size();
      for (int i = 0; i < list.size(); i++) {
        handler.sendEmptyMessage(0);
        initView(list.get(i).getId() + "", 1);
        try {
          Thread.sleep(2000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      if (list.size() == 200) {
        AlbumPage++;
        initData();
      }
    }
  });

  public void initData() {
    page = 1;
    Map<String, String> map = new HashMap<String, String>();
    map.put("category_id", "6");
    map.put("calc_dimension", "3");
    //分类内的标签筛选，例如要获取（有声书，都市，热血）的数据，可以填入如下内容（多个Tag需要用逗号,隔开）：
    map.put("tag_name", "英文磨耳朵");
    //设置搜索出来的专辑列表的大小
    map.put("count", "200");
    //设置搜索出来的专辑列表的页数
    map.put("page", "" + AlbumPage);
    // onSuccess adds the page size to albumsize and handles each album; for example, a page of 200
    // albums raises the count by 200 and starts 200 threads.
    CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
      @Override public void onSuccess(AlbumList albumList) {
        albumsize = albumsize + albumList.getAlbums().size();
        for (int i = 0; i < albumList.getAlbums().size(); i++) {
          handler.sendEmptyMessage(0);
          initView(albumList.getAlbums().get(i).getId() + "", 1);
        }

        // A full page of 200 means there may be more, so the next page is requested; a shorter
        // page ends the chain, and 200 has to match the count parameter.
        if (albumList.getAlbums().size() == 200) {
          AlbumPage++;
          initData();
        }
      }

      // An error ends the paging chain silently, with no retry.
      @Override public void onError(int i, String s) {
      }
    });
  }

  /**
   * albumid and pages are final because the worker thread's anonymous class captures them.
   */
  public void initView(final String albumid, final int pages) {
    super.initView();
    //请求地址
    new Thread(new Runnable() {
      @Override public void run() {
        WeakHashMap<String, String> map = new WeakHashMap<String, String>();
        //专辑ID albumid
        map.put("album_id", albumid);
        //排序顺序	正序或倒叙 sort=asc或desc
        map.put("sort", "asc");
        //第X页数据，从1开始，有效值为大于0的自然数
        map.put("page", pages + "");
        //每页200条的数据
        map.put("count", "200");

        // The typed TrackList callbacks are empty; the work is done in the raw-response callback
        // below.
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/albums/browse",
            map, new IDataCallBack<TrackList>() {
              @Override public void onSuccess(TrackList trackList) {
              }

              @Override public void onError(int i, String s) {
              }
            }, new CommonRequest.IRequestCallBack() {
              // All work happens in this raw-response hook. The response is parsed into
              // AudioModel, serialised again, and appended as one JSON text per album. On
              // IOException a message is shown, and the count is then not updated.
              @Override public TrackList success(String responseStr) throws Exception {
                try {
                  AudioModel trackList =
                      MyGson.getIntstance().fromJson(responseStr, AudioModel.class);
                  String string = MyGson.getIntstance().toJson(trackList);
                  synchronized (AudioActivity.this) { // 各专辑的请求线程同时写文件、加计数
                    FileUtils.writeStringToFile(file, string, true);
                    size = size + trackList.getTracks().size();
                  }
                  // Sent after the lock is released; the handler reads size on the main thread.
                  handler.sendEmptyMessage(1);
                } catch (IOException e) {
                  e.printStackTrace();
                  // The toast is posted to the main-thread handler because it is shown from a
                  // worker thread.
                  handler.post(new Runnable() {
                    @Override public void run() {
                      Toast.makeText(AudioActivity.this, "写入文件失败，专辑 " + albumid + " 的数据未保存",
                          Toast.LENGTH_SHORT).show();
                    }
                  });
                }
                return null;
              }
            });
      }
    }).start();
  }

  /**
   * Each tap starts from the current AlbumPage and keeps adding to the counters and to the file.
   */
  @OnClick(R.id.button) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.button:
        initData();
        break;
    }
  }
}
