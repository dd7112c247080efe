/*
 * Binds the views of a layout already inflated for NewScenePageFragment to the fragment's fields
 * and routes their clicks to its onClick. The constructor looks up each id under the given root,
 * casts the view to the field's type and stores it on the fragment. For the 25 clickable views it
 * also keeps the View in a private field and attaches a debouncing listener that forwards to
 * target.onClick. unbind must run exactly once, after binding: it nulls all 59 fragment fields and
 * then detaches the 25 listeners through the private copies, since the fragment's own references
 * are already cleared by then.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;
import com.jalnorio.ui.NoScrollViewPager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class NewScenePageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment is held only between construction and unbind, and a null value here means unbind
   * has already run.
   */
  private NewScenePageFragment target;

  /**
   * Each of the 25 private View fields is set once in the constructor and read only by unbind, to
   * remove that view's click listener.
   */
  private View valreVexFullscreenView;

  private View valreVexDefinitionView;

  private View valreVexPlayView;

  private View valreVexFluencyView;

  private View valreVexHdView;

  private View sceneImgVoiceView;

  private View sceneMoreSettingView;

  private View linearRefreshView;

  private View MemoryBankView;

  private View DailyRecommendationView;

  private View UseHelpView;

  private View machineInteractionView;

  private View closeMessageView;

  private View imgChangeRecordView;

  private View btnSendView;

  private View btnAddDevView;

  private View howSharedevView;

  private View quanxianAddDevView;

  private View playTvRecordView;

  private View playTvSongView;

  private View playTvStoryView;

  private View playTvChineseView;

  private View playTvEnglishView;

  private View playTvChangyongyuView;

  private View searchSongView;

  /**
   * Must be called on the main thread, with source being the root the fragment's layout was
   * inflated into. Lookups run in the order written. If one throws, the fields and listeners set
   * before it stay in place, and no binding object is returned, so unbind cannot undo that partial
   * state.
   */
  @UiThread
  public NewScenePageFragment_ViewBinding(final NewScenePageFragment target, View source) {
    // Stored first so unbind can find the fragment later. The anonymous listeners below capture
    // the final parameter, not this field, so nulling the field does not disconnect them.
    this.target = target;

    // Scratch reference reused for each clickable view between findRequiredView and its private
    // field assignment.
    View view;
    // findRequiredViewAsType does the find and the cast in one call for views that need no
    // listener. It throws the same way on a missing id or a different type, so the layout must
    // contain every id bound here.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureView.class);
    target.valreVexFullscreen1 = Utils.findRequiredViewAsType(source, R.id.scene_video_fullscreen1, "field 'valreVexFullscreen1'", ImageView.class);
    // Find and cast are separate steps so the one View can be stored both in the fragment field
    // and in valreVexFullscreenView for later listener removal. findRequiredView throws
    // IllegalStateException, quoting the description string, when the id is missing. castView
    // throws when the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.scene_video_fullscreen, "field 'valreVexFullscreen' and method 'onClick'");
    target.valreVexFullscreen = Utils.castView(view, R.id.scene_video_fullscreen, "field 'valreVexFullscreen'", RelativeLayout.class);
    valreVexFullscreenView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still being handled in the same main-thread turn, so a double tap does not call
    // onClick twice. Its gate is shared by all its instances, so quick taps on two different bound
    // views collapse to one as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, and it is the only thing telling onClick which of
        // the 25 views fired.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_video_definition, "field 'valreVexDefinition' and method 'onClick'");
    target.valreVexDefinition = Utils.castView(view, R.id.scene_video_definition, "field 'valreVexDefinition'", TextView.class);
    valreVexDefinitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without an onClick get no private copy, and unbind only nulls their fragment field.
    target.valreVexControl = Utils.findRequiredViewAsType(source, R.id.scene_video_control, "field 'valreVexControl'", RelativeLayout.class);
    target.imgDevloadfail = Utils.findRequiredViewAsType(source, R.id.img_devloadfail, "field 'imgDevloadfail'", ImageView.class);
    // scene_video_play is checked against ImageView, so a layout change to another view type fails
    // here at bind time rather than later where the field is used.
    view = Utils.findRequiredView(source, R.id.scene_video_play, "field 'valreVexPlay' and method 'onClick'");
    target.valreVexPlay = Utils.castView(view, R.id.scene_video_play, "field 'valreVexPlay'", ImageView.class);
    valreVexPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.talkLoosenMsg = Utils.findRequiredViewAsType(source, R.id.talk_loosen_msg, "field 'talkLoosenMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scene_video_fluency, "field 'valreVexFluency' and method 'onClick'");
    target.valreVexFluency = Utils.castView(view, R.id.scene_video_fluency, "field 'valreVexFluency'", TextView.class);
    valreVexFluencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_video_hd, "field 'valreVexHd' and method 'onClick'");
    target.valreVexHd = Utils.castView(view, R.id.scene_video_hd, "field 'valreVexHd'", TextView.class);
    valreVexHdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.valreVexDefinitionChoose = Utils.findRequiredViewAsType(source, R.id.scene_video_definition_choose, "field 'valreVexDefinitionChoose'", LinearLayout.class);
    target.RecordBtn = Utils.findRequiredViewAsType(source, R.id.Record_btn, "field 'RecordBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.scene_img_voice, "field 'sceneImgVoice' and method 'onClick'");
    target.sceneImgVoice = Utils.castView(view, R.id.scene_img_voice, "field 'sceneImgVoice'", ImageView.class);
    sceneImgVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_more_setting, "field 'sceneMoreSetting' and method 'onClick'");
    target.sceneMoreSetting = Utils.castView(view, R.id.scene_more_setting, "field 'sceneMoreSetting'", ImageView.class);
    sceneMoreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.valreVexRecycler = Utils.findRequiredViewAsType(source, R.id.scene_video_recycler, "field 'valreVexRecycler'", RecyclerView.class);
    target.videoRefresh = Utils.findRequiredViewAsType(source, R.id.video_refresh, "field 'videoRefresh'", TextView.class);
    target.clientTime = Utils.findRequiredViewAsType(source, R.id.client_time, "field 'clientTime'", TextView.class);
    target.clientName = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'clientName'", TextView.class);
    target.clientMsgLinear = Utils.findRequiredViewAsType(source, R.id.client_msg_linear, "field 'clientMsgLinear'", LinearLayout.class);
    target.imgRefresh = Utils.findRequiredViewAsType(source, R.id.img_refresh, "field 'imgRefresh'", ImageView.class);
    target.sceneRight = Utils.findRequiredViewAsType(source, R.id.scene_right, "field 'sceneRight'", ImageView.class);
    target.sceneLeft = Utils.findRequiredViewAsType(source, R.id.scene_left, "field 'sceneLeft'", ImageView.class);
    // view4 is bound with findRequiredView alone, so it keeps the plain View type, no cast can
    // fail and only its presence is checked.
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.textView22 = Utils.findRequiredViewAsType(source, R.id.textView22, "field 'textView22'", TextView.class);
    // The LinearLayout itself takes the click, so a tap inside it reaches onClick unless a child
    // view consumes the touch first.
    view = Utils.findRequiredView(source, R.id.linear_refresh, "field 'linearRefresh' and method 'onClick'");
    target.linearRefresh = Utils.castView(view, R.id.linear_refresh, "field 'linearRefresh'", LinearLayout.class);
    linearRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.MemoryBank, "field 'MemoryBank' and method 'onClick'");
    target.MemoryBank = Utils.castView(view, R.id.MemoryBank, "field 'MemoryBank'", TextView.class);
    MemoryBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.DailyRecommendation, "field 'DailyRecommendation' and method 'onClick'");
    target.DailyRecommendation = Utils.castView(view, R.id.DailyRecommendation, "field 'DailyRecommendation'", TextView.class);
    DailyRecommendationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.NoMoreRecommendation = Utils.findRequiredViewAsType(source, R.id.NoMoreRecommendation, "field 'NoMoreRecommendation'", TextView.class);
    target.chilun = Utils.findRequiredViewAsType(source, R.id.chilun, "field 'chilun'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.UseHelp, "field 'UseHelp' and method 'onClick'");
    target.UseHelp = Utils.castView(view, R.id.UseHelp, "field 'UseHelp'", TextView.class);
    UseHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearUserhelp = Utils.findRequiredViewAsType(source, R.id.linear_userhelp, "field 'linearUserhelp'", LinearLayout.class);
    target.clientAgain = Utils.findRequiredViewAsType(source, R.id.client_again, "field 'clientAgain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.machine_interaction, "field 'machineInteraction' and method 'onClick'");
    target.machineInteraction = Utils.castView(view, R.id.machine_interaction, "field 'machineInteraction'", ImageView.class);
    machineInteractionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoLinear = Utils.findRequiredViewAsType(source, R.id.video_linear, "field 'videoLinear'", LinearLayout.class);
    target.playWithItLinear = Utils.findRequiredViewAsType(source, R.id.play_with_it_linear, "field 'playWithItLinear'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.close_message, "field 'closeMessage' and method 'onClick'");
    target.closeMessage = Utils.castView(view, R.id.close_message, "field 'closeMessage'", ImageView.class);
    closeMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_change_record, "field 'imgChangeRecord' and method 'onClick'");
    target.imgChangeRecord = Utils.castView(view, R.id.img_change_record, "field 'imgChangeRecord'", ImageView.class);
    imgChangeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // edtPlay and btnSpeak get no listener from this binding, so any input or touch handling for
    // them is attached elsewhere.
    target.edtPlay = Utils.findRequiredViewAsType(source, R.id.edt_play, "field 'edtPlay'", EditText.class);
    target.btnSpeak = Utils.findRequiredViewAsType(source, R.id.btn_speak, "field 'btnSpeak'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relativeToast = Utils.findRequiredViewAsType(source, R.id.relative_toast, "field 'relativeToast'", RelativeLayout.class);
    target.sceneQuanxian = Utils.findRequiredViewAsType(source, R.id.scene_quanxian, "field 'sceneQuanxian'", ImageView.class);
    target.sceneFrame = Utils.findRequiredViewAsType(source, R.id.scene_frame, "field 'sceneFrame'", FrameLayout.class);
    target.linearScene = Utils.findRequiredViewAsType(source, R.id.linear_scene, "field 'linearScene'", LinearLayout.class);
    target.devRecyclerview = Utils.findRequiredViewAsType(source, R.id.dev_recyclerview, "field 'devRecyclerview'", RecyclerView.class);
    target.quanxianLinear = Utils.findRequiredViewAsType(source, R.id.quanxian_linear, "field 'quanxianLinear'", LinearLayout.class);
    // videoPlay is typed as the player class from the jcvideoplayer library, so the layout must
    // declare that class or a subclass for the cast to succeed.
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", JCVideoPlayerStandard.class);
    // btn_add_dev must be a Button, while the other clickable text entries are cast to TextView.
    // Swapping the widget type in the layout breaks only the matching cast.
    view = Utils.findRequiredView(source, R.id.btn_add_dev, "field 'btnAddDev' and method 'onClick'");
    target.btnAddDev = Utils.castView(view, R.id.btn_add_dev, "field 'btnAddDev'", Button.class);
    btnAddDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_sharedev, "field 'howSharedev' and method 'onClick'");
    target.howSharedev = Utils.castView(view, R.id.how_sharedev, "field 'howSharedev'", TextView.class);
    howSharedevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noDevLayout = Utils.findRequiredViewAsType(source, R.id.no_dev_layout, "field 'noDevLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.quanxian_add_dev, "field 'quanxianAddDev' and method 'onClick'");
    target.quanxianAddDev = Utils.castView(view, R.id.quanxian_add_dev, "field 'quanxianAddDev'", TextView.class);
    quanxianAddDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_tv_record, "field 'playTvRecord' and method 'onClick'");
    target.playTvRecord = Utils.castView(view, R.id.play_tv_record, "field 'playTvRecord'", TextView.class);
    playTvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_tv_song, "field 'playTvSong' and method 'onClick'");
    target.playTvSong = Utils.castView(view, R.id.play_tv_song, "field 'playTvSong'", TextView.class);
    playTvSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_tv_story, "field 'playTvStory' and method 'onClick'");
    target.playTvStory = Utils.castView(view, R.id.play_tv_story, "field 'playTvStory'", TextView.class);
    playTvStoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_tv_chinese, "field 'playTvChinese' and method 'onClick'");
    target.playTvChinese = Utils.castView(view, R.id.play_tv_chinese, "field 'playTvChinese'", TextView.class);
    playTvChineseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_tv_english, "field 'playTvEnglish' and method 'onClick'");
    target.playTvEnglish = Utils.castView(view, R.id.play_tv_english, "field 'playTvEnglish'", TextView.class);
    playTvEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_tv_changyongyu, "field 'playTvChangyongyu' and method 'onClick'");
    target.playTvChangyongyu = Utils.castView(view, R.id.play_tv_changyongyu, "field 'playTvChangyongyu'", TextView.class);
    playTvChangyongyuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_song, "field 'searchSong' and method 'onClick'");
    target.searchSong = Utils.castView(view, R.id.search_song, "field 'searchSong'", ImageView.class);
    searchSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewPager is bound last and typed as the app's NoScrollViewPager, so a plain ViewPager in
    // the layout fails this cast.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
  }

  /**
   * A subclass overriding unbind must call this version, or the fragment fields and click
   * listeners stay set. Call it when the fragment's view is torn down, after which every bound
   * field reads null.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewScenePageFragment target = this.target;
    // A repeat call fails here with a clear message instead of partway through, where the private
    // View fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step so that, even if a later line throws, the binding still counts
    // as used and a retry hits the guard above.
    this.target = null;

    // Nulling all 59 fields stops the fragment from keeping the released view tree reachable
    // through them. Any fragment code that reads these fields after unbind sees null.
    target.textureView = null;
    target.valreVexFullscreen1 = null;
    target.valreVexFullscreen = null;
    target.valreVexDefinition = null;
    target.valreVexControl = null;
    target.imgDevloadfail = null;
    target.valreVexPlay = null;
    target.talkLoosenMsg = null;
    target.valreVexFluency = null;
    target.valreVexHd = null;
    target.valreVexDefinitionChoose = null;
    target.RecordBtn = null;
    target.sceneImgVoice = null;
    target.sceneMoreSetting = null;
    target.valreVexRecycler = null;
    target.videoRefresh = null;
    target.clientTime = null;
    target.clientName = null;
    target.clientMsgLinear = null;
    target.imgRefresh = null;
    target.sceneRight = null;
    target.sceneLeft = null;
    target.view4 = null;
    target.textView22 = null;
    target.linearRefresh = null;
    target.MemoryBank = null;
    target.DailyRecommendation = null;
    target.NoMoreRecommendation = null;
    target.chilun = null;
    target.UseHelp = null;
    target.linearUserhelp = null;
    target.clientAgain = null;
    target.machineInteraction = null;
    target.videoLinear = null;
    target.playWithItLinear = null;
    target.closeMessage = null;
    target.imgChangeRecord = null;
    target.edtPlay = null;
    target.btnSpeak = null;
    target.btnSend = null;
    target.relativeToast = null;
    target.sceneQuanxian = null;
    target.sceneFrame = null;
    target.linearScene = null;
    target.devRecyclerview = null;
    target.quanxianLinear = null;
    target.videoPlay = null;
    target.btnAddDev = null;
    target.howSharedev = null;
    target.noDevLayout = null;
    target.quanxianAddDev = null;
    target.playTvRecord = null;
    target.playTvSong = null;
    target.playTvStory = null;
    target.playTvChinese = null;
    target.playTvEnglish = null;
    target.playTvChangyongyu = null;
    target.searchSong = null;
    target.viewPager = null;

    // Listeners are removed through the private copies because the fragment fields were nulled
    // above. Each anonymous listener captures the fragment, so leaving one attached would keep the
    // fragment reachable from any view that is still alive.
    valreVexFullscreenView.setOnClickListener(null);
    valreVexFullscreenView = null;
    valreVexDefinitionView.setOnClickListener(null);
    valreVexDefinitionView = null;
    valreVexPlayView.setOnClickListener(null);
    valreVexPlayView = null;
    valreVexFluencyView.setOnClickListener(null);
    valreVexFluencyView = null;
    valreVexHdView.setOnClickListener(null);
    valreVexHdView = null;
    sceneImgVoiceView.setOnClickListener(null);
    sceneImgVoiceView = null;
    sceneMoreSettingView.setOnClickListener(null);
    sceneMoreSettingView = null;
    linearRefreshView.setOnClickListener(null);
    linearRefreshView = null;
    MemoryBankView.setOnClickListener(null);
    MemoryBankView = null;
    DailyRecommendationView.setOnClickListener(null);
    DailyRecommendationView = null;
    UseHelpView.setOnClickListener(null);
    UseHelpView = null;
    machineInteractionView.setOnClickListener(null);
    machineInteractionView = null;
    closeMessageView.setOnClickListener(null);
    closeMessageView = null;
    imgChangeRecordView.setOnClickListener(null);
    imgChangeRecordView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnAddDevView.setOnClickListener(null);
    btnAddDevView = null;
    howSharedevView.setOnClickListener(null);
    howSharedevView = null;
    quanxianAddDevView.setOnClickListener(null);
    quanxianAddDevView = null;
    playTvRecordView.setOnClickListener(null);
    playTvRecordView = null;
    playTvSongView.setOnClickListener(null);
    playTvSongView = null;
    playTvStoryView.setOnClickListener(null);
    playTvStoryView = null;
    playTvChineseView.setOnClickListener(null);
    playTvChineseView = null;
    playTvEnglishView.setOnClickListener(null);
    playTvEnglishView = null;
    playTvChangyongyuView.setOnClickListener(null);
    playTvChangyongyuView = null;
    // A clickable view added in the constructor needs a matching pair of lines here, or its
    // listener stays attached after unbind.
    searchSongView.setOnClickListener(null);
    searchSongView = null;
  }
}
