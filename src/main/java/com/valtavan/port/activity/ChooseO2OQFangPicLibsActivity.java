/*
 * Lets the user pick pictures of one room from the public picture library and hands the picks back
 * to the calling screen. onCreate reads the count already picked, the picture type, the room id
 * and the public pictures already chosen from the intent, builds the views, then requests the
 * room's library pictures. The response fills valtavanPicList and a grid adapter, and pictures
 * whose URL matches one in publicPicList start checked. Grid taps toggle check states in the
 * adapter's map while checkNum stays under a cap per type. The OK button gathers the checked items
 * into two result lists and finishes with a result code that depends on the type.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.ErpPublicPictureBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.adapter.ValtaVanPicLibAdapter;
import com.valtavan.port.model.PictureItem;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 选择Q房公共库图片
 *
 */
public class ChooseO2OQFangPicLibsActivity extends TopBaseActivity implements View.OnClickListener {
	/**
	 * Result codes passed to setResult, so the caller can tell a floor-plan pick (code_layout)
	 * from an interior pick (code_shinei).
	 */
	protected static final int code_layout = 1060;
	protected static final int code_shinei = 1061;
	private ValtaVanPicLibAdapter valtavanPicLibAdapter;

	private MyLogger mylogger = MyLogger.getLogger();

	/**
	 * Grid items in adapter order; the OK handler reads this list by the adapter position, so the
	 * two must stay index-aligned.
	 */
	private ArrayList<PictureItem> valtavanPicList = new ArrayList<PictureItem>();
	// 选择的图片列表
	private ArrayList<PictureItem> choosedPicList = new ArrayList<PictureItem>();
	// 选择的图片列表
	private ArrayList<PictureItem> choosedPicList4Save = new ArrayList<PictureItem>();
	/**
	 * Pictures chosen before this screen opened. They are matched against the raw library URL,
	 * before "{size}" is replaced, so entries must hold the placeholder form, as
	 * choosedPicList4Save does.
	 */
	private ArrayList<PictureItem> publicPicList = new ArrayList<PictureItem>();
	/**
	 * layout and inner only choose the imageType sent to the server; picType drives list building,
	 * the limits and the result code.
	 */
	private boolean layout;
	private boolean inner;
	/**
	 * Net number of checks made on this screen; picNum + checkNum is compared against the per-type
	 * limit.
	 */
	private int checkNum = 0;
	private int picNum = 0;
	/**
	 * Overwritten in onCreate; a missing extra leaves it null, so no "layout" or "inner" branch
	 * matches.
	 */
	private String picType = "layout";
	private String roomId = "";
	@Override
	public String getTopTitle() {
		return "Q房公共库";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valtavan_pic_lib);
		picNum = getIntent().getIntExtra("picNum", 0); //已经选择的图片数量
		picType = getIntent().getStringExtra("picType"); //layout户型图 inner房屋内景
		roomId = getIntent().getStringExtra("roomId"); //房屋id
		publicPicList = (ArrayList<PictureItem>) getIntent().getSerializableExtra("publicPicList");
		layout = getIntent().getBooleanExtra("layout", false);
		inner = getIntent().getBooleanExtra("inner", false);
		initViews();
		initListeners();
		getRoomPucture();
	}

	/**
	 * 获取房屋图片
	 */
	private void getRoomPucture() {
	

		QFBaseVolleryRequset<List<ErpPublicPictureBean>> request = new QFBaseVolleryRequset<List<ErpPublicPictureBean>>(this,-1, ip + ERPUrls.query_uri) {
			

			@Override
			public Type getParseType() {
				// Wraps the list in PortReturnResult so that onNormalResult receives typed data
				// plus the success flag.
				return new TypeToken<PortReturnResult<List<ErpPublicPictureBean>>>() {
				}.getType();
			}

			@Override
			public Map<String, String> genParams() {
				RequestBean requestBean=new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getImagesForPort");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> map=new HashMap<String, Object>();
				// layout wins when both flags are set ("2"); with neither flag set, no imageType
				// is sent at all.
				if(layout){
					map.put("imageType", "2");
				}else if(inner){
					map.put("imageType", "1");
				}
				map.put("roomId", roomId);
				requestBean.setParams(map);
				return requestBean.toMap();
			}

			@Override
			protected void handleException(Exception ex) {
				// Shows the retry state; tapping errView calls getRoomPucture again through
				// onClick.
				errView.setVisibility(View.VISIBLE);
				loadProgressBar.setVisibility(View.GONE);
				llaybottom.setVisibility(View.GONE);
				errImageView.setVisibility(View.VISIBLE);
				loadTextView.setText("加载数据失败，点击重新加载！");
			}

			@Override
			protected void onNormalResult(PortReturnResult<List<ErpPublicPictureBean>> data) {
				if (data.isSucceed()) {
					errView.setVisibility(View.GONE);
					llaybottom.setVisibility(View.VISIBLE);
					ArrayList<ErpPublicPictureBean> publicPictureList = (ArrayList<ErpPublicPictureBean>) data.getData();
					if (publicPictureList != null && publicPictureList.size() > 0) {
						// The layout and inner branches do the same work; any other picType adds
						// nothing, so the grid stays empty without the "no data" message.
						if ("layout".equals(picType)) {
							if (publicPictureList != null && publicPictureList.size() > 0) {
								for (ErpPublicPictureBean item : publicPictureList) {
									PictureItem picitem = new PictureItem(item.url, item.roomPictureType, item.roomPictureTypeName);
									picitem.setPictureSource("PUBLIC");
									for (PictureItem pic : publicPicList) {
										// Marks as checked a library picture that the caller had
										// already chosen, comparing full URL strings.
										if (pic.pictureUrl.equals(picitem.pictureUrl)) {
											picitem.setCheck(true);
											break;
										}
									}
									// Fills the size placeholder for thumbnails, e.g.
									// ".../{size}/a.jpg" becomes ".../180x135/a.jpg"; the OK
									// handler reverses this for the saved copies.
									picitem.setPictureUrl(picitem.pictureUrl.replace("{size}", "180x135"));
									valtavanPicList.add(picitem);
								}
							}

						} else if ("inner".equals(picType)) {
							if (publicPictureList != null && publicPictureList.size() > 0) {
								for (ErpPublicPictureBean item : publicPictureList) {
									PictureItem picitem = new PictureItem(item.url, item.roomPictureType, item.roomPictureTypeName);
									picitem.setPictureSource("PUBLIC");
									for (PictureItem pic : publicPicList) {
										if (pic.pictureUrl.equals(picitem.pictureUrl)) {
											picitem.setCheck(true);
											break;
										}
									}
									picitem.setPictureUrl(picitem.pictureUrl.replace("{size}", "180x135"));
									valtavanPicList.add(picitem);
								}
							}

						}
					}else{
						// A successful reply with a null or empty list shows "no data" and hides
						// the bottom bar.
						errView.setVisibility(View.VISIBLE);
						loadProgressBar.setVisibility(View.GONE);
						errImageView.setVisibility(View.VISIBLE);
						loadTextView.setText("暂时没有数据.");
						llaybottom.setVisibility(View.GONE);
					}
					// The adapter is built even for an empty list; it is what the OK handler and
					// the item clicks read from.
					valtavanPicLibAdapter = new ValtaVanPicLibAdapter(self, valtavanPicList, options);
					gridview_valtavan_piclibs.setAdapter(valtavanPicLibAdapter);

				} else {
					errView.setVisibility(View.VISIBLE);
					loadProgressBar.setVisibility(View.GONE);
					llaybottom.setVisibility(View.GONE);
					errImageView.setVisibility(View.VISIBLE);
					loadTextView.setText("加载数据失败，点击重新加载！");
					data.showPromptAndSkip(ChooseO2OQFangPicLibsActivity.this);
				}
			}
		};
		request.execute();
	}

	private View llaybottom;
	private Button btnSubmit;
	private GridView gridview_valtavan_piclibs;
	private Button btn_ok;
	private View errView;
	private ImageView errImageView;
	private TextView loadTextView;
	private ProgressBar loadProgressBar;

	public void initViews() {
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setText("取消");

		// 提交
		btn_ok = (Button) findViewById(R.id.btn_ok);

		gridview_valtavan_piclibs = (GridView) findViewById(R.id.gridview_valtavan_piclibs);
		errView = findViewById(R.id.errView);
		loadProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		errImageView = (ImageView) findViewById(R.id.imageView1);
		loadTextView = (TextView) findViewById(R.id.tvState);
		llaybottom = findViewById(R.id.llaybottom);
		// Options handed to the adapter at the response; onCreate runs initViews before the
		// request, so they exist in time. RGB_565 uses half the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qf_default) // resource or drawable
				.showImageForEmptyUri(R.drawable.qf_default) // resource or drawable
				.showImageOnFail(R.drawable.qf_default) // resource or drawable
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	public void initListeners() {
		// 返回
		btnSubmit.setOnClickListener(this);
		// 提交
		btn_ok.setOnClickListener(this);
		errView.setOnClickListener(this);

		gridview_valtavan_piclibs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// 初始已选中的图片不可再切换
				if ((Boolean) valtavanPicLibAdapter.getInitCheckedMap().get(position)) {
				} else {
					// The row's ViewHolder comes from the view tag set by the adapter, which gives
					// direct access to its checkbox.
					ValtaVanPicLibAdapter.ViewHolder holder = (ValtaVanPicLibAdapter.ViewHolder) v.getTag();
					holder.ckb_item.toggle();
					// Stores the new state in the adapter's map, which the OK handler reads later.
					valtavanPicLibAdapter.getCheckStatMap().put(position, holder.ckb_item.isChecked());
					if (holder.ckb_item.isChecked()) {
						checkNum++;
					} else {
						checkNum--;
					}
					if ("layout".equals(picType)) {
						// Floor plans are capped at 2 in total. For example, picNum 1 with a
						// second new check gives 1 + 2 = 3 > 2, so the tap is undone and checkNum
						// drops back to 1.
						if ((picNum + checkNum) > 2) {
							Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT).show();
							holder.ckb_item.toggle();
							valtavanPicLibAdapter.getCheckStatMap().put(position, holder.ckb_item.isChecked());
							checkNum--;
						}
					} else if ("inner".equals(picType)) {
						// Interior pictures are capped at 20 in total, undone in the same way.
						if ((picNum + checkNum) > 20) {
							Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT).show();
							holder.ckb_item.toggle();
							valtavanPicLibAdapter.getCheckStatMap().put(position, holder.ckb_item.isChecked());
							checkNum--;
						}
					}

				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.btnSubmit:
			finish();
			break;

		case R.id.errView:
			getRoomPucture();
			fixRepeatSubmit(v);
			break;

		// 提交
		case R.id.btn_ok:
			// Walks every adapter position and collects the items whose stored state is checked.
			for (int i = 0; i < valtavanPicLibAdapter.getCount(); i++) {
				Boolean stat = (Boolean) valtavanPicLibAdapter.getCheckStatMap().get(i);

				if (stat) {
					PictureItem item = valtavanPicList.get(i);
					choosedPicList.add(item);
					// A separate object, so that restoring "{size}" on the saved copy leaves the
					// thumbnail URL on the item in choosedPicList unchanged.
					PictureItem item2 = new PictureItem(item.pictureSource, item.pictureUrl, item.pictureType, item.pictureTypeName, item.pictureSerial, item.isCover);
					String picurl = item2.getPictureUrl().replace("180x135", "{size}");
					item2.setPictureUrl(picurl);
					choosedPicList4Save.add(item2);
				}

			}
			// With nothing checked the screen stays open; break skips setResult and finish.
			if (choosedPicList.size() <= 0) {
				Toast.makeText(self, "请选择图片.", Toast.LENGTH_SHORT).show();
				break;
			}

			Intent chooseIntent = new Intent();
			mylogger.i("选中的图片列表大小:" + choosedPicList.size());
			chooseIntent.putExtra("ChoosedPicList", choosedPicList);
			chooseIntent.putExtra("choosedPicList4Save", choosedPicList4Save);
			// A picType other than layout or inner sets no result, but the screen still finishes.
			if ("layout".equals(picType)) {
				setResult(code_layout, chooseIntent);
			} else if ("inner".equals(picType)) {
				setResult(code_shinei, chooseIntent);
			}
			finish();

			break;
		}
	}

	private DisplayImageOptions options;

}
