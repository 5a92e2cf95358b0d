/*
 * Searches the user's customers using two fragments that share one container. A history fragment
 * is always shown, and a result fragment is added over it but starts hidden. A non-empty query
 * shows the result fragment, makes the right-hand button read "搜索", and re-runs the search. An
 * empty query hides the results and turns the button back to "取消", which leaves the screen and
 * closes the keyboard.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.ui.fragment.MyCustomerSearchResultFragment;
import com.valtavan.xinpantong.ui.fragment.SearchCustomerHistoryFragment;
import com.valtavan.xinpantong.ui.view.AutoSearchClearEditText;
import com.valtavan.xinpantong.util.KeyBoardUtils;
import com.valtavan.xinpantong.util.ViewUtility;

public class MyCustomerSearchActivity_ extends BaseActivity implements AutoSearchClearEditText.OnAutoSearchListener {


    AutoSearchClearEditText search_edittext;
    TextView searchorcancel_tv;
    /**
     * True while the query is non-empty; it decides whether the right-hand button searches or
     * cancels.
     */
    boolean cansearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.xpt_activity_customer_search_);
        search_edittext = ViewUtility.findViewById(this,
                R.id.search_edittext);

        searchorcancel_tv = ViewUtility.findViewById(this,
                R.id.searchorcancel_tv, this);

        // The history fragment replaces the container first, and the result fragment is then added
        // on top of it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_content, new SearchCustomerHistoryFragment()).commit();

        KeyBoardUtils.openKeybord(search_edittext, this);

        search_content = MyCustomerSearchResultFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.search_content, search_content)
                .commit();
        // Hiding happens in its own transaction right after the add, so the results stay invisible
        // until the first non-empty query.
        getSupportFragmentManager().beginTransaction().hide(search_content).commit();

        search_edittext.setOnAutoSearchListener(this);
    }

    MyCustomerSearchResultFragment search_content;


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchorcancel_tv:
                searchorcancelClick();
                break;
        }
    }

    public void searchorcancelClick() {
        // In search mode the button re-submits the trimmed text; otherwise it backs out and hides
        // the keyboard.
        if (cansearch) {
            String trim = search_edittext.getText().toString().trim();
            search(trim);
        } else {
            onBackPressed();
            KeyBoardUtils.closeKeybord(search_edittext, this);
        }
    }

    private void searchHandle(String trime) {
        searchorcancel_tv.setText("搜索");
        cansearch = true;
        search_content.reSearch(trime);
    }

    private void cancelSearchHandle() {
        searchorcancel_tv.setText("取消");
        cansearch = false;
    }

    @Override
    public void search(String s) {
        String trim = s.trim();
        if (!TextUtils.isEmpty(trim)) {
            //去搜索
            if (search_content.isDetached()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.search_content, search_content).commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .show(search_content).commit();
            }
            searchHandle(trim);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .hide(search_content).commit();
            // Besides hiding, the fragment is marked not visible to the user, and the button
            // returns to cancel mode.
            search_content.setUserVisibleHint(false);
            cancelSearchHandle();
        }

    }
}
