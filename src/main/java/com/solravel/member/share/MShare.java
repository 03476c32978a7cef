/*
 * Builds a WeChat web page message from a title, a description and an optional thumbnail read from
 * a local file. It sends the message to the given scene and returns whether WeChat accepted the
 * request.
 */
package com.solravel.member.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.solravel.member.pay.PayUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享网页：scene 0 分享给好友，1 分享到朋友圈；结果由微信交给 wxapi.WXEntryActivity。
 */
public class MShare {

	private static final int THUMB_SIZE = 150;

	/**
	 * imagePath 为本地图片，做成缩略图；返回请求是否已交给微信。
	 */
	public boolean share(Context context, int scene, String title, String body, String imagePath,
			String webPageUrl) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, PayUtil.WX_APP_ID, false);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webPageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = body;
		if (!TextUtils.isEmpty(imagePath)) {
			// A path that fails to decode leaves the message without a thumbnail instead of
			// failing the share.
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap != null) {
				// Scaled to exactly 150 by 150 whatever the source aspect ratio, then stored as
				// JPEG at quality 80.
				Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
				msg.thumbData = out.toByteArray();
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond timestamp makes transaction tags distinct between calls made in
		// different milliseconds.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		return api.sendReq(req);
	}
}
