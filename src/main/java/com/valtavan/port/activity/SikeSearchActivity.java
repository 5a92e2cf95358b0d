/*
 * Gives a guest-search screen its two lists on top of QFFangSearchActivity: server results for the
 * current keyWord, and the ten most recent guests stored locally. The helpers are handed over
 * through getListViewHelper and getSearchHistoryListViewHelper, and both return null until
 * initListView has built them. Tapping a result row or a history row saves a GuestSearchHistory
 * entry stamped with the current time, so that guest moves to the top of the next history load. An
 * "action" extra of "pick" makes a history tap return the guest id as the activity result instead
 * of opening SikeInfoActivity.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.GuestSearchHistory;
import com.valtavan.port.model.PKTCustomerPagerResult;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SikeSearchActivity extends QFFangSearchActivity {

    /**
     * Holds the server search results. It is created in initListView together with the history
     * helper below it.
     */
    XListViewHelper<PKTCustomerPagerResult.PrivateGuestItem> listViewHelper;
    XListViewHelper<GuestSearchHistory> searchHistoryListViewHelper;

    @Override
    protected XListViewHelper getListViewHelper()
    {
        return listViewHelper;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_sike_search;
    }

    /**
     * Inserts the entry, or updates the stored row with the same identifier, through ORMLite
     * createOrUpdate. A SQLException is only printed, so a failed write never stops the navigation
     * that follows in the click handlers.
     */
    public void addHistory(GuestSearchHistory searchHistory)
    {
        try {
            Dao<GuestSearchHistory, String> searchHistoryDao = getHelper().getSearchGuestHistoryDao();
            searchHistoryDao.createOrUpdate(searchHistory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected XListViewHelper getSearchHistoryListViewHelper()
    {
        return searchHistoryListViewHelper;
    }

    /**
     * Deletes every stored history row by clearing the whole GuestSearchHistory table. Unlike
     * addHistory, this method passes a SQLException on to its caller.
     */
    @Override
    protected void clearHistory() throws SQLException {
        getHelper().getSearchGuestHistoryDao();
        TableUtils.clearTable(getHelper().getConnectionSource(), GuestSearchHistory.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListView() {
        super.initListView();
        // The result list has no pull-to-load and no refresh, and its loading dialog is turned off
        // just after it is built.
        listViewHelper = new XListViewHelper<PKTCustomerPagerResult.PrivateGuestItem>(self, mQueue, 1) {

            @Override
            public String getUrl() {
                // keyWord is read each time the URL is requested, so every new search uses the
                // current text.
                return BaseActivity.portIp + PortUrls.searchTKBCustomerList(keyWord);
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public Map<String, String> getParam() {
                return null;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PKTCustomerPagerResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

            }

            @Override
            public boolean isShowOtherItem() {
                return false;
            }

            @Override
            public String getNoDataTip() {
                // This text is shown when the search returns no guests.
                return "没有找到符合条件的结果 \n不如换个条件重新搜索试试看吧";
            }

            @Override
            public boolean isCanPullLoad() {
                return false;
            }

            @Override
            public boolean isCanRefresh() {
                return false;
            }

            @Override
            public View getItemView(final int position, View convertView, ViewGroup parent) {
                // The click listener is attached only when a row is first inflated. It reads the
                // row's position from the tag at click time, so a recycled row acts on whichever
                // item it shows now.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_text, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fixRepeatSubmit(v);
                            int position = (Integer) v.getTag();
                            final PKTCustomerPagerResult.PrivateGuestItem louPanTemp = getItem(position);

                            // Saves the tapped guest's id and name with the current time before
                            // any navigation happens.
                            GuestSearchHistory searchHistory =new GuestSearchHistory();
                            searchHistory.setId(louPanTemp.getId());
                            searchHistory.setName(louPanTemp.getFname());
                            searchHistory.setDate(new Date());
                            addHistory(searchHistory);

                            // In pick mode a tap on a result only saves history. Returning a guest
                            // to the caller happens only from a history row.
                            if(!"pick".equals(getIntent().getStringExtra("action"))){
                                Intent intent = new Intent(v.getContext(), SikeInfoActivity.class);
                                intent.putExtra("guestId", louPanTemp.getId());
                                startActivity(intent);
                            }

                        }
                    });
                }
                PKTCustomerPagerResult.PrivateGuestItem louPan = getItem(position);
                ((TextView) convertView).setText(louPan.getFname());
                // The tag is reset on every bind, not only on inflate, because the view may be
                // reused for another position.
                convertView.setTag(position);

                return convertView;
            }
        };
        listViewHelper.setShowLoadingDialog(false);

        // The history list fills its items from the database query in geneItems, not from a
        // network request.
        searchHistoryListViewHelper = new XListViewHelper<GuestSearchHistory>(self, mQueue, 1) {

            @Override
            public boolean isShowOtherItem() {
                return false;
            }

            @Override
            public String getUrl() {
                return null;
            }

            @Override
            public int getMethod() {
                return 0;
            }

            @Override
            public Map<String, String> getParam() {
                return null;
            }

            @Override
            public Type getDefineType() {
                return null;
            }

            @Override
            public void finishParse() {

            }

            // When there is no stored history, no empty-state view is shown.
            @Override
            public boolean isShowEmptyView() {
                return false;
            }

            @Override
            public boolean isCanPullLoad() {
                return false;
            }

            @Override
            public boolean isCanRefresh() {
                return false;
            }

            @Override
            protected void geneItems() {
                try {
                    Dao<GuestSearchHistory, String> searchHistoryDao = getHelper().getSearchGuestHistoryDao();
                    // Newest first: ORMLite orderBy with false sorts by date descending, and
                    // limit(10) keeps the latest ten. For example, with 15 stored entries only the
                    // 10 most recently tapped appear.
                    List<GuestSearchHistory> result =  searchHistoryDao.queryBuilder().orderBy("date", false).limit(10L).query();
                    finishLoadDataInUiThread(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a database error the load is still finished, with null, so it is
                    // always reported.
                    finishLoadDataInUiThread(null);
                }
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_text, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int position = (Integer) v.getTag();
                            GuestSearchHistory searchHistory = getItem(position);

                            // Stamping a new date and saving moves this entry to the top of the
                            // next history query.
                            searchHistory.setDate(new Date());
                            addHistory(searchHistory);

                            // In pick mode the chosen guest id goes back to the caller with the
                            // inherited code and the screen closes. Otherwise the guest's detail
                            // screen opens.
                            if("pick".equals(getIntent().getStringExtra("action"))){
                                Intent intent = new Intent();
                                intent.putExtra("guestId", searchHistory.getId());
                                setResult(code , intent);
                                finish();
                            }else{
                                Intent intent = new Intent(v.getContext(), SikeInfoActivity.class);
                                intent.putExtra("guestId", searchHistory.getId());
                                startActivity(intent);

                            }

                        }
                    });
                }
                GuestSearchHistory searchHistory = getItem(position);
                convertView.setTag(position);
                ((TextView) convertView).setText(searchHistory.getName());
                return convertView;
            }
        };
        searchHistoryListViewHelper.setShowLoadingDialog(false);

    }
}
