/*
 * Builds a webpage share for WeChat through the IWXAPI held in AppApplication.api. The link, title
 * and description go into a WXMediaMessage, and an optional thumbnail is scaled and JPEG-encoded
 * into it. The request is then sent either to a chat or to the timeline.
 */
package com.jalnorio.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalnorio.application.AppApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * 通过微信分享网页链接
 */
public class WXSendUtils {

	/** 微信缩略图边长上限（像素） */
	private static final int THUMB_SIZE = 120;

	private final IWXAPI api;

	public WXSendUtils(Context context) {
		api = AppApplication.api;
	}

	/**
	 * @param scene 0 发给好友，1 分享到朋友圈
	 * @param thumb 缩略图，可为 null
	 */
	public void SendWeb(String url, int scene, String title, String description, Bitmap thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if (thumb != null) {
			// The thumbnail is forced to 120 by 120 pixels whatever its aspect ratio, then
			// compressed at JPEG quality 80 into thumbData.
			Bitmap scaled = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
			msg.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Only scene 1 selects the timeline; every other value, not just 0, sends to a chat.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
