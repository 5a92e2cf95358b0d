/*
 * Image-verification dialog with a code input, a verification image button, a confirm button and a
 * close icon. onCreate binds the views and forwards image and confirm taps to the OnListener given
 * at construction, while the close icon only dismisses the dialog. Each show() widens the window
 * to full width and simulates a tap on the image button. As a result, the listener is asked for a
 * fresh image every time the dialog appears.
 */
package com.valtavan.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.qfangjoin.R;

public class ForgetPassFullScreenDialog extends Dialog {
    Context mContext;
    ImageView ivClose;
    EditText etImgVerify;
    ImageButton imgVerfiyBtn;
    Button btnOk;

    OnListener listener;

    public ForgetPassFullScreenDialog(Context context, OnListener onListener) {
        super(context, R.style.custom_dialog_full_screen);
        mContext = context;
        listener = onListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img_verfiy_v4);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        etImgVerify = (EditText) findViewById(R.id.et_img_code);
        imgVerfiyBtn = (ImageButton) findViewById(R.id.btn_img_verfiy);
        btnOk = (Button) findViewById(R.id.btn_ok);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // The input and image are cleared here, which happens only when onCreate runs on the
        // dialog's first show.
        etImgVerify.setText("");
        imgVerfiyBtn.setImageDrawable(null);
        imgVerfiyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImgVerifyClick();
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtnOkClick();
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show() triggers onCreate on the first call, so imgVerfiyBtn exists by the time
        // performClick runs below.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Zeroing the decor view padding removes the theme's window inset, so MATCH_PARENT reaches
        // both screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        // performClick goes through the click listener set in onCreate, which calls
        // onImgVerifyClick when a listener was supplied.
        imgVerfiyBtn.performClick();
    }

    public interface OnListener {
        void onImgVerifyClick();

        void onBtnOkClick();
    }

    /**
     * These getters return null until the dialog has been shown once, because the views are bound
     * in onCreate.
     */
    public ImageButton getImgVerfiyBtn() {
        return imgVerfiyBtn;
    }

    public EditText getImgVerfiyEt() {
        return etImgVerify;
    }
}
