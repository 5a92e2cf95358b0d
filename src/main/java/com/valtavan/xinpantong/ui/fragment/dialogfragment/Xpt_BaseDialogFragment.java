package com.valtavan.xinpantong.ui.fragment.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 新盘通对话框基类：无标题，内容为子类给出的布局
 */
public abstract class Xpt_BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getDialogFragmentLayout(), container, false);
    }

    /**
     * 对话框的布局
     */
    protected abstract int getDialogFragmentLayout();
}
