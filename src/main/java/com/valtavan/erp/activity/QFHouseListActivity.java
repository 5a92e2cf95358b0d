/*
 * Shows a paged, filterable list of houses for sale or rent. onCreate reads the house state and
 * the entry mode from the intent. It then builds the header, four filter menus with their popup
 * dialogs, and a PortXListView helper that posts buildParms to the query URL and feeds each page
 * into a QFHouseAdapter. Each filter choice stores its value in a field, closes the dialogs and
 * calls loadData, which clears the rows and reloads, so buildParms reads the current filter
 * fields. A separate maintenance-switch request builds the listing-type popup, whose choice sets
 * panelSourceModel, and in port mode a row tap opens a publish screen instead of the detail
 * screen.
 */
package com.valtavan.erp.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.QFPopupDialog;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.QFHouseAdapter;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.HouseMoreV;
import com.valtavan.erp.model.MainTainOpen;
import com.valtavan.erp.model.PanelSourceModel;
import com.valtavan.erp.model.QFInterval;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseFitmentEnum;
import com.valtavan.erp.qenum.HouseHuxinEnum;
import com.valtavan.erp.qenum.HouseListFromEnum;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.PhotoTypeEnum;
import com.valtavan.erp.qenum.QuickOperate;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.erp.widget.AreaView;
import com.valtavan.erp.widget.HouseMoreView;
import com.valtavan.erp.widget.HouseStyleView;
import com.valtavan.erp.widget.HuxinView;
import com.valtavan.erp.widget.PriceView;
import com.valtavan.port.activity.ReleaseHomesActivity;
import com.valtavan.port.activity.ReleaseHomesMessageActivity;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.qservice.BaseServiceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so one onClick switch serves the header buttons, the guide overlay,
 * the entry checkbox, the retry button and the four filter menus.
 */
public class QFHouseListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the house-entry screen; onActivityResult reloads for it only when the
	 * returned data carries saveHouseSuccess set to true.
	 */
	private final static int REQUEST_HOUSEENTRY = 1;

	private XListView xListView;

	/**
	 * Owns the paging state and the adapter; it is created in initView, so loadData and
	 * onEmptyData must not run before initView.
	 */
	PortXListView<HouseBean> xListViewHelper;

	/**
	 * Loading and exception overlay over the list, created on the first loadData; onCreate calls
	 * loadData before any response can arrive, so the response handlers find it set.
	 */
	private AutoLoading box;

	/**
	 * 选择房屋状态
	 */
	private HouseState houseState = HouseState.SALE;
	/**
	 * Entry mode from the intent; it decides which header controls appear, whether the query adds
	 * the port flag, and what a row tap opens.
	 */
	private HouseListFromEnum formState = HouseListFromEnum.RENTSALE;
	/**
	 * 申请加入的类型 用于加入房源专用
	 */
	private String mJoinBizType = "sale";

	private ImageView imType;

	private TextView tvType;

	private HouseStyleView hTypeView;

	/**
	 * Dropdown for the listing-type selector; it can only be built after the maintenance-switch
	 * response has created hTypeView.
	 */
	private MyPopWindow popupWindow;

	private View rootView;
	private TextView tvOne, tvTwo, tvThree,tvFour;
	/**
	 * selectedMenu is the filter menu whose dialog is open, or null; its Integer tag (0 to 3)
	 * indexes popupViews when its view is hidden.
	 */
	private View oneMemu, twoMenu, threeMenu, fourMenu, selectedMenu;
	/**
	 * dialog serves the layout and more menus, dialogArea the area menu and dialogPrice the price
	 * menu; all three are anchored to the menu bar.
	 */
	private QFPopupDialog dialogArea,dialog, dialogPrice;
	private HuxinView oneView;
	private AreaView twoView;
	private PriceView threeView;
	/**
	 * Reused buffer for the visible window frame; its bottom is passed when each filter dialog is
	 * shown.
	 */
	private Rect rect = new Rect();
	/**
	 * popupViews holds the four filter views and mViewArray their full-size wrappers, both in menu
	 * order 0 to 3, matching the menu tags.
	 */
	private List<View> popupViews = new ArrayList<View>();
	private List<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	// 引导条
	private View guideView;
	private HouseMoreView fourView;
	private CheckBox mCbFangyuanFabu;
	private TextView mTvFabuRuleTitle;
	private TextView mTvFabuRuleDesc;
    private Button mBtnOk;
    private Dialog mFabuDialog;
    private  String ruleTitle;
    private String ruleDesc;

	/**
	 * Current filter choices; while all four are null, isDefaultSearchConf reports the default
	 * search.
	 */
	HouseHuxinEnum huxinEnum = null;
	HouseMoreV moreValue = null;
	QFInterval areaInterval;
	QFInterval priceInterval;
	/**
	 * Listing type chosen in the type popup; while it is null, the query sends type ALL with the
	 * page's house state.
	 */
	PanelSourceModel panelSourceModel;
	/**
	 * Keyword from the intent, set only in KEYWORD mode; it is sent as appKeyWord when non-empty.
	 */
	private String appKeyWord;
	TextView tvFabuRule;
    private String ruleShortDesc;
	/**
	 * Publish flag copied from the last page response; in port mode it picks which publish screen
	 * a row tap opens.
	 */
	private boolean o2oPublish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qf_house_list);
		// initView must run before initListener, because the listeners attach to views it creates,
		// and before loadData, which uses xListViewHelper.
		initData();
		initView();
		initListener();
		loadIsOpenMaintain();
		loadData();
	}

	private void initData() {
		// Both extras are cast directly, so whatever the intent carries replaces the field
		// defaults above.
		houseState = (HouseState) getIntent().getSerializableExtra(Extras.ENUM_KEY);
        formState = (HouseListFromEnum) getIntent().getSerializableExtra(Extras.FORM_KEY);
	}

	private void initView() {
		rootView = findViewById(R.id.rootView);
		guideView = findViewById(R.id.rl_guide);
        mCbFangyuanFabu = (CheckBox) findViewById(R.id.cb_fangyuan_fabu);
        // Port mode hides the guide overlay and the entry checkbox; other modes show the guide
        // until a tap on it stores the guideERPHouselist flag.
        if (formState == HouseListFromEnum.QPORTRHOUSE) {
            guideView.setVisibility(View.GONE);
            mCbFangyuanFabu.setVisibility(View.GONE);
        }else {
            if (!MyApplication.getInstance().getTinyDb().getBoolean("guideERPHouselist", false)) {
                guideView.setVisibility(View.VISIBLE);
                guideView.setOnClickListener(this);
            } else {
                guideView.setVisibility(View.GONE);
            }
            mCbFangyuanFabu.setVisibility(View.VISIBLE);
            mCbFangyuanFabu.setOnClickListener(this);
        }
        tvFabuRule = (TextView) findViewById(R.id.tv_fabu_rule);

		tvType = (TextView) findViewById(R.id.tv_type);
		imType = (ImageView) findViewById(R.id.ivSanjiao);
		// Only RENTSALE mode makes the type selector and the search button active; KEYWORD and
		// port modes show a fixed title and hide the search button.
		if (formState == HouseListFromEnum.RENTSALE) {
			findViewById(R.id.llType).setOnClickListener(this);
			findViewById(R.id.btnSearch).setOnClickListener(this);
		} else if(formState == HouseListFromEnum.KEYWORD){
			appKeyWord = getIntent().getStringExtra("appKeyWord");
			tvType.setText(getString(R.string.compound_search_key, appKeyWord));
			imType.setVisibility(View.GONE);
			// 搜索隐藏
			findViewById(R.id.btnSearch).setVisibility(View.GONE);
		} else if(formState == HouseListFromEnum.QPORTRHOUSE){
            // The title and the join business type follow the house state; any other state keeps
            // the sale defaults.
            String title = "选择二手房";
			if (houseState == HouseState.SALE) {
                title = "选择二手房";
				mJoinBizType = "sale";
			} else if (houseState == HouseState.RENT) {
                title = "选择出租房";
				mJoinBizType = "rent";
			}
			tvType.setText(title);
			imType.setVisibility(View.GONE);
			// 搜索隐藏
			findViewById(R.id.btnSearch).setVisibility(View.GONE);
		}
		oneMemu = findViewById(R.id.rl_one);
		// Tags match the indexes of popupViews and mViewArray, so clearSelectedMenu can hide the
		// matching filter view.
		oneMemu.setTag(0);
		oneMemu.setOnClickListener(this);
		tvOne = (TextView) findViewById(R.id.tv_one);
		tvOne.setText(R.string.qf_huxin);

		twoMenu = findViewById(R.id.rl_two);
		twoMenu.setTag(1);
		twoMenu.setOnClickListener(this);
		tvTwo = (TextView) findViewById(R.id.tv_two);
		tvTwo.setText(R.string.qf_area);

		threeMenu = findViewById(R.id.rl_three);
		threeMenu.setTag(2);
		threeMenu.setOnClickListener(this);
		tvThree = (TextView) findViewById(R.id.tv_three);
		// The price label depends on the house state: the sale price label for SALE, the rent
		// price label otherwise.
		tvThree.setText(houseState == HouseState.SALE ? getString(R.string.qf_sale_price) : getString(R.string.qf_rent_price));

		fourMenu = findViewById(R.id.rl_four);
		fourMenu.setTag(3);
		fourMenu.setOnClickListener(this);
		tvFour = (TextView) findViewById(R.id.tv_four);
		tvFour.setText(R.string.qf_more);

		// Each filter view is added to both lists in the same order, so index 0 to 3 refers to the
		// same menu everywhere.
		oneView = new HuxinView(this);
		popupViews.add(oneView);
		mViewArray.add(genParentLayout(oneView));

		twoView = new AreaView(this);
		popupViews.add(twoView);
		mViewArray.add(genParentLayout(twoView));
		
		threeView = new PriceView(this, houseState);
		popupViews.add(threeView);
		mViewArray.add(genParentLayout(threeView));
		
		fourView = new HouseMoreView(this, houseState);
		popupViews.add(fourView);
		mViewArray.add(genParentLayout(fourView));

		xListView = (XListView) findViewById(R.id.lvResult);

		// Cancelling any of the three dialogs unselects the open menu and hides its filter view.
		dialog = new QFPopupDialog(this, R.style.Theme_Dialog_Generic, findViewById(R.id.ll_menu));
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				clearSelectedMenu();
			}
		});
		dialogArea = new QFPopupDialog(this, R.style.Theme_Dialog_Generic, findViewById(R.id.ll_menu));
		dialogArea.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				clearSelectedMenu();
			}
		});

		dialogPrice = new QFPopupDialog(this, R.style.Theme_Dialog_Generic, findViewById(R.id.ll_menu));
		dialogPrice.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				clearSelectedMenu();
			}
		});
		

		// The helper starts at page 1 with 10 rows per page; its overrides supply the URL, params,
		// parse type and adapter, and route errors to the overlay.
		xListViewHelper = new PortXListView<HouseBean>(QFHouseListActivity.this, xListView, 1, 10) {
			@Override
			public String genUrl() {
				return BaseActivity.ip + ERPUrls.query_uri;
			}
			@Override
			public Map<String, String> genParams() {
				// Params are rebuilt for every page request from the current filter fields.
				return buildParms(getPage(), getPageSize());
			}
			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<ModelWrapper.HouseSourceList>>() {
				}.getType();
			}
			
			@Override
			public CustomerListAdapter<HouseBean> genListViewAdapter() {
				// Row and image taps from the adapter are delivered to MyHouseClick.
				return new QFHouseAdapter(getApplicationContext(), -1, showPicture, houseState, new MyHouseClick());
			}
			
			@Override
			protected boolean isShowEmptyView() {
                // Returns false so the helper's own empty view stays off; empty results are shown
                // through box instead.
                return false;
			}

			@Override
			protected void handleException(Exception ex) {
				// Hides the loading overlay before the default exception handling runs.
				box.hideAll();
				super.handleException(ex);
			}

			@Override
			protected void onNetUnavailable() {
				// With no network, the rows are cleared and a retry screen is shown.
				onEmptyData(getString(R.string.network_error), R.drawable.im_no_network, true);
			}
			@Override
			protected void onVolleyError(VolleyError error) {
				// Timeouts, parse errors and other Volley errors replace the list with a retry
				// screen.
				if (error instanceof TimeoutError) {
					onEmptyData(getString(R.string.timout_error), R.drawable.im_no_network, true);
				} else if (error instanceof ParseError) {
					onEmptyData(getString(R.string.server_error), R.drawable.im_no_network, true);
				} else {
					onEmptyData(getString(R.string.server_error), R.drawable.im_no_network, true);
				}
			}
			
			@Override
            protected void onAddSession(Map<String, String> params) {
                // sessionId is added only when present, so the request carries no empty session
                // key.
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("sessionId", sessionId);
                }
            }
			@SuppressWarnings("unchecked")
			@Override
			protected void onParseComplete(PortReturnResult result) {
				// A null result, or a failure code outside the listed ones, becomes a server data
				// exception; the listed codes show the description and run the session-expiry
				// handling.
				if (result == null) {
					handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
				} else if (result.isSucceed()) {
					onNormalResult(result);
					// On success the base handling runs first, then an analytics event keyed by
					// house state and listing type, then processData.
					if (result != null && result.getData() != null) {
						 UmengAnalysisUtil.onEvent(QFHouseListActivity.this,UmengAnalysisUtil.getHouseListEventId(houseState, panelSourceModel) );
						processData((ModelWrapper.HouseSourceList) result.getData());
					}
				} else if ("4000".equals(result.getCode()) 
						|| "6000".equals(result.getCode())
						||"5000".equals(result.getCode())
						|| "C0001".equals(result.getCode())) {
					Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
					result.onSessionExpire(context);
				} else {
					handleException(new ServerDataExcepton(result.getDesc()));
				}
			}

			public void processData(ModelWrapper.HouseSourceList items) {
				// Rule texts and the publish flag are replaced only when the response has
				// otherValue; otherwise the values from the previous page stay.
				if (items != null && items.otherValue != null) {
					ruleTitle = items.otherValue.ruleTitle;
					ruleDesc = items.otherValue.ruleDesc;
					ruleShortDesc = items.otherValue.ruleShortDesc;
					o2oPublish = items.otherValue.o2oPublish;
				}

				// The publish flag is written into the saved city config on every page.
				updateO2OCity(o2oPublish);

                if (o2oPublish) {
                    // The rule bar shows only in port mode, and only when publishing is enabled
                    // both by the response and by the service setting.
                    if (formState == HouseListFromEnum.QPORTRHOUSE && BaseServiceUtil.isO2OReleaseHouseEnabled()) {
                        ((LinearLayout)findViewById(R.id.ll_fabu_rule)).setVisibility(View.VISIBLE);
                        String fabuRule = ruleShortDesc + "点击查看发布规则";

                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fabuRule);
                        ForegroundColorSpan spanColor1 = new ForegroundColorSpan(self.getResources().getColor(R.color.color_8D8B88));
                        ForegroundColorSpan spanColor2 = new ForegroundColorSpan(self.getResources().getColor(R.color.color_3333CC));
                        // Example: a 12-character short description is coloured grey over 0 to 12,
                        // and the appended prompt gets the link colour from 12 to the end; with an
                        // empty description the text is not set.
                        if (!TextUtils.isEmpty(ruleShortDesc)) {
                            spannableStringBuilder.setSpan(spanColor1, 0, ruleShortDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加颜色
                            spannableStringBuilder.setSpan(spanColor2, ruleShortDesc.length(), fabuRule.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);//加颜色
                            tvFabuRule.setText(spannableStringBuilder);
                        }
                    } else {
                        ((LinearLayout)findViewById(R.id.ll_fabu_rule)).setVisibility(View.GONE);
                    }
                } else {
                    ((LinearLayout)findViewById(R.id.ll_fabu_rule)).setVisibility(View.GONE);
                }

				List<HouseBean> newItems = items.items;
				// An empty page stops pull-to-load, and on a refresh it also clears the old rows.
				if (newItems == null || newItems.size() == 0) {
					if (refresh) {
						mAdapter.reset();
					}
					listView.setPullLoadEnable(false);
				} else {
					if (refresh) {
						mAdapter.reset();
					}
					mAdapter.addAll(newItems);
					mylogger.d("当前页数 :: " + page);
					// Paging example: with pageCount 3, loading page 3 disables pull-to-load and
					// may show the helper's extra item, while loading page 1 or 2 advances page
					// for the next request.
					if (page == items.pageCount) {
						listView.setPullLoadEnable(false);
						if (isShowOtherItem()) {
							showOtherItem();
						}
					} else {
						page++;
					}
				}
				onLoad();
				// The overlay depends on the adapter's total rows, not on this page: any rows hide
				// it, and none shows either a no-data message named after the listing type or a
				// no-match message when a filter is set.
				List<HouseBean> retList = getmAdapter().getmObjects();
				if(retList != null && retList.size() > 0){
					box.hideAll();
				}else{
				    boolean defaultCondition = isDefaultSearchConf();
				    if(defaultCondition){
						// The generic name is used when no listing type has been chosen.
						String msg = "暂无"+(panelSourceModel == null?"盘源":panelSourceModel.getDisplayName());
						onEmptyData(msg, R.drawable.im_no_data, false);
					}else{
						onEmptyData(getString(R.string.house_search_empty_promt), R.drawable.im_no_search_data, false);
					}
				}
			}
		};
	}
	
	/**
	 * Rewrites the cached city config with isO2OCity set to the flag and saves it as Gson JSON;
	 * does nothing when no config is cached.
	 */
	private void updateO2OCity(boolean o2oPublish) {
		ModelWrapper.CityConfig cityConfig = BaseServiceUtil.getCityConfig();

        if (cityConfig == null) {
            return;
        }

        if (o2oPublish) {
            cityConfig.isO2OCity = true;

            BaseServiceUtil.saveCityConfig(new Gson().toJson(cityConfig));
        } else {
            cityConfig.isO2OCity = false;

            BaseServiceUtil.saveCityConfig(new Gson().toJson(cityConfig));
        }
	}

	/**
	 * Clears the rows and replaces the list with the overlay's message, image and optional retry
	 * button.
	 */
	private void onEmptyData(String reason, int imgResId, boolean showRetry) {
		xListViewHelper.getmAdapter().reset();
		box.setEmptyData(reason, imgResId, showRetry);
		box.showExceptionLayout();
	}

    /**
     * True only while all four filter fields are null; it chooses between the no-data message and
     * the no-match message.
     */
    private boolean isDefaultSearchConf() {
	    return (huxinEnum == null 
	            && areaInterval == null
	            && priceInterval == null
	            && moreValue == null);
	    
        
    }
	private void initListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		// Tapping the rule line opens the rule dialog.
		tvFabuRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFabuRule();
            }
        });
		// Each filter listener stores its value, relabels its menu, closes the open dialog and
		// reloads from the first page; choosing the unlimited text brings back the default label.
		oneView.setOnSelectListener(new HuxinView.OnSelectListener() {
			@Override
			public void onSelectValue(HouseHuxinEnum value, String text) {
				// 调用接口
				huxinEnum = value;
				tvOne.setText(TextUtils.equals(text, "不限") ? getString(R.string.qf_huxin) : text);
				onPressBack();
				loadData();
			}
		});
		twoView.setOnSelectListener(new AreaView.OnSelectListener() {
			@Override
			public void onSelectValue(QFInterval value, String text) {
				// 调用接口
				areaInterval = value;
				tvTwo.setText(TextUtils.equals(text, "不限") ? getString(R.string.qf_area) : text);
				onPressBack();
				loadData();
			}
		});
		threeView.setOnSelectListener(new PriceView.OnSelectListener() {
			@Override
			public void onSelectValue(QFInterval value, String text) {
				// 调用接口
				priceInterval = value;
				tvThree.setText(TextUtils.equals(text, "不限") ? (houseState == HouseState.SALE ? getString(R.string.qf_sale_price) : getString(R.string.qf_rent_price))
						: text);
				onPressBack();
				loadData();
				
			}
		});
		fourView.setOnSelectListener(new HouseMoreView.OnSelectListener() {
			@Override
			public void onSelectValue(HouseMoreV value, String text) {
				// 调用接口
				moreValue = value;
				// An empty text restores the default "more" label.
				tvFour.setText(TextUtils.isEmpty(text) ? getString(R.string.qf_more) : text);
				onPressBack();
				loadData();
				
			}
		});
	}

    /**
     * The dialog and its title and description are set up on the first call only; later calls just
     * show the same dialog again if it is hidden.
     */
    protected void showFabuRule() {
    	if(mFabuDialog == null) {
    		mFabuDialog = new Dialog(this, R.style.custom_dialog);
    		mFabuDialog.setCanceledOnTouchOutside(true);
    		mFabuDialog.setContentView(R.layout.dialog_fabu_rule);
    		mTvFabuRuleTitle = (TextView)mFabuDialog.findViewById(R.id.tvFabuRuleTitle);
    		mTvFabuRuleDesc = (TextView)mFabuDialog.findViewById(R.id.tvFabuRuleDesc);
    		mBtnOk = (Button) mFabuDialog.findViewById(R.id.btn_ok);
    		mBtnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mFabuDialog.dismiss();
				}
			});
    		mTvFabuRuleTitle.setText(ruleTitle);
    		mTvFabuRuleDesc.setText(ruleDesc);
    	}
    	if(!mFabuDialog.isShowing())
    		mFabuDialog.show();
    }
	/**
	 * Wraps a filter view in a layout that fills its parent (-1 is MATCH_PARENT); a click on the
	 * wrapper closes the open dialogs.
	 */
	private RelativeLayout genParentLayout(View view) {
		RelativeLayout relLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
				-1, -1);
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
	 * The outer params carry the command code, the PAGE query type and the paging; every filter
	 * goes into a map that Gson serialises as the params JSON string.
	 */
	private Map<String, String> buildParms(int page, int pageSize){
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("code", "querySaleHouse");
		parms.put("queryType", CommonQueryType.PAGE.name());
		parms.put("currentPage", String.valueOf(page));
		parms.put("pageSize", String.valueOf(pageSize));
		
		Map<String, Object> jsonParms = new HashMap<String, Object>();
		// Each branch below sets type and houseState again: no listing type sends ALL with the
		// page state, a model where isYouxiaoPan is true sends its value as type, and any other
		// model sends its value in place of the house state.
		jsonParms.put("houseState",String.valueOf(houseState));

		if (panelSourceModel == null) {
			jsonParms.put("type", "ALL");
			jsonParms.put("houseState", String.valueOf(houseState));
		} else if (panelSourceModel.isYouxiaoPan()) {
			jsonParms.put("type", panelSourceModel.value);
			jsonParms.put("houseState", String.valueOf(houseState));
		} else {
			jsonParms.put("type", "ALL");
			jsonParms.put("houseState", panelSourceModel.value);
		}
        
        // Port mode marks the query with flag port and repeats the session id inside the JSON.
        if (formState == HouseListFromEnum.QPORTRHOUSE) {
            jsonParms.put("flag", "port"); 
            jsonParms.put("sessionId", sessionId);
        }

		if(!TextUtils.isEmpty(appKeyWord)){
			jsonParms.put("appKeyWord", appKeyWord);
		}

		// Enum names are sent as they are; the UNLIMIT values are left out of the query.
		if(huxinEnum != null && huxinEnum != HouseHuxinEnum.UNLIMIT){
			jsonParms.put("roomPattern", huxinEnum.name());
		}
		
		// An interval is sent only when its upper bound is positive, so a to of 0 adds no filter;
		// for example, from 50 to 90 sends areaFrom 50 and areaTo 90.
		if(areaInterval != null && areaInterval.to > 0){
			jsonParms.put("areaFrom", areaInterval.from);
			jsonParms.put("areaTo", areaInterval.to);
		}
		
		if(priceInterval != null && priceInterval.to > 0){
			// The price keys depend on the house state: spriceFrom and spriceTo for SALE,
			// rpriceFrom and rpriceTo for RENT, and no price for any other state.
			if(houseState == HouseState.SALE){
				jsonParms.put("spriceFrom", priceInterval.from);
				jsonParms.put("spriceTo", priceInterval.to);
			}else if(houseState == HouseState.RENT){
				jsonParms.put("rpriceFrom", priceInterval.from);
				jsonParms.put("rpriceTo", priceInterval.to);
			}
		}
		
		if(moreValue != null && !TextUtils.isEmpty(moreValue.cityAreaId)){
			jsonParms.put("cityArea", moreValue.cityAreaId);
		}
		if(moreValue != null && !TextUtils.isEmpty(moreValue.subAreaId)){
			jsonParms.put("subArea", moreValue.subAreaId);
		}
		// Purpose and fitment are compared with their UNLIMIT values and otherwise sent by enum
		// name.
		if(moreValue != null && moreValue.purpose != HousePurposeEnum.UNLIMIT){
			jsonParms.put("crTypeValue", moreValue.purpose.name());
		}
		if(moreValue != null && moreValue.fitment != HouseFitmentEnum.UNLIMIT){
			jsonParms.put("fitment", moreValue.fitment.name());
		}
		if(moreValue != null && moreValue.tagList != null && moreValue.tagList.size() > 0){
			// Tags are joined with commas; for example, tags a and b become a,b.
			String tag = TextUtils.join(",", moreValue.tagList);
			jsonParms.put("special", tag);
		}
		// The order supplies both the sort field and the direction.
		if(moreValue != null && moreValue.order != null){
			jsonParms.put("sort", moreValue.order.getValue1());
			jsonParms.put("dir", moreValue.order.getValue2());
		}
		parms.put("params", new Gson().toJson(jsonParms));
		return parms;
	}
	
	
	/**
	 * Only views implementing ViewBaseAction get hide(); other views are left as they are.
	 */
	private void hideView(int position) {
		View view = popupViews.get(position);
		if (view instanceof ViewBaseAction) {
			ViewBaseAction baseAction = (ViewBaseAction) view;
			baseAction.hide();
		}
	}

	/**
	 * Clears the rows, shows the loading overlay (creating it over the list on the first call) and
	 * asks the helper to load again; filter changes, type changes, retries and refreshes all come
	 * through here.
	 */
	private void loadData() {
	   
		xListViewHelper.getmAdapter().reset();
		if (box == null) {
			box = new AutoLoading(QFHouseListActivity.this, xListView);
			box.showLoadingLayout();
		}else{
			box.showLoadingLayout();
		}
		xListViewHelper.setListView();
	}

    /**
     * Result of the maintenance-switch request; it stays false unless a successful response
     * arrives.
     */
    private boolean isMainTainOpen=false;

    /**
     * 获取房源维护开关
     */
    public void loadIsOpenMaintain(){
    	// The response builds a new type view even when the result is not a success; no error
    	// listener is given, so a failed request leaves hTypeView null and showPopWindow requests
    	// again.
    	StringRequest request = new StringRequest(Method.POST, ip + ERPUrls.is_open_maintain_uri, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLogger.getLogger().i(response);
				ReturnResult<MainTainOpen> returnResult = ERPUtil.preParse(QFHouseListActivity.this, response,new TypeToken<ReturnResult<MainTainOpen>>() {
				}.getType());
				if(returnResult.isSucceed()){
					MyLogger.getLogger().i(response);
					isMainTainOpen = returnResult.getData().isMainTainOpen();
				}
				hTypeView = new HouseStyleView(QFHouseListActivity.this, houseState,loginData.isSalesMan(),isMainTainOpen);
				hTypeView.setBackgroundColor(getResources().getColor(R.color.popup_main_background));
				// When the popup already exists its content is swapped; initPopWindow then creates
				// the popup only if it is missing.
				if (popupWindow != null) {
					popupWindow.setContentView(hTypeView);
				}
				initPopWindow();
				hTypeView.setOnSelectListener(new HouseStyleView.OnSelectListener() {
					@Override
					public void onSelectValue(PanelSourceModel value, String text) {
						// A type choice is also passed to the adapter, closes the popup and
						// reloads from the first page.
						panelSourceModel = value;
						((QFHouseAdapter) xListViewHelper.getmAdapter()).setPanelSourceModel(value);
						tvType.setText(text);
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						loadData();
					}
				});
			}
    		
		}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The request body is the session id with the OBJECT query type, converted to a
				// form map.
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setQueryType(CommonQueryType.OBJECT);
				return requestBean.toMap();
			}
			
		};
    	mQueue.add(request);
    }

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The global refresh flag is checked before the request code: any return with the flag set
		// reloads and then resets it.
		if(MyApplication.houseRefresh){
			loadData();
			MyApplication.houseRefresh=false;
		}else if(REQUEST_HOUSEENTRY==requestCode){
			// The flag is read from the returned data; a save that already set houseRefresh has
			// reloaded above.
			boolean saveHouseSuccess = data != null && data.getBooleanExtra("saveHouseSuccess", false);
			if(saveHouseSuccess){
				loadData();
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			gotoSearch();
			break;

		case R.id.llType:
			showPopWindow();
			break;
		case R.id.btnBack:
			SystemUtil.goBack(this);
			break;
		case R.id.rl_guide:
			MyApplication.getInstance().getTinyDb().putBoolean("guideERPHouselist", true);
			guideView.setVisibility(View.GONE);
			break;
        case R.id.cb_fangyuan_fabu:
            // Only sales users may enter a house; anyone else gets a toast and nothing opens.
            if (!loginData.isSalesMan()) {
                ToastSht("非经纪人不可以录盘");
                return;
            }
            Intent intent = new Intent(this,HouseEntryActivity.class);
            String selectHouseType = tvType.getText().toString().trim();
            // When the header shows one of these two listing-scope labels, the entry screen opens
            // for a result with the label passed; any other header text opens it through
            // SystemUtil without the label.
            if("所有盘".equals(selectHouseType) || ("我的盘").equals(selectHouseType)){
                intent.putExtra("selectHouseType", selectHouseType);
                startActivityForResult(intent,REQUEST_HOUSEENTRY);
            }else{
                SystemUtil.gotoActivity(this,HouseEntryActivity.class,false);
            }
            break;
		
		case R.id.exception_button:
			loadData();
			break;
		case R.id.rl_one:
			// The layout and more menus share one dialog and toggle it; the area and price menus
			// first close any open dialog, then toggle their own.
			showQFPopDialog(v, mViewArray.get(0));
			break;
		case R.id.rl_two:
			onPressBack();
			showQFPopDialogArea(v, mViewArray.get(1));
			break;
		case R.id.rl_three:
			onPressBack();
			showQFPopDialogPrice(v, mViewArray.get(2));
			break;
		case R.id.rl_four:
			showQFPopDialog(v, mViewArray.get(3));
			break;
		default:
			break;
		}
	}

	private void initPopWindow() {
		if (popupWindow == null) {
			// The popup is sized to the full default display, and setting a background drawable
			// lets outside touches dismiss it.
			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindowManager().getDefaultDisplay().getHeight();
			popupWindow = new MyPopWindow(hTypeView, width, height);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
	}

	private void showPopWindow() {
		// Until the maintenance-switch response has built the type view, a tap only requests it
		// again and shows nothing.
		if (hTypeView == null) {
			loadIsOpenMaintain();
			return;
		}
		// The arrow icon changes while the popup is open; MyPopWindow.dismiss changes it back.
		imType.setImageResource(R.drawable.sanjiaodao);
		onPressBack();
		if (popupWindow == null) {
			initPopWindow();
		}
		popupWindow.showAsDropDown(findViewById(R.id.fl_head), 0, 0);
	}

	private void gotoSearch() {
		Intent intent = new Intent(this, SearchSaleRentActivity.class);
		// Search opens with the Sale operation for SALE and with the Rent operation for any other
		// state.
		if(houseState.equals(HouseState.SALE)){
			intent.putExtra(Extras.ENUM_KEY, QuickOperate.Sale);
		}else{
			intent.putExtra(Extras.ENUM_KEY, QuickOperate.Rent);
		}
		startActivity(intent);
	}
	
	/**
	 * Unselects the open menu, hides its filter view through the tag index and forgets it; does
	 * nothing when no menu is open.
	 */
	private void clearSelectedMenu(){
		if (selectedMenu != null) {
			selectedMenu.setSelected(false);
			hideView((Integer) selectedMenu.getTag());
			selectedMenu = null;
		}
	}

	/**
	 * Dismisses whichever of the three dialogs is showing and clears the open menu; it runs before
	 * the area and price dialogs open and after every filter choice.
	 */
	public void onPressBack() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			clearSelectedMenu();
		}
		if (dialogArea != null && dialogArea.isShowing()) {
			dialogArea.dismiss();
			clearSelectedMenu();
		}
		if(dialogPrice!=null&&dialogPrice.isShowing()){
			dialogPrice.dismiss();
			clearSelectedMenu();
		}
	}

	/**
	 * Toggle: a tap on a different menu first clears the previous one, then flips this menu's
	 * selected state; selected shows the dialog using the visible frame's bottom, and unselected
	 * dismisses it.
	 */
	private void showQFPopDialog(View menuView, ViewGroup contentView) {
		if (selectedMenu != null && selectedMenu != menuView) {
			clearSelectedMenu();
		}
		selectedMenu = menuView;
		selectedMenu.setSelected(!selectedMenu.isSelected());
		if (selectedMenu.isSelected()) {
			rootView.getWindowVisibleDisplayFrame(rect);
			dialog.showDlg(contentView, rect.bottom);
		} else {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	/**
	 * The same toggle for the area dialog, except that unselecting dismisses all three dialogs.
	 */
	private void showQFPopDialogArea(View menuView, ViewGroup contentView) {
		if (selectedMenu != null && selectedMenu != menuView) {
			clearSelectedMenu();
		}
		selectedMenu = menuView;
		selectedMenu.setSelected(!selectedMenu.isSelected());
		if (selectedMenu.isSelected()) {
			rootView.getWindowVisibleDisplayFrame(rect);
			dialogArea.showDlg(contentView, rect.bottom);
		} else {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			if(dialogArea.isShowing()){
				dialogArea.dismiss();
			}
			if(dialogPrice.isShowing()){
				dialogPrice.dismiss();
			}
		}
	}
	/**
	 * The same toggle for the price dialog; unselecting likewise dismisses all three dialogs.
	 */
	private void showQFPopDialogPrice(View menuView, ViewGroup contentView) {
		if (selectedMenu != null && selectedMenu != menuView) {
			clearSelectedMenu();
		}
		selectedMenu = menuView;
		selectedMenu.setSelected(!selectedMenu.isSelected());
		if (selectedMenu.isSelected()) {
			rootView.getWindowVisibleDisplayFrame(rect);
			dialogPrice.showDlg(contentView, rect.bottom);
		} else {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			if(dialogArea.isShowing()){
				dialogArea.dismiss();
			}
			if(dialogPrice.isShowing()){
				dialogPrice.dismiss();
			}
		}
	}
	
	
	class MyHouseClick implements QFHouseAdapter.onHouseClick{
		@Override
		public void imgeClick(HouseBean bean) {
			// Photos open only when the house has a panorama image or houseImage is true; a
			// panorama also sets the photo type, and viewing starts at index 0.
			boolean panorama = false;
			if(!TextUtils.isEmpty(bean.panoramaImage)){
				panorama = true;
			}
			if(panorama || bean.houseImage){
				Intent intent2 = new Intent(QFHouseListActivity.this, QFPHousePhotoActivity.class);
				intent2.putExtra(Extras.STRING_KEY, bean.getId());
				intent2.putExtra(Extras.HOUSE_STATE, houseState);
				intent2.putExtra("currentIndex", 0);
				if(panorama){
					intent2.putExtra("photoType", PhotoTypeEnum.PANORAMA);
				}
				startActivity(intent2);
			}
		}
		
		@Override
		public void detailClick(HouseBean bean) {

            // In port mode, a positive publishCount only shows a toast; otherwise the publish flag
            // from the last response picks between two publish screens, which take different extra
            // names for the same business type and id.
            if (formState == HouseListFromEnum.QPORTRHOUSE) {
                if(!TextUtils.isEmpty(bean.publishCount) && Integer.parseInt(bean.publishCount) > 0){
                    ToastSht("此盘源已发布");
                }else{
                    if (o2oPublish) {
                        Intent intent = new Intent(QFHouseListActivity.this, ReleaseHomesMessageActivity.class);
                        intent.putExtra("bizType", mJoinBizType);
                        intent.putExtra("roomId", bean.getId());
                        intent.putExtra(Extras.BOOLEAN_KEY_FROM_JOIN, true);

                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(QFHouseListActivity.this, ReleaseHomesActivity.class);
                        intent.putExtra("mJoinBizType", mJoinBizType);
                        intent.putExtra("joinRoomId", bean.getId());
                        intent.putExtra(Extras.BOOLEAN_KEY_FROM_JOIN, true);

                        startActivity(intent);
                    }
                }
                return;
            }
            
			Intent intent = new Intent(QFHouseListActivity.this, HouseDetail.class);
			intent.putExtra(Extras.OBJECT_KEY, bean);
			// The row's own state string is converted with valueOf and sent alongside the page's
			// state; the detail screen opens with request code 2, which onActivityResult reloads
			// for only through the global refresh flag.
			intent.putExtra(Extras.HOUSE_STATE, HouseState.valueOf(bean.houseState));
			intent.putExtra(Extras.ENUM_KEY, houseState);
			startActivityForResult(intent, 2);
		}

	}
	
	/**
	 * Popup that restores the down arrow on every dismiss, including dismissals caused by outside
	 * touches.
	 */
	class MyPopWindow extends PopupWindow {

		public MyPopWindow(View contentView, int width, int height) {
			super(contentView, width, height);
		}

		@Override
		public void dismiss() {
			super.dismiss();
			imType.setImageResource(R.drawable.sanjiao);
		};

	}
}
