/*
 * Maps a tab position from 0 to 3 to a new house-list fragment built with fixed type and filter
 * strings. Any other position returns null, so callers must keep positions inside that range.
 */
package com.valtavan.erp.fragment;

import android.support.v4.app.Fragment;

public class FragmentFactory {

    private static final String TAG = "FragmentFactory";


    public static Fragment getFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = XinZengHouseFragment.newInstance("xinzeng","ALL","");
                break;
            case 1:
                fragment = ShenChaHouseFragment.newInstance("shencha","ALL","CHECKHOUSE");
                break;
            case 2:
                fragment = ShiKanHouseFragment.newInstance("shikan","ALL","CHECKIMAGE");
                break;
            case 3:
                fragment = ZhuDaHouseFragment.newInstance("zhuda","GARDENMAIN","");
                break;
        }
        return fragment;
    }
}
