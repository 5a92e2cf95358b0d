/*
 * Shows an advertisement item's web page with a share button, and saves or shares images that the
 * page hands over. The ADItem read from the intent supplies the page URL, the title and all share
 * content. initView loads the URL into a web view that exposes QFJavaScriptInterface, through
 * which the page can hide or show the share button. Tapping share opens a bottom panel that is
 * built on first use; each platform button in it dismisses the panel and passes contentListener to
 * UMShareHelper. Image bytes from the page are parked in pendingImage by mSaveShareListener and
 * written to disk only when a storage-permission grant for request code 200 or 201 arrives.
 */
package com.valtavan.app.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.QFJavaScriptInterface;
import com.valtavan.callback.UMShareContentListener;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.BottomView;
import com.valtavan.common.widget.ProgressWebView;
import com.valtavan.constant.Extras;
import com.valtavan.im.util.FileAccessor;
import com.valtavan.port.model.ModelWrapper;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the permission callback so that EasyPermissions, fed from onRequestPermissionsResult,
 * reports grants and denials back to this activity.
 */
public class AdvertiseDetailActivity extends BaseActivity implements View.OnClickListener,
		EasyPermissions.PermissionCallback {

	/** JS 名：网页以 window.QFJavaScriptInterface.xxx() 调用 */
	public static final String JS_INTERFACE_NAME = "QFJavaScriptInterface";
	/** QFJavaScriptInterface.saveImg / shareImg 申请存储权限的请求码 */
	private static final int REQUEST_SAVE_IMAGE = 200;
	/**
	 * Kept distinct from 200 so that onPermissionGranted can tell a save from a share after the
	 * same permission prompt.
	 */
	private static final int REQUEST_SHARE_IMAGE = 201;

	/**
	 * 网页传来的图片（base64，可带 data:image/...;base64, 前缀）：保存到相册目录，或保存后分享
	 */
	public interface SaveShareListener {
		void saveSuccess(byte[] image);

		void shareSuccess(byte[] image);
	}

	/**
	 * Both callbacks in the instance built by initData only store the bytes in pendingImage, so a
	 * second image that arrives before a permission result replaces the first.
	 */
	public SaveShareListener mSaveShareListener;
	/**
	 * Holds the raw base64 text bytes from the page, not decoded image data; a matching grant or
	 * any denial clears it, so each permission result consumes at most one image.
	 */
	private byte[] pendingImage;

	/**
	 * Read once in initData and dereferenced afterwards by the title, the share callbacks and the
	 * loaded URL.
	 */
	private ModelWrapper.ADItem item;
	ProgressWebView webView;
	ViewGroup webViewPlaceholder;
	BottomView bottomView;
	UMShareHelper umSharehelper;
	UMShareContentListener contentListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sf_fly_web);
		// initData must run first because initView reads item's TITLE and URL.
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Removes the web view from its placeholder and destroys it before the base class finishes
		// destroying the activity.
		ViewUtils.destoryWebView(webViewPlaceholder, webView);
		super.onDestroy();
	}

	private void initData() {
		item = (ModelWrapper.ADItem) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		umSharehelper = new UMShareHelper(this, 0);
		// 图片先记下，得到存储权限后在 onPermissionGranted 里保存或分享
		mSaveShareListener = new SaveShareListener() {
			@Override
			public void saveSuccess(byte[] image) {
				pendingImage = image;
			}

			@Override
			public void shareSuccess(byte[] image) {
				pendingImage = image;
			}
		};
		contentListener = new UMShareContentListener() {
			@Override
			public String getTitle() {
				return item.TITLE;
			}

			@Override
			public String getDesc() {
				return item.DESC;
			}

			@Override
			public String getUrl() {
				return item.URL;
			}

			@Override
			public UMImage getImage() {
				// Picks the share image in order: THUMBNAILS if non-empty, else PICURL if
				// non-empty, else the bundled qf_default drawable; for example, an item with only
				// PICURL set shares that URL.
				return TextUtils.isEmpty(item.THUMBNAILS) ? (TextUtils.isEmpty(item.PICURL) ? new UMImage(self,
						R.drawable.qf_default) : new UMImage(self, item.PICURL)) : new UMImage(self, item.THUMBNAILS);
			}

			@Override
			public String getSmsContent() {
				// Builds the SMS text as DESC, a newline, a click label followed by URL, then a
				// fixed bracketed tag; a null DESC is appended as the text null.
				StringBuffer shareContent = new StringBuffer("");
				shareContent.append(item.DESC);
				shareContent.append("\n点击：" + item.URL);
				shareContent.append(" [ExampleHome]");
				return shareContent.toString();
			}
		};
	}

	private void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(TextUtils.isEmpty(item.TITLE) ? getString(R.string.app_name) : item.TITLE);
		webViewPlaceholder = (ViewGroup) findViewById(R.id.webViewPlaceholder);
		webView = (ProgressWebView) findViewById(R.id.webView);

		// The share button starts visible; the page may hide it later through showShareButton.
		findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btnSubmit)).setText("分享");
		findViewById(R.id.btnSubmit).setOnClickListener(this);

		ViewUtils.setWebViewProp(webView);
		// The bridge is registered before loadWebUrl, so the page's scripts can reach it under
		// JS_INTERFACE_NAME from the first load.
		webView.addJavascriptInterface(new QFJavaScriptInterface(this, webView), JS_INTERFACE_NAME);
		ViewUtils.loadWebUrl(webView, item.URL);
	}

	/**
	 * 网页通过 QFJavaScriptInterface.shareButton 控制分享按钮是否显示
	 */
	public void showShareButton(boolean show) {
		findViewById(R.id.btnSubmit).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions turns the raw result into a call to onPermissionGranted or
		// onPermissionDenied with the same request code.
		EasyPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public void onPermissionGranted(int requestCode, List<String> perms) {
		// Grants for other request codes, and grants with no image waiting, do nothing.
		if (pendingImage == null || (requestCode != REQUEST_SAVE_IMAGE && requestCode != REQUEST_SHARE_IMAGE)) {
			return;
		}
		File file = writeImage(pendingImage);
		// Cleared before the result is reported, so a repeated grant does not write the same image
		// twice.
		pendingImage = null;
		if (file == null) {
			ToastHelper.ToastSht("图片保存失败", getApplicationContext());
		} else if (requestCode == REQUEST_SAVE_IMAGE) {
			ToastHelper.ToastSht("图片已保存到" + file.getParent(), getApplicationContext());
		} else {
			List<File> files = new ArrayList<File>();
			files.add(file);
			// For code 201 the single saved file is passed to the goToWexinCircleShare helper,
			// with the item's DESC as the accompanying text.
			SystemUtil.goToWexinCircleShare(this, item.DESC, files);
		}
	}

	@Override
	public void onPermissionDenied(int requestCode, List<String> perms) {
		// A denial discards the pending image, so a later grant finds nothing to write until the
		// page sends an image again.
		pendingImage = null;
		ToastHelper.ToastSht("没有存储权限，无法保存图片", getApplicationContext());
	}

	/**
	 * 把网页给的 base64 图片写到 FileAccessor.PICTURE_DIR；无法解码或写入时返回 null
	 */
	private File writeImage(byte[] data) {
		// Decodes the bytes with the platform default charset and drops everything up to and
		// including base64, so a data:image/png;base64, prefix is removed while bare base64 passes
		// through unchanged.
		String text = new String(data);
		int comma = text.indexOf("base64,");
		if (comma >= 0) {
			text = text.substring(comma + "base64,".length());
		}
		FileOutputStream out = null;
		try {
			// Base64.decode throws IllegalArgumentException on malformed input, and the first
			// catch turns that into a null result.
			byte[] image = Base64.decode(text, Base64.DEFAULT);
			File dir = new File(FileAccessor.PICTURE_DIR);
			dir.mkdirs();
			// The name is ad_ followed by the current time in milliseconds; the .png suffix is
			// fixed whatever format the decoded bytes hold.
			File file = new File(dir, "ad_" + System.currentTimeMillis() + ".png");
			out = new FileOutputStream(file);
			out.write(image);
			return file;
		} catch (IllegalArgumentException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			// The stream is closed in finally on both the success and the failure paths; a close
			// error is swallowed and does not change the returned value.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private void dissMisssBottonView() {
		if (bottomView != null) {
			bottomView.dismissBottomView();
		}
	}

	private void showBottomView() {
		// The panel is built on first use and then reused, so the listeners below are attached
		// only once.
		if (bottomView == null) {
			bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.include_common_share);
			bottomView.setAnimation(R.style.BottomToTopAnim);

			View close = bottomView.getView().findViewById(R.id.btn_close);
			close.setOnClickListener(this);
			// Each icon is drawn at 60 by 60 dp above its label.
			setDrawableImageSize((TextView) bottomView.getView().findViewById(R.id.btn_weixin),
					R.drawable.btn_share_weixin, 60, 60);
			setDrawableImageSize((TextView) bottomView.getView().findViewById(R.id.btn_weixin_circle),
					R.drawable.btn_share_weixin_circle, 60, 60);
			setDrawableImageSize((TextView) bottomView.getView().findViewById(R.id.btn_qq),
					R.drawable.btn_share_qq, 60, 60);
			setDrawableImageSize((TextView) bottomView.getView().findViewById(R.id.btn_sms),
					R.drawable.btn_share_sms, 60, 60);

			bottomView.getView().findViewById(R.id.btn_weixin).setOnClickListener(this);
			bottomView.getView().findViewById(R.id.btn_weixin_circle).setOnClickListener(this);
			bottomView.getView().findViewById(R.id.btn_qq).setOnClickListener(this);
			bottomView.getView().findViewById(R.id.btn_sms).setOnClickListener(this);
		}
		bottomView.showBottomView(false);
	}

	private void setDrawableImageSize(TextView tv, int resId, int width, int height) {
		Drawable drawable = getResources().getDrawable(resId);
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds are set first
		// from the dp sizes converted by dip2px.
		drawable.setBounds(0, 0, DisplayUtil.dip2px(this, width), DisplayUtil.dip2px(this, height));
		tv.setCompoundDrawables(null, drawable, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit:
				// The main share button only opens the panel; each platform button below closes
				// the panel before starting its share.
				showBottomView();
				break;
			case R.id.btn_close:
				dissMisssBottonView();
				break;
			case R.id.btn_weixin:
				dissMisssBottonView();
				shareToWX();
				break;
			case R.id.btn_weixin_circle:
				dissMisssBottonView();
				shareToCircle();
				break;
			case R.id.btn_qq:
				dissMisssBottonView();
				shareToQQ();
				break;
			case R.id.btn_sms:
				dissMisssBottonView();
				shareToSms();
				break;
		}
	}

	/**
	 * All four share methods pass the same contentListener, so the title, description, URL and
	 * image always come from item.
	 */
	protected void shareToWX() {
		umSharehelper.shareToWeixin(contentListener);
	}

	protected void shareToCircle() {
		umSharehelper.shareToCircle(contentListener);
	}

	protected void shareToQQ() {
		umSharehelper.shareToQQ(contentListener);
	}

	protected void shareToSms() {
		umSharehelper.shareToSms(contentListener);
	}
}
