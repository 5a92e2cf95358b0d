/*
 * Shows a paged company address book filtered by organization, with up to four cascading menus for
 * drilling into the org tree. On create it requests the whole org tree, parses it off the main
 * thread in ParseOrgTask, finds the logged-in user's own org path with queryLocation, fills the
 * menus through setMenu, then loads the list through the PortXListView helper, whose request
 * params carry curOrgid. Picking a popup entry in onPopupItemClick updates orgIndexList, the menu
 * labels and visibility, and curOrgid, then reloads the list. The menu handlers read allOrgList
 * and orgIndexList, which only ParseOrgTask and onPopupItemClick fill in.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.adapter.FilterOptionAdater;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.QFPopupDialog;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.QFWorkMateAdapter;
import com.valtavan.erp.model.CompanyOrg;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.QuickOperate;
import com.valtavan.erp.widget.HuxinView;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <code>QFWorkmateListActivity</code>
 * <p>
 * 通讯录
 * 
 */
@SuppressWarnings("deprecation")
public class QFWorkmateListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private XListView xListView;
	private View selectedMenu;
	private AutoLoading box;
	private String curOrgid;
	/**
	 * Caps how many levels of the user's org path are shown, one per menu slot.
	 */
	private static final int MAX_LENVEL = 4;
	/**
	 * Root level of the org tree; assigned only once the login org is found in the parsed tree.
	 */
	private List<CompanyOrg> allOrgList;

	/**
	 * One popup list per menu level; the order matches the menu tags 0 to 3.
	 */
	private MyPopView oneView, twoView, threeView, fourView;

	private View oneMemu, twoMenu, threeMenu, fourMenu;
	private View parentMenu;
	private View rootView;

	/**
	 * For each of the four levels, the index of the chosen org within its parent's children list;
	 * -1 means no choice yet.
	 */
	private List<Integer> orgIndexList;
	DisplayImageOptions options;
	PortXListView<WorkmateBean> xListViewHelper;
	private ProgressBar orgProgessBar;
	/**
	 * Reused buffer for the visible window frame, whose bottom positions the popup dialog.
	 */
	private Rect rect = new Rect();
	private TextView tvOne, tvTwo, tvThree, tvFour;
	/**
	 * popupViews and mViewArray share the level order: the first is used by hideView, the second
	 * holds the wrappers shown as dialog content.
	 */
	private List<View> popupViews = new ArrayList<View>();
	private List<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	private QFPopupDialog dialog;

	/**
	 * Parallel id arrays indexed by level, used by setMenu to address menus without the individual
	 * fields.
	 */
	private static int[] MENU_VIEW_IDS = { R.id.rl_one, R.id.rl_two,
			R.id.rl_three, R.id.rl_four };

	private static int[] MENU_TEXT_IDS = { R.id.tv_one, R.id.tv_two,
			R.id.tv_three, R.id.tv_four, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qf_workmate_list);
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("通讯录");

		// initViews must come before initAllOrg, because the org request's callbacks use
		// orgProgessBar and xListViewHelper.
		initData();
		initViews();
		initListener();
		// 初始化组织结构
		initAllOrg();
	}

	private void initData() {
		// Four entries, one per menu level, all starting unset.
		orgIndexList = new ArrayList<Integer>(Collections.nCopies(4, -1));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.workmate)
				.showImageForEmptyUri(R.drawable.workmate)
				.showImageOnFail(R.drawable.workmate).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		// Defaults the query to the user's own org, so a list load before the org tree is parsed
		// still has an orgId.
		curOrgid = loginData.orgId;
	}

	private void initViews() {
		rootView = findViewById(R.id.rootView);
		orgProgessBar = (ProgressBar) findViewById(R.id.pb_org);
		parentMenu = findViewById(R.id.ll_menu);

		oneMemu = findViewById(R.id.rl_one);
		// The tags 0 to 3 are read back in clearSelectedMenu to pick which popup to hide.
		oneMemu.setTag(0);
		tvOne = (TextView) findViewById(R.id.tv_one);
		twoMenu = findViewById(R.id.rl_two);
		twoMenu.setTag(1);
		tvTwo = (TextView) findViewById(R.id.tv_two);
		threeMenu = findViewById(R.id.rl_three);
		threeMenu.setTag(2);
		tvThree = (TextView) findViewById(R.id.tv_three);
		fourMenu = findViewById(R.id.rl_four);
		fourMenu.setTag(3);
		tvFour = (TextView) findViewById(R.id.tv_four);

		oneView = new MyPopView(this);
		popupViews.add(oneView);
		mViewArray.add(genParentLayout(oneView));

		twoView = new MyPopView(this);
		popupViews.add(twoView);
		mViewArray.add(genParentLayout(twoView));

		threeView = new MyPopView(this);
		popupViews.add(threeView);
		mViewArray.add(genParentLayout(threeView));

		fourView = new MyPopView(this);
		popupViews.add(fourView);
		mViewArray.add(genParentLayout(fourView));
		dialog = new QFPopupDialog(this, R.style.Theme_Dialog_Generic,
				parentMenu);
		// Cancelling the dialog also clears the menu highlight, so the next tap on that menu opens
		// it again instead of toggling it closed.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				clearSelectedMenu();
			}
		});

		// 创建XListView
		xListView = (XListView) findViewById(R.id.lvResult);
		xListView.setOnItemClickListener(this);
		initBox();
		xListViewHelper = new PortXListView<WorkmateBean>(this, xListView, 1, 10) {

			@Override
			public String genUrl() {
				return ip + ERPUrls.query_uri;
			}

			@Override
			public Map<String, String> genParams() {
				// Rebuilt for every page, so each request picks up the current curOrgid.
				return buildParms(getPage(), getPageSize());
			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<ModelWrapper.WorkMateList>>() {
				}.getType();
			}

			@Override
			public CustomerListAdapter<WorkmateBean> genListViewAdapter() {
				return new QFWorkMateAdapter(
						getApplicationContext(),
						-1,
						showPicture,
						imageLoader,
						options);
			}
			@Override
			protected boolean isShowEmptyView() {
				// The empty state is drawn by box in onLoadDataComplete instead.
				return false;
			}
			@Override
			protected void handleException(Exception ex) {
				// Hides the loading layout before the base handling runs.
				box.hideAll();
				super.handleException(ex);
			}
			@Override
			protected void onNetUnavailable() {
				onEmptyData(getString(R.string.network_error),
						R.drawable.im_no_network, true);

			}

			@Override
			protected void onVolleyError(VolleyError error) {
				if (error instanceof TimeoutError) {
					onEmptyData(getString(R.string.timout_error),
							R.drawable.im_no_network, true);

				} else if (!(error instanceof ParseError)) {
					onEmptyData(getString(R.string.server_error),
							R.drawable.im_no_network, true);
				}
			}
			@Override
			protected void onLoadDataComplete(List<WorkmateBean> newItems) {
				super.onLoadDataComplete(newItems);
				// Logs a different analytics event depending on whether the list belongs to the
				// user's own org or to an org picked in the menus.
				if (TextUtils.equals(curOrgid, loginData.orgId)) {
					UmengAnalysisUtil.onEvent(QFWorkmateListActivity.this,
							"addbook_list");
				} else {
					UmengAnalysisUtil.onEvent(QFWorkmateListActivity.this,
							"addbook_searchWithOrg");
				}

				// Checks every row held by the adapter, not only newItems, so an empty later page
				// does not hide earlier rows behind the empty layout.
				List<WorkmateBean> retList = getmAdapter()
						.getmObjects();
				if (retList != null && retList.size() > 0) {
					box.hideAll();
				} else {
					onEmptyData(
							QFWorkmateListActivity.this
									.getString(R.string.workmate_empty_promt),
							R.drawable.im_no_search_data, false);
				}
			}
			
			 @Override
			  protected void onAddSession(Map<String, String> params){
				// The session id is only sent when one exists.
				if (!TextUtils.isEmpty(sessionId)) {
			        params.put("sessionId",sessionId);
			      }
			 }
		};
	}

	/*
	 * 置空数据
	 */
	private void onEmptyData(String reason, int imgResId,boolean showRetry) {
		// Drops old rows so stale results don't stay behind the empty layout.
		xListViewHelper.getmAdapter().reset();

		// When offline the caller's reason is replaced by a prompt whose button opens the system
		// settings; otherwise the box click goes to onClick, whose exception_button case reloads
		// the list.
		if (!Utils.isNetworkAvailable(self)) {
			box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data,
					true);
			box.setExceptionButtonText("点击设置");
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Utils.gotoSetupMethod(self);
				}
			});
			box.showExceptionLayout();
		} else {
			box.setEmptyData(reason, imgResId, showRetry);
			box.setClickListener(this);
			box.showExceptionLayout();
		}

	}

	private void initListener() {
		this.findViewById(R.id.btnBack).setOnClickListener(this);
		this.findViewById(R.id.btnSearch).setOnClickListener(this);

	}

	private RelativeLayout genParentLayout(View view) {
		RelativeLayout relLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relLayout.addView(view, parms);
		// A tap on the full-size wrapper, outside the popup list, closes the dialog.
		relLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPressBack();
			}
		});
		return relLayout;
	}

	protected Map<String, String> buildParms(int page, int pageSize) {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("code", "addressBookList");
		parms.put("queryType", CommonQueryType.PAGE.name());
		parms.put("currentPage", String.valueOf(page));
		parms.put("pageSize", String.valueOf(pageSize));
		// orgId is not a top-level field; it is sent as a JSON string under "params", for example
		// {"orgId":"42"}.
		Map<String, Object> jsonParms = new HashMap<String, Object>();
		jsonParms.put("orgId", curOrgid);
		parms.put("params", new Gson().toJson(jsonParms));

		return parms;
	}

	private void hideView(int position) {
		View popupView = popupViews.get(position);
		// Only popups that implement ViewBaseAction are told to hide.
		if (popupView instanceof ViewBaseAction) {
			ViewBaseAction viewAction = (ViewBaseAction) popupView;
			viewAction.hide();
		}
	}

	private void initAllOrg() {
		loadAllOrg();
	}

	private void loadAllOrg() {
		String url = ip + ERPUrls.query_uri;
		QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(
				this, -1, url) {

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<String>>() {
				}.getType();
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("code", "getCompanyAllOrgs");
				// OBJECT query whose data comes back as a raw JSON string, parsed later by
				// ParseOrgTask.
				parms.put("queryType", CommonQueryType.OBJECT.name());
				return parms;
			}

			@Override
			protected void onAddSession(Map<String, String> params){
				if (!TextUtils.isEmpty(context.sessionId)) {
			        params.put("sessionId",context.sessionId);
			      }
			 }
			
			@Override
			protected void handleException(Exception ex) {
				// If the org tree fails to load, the list still loads, using curOrgid as set in
				// initData.
				super.handleException(ex);
				orgProgessBar.setVisibility(View.GONE);

				loadData();
			}

			@Override
			protected void onNormalResult(PortReturnResult<String> data) {
				final String json = data.getData();
				orgProgessBar.setVisibility(View.GONE);

				// Parsing runs off the main thread; ParseOrgTask.onPostExecute sets up the menus
				// and then loads the list.
				new ParseOrgTask(json).execute();
			}
		};
		request.execute();

	}

	private void initBox() {
		// Creates the box once; later calls only switch it back to the loading layout.
		if (box == null) {
			box = new AutoLoading(QFWorkmateListActivity.this, xListView);
			box.showLoadingLayout();
			box.setClickListener(this);
		} else {
			box.showLoadingLayout();
		}
	}

	private void loadData() {
		// Clears existing rows before handing the list back to the helper to fetch again.
		xListViewHelper.getmAdapter().reset();
		xListViewHelper.setListView();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			Intent intent = new Intent(this, SearchWorkmateActivity.class);
			//传入操作枚举
			intent.putExtra(Extras.ENUM_KEY, QuickOperate.Workmate);
			startActivity(intent);
			break;
		case R.id.btnBack:
			SystemUtil.goBack(this);
			break;
		case R.id.exception_button:
			loadData();
			break;
		case R.id.rl_one:// 弹出第一级组织列表
			// Each level's popup is filled from the children of the choices above it, e.g. level
			// three shows allOrgList[i0].children[i1].children, so it relies on the upper indices
			// set by setMenu or onPopupItemClick.
			oneView.setSelectIndex(orgIndexList.get(0));
			oneView.setObjects(allOrgList);
			showQFPopDialog(oneMemu, mViewArray.get(0));
			break;
		case R.id.rl_two:// 弹出第二级组织列表
			twoView.setSelectIndex(orgIndexList.get(1));
			twoView.setObjects(allOrgList.get(orgIndexList.get(0)).children);
			showQFPopDialog(twoMenu, mViewArray.get(1));
			break;
		case R.id.rl_three:// 弹出第三级组织列表
			threeView.setSelectIndex(orgIndexList.get(2));
			threeView.setObjects(allOrgList.get(orgIndexList.get(0)).children
					.get(orgIndexList.get(1)).children);
			showQFPopDialog(threeMenu, mViewArray.get(2));
			break;
		case R.id.rl_four:// 弹出第四级组织列表
			fourView.setSelectIndex(orgIndexList.get(3));
			fourView.setObjects(allOrgList.get(orgIndexList.get(0)).children
					.get(orgIndexList.get(1)).children.get(orgIndexList.get(2)).children);
			showQFPopDialog(fourMenu, mViewArray.get(3));
			break;
		default:
			break;
		}
	}
	private void onPopupItemClick(int position) {
		if (selectedMenu != null) {
			switch (selectedMenu.getId()) {
			case R.id.rl_one:// 一级菜单点击
				// 更新table menu的文本显示
				if (orgIndexList.get(0) != position) {
					orgIndexList.set(0, position);
					tvOne.setText(allOrgList.get(position).name);
					// 第二级菜单
					List<CompanyOrg> childOrgList = allOrgList.get(
							orgIndexList.get(0)).children;
					// If the new top-level org has children, the first child is chosen for level
					// two and becomes the queried org; otherwise the top-level org itself is
					// queried.
					if (childOrgList.size() > 0) {
						orgIndexList.set(1, 0);
						tvTwo.setText(allOrgList.get(orgIndexList.get(0)).children.get(orgIndexList.get(1)).name);
						twoMenu.setVisibility(View.VISIBLE);
						curOrgid = allOrgList.get(orgIndexList.get(0)).children
								.get(orgIndexList.get(1)).id;
					} else {
						curOrgid = allOrgList.get(orgIndexList.get(0)).id;
						twoMenu.setVisibility(View.GONE);
					}
					// Levels three and four belonged to the old branch, so they are hidden.
					threeMenu.setVisibility(View.GONE);
					fourMenu.setVisibility(View.GONE);
					// The dialog is closed before the reload starts.
					this.onPressBack();
					loadData();

				} else {
					this.onPressBack();
				}

				break;
			case R.id.rl_two:// 二级菜单点击
				// 更新当前二级的文本显示
				if (orgIndexList.get(1) != position) {
					orgIndexList.set(1, position);
					tvTwo.setText(allOrgList.get(orgIndexList.get(0)).children
							.get(orgIndexList.get(1)).name);
					// Same pattern one level down: the first grandchild is chosen if present, else
					// the level-two org is queried.
					List<CompanyOrg> childOrgList2 = allOrgList
							.get(orgIndexList.get(0)).children
							.get(orgIndexList.get(1)).children;
					// 判断二级下面还有没有子三级，有则显示三级适配器数据
					if (childOrgList2.size() > 0) {
						// 子三级的第一个数据显示在三级列表中
						orgIndexList.set(2, 0);
						tvThree.setText(allOrgList.get(orgIndexList.get(0)).children
								.get(orgIndexList.get(1)).children
								.get(orgIndexList.get(2)).name);
						threeMenu.setVisibility(View.VISIBLE);
						curOrgid = allOrgList.get(orgIndexList.get(0)).children
								.get(orgIndexList.get(1)).children.get(orgIndexList.get(2)).id;

					} else {// 没有三级则只关闭三级及四级
						threeMenu.setVisibility(View.GONE);
						curOrgid = allOrgList.get(orgIndexList.get(0)).children
								.get(orgIndexList.get(1)).id;
					}
					fourMenu.setVisibility(View.GONE);
					this.onPressBack();
					loadData();
				} else {
					this.onPressBack();
				}
				break;
			case R.id.rl_three:// 三级菜单点击
				// 更新当前三级的文本显示
				if (orgIndexList.get(2) != position) {
					orgIndexList.set(2, position);
					tvThree.setText(allOrgList.get(orgIndexList.get(0)).children
							.get(orgIndexList.get(1)).children
							.get(orgIndexList.get(2)).name);
					// 判断三级下面还有没有子四级，有则显示四级适配器数据

					List<CompanyOrg> childOrgList3 = allOrgList
							.get(orgIndexList.get(0)).children
							.get(orgIndexList.get(1)).children
							.get(orgIndexList.get(2)).children;
					if (childOrgList3.size() > 0) {
						// 子四级的第一个数据显示在四级列表中
						orgIndexList.set(3, 0);
						tvFour.setText(allOrgList.get(orgIndexList.get(0)).children
								.get(orgIndexList.get(1)).children
								.get(orgIndexList.get(2)).children
								.get(orgIndexList.get(3)).name);
						fourMenu.setVisibility(View.VISIBLE);
						curOrgid = allOrgList.get(orgIndexList.get(0)).children
								.get(orgIndexList.get(1)).children
								.get(orgIndexList.get(2)).children
								.get(orgIndexList.get(3)).id;
					} else {// 没有四级则只关闭四级
						fourMenu.setVisibility(View.GONE);
						curOrgid = allOrgList.get(orgIndexList.get(0)).children
								.get(orgIndexList.get(1)).children
								.get(orgIndexList.get(2)).id;
					}
					this.onPressBack();
					loadData();
				} else {
					this.onPressBack();
				}
				break;
			case R.id.rl_four:// 四级菜单点击
				// 更新当前四级的文本显示
				if (orgIndexList.get(3) != position) {
					orgIndexList.set(3, position);
					// Only this level updates its popup's selected index here; the other levels
					// get it when their popup next opens in onClick.
					fourView.setSelectIndex(position);
					tvFour.setText(allOrgList.get(orgIndexList.get(0)).children
							.get(orgIndexList.get(1)).children
							.get(orgIndexList.get(2)).children
							.get(orgIndexList.get(3)).name);
					curOrgid = allOrgList.get(orgIndexList.get(0)).children
							.get(orgIndexList.get(1)).children
							.get(orgIndexList.get(2)).children
							.get(orgIndexList.get(3)).id;
					this.onPressBack();
					loadData();
				} else {
					this.onPressBack();
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 根据组织ID，查询所在位置.
	 */
	public int queryLocation(String orgid, List<CompanyOrg> list,
			List<MyOrgLoc> indexList) {
		// Depth-first search over the tree; on a match each level adds its entry as the recursion
		// unwinds, so indexList runs from the matched org up to the root. Example: if the target
		// is root[2].children[0], indexList becomes [(child,0),(root,2)] and 2 is returned. A null
		// or empty list, or no match, returns -1, and with duplicate ids the first match in
		// depth-first order wins.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CompanyOrg branch = list.get(i);
				// 直接比较
				if (branch.id.equals(orgid)) {
					indexList.add(new MyOrgLoc(branch.id,branch.name, i));
					return i;
				}

				// 递归比较
				int ret = queryLocation(orgid, branch.children, indexList);

				if (ret != -1) {
					indexList.add(new MyOrgLoc(branch.id, branch.name,i));
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	private void setMenu(List<MyOrgLoc> myOrgIndexList) {
		int i;
		// Fills menus from the root down and copies each path index into orgIndexList; the path
		// must hold at most four entries, which ParseOrgTask enforces.
		for (i = 0; i < myOrgIndexList.size(); i++) {
			((TextView) findViewById(MENU_TEXT_IDS[i]))
					.setText(myOrgIndexList.get(i).name);
			findViewById(MENU_VIEW_IDS[i]).setVisibility(View.VISIBLE);
			findViewById(MENU_VIEW_IDS[i]).setOnClickListener(this);
			orgIndexList.set(i, myOrgIndexList.get(i).index);
		}

		// Menus below the path are hidden but still get the click listener, so they work once
		// onPopupItemClick shows them.
		for (int j = i; j < MENU_TEXT_IDS.length; j++) {
			findViewById(MENU_VIEW_IDS[j]).setVisibility(View.GONE);
			findViewById(MENU_VIEW_IDS[j]).setOnClickListener(this);
		}
	}

	private void clearSelectedMenu() {
		if (selectedMenu != null) {
			selectedMenu.setSelected(false);
			// The tag set in initViews maps the menu to its popup level.
			hideView((Integer) selectedMenu.getTag());
			selectedMenu = null;
		}
	}

	/**
	 * Returns true only when an open dialog was dismissed.
	 */
	public boolean onPressBack() {
		boolean handled = false;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			clearSelectedMenu();
			handled = true;
		}

		return handled;
	}

	private void showQFPopDialog(View menuView, ViewGroup contentView) {

		// Opening a different menu first clears the previous one; tapping the same menu again
		// toggles it closed.
		if (selectedMenu != null && selectedMenu != menuView) {
			// 关闭之前的
			clearSelectedMenu();
		}
		selectedMenu = menuView;
		selectedMenu.setSelected(!selectedMenu.isSelected());
		if (selectedMenu.isSelected()) {
			// The dialog is positioned using the bottom of the visible window frame.
			rootView.getWindowVisibleDisplayFrame(rect);
			dialog.showDlg(contentView, rect.bottom);
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	class MyPopView extends HuxinView {

		public MyPopView(Context context) {
			super(context);
		}

		public MyPopView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void buildAdapter() {
			// Clicks are forwarded to onPopupItemClick, which uses selectedMenu to know which
			// level was picked.
			adatper = new FilterOptionAdater(context, 0);
			listView.setAdapter(adatper);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					onPopupItemClick(position);
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(QFWorkmateListActivity.this,
				WorkmateDetailActivity.class);
		// Takes one off position, which counts one leading row before the adapter's items.
		WorkmateBean workBean = xListViewHelper.getmAdapter().getmObjects()
				.get(position - 1);
		intent.putExtra(Extras.STRING_KEY, workBean.getId());
		startActivity(intent);

	}

	/**
	 * One step of an org path: the org's id and name and its index within its parent's children
	 * list.
	 */
	class MyOrgLoc {
		public MyOrgLoc(){}
		public MyOrgLoc(String id,String name,int index) {
			this.id= id;
			this.name = name;
			this.index = index;
		}
		public String id;
		public String name;
		public int index;
	}

	class ParseOrgTask extends AsyncTask<Void, Void, List<CompanyOrg>> {

		String json;

		private ParseOrgTask(String json) {
			this.json = json;
		}

		@Override
		protected List<CompanyOrg> doInBackground(Void... params) {

			List<CompanyOrg> list = null;
			// An empty payload leaves the result null, which skips the menu setup below.
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				list = gson.fromJson(json,
						new TypeToken<List<CompanyOrg>>() {
						}.getType());

			}
			return list;
		}

		@Override
		protected void onPostExecute(List<CompanyOrg> result) {
			if (result != null && result.size() > 0) {
				List<MyOrgLoc> indexList = new ArrayList<MyOrgLoc>();
				List<MyOrgLoc> myOrgIndexList;
				// Collects the path to the user's own org, ordered from the user's org up to the
				// root.
				queryLocation(loginData.orgId, result, indexList);
				// If the user's org is not in the tree, the empty layout is shown and the list is
				// never loaded.
				if (indexList.size()==0) {
					initBox();
					onEmptyData(getString(R.string.common_empty_data),R.drawable.im_no_data,false);					
					return;
				}
				allOrgList = result;
				// Reversed so the path runs from the root down, matching the menu order.
				Collections.reverse(indexList);
				// Keeps only the top four levels; for a path six levels deep, the level-four
				// ancestor becomes the queried org.
				if (indexList.size() > MAX_LENVEL) {
					myOrgIndexList = indexList.subList(0, MAX_LENVEL);
				} else {
					myOrgIndexList = indexList;
				}
				curOrgid = myOrgIndexList.get(myOrgIndexList.size()-1).id;
				parentMenu.setVisibility(View.VISIBLE);
				// 设置menu list
				setMenu(myOrgIndexList);
			} 
			// Also runs when the tree is null or empty, loading with curOrgid as set in initData.
			loadData();

		}
	}
}
