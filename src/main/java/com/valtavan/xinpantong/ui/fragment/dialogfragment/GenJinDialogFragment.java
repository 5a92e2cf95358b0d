/*
 * Collects a follow-up note for one customer in a no-title dialog and submits it to the server
 * through a Loader. Quick-phrase views insert their text into the note at the cursor. Submit
 * checks that the note is not empty and restarts loader 0 with the fragment arguments;
 * onCreateLoader builds the request URL from the customer id and the encoded note. When the loader
 * delivers, the progress dialog closes and, on success, this dialog dismisses itself and posts to
 * the EventBus.
 */
package com.valtavan.xinpantong.ui.fragment.dialogfragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.GenJinListLogEvent;
import com.valtavan.xinpantong.loader.GenJinLoader;
import com.valtavan.xinpantong.result.JsonResult;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.UmengUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class GenJinDialogFragment extends DialogFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<JsonResult> {


    ProgressDialogFragment dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    private EditText genjin_text_et;

    public GenJinDialogFragment() {
        super();
    }


    /**
     * The id is stored under "CustomerInfo_id", which onCreateLoader reads from the arguments
     * passed to restartLoader.
     */
    public static GenJinDialogFragment newInstance(int customer_id) {
        GenJinDialogFragment genJinDialogFragment = new GenJinDialogFragment();
        Bundle args = new Bundle();
        args.putInt("CustomerInfo_id", customer_id);
        genJinDialogFragment.setArguments(args);
        return genJinDialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width less 20 px and height keeps its current value; the transparent
        // window background leaves only the layout's own background visible.
        getDialog().getWindow().setLayout(dm.widthPixels - 20, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().
                setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtility.findViewById(view, R.id.temporarily_not_considered_tv, this);
        ViewUtility.findViewById(view, R.id.directly_hang_up_tv, this);
        ViewUtility.findViewById(view, R.id.genjin_submite, this);
        ViewUtility.findViewById(view, R.id.genjin_close, this);
        genjin_text_et = (EditText) ViewUtility.findViewById(view, R.id.genjin_text_et);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.xpt_fragment_addgenjin, container, false);
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.directly_hang_up_tv:
            case R.id.temporarily_not_considered_tv:
                if (v instanceof TextView) {
                    TextView vv = (TextView) v;
                    CharSequence s = vv.getText();
                    // A phrase goes in at the cursor; with "abc" and the cursor at 1 it lands
                    // after "a", and a cursor at 3 (the end) or a negative selection appends it
                    // instead.
                    int idx = genjin_text_et.getSelectionStart();
                    Editable edit = genjin_text_et.getEditableText();
                    if (idx < 0 || idx >= edit.length()) {
                        edit.append(s);
                    } else {
                        edit.insert(idx, s);
                    }

                }
                break;
            case R.id.genjin_submite:

                if (checkNullText()) {
                    // restartLoader rather than initLoader builds a fresh loader and URL from the
                    // current text on each submit.
                    getLoaderManager().restartLoader(0, this.getArguments(), this);

                    UmengUtil.onEvent(getActivity(), UmengUtil.guest_genjin_times);

                } else {
                    KToast.showShort(getActivity(), "请输入跟进信息");
                }

                break;
            case R.id.genjin_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    private boolean checkNullText() {
        // Whitespace-only text passes this check even though onCreateLoader trims it to an empty
        // string.
        return !TextUtils.isEmpty(genjin_text_et.getText().toString());
    }

    @Override
    public Loader<JsonResult> onCreateLoader(int id, Bundle args) {
        // The progress dialog shown here is dismissed in onLoadFinished.
        dialog = ProgressDialogFragment.newInstance("正在提交...");
        dialog.show(getFragmentManager(), "pro");
        int customerId = args.getInt("CustomerInfo_id");
        String context = genjin_text_et.getText().toString().trim();// 用户输入
        System.out.println("customerId" + customerId);
        System.out.println("content" + context);

        try {
            // With "a b" as the note, encoding gives "a+b", so the URL ends
            // customerId=42&context=a+b for customer 42.
            context = URLEncoder.encode(context, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = String.format(Locale.CHINA,
                UrlConstant.BASE + "customer/follows/save?customerId=%1$d&context=%2$s",
                customerId, context);



        return new GenJinLoader(getActivity(), url);
    }



    @Override
    public void onLoadFinished(Loader<JsonResult> loader, JsonResult data) {

        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }

        // A null or unsuccessful result shows the failure toast and leaves the dialog open with
        // its text, so the user can submit again.
        if (data != null && data.isSuccess()) {
            KToast.showShort(getActivity(), "提交成功");
            dismissDialog();
        } else {
            KToast.showShort(getActivity(), "提交失败");
        }


    }

    /**
     * Fragment transactions are not allowed inside onLoadFinished, so the dismiss is posted to run
     * after it returns; the event posted is the GenJinListLogEvent Class object itself.
     */
    public void dismissDialog() {

        new Handler().post(new Runnable() {

            @Override
            public void run() {
                dismiss();

                EventBus.getDefault().post(GenJinListLogEvent.class);

            }
        });
    }

    @Override
    public void onLoaderReset(Loader<JsonResult> loader) {

    }
}
