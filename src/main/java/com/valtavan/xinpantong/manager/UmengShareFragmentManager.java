package com.valtavan.xinpantong.manager;

import android.app.Activity;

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

/**
 * 楼盘分享 (分享面板由页面自己显示): 选中平台后直接分享到该平台 (微信, 朋友圈, 短信),
 * 分享完成时记录统计事件. 页面销毁时调用 onDistory.
 */
public class UmengShareFragmentManager implements SocializeListeners.SnsPostListener {
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private UserInfo userinfo;
	private Activity context;

	public UmengShareFragmentManager(Activity context) {
		this.context = context;
		userinfo = UserManager.getInstance().getUserInfo(context);
		addWXPlatform();
		new SmsHandler().addToSocialSDK();
		mController.registerListener(this);
	}

	public void onDistory() {
		mController.unregisterListener(this);
	}

	/**
	 * 分享楼盘到 platform
	 *
	 * @param promotesStr 附加在短信内容中的优惠信息
	 */
	public void ShareLouPan(LouPanDetailsInfo louPan, String promotesStr, SHARE_MEDIA platform) {
		String title = louPan.getName();
		String targetUrl = louPan.getShareUrl();
		List<String> urls = louPan.getPicUrls();
		UMImage urlImage;
		if (!ArrayUtils.isEmpty(urls)) {
			urlImage = new UMImage(context, urls.get(0).replace("{size}", "180x135"));
		} else {
			urlImage = new UMImage(context, R.drawable.xpt_icon_96);
		}
		String shareContent = louPan.getProjectProfile();

		if (platform == SHARE_MEDIA.WEIXIN) {
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(shareContent);
			weixinContent.setTitle(title);
			weixinContent.setTargetUrl(targetUrl);
			weixinContent.setShareMedia(urlImage);
			mController.setShareMedia(weixinContent);
		} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(shareContent);
			circleMedia.setTitle("楼盘:" + title + "\n" + shareContent);
			circleMedia.setShareMedia(urlImage);
			circleMedia.setTargetUrl(targetUrl);
			mController.setShareMedia(circleMedia);
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("楼盘:" + title + "\n");
			sb.append("均价:" + TextHelper.formatPriceForInt("" + louPan.getAvgPrice(), "元/㎡") + "\n");
			if (userinfo != null) {
				sb.append("经纪人:" + TextHelper.replaceNullTOEmpty(userinfo.getBrokerName()) + "\n");
				sb.append("手机:" + TextHelper.replaceNullTOEmpty(userinfo.getBrokerPhone()) + "\n");
			}
			sb.append(promotesStr);
			sb.append("查看更多详情请点击");
			sb.append(targetUrl);
			SmsShareContent sms = new SmsShareContent();
			sms.setShareContent(sb.toString());
			mController.setShareMedia(sms);
		}
		mController.directShare(context, platform, this);
	}

	private void addWXPlatform() {
		// 微信开放平台注册应用的AppID
		String appId = "WEIXIN_APP_ID";
		UMWXHandler wxHandler = new UMWXHandler(context, appId);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		if (stCode != StatusCode.ST_CODE_SUCCESSED) {
			return;
		}
		if (platform == SHARE_MEDIA.WEIXIN) {
			UmengUtil.onEvent(context, UmengUtil.share_weixin_friend);
		} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			UmengUtil.onEvent(context, UmengUtil.share_weixin_group);
		} else if (platform == SHARE_MEDIA.SMS) {
			UmengUtil.onEvent(context, UmengUtil.share_sms);
		}
	}
}
