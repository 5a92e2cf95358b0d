/*
 * Pairs a support-library Fragment with the title string shown for it; both are set in the
 * constructor but stay public, so either can be replaced later.
 */
package com.valtavan.erp.model;

import android.support.v4.app.Fragment;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class FragmentTitle {

    public Fragment fragment;
    public String title;

    public FragmentTitle(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
