/*
 * Base fragment that wires a shared title bar. Once the view exists it looks up the left and right
 * icons, the title text and a right-hand container, and routes icon taps to two overridable hooks.
 * The setters use those looked-up views, so subclasses call them only after onViewCreated has run.
 * Activity launches through the two overridden start methods play a fixed forward transition
 * animation.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.util.ViewUtility;

/**
 * 公共的
 */
public class TitleBarFragment extends Xpt_BaseFragment {

    private TextView titlebar_name;
    private ImageView titlebar_right_imageview;
    private ImageView titlebar_left_imageview;
    private ViewGroup rightGroupView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Right icon taps go through rightTitleBarClick, so subclasses override that hook instead
        // of rebinding listeners.
        titlebar_right_imageview = ViewUtility.findViewById(view, R.id.titlebar_right_imageview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTitleBarClick();
            }
        });
        titlebar_left_imageview = ViewUtility.findViewById(view, R.id.titlebar_left_imageview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftTitleBarClick();
            }
        });
        titlebar_name = ViewUtility.findViewById(view, R.id.titlebar_name);

        // The left icon is shown by default, so every screen gets a control that finishes the
        // activity unless a subclass overrides leftTitleBarClick.
        titlebar_left_imageview.setVisibility(View.VISIBLE);

        rightGroupView = ViewUtility.findViewById(view, R.id.title_right);
    }

    /**
     * Also forces the icon visible, so callers need no separate visibility call; the left setter
     * below behaves the same way.
     */
    public void setRightImageSrc(int resId) {
        titlebar_right_imageview.setImageResource(resId);
        titlebar_right_imageview.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the layout with no parent and appends it to the right container, so repeated calls
     * add more children rather than replacing them. Returns null when the layout has no
     * title_right container, so callers must null-check the result.
     */
    public View setRightView(int resId) {
        View childView = null;
        if (rightGroupView != null) {
            childView = View.inflate(getActivity(), resId, null);
            rightGroupView.addView(childView);
        }
        return childView;
    }

    public void setLeftImageSrc(int resId) {
        titlebar_left_imageview.setImageResource(resId);
        titlebar_left_imageview.setVisibility(View.VISIBLE);
    }

    public void setTitleName(CharSequence title) {
        titlebar_name.setText(title);
    }

    /**
     * Default back behaviour closes the hosting activity.
     */
    protected void leftTitleBarClick() {

        getActivity().finish();

    }

    protected void rightTitleBarClick() {


    }

    /**
     * The transition is applied after super so it targets the activity switch that was just
     * requested; startActivity below does the same.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.next_enter_anim, R.anim.next_exist_anim);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.next_enter_anim, R.anim.next_exist_anim);
    }
}
