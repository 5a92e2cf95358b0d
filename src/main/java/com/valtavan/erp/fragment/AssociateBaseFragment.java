/*
 * Base for fragments that show associative search results: it inflates a shared layout holding a
 * RecycleEmptyView and an empty-state icon and message. Taps on the root area call hideInput on
 * the host, which must be a SearchCommonV4Activity.
 */
package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.common.widget.RecycleEmptyView;
import com.valtavan.erp.activity.SearchCommonV4Activity;

public abstract class AssociateBaseFragment extends AnalyticsFragment {
    RecycleEmptyView recycleResult;
    LinearLayout llEmptyView;
    ImageView ivIcon;
    TextView tvMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_associate_base, null);
        recycleResult = (RecycleEmptyView) view.findViewById(R.id.recycle_result);
        llEmptyView = (LinearLayout) view.findViewById(R.id.ll_empty);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tvMessage = (TextView) view.findViewById(R.id.iv_message);
        view.findViewById(R.id.rl_assocaite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchCommonV4Activity) getActivity()).hideInput();
            }
        });
        // Both hooks run after every view field is bound, the empty state first and the data
        // second, before the view is returned.
        setEmptyData();
        setData();
        return view;
    }

    public abstract void setData();

    public abstract void setEmptyData();
}
