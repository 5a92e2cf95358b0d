/*
 * Lets the user choose how to publish a listing: from existing sale stock, from existing rent
 * stock, or as a new release. Sale and rent both open QFHouseListActivity with the matching
 * HouseState and the QPORTRHOUSE origin. New release opens ReleaseHomesActivity. The new-release
 * entry is hidden when the logged-in city mode is "O2O".
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.QFHouseListActivity;
import com.valtavan.erp.qenum.HouseListFromEnum;
import com.valtavan.erp.qenum.HouseState;

public class ChooseReleaseTypeActivity extends TopBaseActivity {

    private View rlayNewRelease;

    @Override
    public String getTopTitle() {
        return "选择发布方式";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_release_type);
        rlayNewRelease = findViewById(R.id.rlayNewRelease);

        // If loginData is null the new-release entry stays visible; only an exact "O2O" city mode
        // hides it.
        if (loginData != null && "O2O".equals(loginData.cityMode)) {
            rlayNewRelease.setVisibility(View.GONE);
        } else {
            rlayNewRelease.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 级联楼盘，待售
     *
     * @param view
     */
    public void chooseSale_Event(View view) {
        goToErpRealse(HouseState.SALE);
    }

    /**
     * 级联楼盘，待租
     *
     * @param view
     */
    public void chooseRent_Event(View view) {
        goToErpRealse(HouseState.RENT);
    }

    /**
     * Shared by the sale and rent handlers, so both open the house list with the same origin
     * marker and differ only in the HouseState extra.
     */
    private void goToErpRealse(HouseState state) {
        Intent intent = new Intent(self, QFHouseListActivity.class);
        intent.putExtra(Extras.ENUM_KEY, state);
        intent.putExtra(Extras.FORM_KEY, HouseListFromEnum.QPORTRHOUSE);
        startActivity(intent);
    }

    /**
     * 新盘发布
     *
     * @param view
     */
    public void chooseNewRelease_Event(View view) {
        Intent intent = new Intent(self, ReleaseHomesActivity.class);
        startActivity(intent);
    }
}
