/*
 * Lets the user pick a shop of the company passed in the "companyId" extra, or type a custom shop
 * name, and returns the choice as a NormalItem under "result" with result code 601. An
 * XListViewHelper pages through query_branchs_url, sending the company, page and optional keyword.
 * Typing in the keyword box is debounced by one second before filterData stores the keyword and
 * reloads the list. Tapping a row, or confirming a name in the popup opened from the list footer's
 * extra item, sets chooseItem and then calls finishWithResult.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.BranchsListResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ChooseBranchsActivity extends TopBaseActivity {
	
    private XListView listView1;
    /**
     * Passed to setResult as the result code in place of RESULT_OK.
     */
    public static final int code= 601;
	private PopupWindow mPopupWindow;
	private Button btnOK;
	private EditText etName;
	private Button btnCancel;
	private EditText etKeyword;
	private View tvCancel;
	private XListViewHelper<BranchsListResult.BranchsBean.NormalItem> listViewHelper;
    private BranchsListResult.BranchsBean.NormalItem chooseItem;
	private String companyId;
	private String keyWord = "";
	/**
	 * Number of debounce checks still pending; only the check that finds it at exactly 1 belongs
	 * to the latest keystroke.
	 */
	private int dedayRunCount;
	
	@Override
	public String getTopTitle() {
		return "选择店铺";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_xlist2);
		companyId = getIntent().getStringExtra("companyId");
		tvCancel = findViewById(R.id.tvCancel);
		etKeyword = (EditText) findViewById(R.id.etKeyword);
		etKeyword.setHint("请输入店铺名称");
		etKeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change posts to tvCancel, increments dedayRunCount, and schedules a check
				// 1000 ms later that filters only if the count is 1, then decrements. Typing "a"
				// then "ab" 300 ms apart: the count goes 1, 2; at 1000 ms the first check sees 2
				// and drops it to 1; at 1300 ms the second sees 1, filters "ab" and drops it to 0.
				final String searchStr = s.toString().trim();
				tvCancel.post(new Runnable() {
					
					@Override
					public void run() {
						dedayRunCount++;
						tvCancel.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (dedayRunCount == 1) {
									filterData(searchStr);
								}
								dedayRunCount--;
							}
						}, 1000);
						
					}
				});
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, so the full list reloads after the
				// one-second debounce; when the box is already empty nothing happens.
				if (!TextUtils.isEmpty(etKeyword.getText().toString())) {
					etKeyword.setText("");
				}
			}
		});
		


		initPopupwin();
		
        listView1 = (XListView) findViewById(R.id.listView1);
        listViewHelper = new XListViewHelper<BranchsListResult.BranchsBean.NormalItem>(self, mQueue, 1) {

			@Override
			public String getUrl() {
				return BaseActivity.portIp + PortUrls.query_branchs_url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				// Each request asks for 15 rows of the page the helper reports through getPage().
				params.put("pageIndex", String.valueOf(getPage()));
				params.put("pageSize", "15");
				params.put("companyId", companyId);
				// keyWord is read at request time, so filterData must assign it before reloading;
				// an empty keyword leaves the keyword parameter out entirely.
				if (!TextUtils.isEmpty(keyWord)) {
					params.put("keyword", keyWord);
				}
				return params;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<BranchsListResult>() {}.getType();
			}

			@Override
			public void finishParse() {
				
			}

			@Override
			public boolean isShowEmptyView() {
				return false;
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(self).inflate(R.layout.common_item_choose, parent, false);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tvItemName);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final BranchsListResult.BranchsBean.NormalItem item = getItem(position);
				// A new listener per bind captures this row's item, so a recycled row returns what
				// it currently shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        chooseItem=item;
                        finishWithResult();
					}
				});
				holder.tv_title.setText(item.name);
				return convertView;
			}
			@Override
			public boolean isShowOtherItem() {
				return true;
			}
			@Override
			public void showOtherItem() {
				listView1.getmFooterView().showOtherItem();
			}
			@Override
			public void hideOtherItem() {
				listView1.getmFooterView().hideOtherItem();
			}
        };
        
        // The footer's extra item, shown through showOtherItem, opens the custom-name popup
        // centred on screen.
        listView1.getmFooterView().layOtherItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);				
			}
		});
        
        filterData("");
		
	}

	
	private void initPopupwin() {
		View viewRoot = getLayoutInflater().inflate(R.layout.layout_popup_input, null);
		// The last constructor argument makes the popup focusable so its EditText can take input,
		// and setOutsideTouchable(false) keeps outside touches from dismissing it.
		mPopupWindow = new PopupWindow(viewRoot, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(false);
		etName = (EditText) viewRoot.findViewById(R.id.etName);
		etName.setHint("请输入店铺名称");
		btnOK = (Button) viewRoot.findViewById(R.id.btnOK);
		btnCancel = (Button) viewRoot.findViewById(R.id.btnCancel);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String name = etName.getText().toString();
				// An empty name shows a toast and keeps the popup open; no item is created.
				if (TextUtils.isEmpty(name)) {
					ToastHelper.ToastSht("请输入店铺名称", self);
					etName.requestFocus();
					return;
				}
				// A custom entry is a new NormalItem carrying the typed name and the literal id
				// "custom" in place of a server id.
				chooseItem = new BranchsListResult.BranchsBean.NormalItem();
				chooseItem.setName(name);
				chooseItem.setId("custom");
				mPopupWindow.dismiss();
				finishWithResult();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mPopupWindow.dismiss();
			}
		});
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		// chooseItem travels as an Intent extra, so NormalItem has to be Serializable or
		// Parcelable for this call to compile.
		intent.putExtra("result", chooseItem);
		setResult(ChooseBranchsActivity.code, intent);
		finish();
	}
	

	
	class ViewHolder {
		TextView tv_title;
	}
	
	/**
	 * Opens the same popup as the footer item; its public View-taking signature lets it serve as a
	 * layout onClick handler.
	 */
	public void onOtherClick(View view){
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	private void filterData(String searchKey) {
		// The keyword is stored before setListView so getParam sends it with the reload; onCreate
		// calls this once with "" to load the unfiltered list.
		keyWord = searchKey;
		listViewHelper.setListView(listView1);
	}
}
