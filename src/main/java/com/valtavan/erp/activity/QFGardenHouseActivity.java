/*
 * Shows a paged list of houses for the one garden passed in the launching intent, narrowed by four
 * dropdown menus: building, room number, layout, and a combined panel for price, area, purpose,
 * tags and order. Each menu opens its filter view inside the shared QFPopupDialog. Picking a value
 * stores it in a field, relabels the menu, closes the dialog and calls loadData. loadData resets
 * the adapter, and the PortXListView helper then fetches pages using buildParms. The helper's
 * callbacks send failures and empty results to the AutoLoading box, with a message picked by error
 * type or by whether any filter is set.
 */
package com.valtavan.erp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.QFPopupDialog;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.QFHouseAdapter;
import com.valtavan.erp.model.GardenBean;
import com.valtavan.erp.model.GardenMoreV;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseHuxinEnum;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.PhotoTypeEnum;
import com.valtavan.erp.widget.BuildView;
import com.valtavan.erp.widget.GardenMoreView;
import com.valtavan.erp.widget.HuxinView;
import com.valtavan.erp.widget.RoomNoView;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QFGardenHouseActivity extends BaseActivity implements View.OnClickListener {

	private GardenBean gardenBean;
	private AutoLoading box;
	PortXListView<HouseBean> xListViewHelper;
	private XListView xListView;
	/**
	 * The SALE default is overwritten in initData by the intent extra, which is null when the
	 * extra is absent.
	 */
	private HouseState houseState = HouseState.SALE;
	/**
	 * The tags 0 to 3 set in initView index both popupViews and mViewArray, and clearSelectedMenu
	 * relies on that match to hide the right filter view.
	 */
	private View oneMenu, twoMenu, threeMenu, fourMenu;
	private TextView tvOne, tvTwo, tvThree, tvFour;
	private BuildView oneView;
	private RoomNoView twoView;
	private HuxinView threeView;
	private GardenMoreView fourView;
	/**
	 * Reused buffer for the window's visible frame; only its bottom edge is passed on to showDlg.
	 */
	private Rect rect = new Rect();
	private List<View> popupViews = new ArrayList<>();
	private List<RelativeLayout> mViewArray = new ArrayList<>();
	/**
	 * The menu whose popup was last toggled, or null; it is set in showQFPopDialog and cleared in
	 * clearSelectedMenu.
	 */
	private View selectedMenu;
	private View rootView;
	private QFPopupDialog dialog;
	/**
	 * The four filter fields; null means "not chosen" and is what isDefaultSearchConf tests.
	 */
	private ModelWrapper.CommonModel building;
	private String roomNo;
	HouseHuxinEnum huxinEnum;
	GardenMoreV moreValue = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qf_garden);
		// The order matters: initView reads the intent values set here, and loadData needs the
		// helper and list view built in initView.
		initData();
		initView();
		initListener();
		loadData();
	}

	private void initData() {
		houseState = (HouseState) getIntent().getSerializableExtra(Extras.ENUM_KEY);
		gardenBean = (GardenBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
	}

	private void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(gardenBean.getName());

		rootView = findViewById(R.id.rootView);

		oneMenu = findViewById(R.id.rl_one);
		oneMenu.setTag(0);
		oneMenu.setOnClickListener(this);
		tvOne = (TextView) findViewById(R.id.tv_one);
		tvOne.setText(R.string.qf_build);

		twoMenu = findViewById(R.id.rl_two);
		twoMenu.setTag(1);
		twoMenu.setOnClickListener(this);
		tvTwo = (TextView) findViewById(R.id.tv_two);
		tvTwo.setText(R.string.qf_roomNo);

		threeMenu = findViewById(R.id.rl_three);
		threeMenu.setTag(2);
		threeMenu.setOnClickListener(this);
		tvThree = (TextView) findViewById(R.id.tv_three);
		tvThree.setText(R.string.qf_huxin);

		fourMenu = findViewById(R.id.rl_four);
		fourMenu.setTag(3);
		fourMenu.setOnClickListener(this);
		tvFour = (TextView) findViewById(R.id.tv_four);
		tvFour.setText(R.string.qf_more);

		oneView = new BuildView(this, gardenBean != null ? gardenBean.getId() : null);
		popupViews.add(oneView);
		mViewArray.add(genParentLayout(oneView));

		twoView = new RoomNoView(this);
		popupViews.add(twoView);
		mViewArray.add(genParentLayout(twoView));

		threeView = new HuxinView(this);
		popupViews.add(threeView);
		mViewArray.add(genParentLayout(threeView));

		fourView = new GardenMoreView(this,houseState);
		popupViews.add(fourView);
		mViewArray.add(genParentLayout(fourView));

		xListView = (XListView) findViewById(R.id.lvResult);

		dialog = new QFPopupDialog(this, R.style.Theme_Dialog_Generic, findViewById(R.id.ll_menu));
		// 在弹出对话框后,如果点击back键会取消掉弹出的对话框,此时需要清空掉选择tag
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				clearSelectedMenu();
			}
		});
		xListViewHelper = new PortXListView<HouseBean>(this, xListView, 1, 10) {
			@Override
			public String genUrl() {
				return ip + ERPUrls.query_uri;
			}

			@Override
			public Map<String, String> genParams() {
				// Parameters are rebuilt from the current filter fields on every page request, so
				// a new selection takes effect on the next load.
				return buildParms(getPage(), getPageSize());
			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<ModelWrapper.HouseSourceList>>() {
				}.getType();
			}

			@Override
			public CustomerListAdapter<HouseBean> genListViewAdapter() {

				return new QFHouseAdapter(getApplicationContext(), -1, QFGardenHouseActivity.this.showPicture, houseState,
						new MyHouseClick());
			}

			@Override
			protected boolean isShowEmptyView() {
				// Empty results are not left to the helper; onLoadDataComplete shows the box's
				// exception layout instead.
				return false;
			}

			@Override
			protected void handleException(Exception ex) {
				// Hides the loading overlay before the base class handles the exception.
				box.hideAll();
				super.handleException(ex);
			}

			@Override
			protected void onNetUnavailable() {
				onEmptyData(getString(R.string.network_error), R.drawable.im_no_network, true);

			}

			@Override
			protected void onVolleyError(VolleyError error) {
				// Only a timeout gets its own message; parse and other errors share the
				// server-error text, and every branch offers retry.
				if (error instanceof TimeoutError) {
					// 超时处理
					onEmptyData(getString(R.string.timout_error), R.drawable.im_no_network, true);

				} else if (error instanceof ParseError) {
					onEmptyData(getString(R.string.server_error), R.drawable.im_no_network, true);

				} else {
					// 服务器错误
					onEmptyData(getString(R.string.server_error), R.drawable.im_no_network, true);
				}
			}

			@Override
			protected void onLoadDataComplete(List<HouseBean> newItems) {
				super.onLoadDataComplete(newItems);
				UmengAnalysisUtil.onEvent(QFGardenHouseActivity.this, houseState == HouseState.SALE ? "village_secondHouseList" : "village_rentHouseList");
				// Checks the adapter's items rather than newItems to decide between hiding the box
				// and showing an empty state.
				List<HouseBean> retList = getmAdapter().getmObjects();
				if (retList != null && retList.size() > 0) {
					box.hideAll();
				} else {
					// 判断搜索条件
					boolean defaultCondition = isDefaultSearchConf();
					// With no filter set, the garden-has-no-houses message is shown; otherwise the
					// no-search-match message.
					if (defaultCondition) {
						// 没有搜索条件,提示小区下没有任何房源
						onEmptyData(getString(R.string.house_empty_garden_promt), R.drawable.im_no_data, false);

					} else {
						// 有搜索条件
						onEmptyData(getString(R.string.house_search_empty_promt), R.drawable.im_no_search_data, false);

					}

				}
			}

			@Override
			protected void onAddSession(Map<String, String> params) {
				// 添加其他参数
				if (!TextUtils.isEmpty(sessionId)) {
					params.put("sessionId", sessionId);
				}

			}

		};
	}

	private boolean isDefaultSearchConf() {
		// Only null counts as default, so choosing an unlimited option (e.g.
		// HouseHuxinEnum.UNLIMIT) makes this false even though buildParms sends no filter for it.
		return building == null && roomNo == null && huxinEnum == null && moreValue == null;
	}

	private void onEmptyData(String reason, int imgResId, boolean showRetry) {
		// Clears stale rows so they do not show behind the exception layout.
		xListViewHelper.getmAdapter().reset();
		box.setEmptyData(reason, imgResId, showRetry);
		box.showExceptionLayout();
	}

	private void initListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		oneView.setOnSelectListener(new BuildView.OnSelectListener() {
			@Override
			public void onSelectValue(ModelWrapper.CommonModel value, String text) {
				building = value;
				// When the returned text equals the fixed label string, the menu falls back to its
				// default title. building still holds the value, and buildParms skips the building
				// filter when its name equals that same string.
				tvOne.setText(TextUtils.equals(text, "\u4e0d\u9650") ? getString(R.string.qf_build) : text);
				// onPressBack closes the dialog and clears the menu selection before the reload
				// starts.
				onPressBack();
				loadData();
			}
		});
		twoView.setOnSelectListener(new RoomNoView.OnSelectListener() {
			@Override
			public void onSelectValue(String value, String text) {
				roomNo = value;
				tvTwo.setText(TextUtils.equals(text, "\u4e0d\u9650") ? getString(R.string.qf_roomNo) : text);
				onPressBack();
				loadData();
			}
		});
		threeView.setOnSelectListener(new HuxinView.OnSelectListener() {
			@Override
			public void onSelectValue(HouseHuxinEnum value, String text) {
				huxinEnum = value;
				tvThree.setText(TextUtils.equals(text, "\u4e0d\u9650") ? getString(R.string.qf_huxin) : text);
				onPressBack();
				loadData();
			}
		});

		fourView.setOnSelectListener(new GardenMoreView.OnSelectListener() {
			@Override
			public void onSelectValue(GardenMoreV value, String text) {
				moreValue = value;
				// The more panel signals "default title" with empty text rather than the fixed
				// label string.
				tvFour.setText(TextUtils.isEmpty(text) ? getString(R.string.qf_more) : text);
				onPressBack();
				loadData();
			}
		});
	}

	/**
	 * Wraps a filter view in a full-size RelativeLayout; a click that reaches the wrapper itself
	 * closes the popup.
	 */
	private RelativeLayout genParentLayout(View view) {
		RelativeLayout relLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		relLayout.addView(view, parms);
		relLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPressBack();
			}
		});
		return relLayout;
	}

	/**
	 * Sends paging as top-level keys, and all filters as a Gson JSON string under "params".
	 * Example: SALE, page 2, only roomNo "1203" set and no garden id gives currentPage "2" and
	 * params {"houseState":"SALE","roomNo":"1203"}.
	 */
	protected Map<String, String> buildParms(int page, int pageSize) {

		Map<String, String> parms = new HashMap<>();
		parms.put("code", "querySaleHouse");
		parms.put("queryType", CommonQueryType.PAGE.name());
		parms.put("currentPage", String.valueOf(page));
		parms.put("pageSize", String.valueOf(pageSize));
		Map<String, Object> jsonParms = new HashMap<>();
		jsonParms.put("houseState", String.valueOf(houseState));
		if (gardenBean != null && !TextUtils.isEmpty(gardenBean.getId())) 
			jsonParms.put("gardenId", gardenBean.getId());
		if (building != null && !TextUtils.equals(building.name, "\u4e0d\u9650"))
			jsonParms.put("building", building.name);
		if (!TextUtils.isEmpty(roomNo)) 
			jsonParms.put("roomNo", roomNo);
		if (huxinEnum != null && huxinEnum != HouseHuxinEnum.UNLIMIT) 
			jsonParms.put("roomPattern", huxinEnum.name());
		// A price range is sent only when its upper bound is positive. SALE uses the s-prefixed
		// keys, RENT the r-prefixed ones, and any other state sends no price.
		if (moreValue != null && moreValue.priceInterval != null && moreValue.priceInterval.to > 0) {
			if (houseState == HouseState.SALE) {
				jsonParms.put("spriceFrom", moreValue.priceInterval.from);
				jsonParms.put("spriceTo", moreValue.priceInterval.to);
			} else if (houseState == HouseState.RENT) {
				jsonParms.put("rpriceFrom", moreValue.priceInterval.from);
				jsonParms.put("rpriceTo", moreValue.priceInterval.to);
			}
		}
		if (moreValue != null && moreValue.areaInterVal != null && moreValue.areaInterVal.to > 0) {
			jsonParms.put("areaFrom", moreValue.areaInterVal.from);
			jsonParms.put("areaTo", moreValue.areaInterVal.to);
		}
		if (moreValue != null && moreValue.purpose != HousePurposeEnum.UNLIMIT) 
			jsonParms.put("crTypeValue",moreValue.purpose.name());
		if (moreValue != null && moreValue.tagList != null && moreValue.tagList.size() > 0) {
			// Tags are joined with commas, so [a, b] becomes "a,b".
			String tag = TextUtils.join(",", moreValue.tagList);
			jsonParms.put("special", tag);
		}
		if (moreValue != null && moreValue.order != null) {
			// The order value supplies the sort field and the direction through getValue1 and
			// getValue2.
			jsonParms.put("sort", moreValue.order.getValue1());
			jsonParms.put("dir", moreValue.order.getValue2());
		}
		parms.put("params", new Gson().toJson(jsonParms));
		return parms;
	}

	private void hideView(int position) {
		View tView = popupViews.get(position);
		// Only views implementing ViewBaseAction are told to hide; any other view is left as it
		// is.
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction action = (ViewBaseAction) tView;
			action.hide();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			SystemUtil.goBack(this);
			break;
		// The retry button in the AutoLoading exception layout reaches here because loadData
		// registers this activity as the box's click listener.
		case R.id.exception_button:
			loadData();
			break;
		case R.id.rl_one:
			showQFPopDialog(v, mViewArray.get(0));
			break;
		case R.id.rl_two:
			showQFPopDialog(v, mViewArray.get(1));
			break;
		case R.id.rl_three:
			showQFPopDialog(v, mViewArray.get(2));
			break;
		case R.id.rl_four:
			showQFPopDialog(v, mViewArray.get(3));
			break;

		default:
			break;
		}
	}

	private void loadData() {
		xListViewHelper.getmAdapter().reset();
		// The box is created on the first call around the list view and reused afterwards; each
		// call shows the loading layout before the helper fetches.
		if (box == null) {
			box = new AutoLoading(this, xListView);
			box.showLoadingLayout();
			box.setClickListener(this);
		} else {
			box.showLoadingLayout();
		}
		xListViewHelper.setListView();
	}

	private void clearSelectedMenu() {
		if (selectedMenu != null) {
			selectedMenu.setSelected(false);
			// Hides the filter view whose index is stored in the menu's tag, then forgets the
			// selection.
			hideView((Integer) selectedMenu.getTag());
			selectedMenu = null;
		}
	}

	/**
	 * @return If we had popup by clicking this padfield, then press back key,
	 *         and return true, ohtherwise return false.
	 */
	public boolean onPressBack() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			clearSelectedMenu();
			return true;
		} else {
			return false;
		}
	}

	private void showQFPopDialog(View menuView, ViewGroup contentView) {
		// Tapping a different menu first clears the old one, so only one menu is ever marked
		// selected. Tapping the same menu again toggles it off and closes the dialog.
		if (selectedMenu != null && selectedMenu != menuView) {
			clearSelectedMenu();
		}
		selectedMenu = menuView;
		selectedMenu.setSelected(!selectedMenu.isSelected());
		if (selectedMenu.isSelected()) {
			// The bottom edge of the visible window frame is measured at each opening and passed
			// to showDlg together with the wrapped filter view.
			rootView.getWindowVisibleDisplayFrame(rect);
			dialog.showDlg(contentView, rect.bottom);
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 房源管理的一些回调
	 */
	class MyHouseClick implements QFHouseAdapter.onHouseClick {
		@Override
		public void imgeClick(HouseBean bean) {
			// The photo viewer opens only when a panorama image string is non-empty or the
			// houseImage flag is true. It always starts at index 0 and adds the PANORAMA type only
			// for panoramas.
			boolean panorama = !TextUtils.isEmpty(bean.panoramaImage);
			if (panorama || (bean.houseImage)) {
				Intent intent = new Intent(QFGardenHouseActivity.this, QFPHousePhotoActivity.class);
				intent.putExtra(Extras.STRING_KEY, bean.getId());
				intent.putExtra(Extras.HOUSE_STATE, houseState);
				intent.putExtra("currentIndex", 0);
				if (panorama) intent.putExtra("photoType", PhotoTypeEnum.PANORAMA);
				startActivity(intent);
			}
		}

		@Override
		public void detailClick(HouseBean bean) {
			Intent intent = new Intent(QFGardenHouseActivity.this, HouseDetail.class);
			intent.putExtra(Extras.OBJECT_KEY, bean);
			intent.putExtra(Extras.ENUM_KEY, houseState);
			// Passes both the list's houseState and the bean's own state; valueOf throws
			// IllegalArgumentException if bean.houseState names no HouseState constant.
			intent.putExtra(Extras.HOUSE_STATE, HouseState.valueOf(bean.houseState));
			startActivity(intent);
		}

	}
}
