/*
 * initView builds an OSS client and fetches the device list, and the title popup lets the user
 * switch device. A switch rewrites the stored current-device settings and posts
 * "Scene_change_devices". Picking media runs onActivityResult, then getPath, then upload. upload
 * puts a cover image and, for a video, the video into the bucket one after the other, and publish
 * then posts both addresses to the server. setUploading swaps the pick icon for the uploading icon
 * for the whole chain. A failed put or the end of the publish request swaps them back.
 */
package com.jalnorio.MainFragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.activity.AboutActivity;
import com.jalnorio.adapter.FamilyDevPopuAdapter;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.oss.OssService;
import com.jalnorio.oss.UICallback;
import com.jalnorio.oss.UIDispatcher;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.TimeUtils;
import com.jalnorio.utils.Tool;
import com.quanerix.httpbase.DefaultDevice;
import com.squareup.otto.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 家庭圈整页：在 FamilyCircleFragment 的内容列表之外，加上标题上的设备切换、
 * 没有设备时的引导（演示视频、添加设备、如何分享）、列表为空时的提示、"我的记忆"入口，
 * 以及从相册选一张照片或一段视频上传后发到家庭圈。
 */
public class NewFamilyCircleFragment extends FamilyCircleFragment {

    /**
     * Request code for the gallery pick, checked in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    /**
     * Demo video that the no-device guide sets up in the player.
     */
    private static final String DEMO_VIDEO = "http://memory100.oss-cn-qingdao.aliyuncs.com/commFiles/userDemo.mp4";
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private static final String endpoint = "oss-cn-qingdao.aliyuncs.com";
    private static final String bucket = "memory100";
    /**
     * Public base address; object keys are appended to it to form the addresses sent to publish.
     */
    private static final String OSS_URL = "http://memory100.oss-cn-qingdao.aliyuncs.com/";

    TextView ChangeDev;
    ImageView imgPhotoVideo;
    ImageView imgUploading;
    JCVideoPlayerStandard videoPlay;
    Button btnAddDev;
    TextView howSharedev;
    ConstraintLayout noDevLayout;
    RelativeLayout familyRela;
    ImageView imageView18;
    TextView textView34;
    TextView myMemory;
    RelativeLayout noFamilyData;

    private String userId;
    /**
     * Devices offered in the switch popup, excluding type "99". initDev fills it, and the popup's
     * click handler reads it by position.
     */
    private final ArrayList<DeviceModel> mDatas = new ArrayList<>();
    /**
     * Null until the popup is first opened; initDev redraws it only if it exists.
     */
    private FamilyDevPopuAdapter popuAdapter;
    private PopupWindow window;
    private OssService ossService;
    private UIDispatcher dispatcher;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_family_circle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // 同时绑定了父类的 recyclervie 和 relativeToast
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        userId = SharedPrefereceHelper.getString("username", "");
        // Bound to the main looper and handed to each UICallback made in putFile.
        dispatcher = new UIDispatcher(Looper.getMainLooper());
        ClientConfiguration conf = new ClientConfiguration();
        // Uploads get 15-second connection and socket timeouts.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        ossService = new OssService(new OSSClient(getActivity().getApplicationContext(), endpoint,
                new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret), conf), bucket);
        // 列表每次刷新后看是否为空
        RecyclerView.Adapter adapter = recyclervie.getAdapter();
        // The observer is added only if super.initView already set an adapter. Only onChanged is
        // overridden, so the empty hint updates on notifyDataSetChanged but not on item-range
        // notifications.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    noFamilyData.setVisibility(recyclervie.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
        // Lays out the page from the stored settings first, then fetches the device list for the
        // popup.
        showDeviceState();
        initDev();
    }

    /**
     * Otto 只认本类声明的订阅方法，所以在这里转给父类处理。
     */
    @Subscribe
    @Override
    public void BusEven(String data) {
        super.BusEven(data);
    }

    /**
     * Chooses between the no-device guide and the normal page by whether a current device id is
     * stored. With none, the title falls back to a fixed label and the demo video is set up in the
     * player.
     */
    private void showDeviceState() {
        if (Tool.isEmpty(SharedPrefereceHelper.getString("dev_uid", ""))) {
            noDevLayout.setVisibility(View.VISIBLE);
            familyRela.setVisibility(View.GONE);
            imgPhotoVideo.setVisibility(View.GONE);
            ChangeDev.setText("家庭圈");
            videoPlay.setUp(DEMO_VIDEO, 0, "", "");
        } else {
            noDevLayout.setVisibility(View.GONE);
            familyRela.setVisibility(View.VISIBLE);
            imgPhotoVideo.setVisibility(View.VISIBLE);
            ChangeDev.setText(SharedPrefereceHelper.getString("dev_nickname", ""));
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Change_dev:
                showDevPopu();
                break;
            case R.id.img_photo_video:
                Intent pick = new Intent(Intent.ACTION_PICK);
                // A combined type string so the picker can offer both images and videos;
                // onActivityResult tells them apart by MIME type.
                pick.setType("image/* video/*");
                startActivityForResult(pick, REQUEST_PICK);
                break;
            case R.id.img_uploading:
                // During an upload the pick icon is hidden and this one is shown instead, so no
                // second pick can start from it.
                toast("正在上传，请稍候");
                break;
            case R.id.btn_add_dev:
                startActivity(new Intent(getActivity(), DeviceSettingActivity.class));
                break;
            case R.id.how_sharedev:
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                intent.putExtra("flag", 5);
                startActivity(intent);
                break;
            case R.id.my_memory:
                startActivity(new Intent(getActivity(), MemoryViewActivity.class));
                break;
        }
    }

    private void initDev() {
        WeakHashMap<String, String> data = new WeakHashMap<>();
        data.put("user_id", userId);
        // Fetches the user's devices; every reply replaces mDatas entirely, leaving out type "99".
        new HttpUtil3().HttpUtil3(data, Global.GetUserDevList, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(JSONArray array) {
                mDatas.clear();
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    DeviceModel model = gson.fromJson(array.optJSONObject(i).toString(), DeviceModel.class);
                    if (!"99".equals(model.getDevType())) {
                        mDatas.add(model);
                    }
                }
                // If the popup has been opened, its list is redrawn; otherwise the next
                // showDevPopu picks up the new data.
                if (popuAdapter != null) {
                    popuAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showDevPopu() {
        // Until initDev has returned at least one device, the tap does nothing.
        if (mDatas.isEmpty()) {
            return;
        }
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.memory_dev_popu, null);
        // A new window and adapter are made on each open. The transparent background with
        // focusable and outside-touchable set lets a tap outside close it.
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // Drops 20 px below the title view.
        window.showAsDropDown(ChangeDev, 0, 20);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.memory_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        popuAdapter = new FamilyDevPopuAdapter(getActivity(), mDatas);
        recyclerView.setAdapter(popuAdapter);
        popuAdapter.setOnlickLitener(new FamilyDevPopuAdapter.IMyViewHolderClicks() {
            @Override
            public void onItemClick(int pos) {
                // DefaultDevice is set up for the chosen id, and then each connection setting for
                // it is stored. Later reads of dev_uid, such as those in objectKey and publish
                // here, use the new device, and showDeviceState redraws from these values.
                DeviceModel model = mDatas.get(pos);
                new DefaultDevice().init(getActivity(), userId, model.getIPC_id());
                SharedPrefereceHelper.putString("dev_uid", model.getIPC_id());
                SharedPrefereceHelper.putString("dev_nickname", model.getIPC_name());
                SharedPrefereceHelper.putString("view_pwd", model.getPwdForP2PConnect());
                SharedPrefereceHelper.putString("relayServerIpAddr", model.getRelayServerIpAddr());
                SharedPrefereceHelper.putString("relayServerPort", model.getRelayServerPort());
                SharedPrefereceHelper.putString("intelligentInteractionIpAddr", model.getIntelligentInteractionIpAddr());
                SharedPrefereceHelper.putString("intelligentInteractionPort", model.getIntelligentInteractionPort());
                SharedPrefereceHelper.putString("isOwner", model.getIsOwner());
                SharedPrefereceHelper.putString("devType", model.getDevType());
                SharedPrefereceHelper.putString("isAllowedRealTimeView", model.getIsAllowedRealTimeView());
                showDeviceState();
                // 家庭圈列表按新设备重新加载
                BusEven.getInstance().post("Scene_change_devices");
                window.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless it is this pick, confirmed, with a uri.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The resolver's MIME type decides video or image; an unknown type is treated as an image.
        String type = getActivity().getContentResolver().getType(uri);
        boolean isVideo = type != null && type.startsWith("video");
        String path = getPath(uri, isVideo);
        // The upload needs a real file path, so a uri that resolves to no path or to a missing
        // file stops here.
        if (Tool.isEmpty(path) || !new File(path).exists()) {
            toast("无法读取所选文件");
            return;
        }
        if (isVideo) {
            // 视频先传一张缩略图作封面
            File thumb = new File(getActivity().getExternalCacheDir(), "thumb" + System.currentTimeMillis() + ".jpg");
            try {
                // A MINI_KIND frame compressed as JPEG at quality 80 into the cache file; any
                // failure in reading or writing aborts the pick.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                FileOutputStream out = new FileOutputStream(thumb);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                toast("无法读取所选视频");
                return;
            }
            // The thumbnail becomes the cover, and the video itself is uploaded second.
            upload(thumb.getAbsolutePath(), path);
        } else {
            upload(path, null);
        }
    }

    private String getPath(Uri uri, boolean isVideo) {
        // A file uri already carries the path; any other uri is looked up in the MediaStore data
        // column for its kind.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String column = isVideo ? MediaStore.Video.Media.DATA : MediaStore.Images.Media.DATA;
        String path = null;
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{column}, null, null, null);
        // Only the first row is read; a null or empty cursor leaves path null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    private String objectKey(String path) {
        return "familyCircle/" + userId + "/" + SharedPrefereceHelper.getString("dev_uid", "") + "/"
                + TimeUtils.getCurrentYYMD() + "/" + System.currentTimeMillis() + "_" + new File(path).getName();
    }

    /**
     * 上传封面图（照片就是它本身），有视频再传视频，都传完后发布。
     */
    private void upload(final String jpgPath, final String videoPath) {
        setUploading(true);
        // The cover key is made once here, so publish gets exactly the name that was uploaded.
        final String jpgKey = objectKey(jpgPath);
        putFile(jpgKey, jpgPath, new Runnable() {
            @Override
            public void run() {
                // A photo is published as type "1", with its own address as both cover and
                // content.
                if (videoPath == null) {
                    publish("1", OSS_URL + jpgKey, OSS_URL + jpgKey);
                    return;
                }
                // Deletes only the generated thumbnail and never the user's photo, since this
                // point is reached only for videos.
                new File(jpgPath).delete();
                final String videoKey = objectKey(videoPath);
                putFile(videoKey, videoPath, new Runnable() {
                    @Override
                    public void run() {
                        // Type "2" carries the cover address plus the video address.
                        publish("2", OSS_URL + jpgKey, OSS_URL + videoKey);
                    }
                });
            }
        });
    }

    private void putFile(String key, String path, Runnable onOk) {
        // onOk runs the next step; the second Runnable restores the icons and reports the failure,
        // ending the chain there.
        UICallback<PutObjectRequest, PutObjectResult> callback = new UICallback<PutObjectRequest, PutObjectResult>(dispatcher);
        callback.addCallback(onOk, new Runnable() {
            @Override
            public void run() {
                setUploading(false);
                toast("上传失败，请重试");
            }
        });
        // asyncPutImage is used for the video too, and the key decides where the object lands.
        ossService.asyncPutImage(key, path, callback, null);
    }

    /**
     * Posts the record with an empty label. On success it announces "Phpto_Video_Send" on the bus,
     * and the icons are restored when the request ends either way.
     */
    private void publish(String contentType, String jpgUrl, String contentUrl) {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("userId", userId);
        map.put("devId", SharedPrefereceHelper.getString("dev_uid", ""));
        map.put("label", "");
        map.put("contentType", contentType);
        map.put("contentJpgPath", jpgUrl);
        map.put("contentPath", contentUrl);
        new HttpUtil3().HttpUtil3(map, Global.ShairToFamilyCircle, new MyCallBack(getActivity()) {
            @Override
            public void OnSuccess(String result) {
                toast("发布成功");
                BusEven.getInstance().post("Phpto_Video_Send");
            }

            @Override
            public void onFinished() {
                setUploading(false);
            }
        });
    }

    private void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void setUploading(boolean uploading) {
        // Shows exactly one of the two icons.
        imgUploading.setVisibility(uploading ? View.VISIBLE : View.GONE);
        imgPhotoVideo.setVisibility(uploading ? View.GONE : View.VISIBLE);
    }
}
