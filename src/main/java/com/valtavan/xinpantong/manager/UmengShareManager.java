/*
 * Shares a property listing through the Umeng social SDK to WeChat friends, WeChat Moments and
 * SMS, and logs a Umeng event for each successful share. The constructor loads the current user,
 * registers the three platforms and subscribes this object as the share listener. onDistory must
 * be called to unsubscribe. ShareLouPan builds one content object per platform from the same
 * listing and opens the share panel; onComplete then receives the result.
 */
package com.valtavan.xinpantong.manager;

import android.app.Activity;
import android.content.Context;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.LouPanDetailsInfo;
import com.valtavan.xinpantong.pojo.UserInfo;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.TextHelper;
import com.valtavan.xinpantong.util.UmengUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

public class UmengShareManager implements SocializeListeners.SnsPostListener {
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private UserInfo userinfo;
	private Activity context;


	public UmengShareManager(Activity context) {
		this.context = context;
		// The user is read once here, so the broker name and phone in the SMS text reflect the
		// user at construction time.
		userinfo = UserManager.getInstance().getUserInfo(context);
		// Platforms are added before any share panel can be opened by ShareLouPan.
		addCustomPlatforms();
		mController.registerListener(this);
	}
	
	/**
	 * Undoes the registerListener call made in the constructor; otherwise this object keeps
	 * receiving callbacks.
	 */
	public void onDistory(){
		mController.unregisterListener(this);
	}
	
	/**
	 * 分享新盘信息
	 * @param louPan
	 * @param promotesStr
	 */
	public void ShareLouPan(LouPanDetailsInfo louPan, String promotesStr) {
		String title = louPan.getName();
		String TargetUrl = louPan.getShareUrl();
		louPan.getId();
		List<String> urls = louPan.getPicUrls();
		String imgUrl = null;
		if (!ArrayUtils.isEmpty(urls)){
			// Fills the {size} placeholder in the first picture URL to ask for a 180x135 image.
			// With no pictures, imgUrl stays null and the bundled icon is used instead.
			imgUrl = urls.get(0).replace("{size}","180x135");

		}

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("楼盘:" + title + "\n");
		
		// The int average price is turned into text before it is formatted with the 元/㎡ unit.
		stringBuilder.append("均价:" + TextHelper.formatPriceForInt(""+louPan.getAvgPrice(), "元/㎡") + "\n");
		stringBuilder.append("经纪人:" + userinfo.getBrokerName() + "\n");
		// A null phone becomes an empty string through replaceNullTOEmpty. The broker name is
		// concatenated as is, so a null name appears as the text "null".
		stringBuilder.append("手机:" + TextHelper.replaceNullTOEmpty(userinfo.getBrokerPhone()) + "\n");
		// promotesStr is appended with no separator, so any line break before the closing text
		// must already be in it.
		stringBuilder.append(promotesStr);
		stringBuilder.append("查看更多详情请点击");
		stringBuilder.append(louPan.getShareUrl());
		// The project profile, not the built text, is the body for both WeChat targets; only SMS
		// uses the built text.
		String ShareContent = louPan.getProjectProfile();

		// 设置分享内容
		UMImage urlImage;
		if(imgUrl!=null){
		    urlImage = new UMImage(context, imgUrl);	
		}else{
			urlImage = new UMImage(context,
					R.drawable.xpt_icon_96);

		}
		// /微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(ShareContent);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(TargetUrl);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);

		// 微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(ShareContent);
		// The Moments title repeats the name and adds the profile after a line break.
		circleMedia.setTitle("楼盘:" + title + "\n" + ShareContent);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(TargetUrl);
		mController.setShareMedia(circleMedia);

		// 短信分享
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(stringBuilder.toString());
		mController.setShareMedia(sms);

		// Runs last, after content has been set for all three platforms.
		mController.openShare(context, false);
	}


	// 注册微信、朋友圈和短信分享平台
	private void addCustomPlatforms() {
		addWXPlatform(context);
		addSMS();
		
		// Limits the panel to these three platforms, in this order, and turns off the SDK's toast
		// messages.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS);
		mController.getConfig().closeToast();
	}

	private void addSMS() {
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		 smsHandler.addToSocialSDK();
	}

	/**
	 * @desc 添加微信平台分享
	 * @param context
	 */
	private void addWXPlatform(Context context) {
		// 微信开放平台注册应用的AppID
		String appId = "WEIXIN_APP_ID";
		
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, appId);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId);
		// Moments needs its own handler with the same app id, flagged for circle sharing and
		// registered separately.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	/**
	 * Nothing is done when a share starts.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
		// Any code other than success returns early, so only successful shares are counted.
		if(stCode!=StatusCode.ST_CODE_SUCCESSED){
			return;
		}
		// Each platform maps to its own event; any other platform logs nothing.
		if(platform==SHARE_MEDIA.WEIXIN){
			UmengUtil.onEvent(context, UmengUtil.share_weixin_friend);
		}else if(platform==SHARE_MEDIA.WEIXIN_CIRCLE){
			UmengUtil.onEvent(context, UmengUtil.share_weixin_group);
		}else if(platform==SHARE_MEDIA.SMS){
			UmengUtil.onEvent(context, UmengUtil.share_sms);
		}
	}
}
