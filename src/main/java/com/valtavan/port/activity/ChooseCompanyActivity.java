/*
 * Lets the user pick a company in the city given by the "city" extra, searching by keyword, or
 * type in a name that is not listed. An XListViewHelper pages the query: getParam builds each
 * request from the current page, the city and keyWord, and getItemView binds each row. Keystrokes
 * in the search box are debounced through a shared counter, so only the last change within one
 * second calls filterData, which stores the keyword and reloads the list. Picking a row, or
 * confirming a typed name in the popup, sets chooseItem, and finishWithResult returns it under
 * "result" with result code 600.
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
import com.valtavan.port.model.CompanyListResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择或输入更多公司
 */
public class ChooseCompanyActivity extends TopBaseActivity {
    public static final int code = 600;
    private EditText etKeyword;
    private View tvCancel;
    /**
     * Number of delayed searches still pending; it is only changed on the main thread, through
     * post and postDelayed.
     */
    private int dedayRunCount;
    private PopupWindow mPopupWindow;
    private Button btnOK;
    private Button btnCancel;
    private EditText etName;
    /**
     * Set just before finishWithResult, which sends it back to the caller.
     */
    private CompanyListResult.CompanyBean.CompanyItem chooseItem;
    private String city;
    /**
     * Read by getParam on each request; when empty, no keyword parameter is sent.
     */
    private String keyWord = "";
    private XListView listView1;
    private XListViewHelper<CompanyListResult.CompanyBean.CompanyItem> listViewHelper;

    @Override
    public String getTopTitle() {
        return "选择公司";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_xlist2);

        city = getIntent().getStringExtra("city");

        tvCancel = findViewById(R.id.tvCancel);
        etKeyword = (EditText) findViewById(R.id.etKeyword);
        etKeyword.setHint("请输入公司名称");
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, final int count) {
                // Captured per change, so each delayed run searches with the text as it was when
                // that run was scheduled.
                final String searchStr = s.toString().trim();
                tvCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        dedayRunCount++;
                        tvCancel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only the newest pending run sees a count of 1. Example: two
                                // changes 300 ms apart raise the count to 2; at 1000 ms the first
                                // run sees 2 and only decrements it, and at 1300 ms the second
                                // sees 1 and searches with the later text.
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
            public void afterTextChanged(Editable s) {

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, so the full list reloads about a second
                // later; a box that is already empty is left alone.
                if (!TextUtils.isEmpty(etKeyword.getText().toString()))
                    etKeyword.setText("");
            }
        });

        // Must run before the footer listener and finishWithResult use mPopupWindow.
        initPopupwin();

        listView1 = (XListView) findViewById(R.id.listView1);
        listView1.setOtherItemShow(true);

        listViewHelper = new XListViewHelper<CompanyListResult.CompanyBean.CompanyItem>(self, mQueue, 1) {
            @Override
            public String getUrl() {
                return BaseActivity.portIp + PortUrls.query_company_url;
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<String, String>();
                // getPage is read on each request, so later pages keep the same city and keyword.
                params.put("pageIndex", String.valueOf(getPage()));
                params.put("pageSize", "15");
                params.put("city", city);
                if (!TextUtils.isEmpty(keyWord))
                    params.put("keyword", keyWord);
                return params;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<CompanyListResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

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
                final CompanyListResult.CompanyBean.CompanyItem item = getItem(position);
                // Set on every bind so a recycled row selects the item now at its position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseItem = item;
                        finishWithResult();
                    }
                });

                holder.tv_title.setText(item.name);
                return convertView;
            }

            @Override
            public boolean isShowEmptyView() {
                return false;
            }

            // Keeps the footer's other entry available, so a company missing from the results can
            // still be typed in.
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

        // The footer's other entry opens the input popup centred on the screen.
        listView1.getmFooterView().layOtherItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

        // Loads the unfiltered first page; it needs listViewHelper, so it comes last.
        filterData("");
    }

    private void initPopupwin() {
        View popupView = getLayoutInflater().inflate(R.layout.layout_popup_input, null);
        // Passing true makes the popup focusable, so its EditText can take keyboard input.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);

        etName = (EditText) popupView.findViewById(R.id.etName);
        etName.setHint("请输入公司名称");
        btnOK = (Button) popupView.findViewById(R.id.btnOK);
        btnCancel = (Button) popupView.findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString();
                // An empty name leaves the popup open, shows a toast and moves focus back to the
                // input.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.ToastSht("请输入公司名称", self);
                    etName.requestFocus();
                } else {
                    chooseItem = new CompanyListResult.CompanyBean.CompanyItem();
                    chooseItem.setName(name);
                    // The id "custom" marks a name typed by the user rather than one taken from
                    // the results.
                    chooseItem.setId("custom");
                    finishWithResult();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("result", chooseItem);
        setResult(code, intent);
        // The popup is dismissed before finish so its window is not left attached to a finishing
        // activity.
        if (mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        finish();
    }

    /**
     * Opens the same input popup as the footer's other entry, anchored on the given view.
     */
    public void onOtherClick(View view) {
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void filterData(String searchKey) {
        // keyWord must be set before setListView, because getParam reads it when the request is
        // built.
        keyWord = searchKey;
        listViewHelper.setListView(listView1);
    }

    class ViewHolder {
        TextView tv_title;
    }
}
