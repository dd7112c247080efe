/*
 * Sells cloud-storage plans for one device and hands the payment to Ping++. onCreate loads the
 * plans for devId through initData into a list shown by CloudStorageAdapter, with WeChat
 * preselected. On the pay button the chosen plan and channel become a PaymentRequest, which
 * PaymentTask posts as JSON off the UI thread through postJson; the returned charge string goes to
 * Pingpp.createPayment. onActivityResult reads the Ping++ result, closing the screen and posting
 * PaySuccess on the bus when payment succeeded.
 */
package com.jalnorio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.CloudStorageModel;
import com.jalnorio.RecyclerView.DividerItemDecoration;
import com.jalnorio.adapter.CloudStorageAdapter;
import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.Global;
import com.jalnorio.istudy.R;
import com.jalnorio.utils.MyCallBack;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.jalnorio.utils.Tool;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends NBActivity {

    // -Dappserver.host（测试、本机运行）把充值服务器指向本机的服务器替身
    private static String YOUR_URL = "http://" + System.getProperty("appserver.host", "203.0.113.10:8088") + "/pingpp/PingSevlet";

    /**
     * Set in onViewClicked from whichever channel view is selected; keeps its previous value if
     * neither is.
     */
    private String CHANNEL = "";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";

    /**
     * Copied into every PaymentRequest and sent as livemode.
     */
    public static final boolean LIVEMODE = true;
    private ArrayList<CloudStorageModel> list = new ArrayList<>();
    /**
     * Taken from the launching intent's devId extra and sent with both the plan query and the
     * payment.
     */
    private String devId;
    private String userID;
    private CloudStorageAdapter adapter;
    /**
     * Plan description from the policy response; shown in tvDescription and later sent as the
     * payment body.
     */
    private String description;

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.pay_weixin)
    TextView payWeixin;
    @BindView(R.id.pay_ali)
    TextView payAli;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.tv_description)
    TextView tvDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Must run after setContentView so the @BindView fields are set before the lines below use
        // them.
        ButterKnife.bind(this);
        baseTitle.setText("购买云存储");
        devId = getIntent().getStringExtra("devId");
        userID = SharedPrefereceHelper.getString("username", "");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new CloudStorageAdapter(this, list);
        recyclerview.setAdapter(adapter);
        initData();
        // WeChat is the default channel; this selected state is what onViewClicked reads at pay
        // time.
        payWeixin.setSelected(true);
    }

    private void initData() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("user_id", userID);
        map.put("devId", devId);
        util3.HttpUtil3(map, Global.DevCloudStoragePolicyEnquiry, new MyCallBack(this) {
            @Override
            public void OnSuccess(String s) {
                super.OnSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The description is shown before the data array is read, so it stays even if
                    // reading the array fails.
                    description = object.optString("description");
                    tvDescription.setText(description);
                    // getJSONArray throws when data is missing; the catch below then leaves the
                    // list unchanged.
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        CloudStorageModel model = new Gson().fromJson(data.toString(), CloudStorageModel.class);
                        list.add(model);
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void OnItemClick() {
        adapter.setOnlickLitener(new CloudStorageAdapter.IMyViewHolderClicks() {

            @Override
            public void onItemClick(int pos) {
            }
        });
    }

    @OnClick({R.id.pay_weixin, R.id.pay_ali, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_weixin:
                // The two channel views act as a pair: selecting one clears the other.
                payWeixin.setSelected(true);
                payAli.setSelected(false);
                break;
            case R.id.pay_ali:
                payWeixin.setSelected(false);
                payAli.setSelected(true);
                break;
            case R.id.btn_pay:
                showProgressDialog("订单生成中", true);
                if (payWeixin.isSelected()) {
                    CHANNEL = CHANNEL_WECHAT;
                } else if (payAli.isSelected()) {
                    CHANNEL = CHANNEL_ALIPAY;
                }
                // getPos() gives the plan chosen in the adapter, and that index is read from list.
                int pos = adapter.getPos();
                CloudStorageModel model = list.get(pos);
                Double amount = Double.valueOf(model.getPreferentialCost());
                // The price becomes whole cents, rounded to absorb floating-point error. Example:
                // "19.9" parses to 19.9, times 100 is about 1990.0000000000002, and Math.round
                // gives 1990.
                int amounts = (int) Math.round(amount * 100);
                // The subject names the number of months, body is the policy description, type is
                // "0", and the last slot takes getServiceInMonth().
                new PaymentTask().execute(new PaymentRequest(CHANNEL,
                        amounts, model.getServiceInMonth() + "个月云存储套餐", description, userID, devId, "0", model.getServiceInMonth()));
                break;
        }
    }

    /**
     * Plain holder for one payment's fields, read one by one in doInBackground.
     */
    class PaymentRequest {

        String channel;
        int amount;
        boolean livemode = LIVEMODE;
        String subject;
        String body;
        String Userid;
        String devid;
        String type;
        String description;

        public PaymentRequest(String channel, int amount, String subject, String body, String userid,
                              String devid, String type, String description) {
            this.channel = channel;
            this.amount = amount;
            this.subject = subject;
            this.body = body;
            Userid = userid;
            this.devid = devid;
            this.type = type;
            this.description = description;
        }
    }

    // 支付操作放到 AsyncTask 中进行，避免 UI 线程直接进行网络访问
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            // Only the first request passed to execute is used.
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            try {
                JSONObject object = new JSONObject();
                object.put("channel", paymentRequest.channel);
                object.put("amount", paymentRequest.amount);
                object.put("livemode", paymentRequest.livemode);
                object.put("subject", paymentRequest.subject);
                object.put("body", paymentRequest.body);
                object.put("userid", paymentRequest.Userid);
                object.put("devid", paymentRequest.devid);
                object.put("type", paymentRequest.type);
                object.put("description", paymentRequest.description);
                String json = object.toString();
                // Any failure while building or posting the JSON is caught and logged, leaving
                // data null.
                data = postJson(YOUR_URL, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // When data is null, from an exception or a non-200 reply, nothing here runs, the
            // progress dialog dismissal included.
            if (data != null) {
                Log.d("charge", data);// charge 就是要传入的 Charge 对象啦
                dismissProgressDialog();
                // The server's charge JSON goes unchanged to Ping++, whose result arrives in
                // onActivityResult.
                Pingpp.createPayment(PayActivity.this, data);
            }

        }

    }

    /**
     * Posts json to urlStr and returns the body, or null for any status other than 200. Connect
     * and read timeouts are 8 seconds each; json.getBytes() uses the platform default charset
     * while the reply is read as UTF-8, and lines are joined without separators.
     */
    private static String postJson(String urlStr, String json) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(8 * 1000);
        conn.setReadTimeout(8 * 1000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.getOutputStream().write(json.getBytes());
        if (conn.getResponseCode() == 200) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            return response.toString();
        }
        return null;
    }

    /**
     * 处理支付的结果
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Extras are read whenever resultCode is RESULT_OK, so data must carry them in that
            // case.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    // On success the screen is finished and the string PaySuccess is posted on
                    // BusEven.
                    finish();
                    BusEven.getInstance().post("PaySuccess");
                }

                //根据需要在这里处理支付失败内容
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // The failure dialog appears only when error_msg and extra_msg are both non-empty;
                // they are read after a success too.
                if (!Tool.isEmpty(errorMsg) && !Tool.isEmpty(extraMsg)) {
                    alertDialog("订单生成失败，请重新尝试", "确定");
                    Log.e("ping++test", errorMsg);
                    Log.e("ping++test", extraMsg);
                }
            }
        }
    }
}
