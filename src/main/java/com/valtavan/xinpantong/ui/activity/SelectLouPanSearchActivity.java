/*
 * Search page for picking a project. On first creation it puts a SimpleShouCangFragment into the
 * search content area. A picked LouPanInfo's id and name are returned to the caller with
 * RESULT_OK, and the page finishes.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.ui.fragment.SimpleShouCangFragment;

/**
 * 项目搜索页
 */
public class SelectLouPanSearchActivity extends SuperLouPanSearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getIntExtra("cityid", -1);
        // Only on first creation, because after recreation the fragment manager restores the
        // fragment it already holds; adding again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment defultContentFragment = new SimpleShouCangFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.search_content, defultContentFragment).commit();
        }
    }

    @Override
    public void onClick(LouPanInfo louPanInfo) {
        if (louPanInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("loupan_id", louPanInfo.getId());
            intent.putExtra("loupan_name", louPanInfo.getName());
            // The caller reads "loupan_id" and "loupan_name"; a null
            // selection keeps the page open.
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
