/*
 * Holds the app's server endpoint strings and a static registry of activities. Most endpoints are
 * built once, at class initialization, by appending a script path and act query to SERVER_IP. Some
 * instead repeat the host as literal text, and no final URL changes after it is built. add, remove
 * and finish share the static list: add appends an activity, remove drops one by position, and
 * finish ends every stored activity and empties the list.
 */
package com.jalnorio.istudy;

import android.app.Activity;

import java.util.ArrayList;

public class Global {
	/**
	 * A complete literal address, not derived from SERVER_IP, so changing the base string never
	 * affects it.
	 */
	public static final String MARK = "http://app-server.example/mallInterface.php?act=accountUpdate";
	/**
	 * The three activation result codes are distinct String values, so a reply code is matched
	 * against them with equals() rather than by numeric comparison.
	 */
	public static final String CameraActivateSuccess = "3"; //设备已经激活
	public static final String CameraOtherActivate = "2"; //已经激活设备
	public static final String CameraActivateFailure = "1";	// 激活设备失败
	/**
	 * Base for most endpoints below; it ends with a slash, so each endpoint appends a script name
	 * directly. It is not final, but it is read only while the class initializes, so assigning it
	 * later redirects none of the final URLs built from it.
	 */
	public static String SERVER_IP = "http://app-server.example/";
	public static String SERVER_IP1 = "http://backup-server.example/";
	/**
	 * The concatenation runs once, in the textual order of the static fields, after SERVER_IP has
	 * been set above. Because SERVER_IP is not final, this is not a compile-time constant and is
	 * not inlined into callers.
	 */
	public static final String LIFE_INDEX_URL = SERVER_IP
			+ "user.php?act=getUserAvgVideoScoreBetween"; // 智能对比里面的历史数据
	/**
	 * A path only, with no scheme or host, so it must be joined to an address before it can be
	 * requested.
	 */
	public static final String DEVICE_VOICE = "/goform/RecvCmdSvr";
	/**
	 * Repeats the DEVICE_VOICE path as literal text followed by a fixed query, so editing
	 * DEVICE_VOICE does not change this string.
	 */
	public static final String SETTING_DEVICE_VOICE = "/goform/RecvCmdSvr?type=Intelligent-CS&id=123456&name=2100";
	// 登录
	public static final String CHECKURL = SERVER_IP + "user.php?act=login";
	// 退出登录
	public static final String LoginOut = SERVER_IP + "user.php?act=loginOut";
	// 计时接口
	public static final String STUDY_RECORD = "http://app-server.example/studyStatus.php?act=getStutas";
	/**
	 * These study, ranking and article endpoints carry the host as literal text instead of using
	 * SERVER_IP, so they stay fixed even if the base fields are reassigned.
	 */
	public static final String POINT_LIST = "http://app-server.example/user.php?act=getUsrScoringRankList";
	public static final String POINT_TIME_LIST = "http://app-server.example/user.php?act=getUsrScoringBetweenTimes";
	public static final String MINE_POINT = "http://app-server.example/user.php?act=getUsrScoringRank";
	public static final String NEW_TAB = "http://app-server.example/medium.php?act=getBannerInfos";
	public static final String NEW_LIST = "http://app-server.example/medium.php?act=getArticles";
	public static final String COMMENT_PUSH = "http://app-server.example/medium.php?act=comment";
	public static final String COMMENT_LIST = "http://app-server.example/medium.php?act=getComments";
	public static final String NEWS_GOOD = "http://app-server.example/medium.php?act=thumbUp";
	/**
	 * 消息
	 */
	public static final String MESSAGE_LIST = "http://app-server.example/interAct.php?act=getMessages";
	/**
	 * Resolves to the same script and act as ListenVoiceMessage further down, but is written with
	 * the literal host rather than SERVER_IP.
	 */
	public static final String SET_MESSAGE_READ = "http://app-server.example/interAct.php?act=listenVoiceMessage";
	/**
	 * Posts through the issueMessage act, which differs from the issueVoiceMessage act used by
	 * IssueVoiceMessage.
	 */
	public static final String PUSH_MESSAGE_TO_ROBOT = "http://app-server.example/interAct.php?act=issueMessage";
	/**
	 * Both reminder-record endpoints use the studyStatus script, like STUDY_RECORD, and differ
	 * only in the act value.
	 */
	public static final String SIT_RECORD = "http://app-server.example/studyStatus.php?act=getPoseReminderRecord";
	public static final String RELAX_RECORD = "http://app-server.example/studyStatus.php?act=getRestReminderRecord";
	/**
	 * Upload endpoint on the ipcService script, written with the literal host like the ones above.
	 */
	public static final String UP_ROBOT_HEAD = "http://app-server.example/ipcService.php?act=uploadHeadImgFile";
	/**
	 * 发送短信验证码地址URL
	 */
	public static final String Send_SmsIDCode_URL = SERVER_IP
			+ "smsService/smsService.php?act=sendSmsIdCode";
	/**
	 * 检查短信验证码是否正确URL
	 */
	public static final String Check_SmsIDCode_URL = SERVER_IP
			+ "smsService/smsService.php?act=smsIdCodeCheck";
	/**
	 * 注册地址URL
	 */
	public static final String Register_URl = SERVER_IP
			+ "user.php?act=register";
	/**
	 * 更新密码地址URL
	 */
	public static final String Update_Pwd_URl = SERVER_IP
			+ "user.php?act=changeUserPwd";
	/**
	 * 重设密码URL
	 */
	public static final String Reset_Pwd_URl = SERVER_IP
			+ "user.php?act=resetUserPwd";
	/**
	 * 获取我的主页信息URL
	 */
	public static final String Get_UserExtendInfo_URl = SERVER_IP
			+ "user.php?act=getUserExtendInfo";
	/**
	 * 获取个人资料接口URL
	 */
	public static final String Get_UserBaseInfo_URl = SERVER_IP
			+ "user.php?act=getUserBasicInfo";
	/**
	 * UPDATE_BASEINFO 更新个人资料URL
	 */
	public static final String Update_UserBaseInfo_URl = SERVER_IP
			+ "user.php?act=setUserBasicInfo";
	/**
	 * 获取个人开放信息URL
	 */
	public static final String Get_UserExtendInfo_advertisementInfos_URl = SERVER_IP
			+ "user.php?act=getUserExtendInfo_advertisementInfos";
	/**
	 * 获取商家联系信息URL
	 */
	public static final String Get_UserExtendInfo_contactInfos_URl = SERVER_IP
			+ "user.php?act=getUserExtendInfo_contactInfos";
	/**
	 * 更新我的主页信息URL
	 */
	public static final String Set_UserExtendInfo_URl = SERVER_IP
			+ "user.php?act=setUserExtendInfo";
	/**
	 * 设置商家上架公告URL
	 */
	public static final String Set_UserExtendInfo_advertisementInfo_URl = SERVER_IP
			+ "user.php?act=setUserExtendInfo_advertisementInfo";
	/**
	 * 设置我的家庭地址&& 教育费用URL
	 */
	public static final String Set_MyOwnUserExtendInfo_contactInfo_URl = SERVER_IP
			+ "user.php?act=setMyOwnUserExtendInfo_contactInfo";
	/**
	 * 获取经营范围URL
	 */
	public static final String Get_BusinessInfoByTypeId_URl = SERVER_IP
			+ "user.php?act=getBusinessInfoByTypeId";
	/**
	 * 获取大类列表URL
	 */
	public static final String Get_AllBusinessInfos_URl = SERVER_IP
			+ "user.php?act=getAllBusinessInfos";
	/**
	 * 上传图片URL
	 */
	public static final String Upload_UserInfoFile_URl = SERVER_IP
			+ "user.php?act=uploadUserInfoFile";
	/**
	 * 获取精彩瞬间URL
	 */
	public static final String Get_NWonderfulVideoInfos_URl = SERVER_IP
			+ "videoInfo.php?act=getNWonderfulVideoInfos";
	/**
	 * 是否为粉丝URL
	 */
	public static final String IsFanOfUser_URl = SERVER_IP
			+ "user.php?act=isFanOfUser";
	/**
	 * 模糊搜索URL
	 */
	public static final String SearchUserInfo_URl = SERVER_IP
			+ "user.php?act=searchUserInfo";
	/**
	 * 获取某人的粉丝列表URL
	 */
	public static final String Get_FansList_URl = SERVER_IP
			+ "user.php?act=getFansList";
	/**
	 * 获取某人偶像参数URL
	 */
	public static final String Get_IdolList_URl = SERVER_IP
			+ "user.php?act=getIdolList";
	/**
	 * 获取把视频分享到展示地域URL
	 */
	public static final String Get_ShairVideoToShowPlace_URl = SERVER_IP
			+ "showPlace.php?act=shairVideoToShowPlace";
	/**
	 * 删除指定的视频URL
	 */
	public static final String Delete_Video_URl = SERVER_IP
			+ "showPlace.php?act=deleteVideo";
	/**
	 * 设置我的家庭成员URL
	 */
	public static final String Set_FamilyNames_URl = SERVER_IP
			+ "user.php?act=setFamilyNames";
	/**
	 * 获取我的家庭成员URL
	 */
	public static final String Get_FamilyNames_URl = SERVER_IP
			+ "user.php?act=getFamilyNames";
	/**
	 * 删除我的家庭成员URL
	 */
	public static final String Delete_FamilyName_URl = SERVER_IP
			+ "user.php?act=deleteFamilyName";
	/**
	 * 增加我的家庭成员URL
	 */
	public static final String Add_FamilyName_URl = SERVER_IP
			+ "user.php?act=addFamilyName";
	/**
	 * 手机上传录像视频URl
	 */
	public static final String UploadPhoneRecordVideo_URl = SERVER_IP
			+ "videoInfo.php?act=uploadPhoneRecordVideo";
	/**
	 * 获取所有标签列表URl
	 */
	public static final String Get_AllTagList_URl = SERVER_IP
			+ "tagInfo.php?act=getAllTagList";
	/**
	 * 获取视频标签列表URl
	 */
	public static final String Get_VideoTagList_URl = SERVER_IP
			+ "tagInfo.php?act=getVideoTagList";
	/**
	 * 获取视频单个标签信息URl
	 */
	public static final String Get_OneVideoTagInfo_URl = SERVER_IP
			+ "tagInfo.php?act=getOneVideoTagInfo";
	/*
	 * 手机号查询
	 */
	public static final String Check_Phone_URL = SERVER_IP
			+ "user.php?act=check_phone";
	
	/*
	 * 招宝 招宝账号注册
	 */
	public static final String RE_URL = SERVER_IP
			+ "ipcService.php?act=register";
	
	/**
	 * Device deletion on the ipcService script, the same script RE_URL registers against; only the
	 * act value differs.
	 */
	public static final String Delete_Devive_URL = SERVER_IP
			+ "ipcService.php?act=delete";
	
	/**
	 * 设置分享
	 */
	public static final String EDIT_SHARE_URL = SERVER_IP
			+ "videoInfo.php?act=changeVideoShair";
	/**
	 * BIND_CID_URL and GeTui_URl below build exactly the same string, so either name reaches the
	 * same act.
	 */
	public static final String BIND_CID_URL = SERVER_IP
			+ "user.php?act=registerGeTuiCID";

	/**
	 * Literal text equal to the initial value of SERVER_IP, but final, so it keeps that text even
	 * if SERVER_IP is reassigned.
	 */
	public static final String NEW_URL = "http://app-server.example/";
	public static final String GeTui_URl = SERVER_IP
			+ "user.php?act=registerGeTuiCID";

	/**
	 * From here to the end of the class, every endpoint is appended to SERVER_IP, so all of them
	 * share the host that was set at class initialization.
	 */
	public static final String GetNVideoInfos_URl = SERVER_IP
			+ "videoInfo.php?act=getNVideoInfos";

	public static final String GetUserDevList = SERVER_IP
			+ "user.php?act=getUserDevList";

	public static final String GetDevInfo_URL = SERVER_IP
			+ "ipcService.php?act=getDevInfoByDevId";

	public static final String SetUserDefaultDevId = SERVER_IP
			+ "user.php?act=setUserDefaultDevId";

	public static final String GetUserDefaultDevId_URL = SERVER_IP
			+ "user.php?act=getUserDefaultDevId";

	public static final String AutHorize_URL = SERVER_IP
			+ "ipcService.php?act=authorize";

	public static final String ChangeAuthorInfo = SERVER_IP
			+ "ipcService.php?act=changeAuthorInfo";

	public static final String ChangeDevInfo = SERVER_IP
			+ "ipcService.php?act=changeDevInfo";

	public static final String ChangeName_URL = SERVER_IP
			+ "ipcService.php?act=changeName";

	public static final String ChangeP2PPwd = SERVER_IP
			+ "ipcService.php?act=changeP2PPwd";

	public static final String RemoveVideo_URL = SERVER_IP
			+ "videoInfo.php?act=removeVideo";

	/**
	 * Produces the same string as EDIT_SHARE_URL above.
	 */
	public static final String ChangeVideoShair = SERVER_IP
			+ "videoInfo.php?act=changeVideoShair";

	public static final String ChangeLoveScore = SERVER_IP
			+ "videoInfo.php?act=changeloveScore";

	public static final String GetOneVideoFromID = SERVER_IP
			+ "videoInfo.php?act=getOneVideoFromID";

	public static final String GetNVideoInfosUserCherish = SERVER_IP
			+ "videoInfo.php?act=getNVideoInfosUserCherish";

	// 获取授权设备列表
	public static final String GetUserAuthorDevList_URL = SERVER_IP
			+ "user.php?act=getUserAuthorDevList";

	// 根据底座ID删除某一授权信息
	public static final String DeleteAuthorize_URL = SERVER_IP
			+ "ipcService.php?act=deleteAuthorize";

	// 改变视频播放量
	public static final String ChangeViewCount = SERVER_IP
			+ "videoInfo.php?act=changeViewCount";

	// 获取家庭成员信息
	public static final String GetFamilyUserList_URL = SERVER_IP
			+ "user.php?act=getFamilyUserList";

	// 查看视频房
	public static final String InvitationToDevLive_URL = SERVER_IP
			+ "ipcService.php?act=invitationToDevLive";

	public static final String ChangeVideoLabel = SERVER_IP
			+ "videoInfo.php?act=changeVideoLabel";

	public static final String GetDiscoveryInfos_URL = SERVER_IP
			+ "showPlace.php?act=getDiscoveryInfos";

	public static final String GetNHotVideo_URL = SERVER_IP
			+ "showPlace.php?act=getNHotVideo";

	public static final String GetNVideos_URL = SERVER_IP
			+ "showPlace.php?act=getNVideos";

	/**
	 * Follow and unfollow are two acts on the user script, the same script that IsFanOfUser_URl
	 * uses.
	 */
	public static final String BecomeFanToUser_URL = SERVER_IP
			+ "user.php?act=becomeFanToUser";

	public static final String CancelFanToUser_URL = SERVER_IP
			+ "user.php?act=cancelFanToUser";

	public static final String SignUpFreeClass_URL = SERVER_IP
			+ "showPlace.php?act=signUpFreeClass";

	public static final String ClassSignUpUserList = SERVER_IP
			+ "showPlace.php?act=classSignUpUserList";

	public static final String GetOneVideoExtendInfo_URL = SERVER_IP
			+ "showPlace.php?act=getOneVideoExtendInfo";

	/**
	 * Video thumb-up and comment endpoints use the videoInfo script, unlike NEWS_GOOD,
	 * COMMENT_PUSH and COMMENT_LIST, which target the medium script with a literal host.
	 */
	public static final String AddThumbUp_URL = SERVER_IP
			+ "videoInfo.php?act=addThumbUp";

	public static final String GetVideoComments_URL = SERVER_IP
			+ "videoInfo.php?act=getVideoComments";

	public static final String AddVideoComment_RUL = SERVER_IP
			+ "videoInfo.php?act=addVideoComment";

	public static final String GetNLiveChannels = SERVER_IP
			+ "liveChannel.php?act=getNLiveChannels";

	public static final String UserOptRecord = SERVER_IP
			+ "user.php?act=userOptRecord";

	public static final String GetSpecialMedias = SERVER_IP
			+ "interAct.php?act=getSpecialMedias";

	public static final String GetCommonlySentences = SERVER_IP
			+ "interAct.php?act=getCommonlySentences";

	/**
	 * Voice-message endpoints share the interAct script with MESSAGE_LIST and
	 * PUSH_MESSAGE_TO_ROBOT, but they are built from SERVER_IP instead of a literal host.
	 */
	public static final String IssueVoiceMessage = SERVER_IP
			+ "interAct.php?act=issueVoiceMessage";

	/**
	 * Uses the getVoiceMessages act, separate from the getMessages act behind MESSAGE_LIST.
	 */
	public static final String GetVoicemessages = SERVER_IP
			+ "interAct.php?act=getVoiceMessages";

	/**
	 * Builds the same text as SET_MESSAGE_READ.
	 */
	public static final String ListenVoiceMessage = SERVER_IP
			+ "interAct.php?act=listenVoiceMessage";

	public static final String SetCommonlySentence = SERVER_IP
			+ "interAct.php?act=setCommonlySentence";

	/**
	 * The endpoints from here to DeleteByID use the familyActInfo script, except
	 * GetTheLatestVersion, which is on the user script.
	 */
	public static final String ShairToFamilyCircle = SERVER_IP
	+ "familyActInfo.php?act=shairToFamilyCircle";

	public static final String GetContents = SERVER_IP
	+ "familyActInfo.php?act=getContents";

	public static final String CommentForContent = SERVER_IP
	+ "familyActInfo.php?act=commentForContent";

	public static final String GetDayLifeValues = SERVER_IP
	+ "familyActInfo.php?act=getDayLifeValues";

	public static final String GetFamilyLoveBoard = SERVER_IP
	+ "familyActInfo.php?act=getFamilyLoveBoard";
	
	public static final String GetTheLatestVersion = SERVER_IP
	+ "user.php?act=getTheLatestVersion";
	
	public static final String DeleteByID = SERVER_IP
	+ "familyActInfo.php?act=deleteById";
	/**
	 * Camera APP add StartActivity
	 */
	public static ArrayList<Activity> list = new ArrayList<Activity>();

	/**
	 * Appends without a duplicate check, so an activity added twice is stored twice and has
	 * finish() called on it twice by Global.finish(). Stored activities stay referenced by the
	 * static list until they are removed or the list is cleared.
	 */
	public static void add(Activity activity) {
		list.add(activity);
	}
	// 24. 获取机器云存储策略策略
	public static final String DevCloudStoragePolicyEnquiry = Global.SERVER_IP
			+ "ipcService.php?act=devCloudStoragePolicyEnquiry";

	/**
	 * Removes by position, not by object, through ArrayList.remove(int), and ignores any index
	 * outside 0..size-1: with three entries, remove(3) and remove(-1) both do nothing. Later
	 * entries shift down by one, so indices saved earlier no longer point at the same activities.
	 */
	public static void remove(int index) {
		if (index >= 0 && index < list.size())
			list.remove(index);
	}

	/**
	 * Finishes activities in insertion order, then empties the list so they are no longer
	 * referenced.
	 */
	public static void finish() {
		for (Activity activity : list) {
			activity.finish();
		}
		// Clearing after the loop, rather than removing inside it, avoids modifying the list while
		// the for-each iterator walks it.
		list.clear();
	}

	/**
	 * Camera APP end StartActivity
	 */
}
