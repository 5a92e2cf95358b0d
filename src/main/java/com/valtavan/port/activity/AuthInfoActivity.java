/*
 * Shows an agent's profile read-only from the AgentInfo2 passed in the intent extra "mAgentinfo":
 * a head photo, an identity-card photo and a business-card photo, plus name, ID number, phone,
 * city, company, area and shop. onCreate builds the image options shared by the three loads, then
 * finds the views, attaches the tap handlers and fills everything in. When PortUtil.isAuditSuccess
 * is true, the identity photo is hidden and left out of the pager list, and the ID number is
 * masked. Each tap opens ImagePagerActivity with myPicList and the tapped photo's index in that
 * list. onWindowFocusChanged makes the photo frames square.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.RegexUtil;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.port.util.PortUtil;

import java.util.ArrayList;

public class AuthInfoActivity extends TopBaseActivity {
	private AgentInfo2 agentinfo;
	private ImageView headpic, identitypic, cardpic;
	private TextView etUserName, etIDNumber, inputPhone, inputCity, inputCompany, inputArea, inputShop;
	/**
	 * Large 800x600 URLs are kept for the pager; the 90x120 thumbnail URLs are built inline and
	 * never stored.
	 */
	private String headImageURL4Dis, idCardImageURL4Dis, cardImageURL4Dis;
	private LinearLayout headpicLay, identitypicLay, cardpicLay, extraParent;
	private DisplayImageOptions options;
	private RelativeLayout headpicLay2, identitypicLay2, cardpicLay2;
	private MyLogger mylogger = MyLogger.getLogger();
	/**
	 * Passed to ImagePagerActivity in this order: head, identity card (only when the audit has not
	 * succeeded), business card. The IMG_POSITION values in initListeners depend on this order.
	 */
	private ArrayList<String> myPicList = new ArrayList<String>();

	@Override
	public String getTopTitle() {
		return getString(R.string.my_info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_info);
		PortUtil.onPortAnalysis(this);
		// initData and initListeners dereference agentinfo without a check, so callers must supply
		// this extra.
		agentinfo = (AgentInfo2) getIntent().getSerializableExtra("mAgentinfo");
		// These options serve all three photos: the same default drawable shows while loading, for
		// an empty URL and on failure. RGB_565 stores 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qf_default)
		// 设置图片Uri为空或是错误的时候显示的图片
												   .showImageForEmptyUri(R.drawable.qf_default)
												   // 设置图片加载/解码过程中错误时候显示的图片
												   .showImageOnFail(R.drawable.qf_default)
												   .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
												   .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
												   .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
												   .bitmapConfig(Bitmap.Config.RGB_565)
												   .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		initViews();
		// The handlers only hold a reference to myPicList, which initData fills next, so the list
		// is complete before any tap can read it.
		initListeners();
		initData();
	}

	private void initViews() {
		headpicLay2 = (RelativeLayout) findViewById(R.id.headpicLay2);
		identitypicLay2 = (RelativeLayout) findViewById(R.id.identitypicLay2);
		cardpicLay2 = (RelativeLayout) findViewById(R.id.cardpicLay2);
		headpicLay = (LinearLayout) findViewById(R.id.headpicLay);
		identitypicLay = (LinearLayout) findViewById(R.id.identitypicLay);
		cardpicLay = (LinearLayout) findViewById(R.id.cardpicLay);
		extraParent = (LinearLayout) findViewById(R.id.extraLayoutParent);
		headpic = (ImageView) findViewById(R.id.headpic);
		identitypic = (ImageView) findViewById(R.id.identitypic);
		cardpic = (ImageView) findViewById(R.id.cardpic);
		etUserName = (TextView) findViewById(R.id.etUserName);
		etIDNumber = (TextView) findViewById(R.id.etIDNumber);
		inputPhone = (TextView) findViewById(R.id.tvPhone);
		inputCity = (TextView) findViewById(R.id.tvCity);
		inputCompany = (TextView) findViewById(R.id.inputCompany);
		inputArea = (TextView) findViewById(R.id.inputArea);
		inputShop = (TextView) findViewById(R.id.inputShop);
	}

	private void initData() {
		// Cleared first so that calling initData again does not add the same URLs twice.
		myPicList.clear();
		// After a successful audit, the extra frame is INVISIBLE and still takes up its layout
		// space; otherwise it is GONE and takes none.
		extraParent.setVisibility(PortUtil.isAuditSuccess(agentinfo) ? View.INVISIBLE : View.GONE);
		// 获取头像
		headImageURL4Dis = TextUtils.isEmpty(agentinfo.getHeaderImage()) ? "" : agentinfo.getHeaderImage().replace("{size}", 800 + "x" + 600);
		mylogger.d("headImageURL4Dis--1 == " + headImageURL4Dis);
		headpicLay2.setVisibility(View.GONE);
		headpic.setVisibility(View.VISIBLE);
		PortImageLoader.loadImage(
				TextUtils.isEmpty(agentinfo.getHeaderImage()) ? "" : agentinfo.getHeaderImage().replace("{size}", 90 + "x" + 120), headpic, options);
		// 获取证件照
		if (PortUtil.isAuditSuccess(agentinfo)) {
			identitypicLay.setVisibility(View.GONE);
		} else {
			identitypicLay.setVisibility(View.VISIBLE);
			idCardImageURL4Dis = TextUtils.isEmpty(agentinfo.getIdentityCardImage()) ? "" : agentinfo.getIdentityCardImage().replace("{size}",
					800 + "x" + 600);
			// Added while the list is still empty, so it sits at index 0 for now and moves to
			// index 1 when the head URL is inserted below.
			myPicList.add(idCardImageURL4Dis);
			identitypicLay2.setVisibility(View.GONE);
			identitypic.setVisibility(View.VISIBLE);
			PortImageLoader
					.loadImage(
							TextUtils.isEmpty(agentinfo.getIdentityCardImage()) ? "" : agentinfo.getIdentityCardImage().replace("{size}", 90 + "x" + 120),
							identitypic, options);
		}

		// 获取名片照
		cardImageURL4Dis = TextUtils.isEmpty(agentinfo.getCarteImage()) ? "" : agentinfo.getCarteImage().replace("{size}", 800 + "x" + 600);
		cardpicLay2.setVisibility(View.GONE);
		cardpic.setVisibility(View.VISIBLE);
		PortImageLoader.loadImage(
				TextUtils.isEmpty(agentinfo.getCarteImage()) ? "" : agentinfo.getCarteImage().replace("{size}", 90 + "x" + 120), cardpic, options);

		// the head image always comes first in the pager list
		myPicList.add(0, headImageURL4Dis);
		// For example, before a successful audit the list ends as [head, idCard, card] with the
		// card at index 2; after one it is [head, card] with the card at index 1.
		myPicList.add(cardImageURL4Dis);

		etUserName.setText(agentinfo.getName());

		// An empty ID number leaves the field as laid out. After a successful audit only the
		// masked form from RegexUtil is shown.
		if (!TextUtils.isEmpty(agentinfo.getIdentityCard())) {
			String idCard = agentinfo.getIdentityCard();
			if (PortUtil.isAuditSuccess(agentinfo)) {
				idCard = RegexUtil.getEncryptIdCard(agentinfo.getIdentityCard());
			}
			etIDNumber.setText(idCard);
		}

		inputPhone.setText(agentinfo.getPhone());
		inputCity.setText(agentinfo.getCity());
		inputCompany.setText(agentinfo.getCompanyName());
		// Area and module are joined as "area-module". If the area name is empty, nothing is
		// shown, even when a module name exists.
		if (!TextUtils.isEmpty(agentinfo.getAreaName())) {
			inputArea.setText(agentinfo.getAreaName() + "-" + agentinfo.getModuleName());
		}
		if (!TextUtils.isEmpty(agentinfo.getBranchName())) {
			inputShop.setText(agentinfo.getBranchName());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ViewGroup.LayoutParams headpicParams = headpicLay.getLayoutParams();
		int h = headpicLay.getMeasuredWidth();
		headpicParams.height = h;
		headpicLay.setLayoutParams(headpicParams);

		ViewGroup.LayoutParams cardpicParams = cardpicLay.getLayoutParams();
		cardpicParams.height = h;
		cardpicLay.setLayoutParams(cardpicParams);

		ViewGroup.LayoutParams identitypicParams = identitypicLay.getLayoutParams();
		identitypicParams.height = h;
		identitypicLay.setLayoutParams(identitypicParams);

		ViewGroup.LayoutParams extraParams = extraParent.getLayoutParams();
		extraParams.height = h;
		extraParent.setLayoutParams(extraParams);

	}

	private void initListeners() {
		headpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inten = new Intent(self, ImagePagerActivity.class);
				inten.putExtra("IMG_LIST", myPicList);
				inten.putExtra("IMG_POSITION", 0);
				inten.putExtra("IMG_TYPE", 0);
				startActivity(inten);
			}
		});
		// The identity photo only gets a handler when it is shown and present in myPicList.
		if (!PortUtil.isAuditSuccess(agentinfo)) {
			identitypic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent inten = new Intent(self, ImagePagerActivity.class);
					inten.putExtra("IMG_LIST", myPicList);
					inten.putExtra("IMG_POSITION", 1);
					inten.putExtra("IMG_TYPE", 0);
					startActivity(inten);
				}
			});
		}
		cardpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inten = new Intent(self, ImagePagerActivity.class);
				inten.putExtra("IMG_LIST", myPicList);
				// Mirrors the list order: the card is at index 1 when the identity URL was left
				// out, and at index 2 otherwise.
				inten.putExtra("IMG_POSITION", PortUtil.isAuditSuccess(agentinfo) ? 1 : 2);
				inten.putExtra("IMG_TYPE", 0);
				startActivity(inten);
			}
		});
	}
}
