/*
 * Fetches a report for one selected day through ReportPresenter and shows it as three counters, a
 * circle view, and two ViewPagers of line-chart pages covering the 35 days that end on that day.
 * mCurrentTime holds the selected day; getCurrentStamp and getNextDay turn it into second-based
 * timestamps for requests and for matching the beans the presenter returns. Dialogs let the user
 * pick a date, see the sit rate, and open device settings. In the settings dialog,
 * OnSettingListener changes the volume through the presenter. Its other options post a ReportEvent
 * on the bus, which BusEven receives and hands to moreSetting to start another screen. The static
 * mContext lets the static OnRobotSettinglistener start activities without a fragment reference.
 */
package com.jalnorio.twicedeveloper.report;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ValreVex.InviteFamilyActivity;
import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.jalnorio.CameraList.DeviceSettingActivity;
import com.jalnorio.CameraList.DeviceSettingActivity2;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.Model.DeviceModel;
import com.jalnorio.activity.FamilyNameListActivity;
import com.jalnorio.application.AppApplication;
import com.jalnorio.base.BaseOtherFragment;
import com.jalnorio.base.Contrast;
import com.jalnorio.istudy.EasySettingWIFI.NOWAPActivity;
import com.jalnorio.istudy.R;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.jalnorio.twicedeveloper.devicelist.DeviceListActivity;
import com.jalnorio.twicedeveloper.info.DeviceVoiceInfo;
import com.jalnorio.twicedeveloper.info.RepordrData2Info;
import com.jalnorio.twicedeveloper.info.ReportDataInfo;
import com.jalnorio.twicedeveloper.info.ReportLineInfo;
import com.jalnorio.twicedeveloper.report.contract.ReportContract;
import com.jalnorio.twicedeveloper.report.presenter.ReportPresenter;
import com.jalnorio.twicedeveloper.sitrecord.SitStandRecordActivity;
import com.jalnorio.twicedeveloper.studypart.StudyPartActivity;
import com.jalnorio.twicedeveloper.videocenter.VoiceControlView;
import com.jalnorio.ui.BaseDialogFragment;
import com.jalnorio.ui.ReportCircleView;
import com.jalnorio.utils.SharedPrefereceHelper;
import com.github.mikephil.charting.data.Entry;
import com.squareup.otto.Subscribe;
import com.threadpool4j.ThreadPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;

/**
 * The fragment implements ReportContract.View so the presenter can call setReportData, setVoice
 * and onSucceedVoice. It also implements the circle view listener, so taps on mCircleView and its
 * wait signal come back here.
 */
public class ReportFragment extends BaseOtherFragment<ReportPresenter> implements ReportContract.View, ReportCircleView.OnCircleViewListener {
    private static final String TAG = "ReportFragment";
    /**
     * Days per chart page; DAY_SIZE / DAY_JIANGE gives 35 / 7 = 5 pages, indexed 0 to 4.
     */
    public static final int DAY_JIANGE = 7;
    //默认从当前时间(如4月17号)画35天，间隔7天。
    public static final int DAY_SIZE = 35;
    @BindView(R.id.tv_report_sit)
    TextView mTvReportSit;
    @BindView(R.id.tv_report_relax)
    TextView mTvReportRelax;
    @BindView(R.id.tv_report_study)
    TextView mTvReportStudy;
    @BindView(R.id.vp_study_time)
    ViewPager mVpStudyTime;
    @BindView(R.id.vp_sit_time)
    ViewPager mVpSitTime;
    @BindView(R.id.tv_select_time)
    TextView mTvSelectTime;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.circle_view)
    ReportCircleView mCircleView;
    Unbinder unbinder;
    /**
     * Selected day as "yyyy-MM-dd". Every timestamp this fragment sends or compares is derived
     * from it, so it must be filled before getCurrentStamp or getNextDay runs.
     */
    private String mCurrentTime = "";
    private ThreadPool threadPool;
    private ReportLineAdapter mStudyTimeAdapter;
    private ReportLineAdapter mSitAdapter;
    private VoiceControlView mVoiceControlView;
    /**
     * One day in seconds: 60 * 60 * 24 = 86400.
     */
    private final long ONE_DAY_TIMESTAMP = 60 * 60 * 24;
    /**
     * Sit-rate text shown by the sit dialog; it stays "0%" until setReportData reaches the
     * selected day.
     */
    private String mSitStandard = "0%";
    //设备类型例如：5，6
    private int devType = 0;
    /**
     * Set once voice polling starts for an open settings dialog, so a repeated listener call does
     * not call getVoice twice; the dismiss listener clears it.
     */
    private boolean isStartQueenGetVoice = false;
    private DbManager db;
    //当前选择设备
    private static int mCurrentSelectRobot = 0;

    private static Context mContext;

    private ArrayList<DeviceModel> mDatas = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.fragment_report;
    }

    @Override
    public void init() {
        setStatusView(mIvBg);
        mPresenter = new ReportPresenter(this);
        // Must run before getCurrentStamp below, which parses this string.
        mCurrentTime = getCurrentTime();
        mTvSelectTime.setText(mCurrentTime);
        mCircleView.setCirviewClickListner(this);
        // mContext is static so the static OnRobotSettinglistener can start activities. It holds
        // the last activity this fragment was initialised in, until that fragment is destroyed.
        mContext = mActivity;
        String type = SharedPrefereceHelper.getString(Contrast.devType, "5");
        // Defaults to "5" when nothing is stored; a non-numeric stored value makes parseInt throw
        // NumberFormatException.
        devType = Integer.parseInt(type);
        String packageName = AppUtils.getAppPackageName(mContext);
        initRobot();
        long currentStamp = getCurrentStamp();
        // First request is for the start of today in seconds; the answer comes back through
        // setReportData.
        mPresenter.getReportData(currentStamp + "");
        String dev_uid = SharedPrefereceHelper.getString("dev_uid", "");
        String relayServerIpAddr = SharedPrefereceHelper.getString("relayServerIpAddr", "");
        String relayServerPort = SharedPrefereceHelper.getString("relayServerPort", "");
    }

    private void initRobot() {
        // Only types 4, 5 and 6 change the study counter; any other type leaves its visibility as
        // the layout inflates it.
        if (devType == 4) {
            mTvReportStudy.setVisibility(View.GONE);
        } else if ((devType == 5) || (devType == 6)) {
            mTvReportStudy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 生成折线图页面
     */
    private List<ReportLineDataFragment> getFragment(int type, List<ReportDataInfo.DataBean> info) {
        // Returns a list holding exactly one page, since the loop runs once, with the given list
        // wrapped in a RepordrData2Info.
        List<ReportLineDataFragment> data = new ArrayList<>();
        RepordrData2Info data2Info = new RepordrData2Info();
        data2Info.data = info;
        for (int i = 0; i < 1; i++) {
            ReportLineDataFragment fragment = ReportLineDataFragment.newInstant(type, data2Info);
            data.add(fragment);
        }
        return data;
    }

    /**
     * 获取当前本地时间
     */
    private String getCurrentTime() {
        long currentTimeMillis = System.currentTimeMillis();
        // Uses the same "yyyy-MM-dd" pattern that getCurrentStamp and showSelectTime parse.
        return TimeUtils.date2String(new Date(currentTimeMillis), "yyyy-MM-dd");
    }

    /**
     * 机器人设置
     */
    private void showRobotsetting() {
        // Shown with getChildFragmentManager. Every option is wired to one OnSettingListener,
        // which handles volume itself and sends the rest back here as a ReportEvent.
        BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder();
        builder.setLayout(R.layout.dialog_report_setting)
                .setAnimationType(2)
                .setDialogListener(new BaseDialogFragment.Builder.OnDialogLister() {
                    @Override
                    public void onDialogActionlistener(View view, Bundle bundle, DialogFragment dialogFragment) {
                        //设置音量
                        mVoiceControlView = (VoiceControlView) view.findViewById(R.id.voice_control);
                        OnSettingListener listener = new OnSettingListener(dialogFragment, mVoiceControlView, mPresenter);
                        //机器人名称
                        TextView name = (TextView) view.findViewById(R.id.tv_refresh_robot);
                        // Start voice polling only once per open dialog; the answer arrives in
                        // setVoice.
                        if (!isStartQueenGetVoice) {
                            isStartQueenGetVoice = true;
                            mPresenter.getVoice();
                        }
                        String name_Robot = SharedPrefereceHelper.getString("dev_nickname", "设备");
                        name.setText(name_Robot);

                        //音量减
                        view.findViewById(R.id.iv_voice_reduce).setOnClickListener(listener);
                        //更新机器人
                        name.setOnClickListener(listener);
                        //音量增加
                        view.findViewById(R.id.iv_voice_add).setOnClickListener(listener);
                        //设置
                        view.findViewById(R.id.tv_robot_setting).setOnClickListener(listener);
                        //wifi
                        view.findViewById(R.id.tv_robot_wifi).setOnClickListener(listener);
                        //分享
                        view.findViewById(R.id.tv_robot_share).setOnClickListener(listener);
                        //邀请成员
                        view.findViewById(R.id.tv_robot_invited).setOnClickListener(listener);
                        //添加机器人
                        view.findViewById(R.id.tv_robot_add_new).setOnClickListener(listener);
                        //更新机器人
                        view.findViewById(R.id.tv_refresh_robot).setOnClickListener(listener);
                    }
                }).setOnDismissListener(new BaseDialogFragment.Builder.OnDismissListener() {
            @Override
            public void onDisss() {
                // Reset so reopening the dialog starts polling again.
                isStartQueenGetVoice = false;
                mPresenter.stopGetVoice();
            }
        }).setLocation(1)
                .build()
                .show(getChildFragmentManager(), "");
    }

    /**
     * 接受事件
     *
     * @param data
     */
    @Subscribe
    public void BusEven(ReportEvent data) {
        // Otto delivers each posted ReportEvent here while the fragment is registered on the bus;
        // its type goes straight to moreSetting.
        moreSetting(data.type);
    }

    public void moreSetting(int type) {
        // Uid and nickname are read from preferences at click time. Types follow
        // OnSettingListener.getType: 1 setting, 2 invite, 3 share, 4 wifi, 5 add device, 6 device
        // list. A 0 or any other value starts nothing.
        String mDevUids = SharedPrefereceHelper.getString("dev_uid", "");
        //设置
        if (type == 1) {
            Intent intent = new Intent(getActivity(), FamilyNameListActivity.class);
            intent.putExtra("DivID", mDevUids);
            intent.putExtra("Div_name", SharedPrefereceHelper.getString("dev_nickname", ""));
            intent.putExtra("Div_pwd", "");
            intent.putExtra("devpos", 1);
            startActivity(intent);
            //邀请成员
        } else if (type == 2) {
            startActivity(new Intent(getActivity(), InviteFamilyActivity.class));
            //分享
        } else if (type == 3) {
            Intent intent = new Intent(getActivity(), ImpowerDevActivity.class);
            intent.putExtra("dev_uid", mDevUids);
            intent.putExtra("devName", SharedPrefereceHelper.getString("dev_nickname", ""));
            startActivity(intent);
            //设置wifi
        } else if (type == 4) {
            Intent it = new Intent(getActivity(), DeviceSettingActivity2.class);
            it.putExtra("NewscenePageFragment", "1");
            startActivity(it);
            //添加设备
        } else if (type == 5) {
            Intent it = new Intent(getActivity(), NOWAPActivity.class);
            it.putExtra("NewscenePageFragment", "1");
            startActivity(it);
        } else if (type == 6) {
            Intent intent = new Intent(getActivity(), DeviceListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields and click handlers to the view the base class inflated.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views bound above must not be used after this call.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this fragment's activity, so an instance initialised
        // later elsewhere keeps its context.
        if (mContext == mActivity) {
            mContext = null;
        }
    }

    /**
     * 坐姿点击后的dialog
     */
    private void showSitMathDialog() {
        // mSitStandard is read now, so the dialog shows the value from the most recent
        // setReportData.
        Bundle bundle = new Bundle();
        //坐姿达标率占位
        bundle.putString("number", mSitStandard);
        BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder();
        // Tapping outside does not close this dialog; btn_cancel dismisses it.
        builder.setLayout(R.layout.dialog_report_robot_sit)
                .setAnimationType(1)
                .setCanceledOnTouchOutside(false)
                .setBundle(bundle)
                .setDialogListener(new BaseDialogFragment.Builder.OnDialogLister() {
                    @Override
                    public void onDialogActionlistener(View view, Bundle bundle, final DialogFragment dialogFragment) {
                        String sit = bundle.getString("number");

                        TextView tv_sit = (TextView) view.findViewById(R.id.tv_sit);

                        tv_sit.setText("坐姿达标率=" + sit);

                        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();
                            }
                        });
                    }
                })
                .setLocation(2)
                .build()
                .show(getFragmentManager(), "");
    }

    @OnClick({R.id.iv_setting, R.id.tv_report_sit, R.id.tv_report_relax, R.id.tv_report_study, R.id.ll_time})
    public void onViewClicked(View view) {
        // iv_setting opens settings, and sit and relax open the same record screen with type 0 or
        // 1. Study acts only for device types 5 and 6, and ll_time opens the date dialog.
        switch (view.getId()) {
            case R.id.iv_setting:
                //机器人设置
                showRobotsetting();
                break;
            case R.id.tv_report_sit:
                //跳转坐姿页面
                sitOrRelaxActivity(0);
                break;
            case R.id.tv_report_relax:
                //休息
                sitOrRelaxActivity(1);
                break;
            case R.id.tv_report_study:
                if ((devType == 5) || (devType == 6)) {
                    //学习
                    studyPartActivity();
                }
                break;
            case R.id.ll_time:
                //选择时间
                showSelectTime();
                break;
        }
    }

    /**
     * 展示选择时间dialog
     */
    private void showSelectTime() {
        BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder();
        builder.setLayout(R.layout.dialog_report_select_time)
                .setAnimationType(2)
                .setDialogListener(new BaseDialogFragment.Builder.OnDialogLister() {
                    @Override
                    public void onDialogActionlistener(View view, Bundle bundle, final DialogFragment dialogFragment) {
                        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
                        // Splits the shown "yyyy-MM-dd" text; DatePicker months are zero-based,
                        // hence the minus one.
                        String[] time = mTvSelectTime.getText().toString().split("-");
                        datePicker.init(Integer.parseInt(time[0]), Integer.parseInt(time[1]) - 1, Integer.parseInt(time[2]), null);
                        // btn_cancel works as confirm: it always dismisses, then applies the
                        // picked date.
                        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();

                                String month;
                                // Pads to two digits so the result matches "yyyy-MM-dd"; month
                                // index 2 becomes "03" and day 5 becomes "05".
                                if (String.valueOf(datePicker.getMonth() + 1).length() == 1) {
                                    month = "0" + String.valueOf(datePicker.getMonth() + 1);
                                } else {
                                    month = String.valueOf(datePicker.getMonth() + 1);
                                }
                                String day;
                                if (String.valueOf(datePicker.getDayOfMonth()).length() == 1) {
                                    day = "0" + String.valueOf(datePicker.getDayOfMonth());
                                } else {
                                    day = String.valueOf(datePicker.getDayOfMonth());
                                }
                                String newTime = datePicker.getYear() + "-"
                                        + month + "-"
                                        + day;
                                //不重复
                                if (!mCurrentTime.equals(newTime)) {
                                    mCurrentTime = datePicker.getYear() + "-"
                                            + month + "-"
                                            + day;
                                    mTvSelectTime.setText(mCurrentTime);
                                    long currentStamp = getCurrentStamp();
                                    mPresenter.getReportData(currentStamp + "");
                                }
                            }
                        });
                        changeDatePickerDeliverColor(datePicker);
                    }
                })
                .setLocation(1)
                .build()
                .show(getFragmentManager(), "");

    }

    private void changeDatePickerDeliverColor(DatePicker datePicker) {
        // Assumes the spinner layout, where the DatePicker's first child is a LinearLayout whose
        // first child holds only NumberPickers; any other structure throws ClassCastException here
        // or in the loop.
        LinearLayout first = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout layout = (LinearLayout) first.getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) layout.getChildAt(i);
            // The private mSelectionDivider field of each NumberPicker is replaced by reflection
            // with a white ColorDrawable; if no field has that name, nothing changes.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(getResources().getColor(R.color.white)));//设置分割线的颜色值
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 学习阶段页面
     */
    private void studyPartActivity() {
        Intent intent = new Intent(mActivity, StudyPartActivity.class);
        startActivity(intent);
        // The new screen slides in from the bottom, with no exit animation for the current one.
        getActivity().overridePendingTransition(R.anim.activity_push_bottom_in, 0);
    }

    /**
     * 坐姿拓展页面,坐姿页面和休息公用
     */
    private void sitOrRelaxActivity(int type) {
        Intent intent = new Intent(mActivity, SitStandRecordActivity.class);
        // Type 0 is sit and 1 is rest; the time extra is the selected day in seconds, so the
        // record screen opens on the same day.
        intent.putExtra(Contrast.TYPE, type);
        intent.putExtra(Contrast.TIME, getCurrentStamp());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_push_bottom_in, 0);
    }

    /**
     * 获取时间戳
     */
    private long getCurrentStamp() {
        // Parses mCurrentTime to milliseconds at the start of that day and divides by 1000, giving
        // the second-based values that setReportData compares with getDayTime.
        return TimeUtils.string2Millis(mCurrentTime, "yyyy-MM-dd") / 1000;
    }

    /**
     * 前n天获取时间戳
     */
    public long getNextDay(int count) {
        // Steps back count calendar days from the selected day and returns seconds. A count of 0
        // gives the selected day itself, and 34 gives the first day of the 35-day window;
        // Calendar.add handles month and year ends.
        Calendar calendar = Calendar.getInstance();
        Date date = TimeUtils.millis2Date(getCurrentStamp() * 1000);
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -count);
        date = calendar.getTime();
        return TimeUtils.date2Millis(date) / 1000;
    }

    @Override
    public void setReportData(ReportDataInfo info) {
        // A null info leaves the charts, counters and circle unchanged.
        if (info != null) {
            //获取到的数据
            List<ReportDataInfo.DataBean> data = info.getData();
            List<ReportDataInfo.DataBean> newData = new ArrayList<>();
            //学习时间数据
            List<ReportLineInfo> studyVauleList = new ArrayList<>();
            //坐姿数据
            List<ReportLineInfo> sitDownVaulelist = new ArrayList<>();

            // Old adapters are dropped; new ones built below replace them on both pagers.
            if (mStudyTimeAdapter != null) {
                mStudyTimeAdapter = null;
                mSitAdapter = null;
            }
            String month = "";
            int sum = 0;
            int week = 0;
            // Same value as getCurrentStamp(); used to pick out the selected day among the 35.
            long currentTimeStamp = TimeUtils.string2Millis(mCurrentTime, "yyyy-MM-dd") / 1000;

            // Builds newData with one bean per day, oldest first, and turns each block of seven
            // into one chart page. newData.get(i) refers to day i only while each day adds exactly
            // one bean, so two beans sharing a dayTime would shift every later index.
            for (int i = 0; i < DAY_SIZE; i++) {
                List<Entry> studyVaule = new ArrayList<>();
                List<Entry> sitVaule = new ArrayList<>();
                boolean isUp = false;
                //是否有普通数据进入
                boolean isCommonData = false;
                //34,33 一直到0，即从前34天到当天
                long newTime = getNextDay(DAY_SIZE - i - 1);
                // Linear search: every bean whose getDayTime equals this day's start in seconds is
                // appended.
                for (int y = 0; y < data.size(); y++) {
                    //根据时间戳查找数据
                    long distanceDayTime = data.get(y).getDayTime();
                    if (newTime == distanceDayTime) {
                        ReportDataInfo.DataBean dataBean = data.get(y);
                        newData.add(dataBean);
                        isCommonData = true;
                    }
                }
                //没有普通数据，则是空数据
                if (!isCommonData) {
                    // A day without data gets an empty bean that carries only its timestamp, so
                    // the chart still has a point there.
                    ReportDataInfo.DataBean newAddData = new ReportDataInfo.DataBean();
                    newAddData.setDayTime(newTime);
                    newData.add(newAddData);
                }
                if (currentTimeStamp == newTime) {
                    // The selected day is the last of the 35 (i = 34, from getNextDay(0)). Integer
                    // division drops the remainder, so a rate of 250 becomes "2%".
                    int rate = newData.get(i).getRightPoseRate();
                    int studyTimeLength = newData.get(i).getStudyTimeLength();
                    mSitStandard = ((rate / 100) + "%");
                    mCircleView.setStyduMin(rate,studyTimeLength);
                }
                sum++;
                // sum reaches 7 at i = 6, 13, 20, 27 and 34, giving five pages. The last-day check
                // also closes a final partial block if DAY_SIZE were not a multiple of seven.
                if (sum % DAY_JIANGE == 0 || (i == (DAY_SIZE - 1))) {
                    sum = 0;
                    for (int y = 0; y < DAY_JIANGE; y++) {
                        // Index DAY_JIANGE * week + y walks the seven beans of the current week.
                        // For example, week 2 reads entries 14 to 20.
                        String dayStr = TimeUtils.date2String(new Date(newData.get((DAY_JIANGE * week + y)).getDayTime() * 1000), "MM-dd");
                        // month keeps the value from the last day read, so a page spanning two
                        // months is labelled with the later month.
                        int monthNumber = Integer.parseInt(dayStr.split("-")[0]);
                        month = monthNumber + "";
                        float tv = Float.parseFloat(dayStr.split("-")[1]);
                        //月份变了
                        if (isUp) {
                            // After a month change is seen, later days get 31 added so x keeps
                            // rising within the page; days 30, 31, 1, 2 plot as 30, 31, 32, 33.
                            tv = 31 + tv;
                        }
                        //下一天的日期小于当天，说明跨月
                        if (!isUp && y + 1 < DAY_JIANGE) {
                            float tv1 = Float.parseFloat(TimeUtils.date2String(new Date(newData.get((DAY_JIANGE * week + y + 1)).getDayTime() * 1000), "dd"));
                            if (tv1 < tv) {
                                isUp = true;
                            }
                        }

                        int nu = DAY_JIANGE * week + y;
                        //显示所选日期的统计次数
                        if (currentTimeStamp == newData.get(nu).getDayTime()) {
                            mTvReportRelax.setText(newData.get(nu).getRestReminderNum() + "");
                            mTvReportStudy.setText(newData.get(nu).getStudyInteractNum() + "");
                            mTvReportSit.setText(newData.get(nu).getPoseReminderNum() + "");
                        }

                        // x is the day number (shifted by 31 after a month change); y is study
                        // time length here and wrong-pose count on the sit chart.
                        studyVaule.add(new Entry(tv, newData.get((DAY_JIANGE * week + y)).getStudyTimeLength()));
                        sitVaule.add(new Entry(tv, newData.get((DAY_JIANGE * week + y)).getWrongPoseNum()));
                    }
                    week++;
                    ReportLineInfo lineInfo = new ReportLineInfo();
                    lineInfo.data = studyVaule;
                    // Single-digit months are padded, so "4" becomes "04".
                    lineInfo.month = (month.length() > 1) ? month : ("0" + month);
                    studyVauleList.add(lineInfo);


                    ReportLineInfo sitlineInfo = new ReportLineInfo();
                    sitlineInfo.data = sitVaule;
                    sitlineInfo.month = (month.length() > 1) ? month : ("0" + month);
                    sitDownVaulelist.add(sitlineInfo);
                }
            }
            // Adapter type 0 draws the study chart and type 1 the sit chart.
            mStudyTimeAdapter = new ReportLineAdapter(studyVauleList, 0);
            mVpStudyTime.setAdapter(mStudyTimeAdapter);
            //显示最后一页(所选日期所在的一周)
            mVpStudyTime.setCurrentItem(4);
            mSitAdapter = new ReportLineAdapter(sitDownVaulelist, 1);
            mVpSitTime.setAdapter(mSitAdapter);
            //显示最后一页(所选日期所在的一周)
            mVpSitTime.setCurrentItem(4);
        }
    }

    @Override
    public void setVoice(DeviceVoiceInfo info) {
        // Receives the polled volume; it is ignored until a settings dialog has created
        // mVoiceControlView.
        if (info != null) {
            int voiceValue = info.getVoiceValue();
            if (mVoiceControlView != null) {
                mVoiceControlView.setCurrentVoice(voiceValue);
                Log.e(TAG, "setVoice:show ");
            }
        }
    }

    @Override
    public void onSucceedVoice(int newVoiceValue) {
        // Shows the level after the presenter reports success, so the control reflects the applied
        // value rather than the click.
        if (mVoiceControlView != null) {
            mVoiceControlView.setCurrentVoice(newVoiceValue);
            Log.e(TAG, "onSucceedVoice: ");
        }
    }

    private boolean isHave31Day(String s) {
        // Returns true only for 1, 3, 5, 7, 8 and 10; a non-numeric string throws
        // NumberFormatException.
        int month = Integer.parseInt(s);
        int[] monthArrar = {1, 3, 5, 7, 8, 10};
        for (int i = 0; i < monthArrar.length; i++) {
            if (month == monthArrar[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCircelCenterClick() {
        // Opens the sit dialog, which shows mSitStandard as last computed by setReportData.
        showSitMathDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWaitDrawCircle() {
        // The circle view asks the user to wait while it has nothing to draw yet.
        showToast("数据加载中,请稍等");
    }

    private void initOldData() {
    }

    /**
     * 多机器人或者单机器人列表
     */

    public static class OnRobotSettinglistener implements View.OnClickListener {
        /**
         * Passed with startActivityForResult, so the result goes to the host activity's
         * onActivityResult.
         */
        public static final int REQUEST_ADD_NEW_DEVICE = 1;
        private DialogFragment mDialogFragment;

        public OnRobotSettinglistener(DialogFragment dialogFragment) {
            this.mDialogFragment = dialogFragment;
        }

        @Override
        public void onClick(View v) {
            // Depends on the static mContext set in init and not yet cleared; the add branch also
            // needs it to be a MainFragmentActivity. Setting starts only when
            // AppApplication.devicelist is non-empty, and the dialog is dismissed whatever was
            // clicked.
            if (v.getId() == R.id.tv_robot_add) {
                //添加
                Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                ((MainFragmentActivity) mContext).startActivityForResult(intent, REQUEST_ADD_NEW_DEVICE);
            } else if (v.getId() == R.id.tv_robot_share) {
                //分享
                mContext.startActivity(new Intent(mContext, InviteFamilyActivity.class));
            } else if (v.getId() == R.id.tv_robot_setting) {
                //设置
                Intent intent = new Intent(mContext, FamilyNameListActivity.class);
                if (AppApplication.devicelist.size() > 0) {
                    String divid = SharedPrefereceHelper.getString("dev_uid", "");
                    String name = SharedPrefereceHelper.getString("dev_nickname", "");
                    intent.putExtra("DivID", divid);
                    intent.putExtra("Div_name", name);
                    intent.putExtra("devpos", mCurrentSelectRobot + 1);
                    mContext.startActivity(intent);
                }
            }
            mDialogFragment.dismiss();
        }
    }

    /**
     * 设置点击
     */
    static class OnSettingListener implements View.OnClickListener {
        /**
         * Holds one dialog instance and its volume view, plus the presenter that applies volume
         * changes.
         */
        private DialogFragment mDialogFragment;
        private VoiceControlView mVoiceControlView;
        private ReportPresenter mReportPresenter;

        public OnSettingListener(DialogFragment dialogFragment, VoiceControlView voiceControlView, ReportPresenter presenter) {
            mDialogFragment = dialogFragment;
            this.mVoiceControlView = voiceControlView;
            this.mReportPresenter = presenter;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Reduce and add share one branch by fall-through. The guards keep requested levels
            // between 1 and 5, so at 5 the add button sends nothing and at 1 the reduce button
            // sends nothing.
            switch (id) {
                case R.id.iv_voice_reduce:
                    //音量减
                case R.id.iv_voice_add:
                    //音量加
                    int currentVoice = mVoiceControlView.getCurrentVoice();
                    if (id == R.id.iv_voice_reduce) {
                        if (currentVoice > 1) {
                            mReportPresenter.setVoice(currentVoice - 1);
                        }
                    } else {
                        if (currentVoice < 5) {
                            mReportPresenter.setVoice(currentVoice + 1);
                        }
                    }
                    break;
                default:
                    // Other ids become a ReportEvent type and travel over the bus to BusEven and
                    // moreSetting; the dialog is closed after posting.
                    int type = getType(id);
                    //交给ReportFragment处理
                    BusEven.getInstance().post(new ReportEvent(type));
                    if (mDialogFragment != null) {
                        mDialogFragment.dismiss();
                    }
                    break;
            }
        }

        private int getType(int id) {
            // Maps option ids to moreSetting types 1 to 6; an unknown id yields 0, which
            // moreSetting ignores.
            int type = 0;
            switch (id) {
                case R.id.tv_robot_setting:
                    //设置
                    type = 1;
                    break;
                case R.id.tv_robot_invited:
                    //邀请成员
                    type = 2;
                    break;
                case R.id.tv_robot_share:
                    //分享
                    type = 3;
                    break;
                case R.id.tv_robot_wifi:
                    //设置wifi
                    type = 4;
                    break;
                case R.id.tv_robot_add_new:
                    //添加机器人
                    type = 5;
                    break;
                case R.id.tv_refresh_robot:
                    //更新机器人列表
                    type = 6;
                    break;
                default:
                    break;
            }
            return type;
        }
    }
}
