/*
 * Shows a read-only rights text in a centered, partly transparent dialog and closes it when the OK
 * button is tapped. The constructor stores the text and sizes the window, and initView puts that
 * stored text into the layout's text view and wires the button to onClick.
 */
package com.valtavan.port.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.ValtavanBaseDialog;

public class QueryRightsDialog extends ValtavanBaseDialog implements View.OnClickListener{
    private Context context;
    private String rights;

    public QueryRightsDialog(Context context, String title,String rights) {
        super(context, title);
        this.context=context;
        this.rights=rights;
        // The window attributes are changed after super, so they act on this dialog's own window;
        // width and height are raw pixel values, not dp.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = 300; // 宽度
        lp.height = 300; // 高度
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public View initView(LayoutInflater inflater) {
        LinearLayout view= (LinearLayout) inflater.inflate(R.layout.dialog_query_rights,null);
        TextView textView= (TextView) view.findViewById(R.id.tv_rights);
        textView.setText(rights);
        Button button= (Button) view.findViewById(R.id.btn_ok);
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only btn_ok is handled; any other view id falls through with no action.
        switch (v.getId()){
            case R.id.btn_ok:{
                dismiss();
                break;}
            default:break;

        }
    }
}
