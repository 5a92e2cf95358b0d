/*
 * Builds the main three-tab screen on top of KFragmentTabSaveState. initTab registers
 * LouPanListFragment, FenXiaoFragment and CustomerFragment under fixed tags and passes each one
 * this fragment's own arguments Bundle. Each tab indicator is inflated from one item layout and
 * filled from TABTITLES and IMAGES using the same index.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.kfragment.KFragmentTabHostSaveState;
import com.valtavan.xinpantong.kfragment.KFragmentTabSaveState;
import com.valtavan.xinpantong.ui.fragment.main.CustomerFragment;
import com.valtavan.xinpantong.ui.fragment.main.FenXiaoFragment;
import com.valtavan.xinpantong.ui.fragment.main.LouPanListFragment;
import com.valtavan.xinpantong.util.ViewUtility;

public class MainTabFragment extends KFragmentTabSaveState {
    private static final String LOUPANTAG = "loupan";
    private static final String FENXIAOTAG = "fenxiao";
    private static final String KEHUTAG = "kehu";
    /**
     * TABTITLES and IMAGES are parallel arrays indexed by tab position 0 to 2. Adding or
     * reordering a tab means changing both arrays and the order of the addTab calls together.
     */
    private final String TABTITLES[] = { "楼盘", "分销","客户"};
    private final int IMAGES[] ={ R.drawable.xpt_loupan_menu, R.drawable.xpt_fenxiao_menu, R.drawable.xpt_customer_menu
    };

    @Override
    protected void initTab(KFragmentTabHostSaveState mTabHost) {
        Bundle bundle = getArguments();

        // The indicator indexes 0, 1 and 2 must line up with the positions in TABTITLES and
        // IMAGES, so the tag, the fragment class and the title/icon pair stay matched.
        mTabHost.addTab(mTabHost.newTabSpec(LOUPANTAG).setIndicator(getTabItemView(0)), LouPanListFragment.class, bundle);
        mTabHost.addTab(mTabHost.newTabSpec(FENXIAOTAG).setIndicator(getTabItemView(1)), FenXiaoFragment.class, bundle);
        mTabHost.addTab(mTabHost.newTabSpec(KEHUTAG).setIndicator(getTabItemView(2)), CustomerFragment.class, bundle);
        // Removes the divider lines drawn between tab indicators.
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

    }

    /**
     * Inflated with a null parent because the view has no parent yet when it is handed to
     * setIndicator; the annotation silences the lint warning for that.
     */
    @SuppressLint("InflateParams")
    private View getTabItemView(int i) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xpt_item_main_fragment_tab, null);
        TextView textView = ViewUtility.findViewById(view, R.id.item_main_tab_textview);
        textView.setText(TABTITLES[i]);
        ImageView imageView = ViewUtility.findViewById(view, R.id.item_main_tab_imageview);
        imageView.setImageResource(IMAGES[i]);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
}
