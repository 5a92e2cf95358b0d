package com.valtavan.xinpantong.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.ui.fragment.dialogfragment.ProgressDialogFragment;

/**
 * 新盘通页面的基类: 标题栏 (布局中 include 的 xpt_titlebar: 左侧返回, 标题, 右侧图片或文字) 和加载框.
 * 右侧图片或文字点击时调用 onRightTitleBarClick; 子类的 onClick 先调用 super.onClick.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialogFragment loadingDialog;

    public void setTitleName(String title) {
        ((TextView) findViewById(R.id.titlebar_name)).setText(title);
    }

    /**
     * 显示左侧返回按钮, 点击返回上一页
     */
    public void setShowBack() {
        View back = findViewById(R.id.titlebar_left_imageview);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setLeftImageSrc(int resId) {
        ((ImageView) findViewById(R.id.titlebar_left_imageview)).setImageResource(resId);
        setShowBack();
    }

    public void setRightImageSrc(int resId) {
        ImageView right = (ImageView) findViewById(R.id.titlebar_right_imageview);
        right.setImageResource(resId);
        showRight(right);
    }

    public void setRightText(String text) {
        TextView right = (TextView) findViewById(R.id.titlebar_right_textview);
        right.setText(text);
        showRight(right);
    }

    private void showRight(View right) {
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightTitleBarClick();
            }
        });
    }

    /**
     * 标题栏右侧的点击, 子类覆盖
     */
    protected void onRightTitleBarClick() {
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoading(String message) {
        hideLoading();
        loadingDialog = ProgressDialogFragment.newInstance(message);
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }
}
