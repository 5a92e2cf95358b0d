/*
 * Shows one shared appeal dialog for a bill and submits the typed appeal text to the server. The
 * dialog lives in a static field, so repeated calls reuse the same dialog and view. The request's
 * exception, parse-complete and normal-result callbacks each dismiss and clear that field, so the
 * next show builds a fresh dialog. On success, an optional listener decides whether an EventBus
 * event carrying the bill id is posted, and is then told through onAppealSuccess.
 */
package com.valtavan.erp.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.PortReturnResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 投诉/申诉工具
 */
public class ComplainAppealUtil {

    /**
     * Shared by every call; null means the next showComplainDialog must create and inflate a new
     * dialog.
     */
    static Dialog complainDialog;

    public interface AppealListener {
        boolean postNotify();
        void onAppealSuccess();
    }

    public class AppealBill {
    }

    /**
     * @param billId 订单Id
     */
    public static void showComplainDialog(BaseActivity activity, String billId) {
        // Without a listener, a successful appeal only shows the toast and closes the dialog; no
        // event is posted.
        showComplainDialog(activity, billId, null);
    }

    public static void dismissComplainDialog() {
        if (complainDialog != null) {
            complainDialog.dismiss();
            // Clearing the field, not just dismissing, forces a rebuilt dialog with an empty text
            // box next time.
            complainDialog = null;
        }
    }

    /**
     * @param billId 订单Id
     */
    public static void showComplainDialog(final BaseActivity activity, final String billId, AppealListener listener) {
        // An existing dialog is reused as is, so text typed earlier is still in the box.
        if (complainDialog == null) {
            complainDialog = new Dialog(activity, R.style.custom_dialog);
            complainDialog.setCanceledOnTouchOutside(true);
            complainDialog.setContentView(R.layout.dialog_fine_initiate_appeal);
        }
        final EditText etAppealContent = (EditText) complainDialog.findViewById(R.id.et_appeal_content);
        Button btnAppeal = (Button) complainDialog.findViewById(R.id.btn_appeal);
        // The click listener is replaced on every call, so a click always submits with the billId
        // and listener from the latest call.
        btnAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is blank after trimming only shows a toast; no request is sent.
                if (TextUtils.isEmpty(etAppealContent.getText().toString().trim())) {
                    ToastHelper.ToastLg("请输入申诉内容", activity);
                } else {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed text is what gets submitted, so "  late fee  " is sent as "late
                    // fee".
                    loadAppeal(activity, billId, etAppealContent.getText().toString().trim(), listener);
                }
            }
        });
        // Guards against calling show on a dialog that is already visible.
        if (!complainDialog.isShowing()) {
            complainDialog.show();
        }
    }

    private static void loadAppeal(final BaseActivity activity, final String billId, final String appealDesc, final AppealListener listener) {
        QFBaseOkhttpRequest<AppealBill> request = new QFBaseOkhttpRequest<AppealBill>(activity, BaseActivity.ip + ERPUrls.SAVE_APPEAL_BILL, 0) {

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<AppealBill>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                // For billId "B1" and text "late fee", the form has queryType=OBJECT and
                // params={"billId":"B1","appealDesc":"late fee"}.
                parms.put("queryType", CommonQueryType.OBJECT.name());
                Map<String, String> params = new HashMap<>();
                params.put("billId", billId);
                params.put("appealDesc", appealDesc);
                Gson gson = new Gson();
                parms.put("params", gson.toJson(params).toString());
                return parms;
            }

            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
                dismissComplainDialog();
            }

            @Override
            protected void onParseComplete(PortReturnResult<AppealBill> data) {
                super.onParseComplete(data);
                dismissComplainDialog();
            }

            @Override
            protected void onNormalResult(PortReturnResult<AppealBill> data) {
                ToastHelper.ToastLg(R.string.empty_appeal_success, activity);
                if (listener != null) {
                    // postNotify gates only the broadcast; onAppealSuccess below runs either way.
                    if (listener.postNotify()) {
                        EventBus.getDefault().post(new EventMessage.AppealComplainSuccess(billId));
                    }
                    listener.onAppealSuccess();
                }
                dismissComplainDialog();
            }

        };
        request.execute();
    }
}
