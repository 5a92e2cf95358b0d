package com.valtavan.erp.activity;

import com.valtavan.constant.ERPUrls;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtavan.erp.fragment.SearchAssociateFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "global search": a garden name finds the houses the server holds there and the agent's
 * customers asking for it. No screen of the app opens the V4 search, so the test starts
 * SearchHomePageV4Activity from the main screen.
 */
public class GlobalSearchTest extends SelfScreens {

    private SearchHomePageV4Activity openSearch() {
        main();
        return (SearchHomePageV4Activity) host.start(new Intent(host.application(), SearchHomePageV4Activity.class));
    }

    @Test
    public void gardenNameFindsItsHousesAndCustomers() {
        SearchHomePageV4Activity search = openSearch();
        post(ERPUrls.customer_add_uri, null, "{\"name\":\"周杰\",\"phone\":\"13912349999\",\"need\":\"只看" + GARDEN + "\"}");
        type(search, "et_search", GARDEN);
        click(search, "btn_search");
        host.run(1500);
        SearchAssociateFragment result = (SearchAssociateFragment) search.getSupportFragmentManager().findFragmentByTag("associate");

        assertTrue(rows(result, 0).toString(), rows(result, 0).contains(GARDEN + " / " + onSale() + "套"));
        result.mPager.setCurrentItem(5);
        host.run(500);
        assertTrue(rows(result, 5).toString(), rows(result, 5).contains("周杰 / "));
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        SearchHomePageV4Activity search = openSearch();
        click(search, "btn_search");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The rows ("line 1 / line 2") of a result tab, as its adapter binds them (Robolectric doesn't
     * draw, so a page the pager scrolls to is not laid out).
     */
    @SuppressWarnings("unchecked")
    private static List<String> rows(SearchAssociateFragment result, int tab) {
        Fragment page = (Fragment) result.mPager.getAdapter().instantiateItem(result.mPager, tab);
        RecyclerView list = (RecyclerView) page.getView().findViewById(com.android.qfangjoin.R.id.recycle_result);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " / "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    /** A garden of the houses module's data. */
    static final String GARDEN = "翠海花园";

    /** The count of the garden's houses for sale as the server holds them now (other tests add and change some). */
    private static int onSale() {
        int n = 0;
        for (JsonObject h : server.store().table("houses").all()) {
            String state = h.get("houseState").getAsString();
            if ("G101".equals(h.get("gardenId").getAsString()) && (state.equals("SALE") || state.equals("RENT_SALE"))) {
                n++;
            }
        }
        return n;
    }
}
