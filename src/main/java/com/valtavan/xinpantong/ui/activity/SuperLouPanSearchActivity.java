package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.ui.fragment.SearchLoupanResultFragment;
import com.valtavan.xinpantong.ui.view.AutoSearchClearEditText;
import com.valtavan.xinpantong.util.KeyBoardUtils;
import com.valtavan.xinpantong.util.ViewUtility;

/**
 * 楼盘搜索页的基类: 输入楼盘名时在 search_content 中显示搜索结果 (SearchLoupanResultFragment), 输入为空时
 * 隐藏结果, 显示子类放入 search_content 的默认内容. 点击结果中的楼盘调用子类的 onClick(LouPanInfo).
 */
public abstract class SuperLouPanSearchActivity extends BaseActivity implements
        AutoSearchClearEditText.OnAutoSearchListener, SearchLoupanResultFragment.OnLouPanInfoClickListener {

    AutoSearchClearEditText search_edittext;
    TextView searchorcancel_tv;
    boolean cansearch = false;
    SearchLoupanResultFragment search_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_loupan_search);
        search_edittext = ViewUtility.findViewById(this, R.id.search_edittext);
        searchorcancel_tv = ViewUtility.findViewById(this, R.id.searchorcancel_tv, this);
        search_edittext.setOnAutoSearchListener(this);
        KeyBoardUtils.openKeybord(search_edittext, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.searchorcancel_tv) {
            if (cansearch) {
                search(search_edittext.getText().toString());
            } else {
                KeyBoardUtils.closeKeybord(search_edittext, this);
                onBackPressed();
            }
        }
    }

    @Override
    public void search(String s) {
        String text = s.trim();
        if (!TextUtils.isEmpty(text)) {
            if (search_content == null) {
                // 第一次搜索: 结果页创建后按参数中的关键字加载
                search_content = SearchLoupanResultFragment.newInstance(text);
                search_content.setOnLouPanInfoClickListener(this);
                getSupportFragmentManager().beginTransaction().add(R.id.search_content, search_content).commit();
            } else {
                getSupportFragmentManager().beginTransaction().show(search_content).commit();
                search_content.reSearch(text);
            }
            searchorcancel_tv.setText("搜索");
            cansearch = true;
        } else {
            if (search_content != null) {
                getSupportFragmentManager().beginTransaction().hide(search_content).commit();
            }
            searchorcancel_tv.setText("取消");
            cansearch = false;
        }
    }

    /**
     * 点击搜索结果中的楼盘
     */
    @Override
    public abstract void onClick(LouPanInfo louPanInfo);
}
