/*
 * Maps a tab position to a new page fragment built from the given search bean. Positions 0 to 5
 * follow the tab order of the associate search screen, and any other position returns null.
 */
package com.valtavan.erp.fragment;

import android.support.v4.app.Fragment;

import com.valtavan.erp.model.CommonSearchBean;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class SearchAssociateFragmentFactory {

    public SearchAssociateFragmentFactory() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Each call builds a new fragment and nothing is cached, so callers that need the shown page
     * must look it up elsewhere.
     */
    public static Fragment getFragment(int position, CommonSearchBean commonSearchBean) {
        Fragment f = null;
        switch (position) {
            case 0:
                f = AssociateSaleHouseFragment.newInstance(commonSearchBean);
                break;
            case 1:
                f = AssociateRentHouseFragment.newInstance(commonSearchBean);
                break;
            case 2:
                f = AssociateNewHouseFragment.newInstance(commonSearchBean);
                break;
            case 3:
                f = AssociateGardenFragment.newInstance(commonSearchBean);
                break;
            case 4:
                f = AssociateWorkmateFragment.newInstance(commonSearchBean);
                break;
            case 5:
                f = AssociateCustomerFragment.newInstance(commonSearchBean);
                break;
            default:
                break;
        }
        return f;
    }

}
