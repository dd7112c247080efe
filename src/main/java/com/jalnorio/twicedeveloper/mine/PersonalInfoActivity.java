/*
 * Shows and edits the signed-in user's profile. On init it reads the stored user id, fetches the
 * profile with OkGo, fills the avatar, masked account, name and sex, and caches them in
 * SharedPreferences. Tapping a row opens the device list, the points screen, a name-change screen,
 * a sex picker that sends the choice, or the avatar flow. The avatar flow sets imageName, takes a
 * camera shot or a gallery pick, then runs a 1:1 crop written to FILE_SDCARD/imageName and a
 * multipart upload of that file. Avatar and name changes are re-posted on the BusEven bus as
 * UserEvent.
 */
package com.jalnorio.twicedeveloper.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.base.BaseOtherActivity;
import com.jalnorio.base.Contrast;
import com.jalnorio.base.DialogCallback;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.settint.ChangePwdActivity;
import com.jalnorio.twicedeveloper.info.UserInfo;
import com.jalnorio.twicedeveloper.rank.MinePointActivity;
import com.jalnorio.ui.BaseDialogFragment;
import com.jalnorio.utils.GlideLoader;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalInfoActivity extends BaseOtherActivity {

    public static final String IMAGE_PATH = "BWJY";
    private static  final String TAG = "PersonalInfoActivity";
    @BindView(R.id.iv_info_header)
    ImageView mIvInfoHeader;
    @BindView(R.id.tv_info_name)
    TextView mTvInfoName;
    @BindView(R.id.tv_info_account)
    TextView mTvInfoAccount;
    @BindView(R.id.tv_info_contract)
    TextView mTvInfoContract;
    @BindView(R.id.tv_info_sex)
    TextView mTvInfoSex;
    /**
     * Name of the avatar file under FILE_SDCARD. It is set when a photo option is tapped and
     * reused for the camera output, the crop output and the upload, so all three steps point at
     * one file.
     */
    private String imageName;

    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /**
     * Request codes that route onActivityResult: 1 camera, 2 gallery, 3 crop, 5 name change; each
     * must stay distinct.
     */
    private static  final   int   PHOTO_REQUEST_TAKEPHOTO  =  1 ;
    private static  final   int   PHOTO_REQUEST_GALLERY  =  2 ;
    private static  final   int   PHOTO_REQUEST_CUT  =  3 ;
    private static  final int UPDATE_FXID =4;
    private    static  final int UPDATE_USERNAME =5;

    @Override
    public int setLayout() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initToolbar() {

        setToolbar("个人信息");

    }

    /**
     * Bus subscriber that shows the new photo in the header view and re-posts it as UserEvent type
     * 1 for other listeners.
     */
    @Subscribe
    public void BusEven(MineEvent data){
        GlideLoader.load(mContext,data.photo,mIvInfoHeader);
        BusEven.getInstance().post(new UserEvent(1,data.photo));
    }

    private String  mUserid;
    @Override
    public void init() {
        // Gives an empty string when no id is stored; the profile request is still sent with that
        // value.
        mUserid = SharedPrefereceHelper.getString(Contrast.USER_ID,"");
        getUserInfo();
    }

    /**
     * Posts user_id to the base-info URL with a DialogCallback typed to UserInfo; onSuccess caches
     * the avatar, name and sex in preferences and shows them.
     */
    private void getUserInfo() {
        PostRequest<UserInfo> post = OkGo.<UserInfo>post(Global.Get_UserBaseInfo_URl)
                .tag(mContext)
                .params("user_id",mUserid);
        post.execute(new DialogCallback<UserInfo>(this, UserInfo.class) {
            @Override
            public void onSuccess(Response<UserInfo> response) {
                super.onSuccess(response);
                UserInfo body = response.body();
                // Caches the remote avatar URL under HEADER; a later successful upload overwrites
                // this key with a local file path.
                SharedPrefereceHelper.putString(Contrast.HEADER,body.getHeadimgurl());
                GlideLoader.load(mContext,body.getHeadimgurl(),mIvInfoHeader);
                // Masks an 11-character id: "13812345678" keeps characters 0-4 and 9-10, giving
                // "13812****78". The field itself is replaced, so any later read of mUserid sees
                // the masked text.
                if (!TextUtils.isEmpty(mUserid) && mUserid.length() == 11) {
                    mUserid = mUserid.substring(0, 5)+ "****" +mUserid.substring(9,11);
                }
                mTvInfoAccount.setText(mUserid);

                SharedPrefereceHelper.putString(Contrast.USER_NAME,body.getUser_name());
                mTvInfoName.setText(body.getUser_name());

                // The +"" turns whatever getSex returns into a string before storing it.
                SharedPrefereceHelper.putString(Contrast.SEX,body.getSex()+"");
                mTvInfoSex.setText(body.getSex());
            }

            @Override
            public void onError(Response<UserInfo> response) {
                super.onError(response);

            }
        });
    }
    /**
     * One handler for all profile rows, chosen by view id.
     */
    @OnClick({R.id.ll_info_header, R.id.ll_info_name, R.id.ll_info_sex, R.id.ll_info_account, R.id.ll_info_device, R.id.ll_info_point})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_info_device:
                Intent mIntent = new Intent(mContext, MainCameraListActivity.class);
                // The clickForm extra tells MainCameraListActivity that it was opened from here.
                mIntent.putExtra("clickForm","MineFragment");
                startActivity(mIntent);
                break;
            case R.id.ll_info_header:
                showPhotoDialog();
                break;
            case R.id.ll_info_name:
                Intent intent = new Intent(mContext, ChangePwdActivity.class);
                // Passes ChangeSwitch=username and the current name; the new name comes back in
                // onActivityResult under UPDATE_USERNAME with result code 5.
                intent.putExtra("ChangeSwitch","username");
                intent.putExtra("user_name",mTvInfoName.getText().toString());
                startActivityForResult(intent,UPDATE_USERNAME);
               break;
            case R.id.ll_info_account:
                //不可编辑
                break;
            case R.id.ll_info_sex:
                showSexDialog();
                break;
            case R.id.ll_info_point:
                toActivity(MinePointActivity.class);
                break;
            default:
                break;
        }
    }

    private void toActivity(Class target) {
        Intent intent = new Intent(mContext, target);
        startActivity(intent);
    }

    private void showSexDialog() {

        // Builds a dialog from the sex layout; its listener wires the male and female options, and
        // each one updates the label, sends its code and dismisses the dialog.
        new BaseDialogFragment.Builder()
                .setLayout(R.layout.dialog_user_info_select_sex)
                .setAnimationType(2)
                .setDialogListener(new BaseDialogFragment.Builder.OnDialogLister() {
                    @Override
                    public void onDialogActionlistener(View view, Bundle data, final DialogFragment dialogFragment) {
                        view.findViewById(R.id.tv_male).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The label changes before the update is sent, so it shows the new
                                // value whatever the request outcome.
                                mTvInfoSex.setText("男");
                                updateSex(0);
                                dialogFragment.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_female).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mTvInfoSex.setText("女");
                                updateSex(1);
                                dialogFragment.dismiss();
                            }
                        });
                    }
                })
                .setLocation(1)
                .build()
                .show(getSupportFragmentManager(), "");
    }

    /**
     * 0 男 1 女
     */
    public void updateSex(int sex) {
        String mUserID = SharedPrefereceHelper.getString("username","");
        WeakHashMap<String,String> queryParam = new WeakHashMap<>();
        queryParam.put("user_id",mUserID);
        // Sex is sent as text: 0 becomes "0" and 1 becomes "1".
        queryParam.put("sex",sex+"");


        util3.HttpUtil3(queryParam, Global.Update_UserBaseInfo_URl, callBack);
        ChangeParam("changeSex");
    }

    /**
     * Routes results by request code: camera and gallery both lead to the crop step, and a crop
     * result leads to the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {
            // The camera wrote the shot to FILE_SDCARD/imageName through EXTRA_OUTPUT, so the crop
            // reads that file rather than the returned intent.
            startPhotoZoom(Uri.fromFile(new File(FILE_SDCARD, imageName)), 150);
        } else if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
            // A gallery result carries the picked image URI in data; a null intent skips cropping.
            if (data != null) {
                startPhotoZoom(data.getData(), 150);
            }
        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
            if (data != null) {
                // uploadPic uses data only as a non-null check; the uploaded bytes come from the
                // file the crop wrote.
                uploadPic(data);
            }
        } else if(requestCode == UPDATE_USERNAME && resultCode == 5){
            // This branch accepts only result code 5, not RESULT_OK, so the name screen must
            // finish with 5 and a user_name extra.
            String user_name = data.getStringExtra("user_name");
            // Broadcasts the new name as UserEvent type 2, then updates the local label.
            BusEven.getInstance().post(new UserEvent(2,user_name));
            mTvInfoName.setText(user_name);
        }
    }

    /**
     * Starts the crop action for a square size-by-size image; with 150 the output is a 150x150 PNG
     * written to FILE_SDCARD/imageName.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的view可以剪切  yes
        intent.putExtra("crop", "true");
        // Equal aspect values force a 1:1 crop box.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        //将剪切的图片保存到fileUri
        intent.putExtra("return-data", true);
        // This is the same path the upload reads, so cropping and uploading must agree on
        // imageName.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FILE_SDCARD
                , imageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 上传图片的方法
     *
     * @param picdata
     */
    private void uploadPic(Intent picdata) {

        if (picdata != null) {

            // Multipart request whose file part is the cropped image; name=file is sent both as a
            // header and as a query parameter.
            RequestParams params = new RequestParams(Global.Upload_UserInfoFile_URl);
            params.addHeader("name", "file");
            params.addQueryStringParameter("name","file");
            params.setMultipart(true);

            // Must match the crop output path, built the same way from FILE_SDCARD and imageName.
            params.addBodyParameter("file", new File(FILE_SDCARD + "/" + imageName));
            params.addBodyParameter("fileDesc", "");
            params.addBodyParameter("user_id", SharedPrefereceHelper.getString(Contrast.USER_ID,""));
            //0 头像 1 其他启蒙表情       用所这个参数来区别是头像 还是其他的信息
            params.addBodyParameter("type", "0");

            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString gives "" when result is missing, which matches no branch, so
                        // nothing is shown.
                        String resultUp = jsonObject.optString("result");
                        // notLoginYet calls ShowAlertDialog, the three file errors each show their
                        // own toast, and unknown values are ignored.
                        if ("notLoginYet".equals(resultUp)) {
                            ShowAlertDialog();
                        } else if ("fileTypeError".equals(resultUp)) {
                            showToast("文件类型错误！");
                        } else if ("fileAlreadyExist".equals(resultUp)) {
                            showToast("文件已经存在！");
                        } else if ("fileSizeError".equals(resultUp)) {
                            showToast("文件大小必须在：20KB~20MB！");
                        } else if ("ok".equals(resultUp)) {

                            // On ok, the local file path, not a server URL, becomes the avatar: it
                            // is posted as UserEvent type 1, shown, and stored under HEADER.
                            String filePath = FILE_SDCARD +"/" + imageName;
                            BusEven.getInstance().post(new UserEvent(1,filePath));

                            GlideLoader.load(mContext,new File(filePath)).into(mIvInfoHeader);

                            showToast("头像上传成功！");
                            SharedPrefereceHelper.putString(Contrast.HEADER,filePath);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed; the user gets no message.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network or HTTP failures are logged and shown as a long toast with the
                    // exception message.
                    Log.e(TAG, "onError: "+ex.getMessage());
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        // 响应码
                        int code = httpEx.getCode();
                        // 响应消息
                        String msg = httpEx.getMessage();
                        // 错误内容
                        String result = httpEx.getResult();
                    }
                    Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }
    }

    /**
     * Shows a dialog whose window content is replaced by R.layout.alertdialog; the camera and
     * album options each pick a new imageName, start their activity and cancel the dialog.
     */
    private void showPhotoDialog() {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,alertdialog.xml文件中定义view内容
        window.setContentView(R.layout.alertdialog);
        TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
        tv_paizhao.setText("拍照"); //content1
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new timestamped name for each attempt, e.g. 0305140709123.png for March 5,
                // 14:07:09.123.
                imageName = getNowTime() + ".png";
                // The camera writes straight to FILE_SDCARD/imageName, which onActivityResult then
                // crops.
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // 指定图片输出地址
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FILE_SDCARD, imageName)));

                startActivityForResult(camera, PHOTO_REQUEST_TAKEPHOTO);
                dlg.cancel();
            }
        });
        TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
        tv_xiangce.setText("相册"); // content2
        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A gallery pick does not write this file; the name is set now so the crop step
                // has an output path.
                imageName = getNowTime() + ".png";
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                dlg.cancel();
            }
        });
    }

    private String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        // SS prints milliseconds with at least two digits, so 123 ms gives "123" and 5 ms gives
        // "05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
        return dateFormat.format(date);
    }

}
