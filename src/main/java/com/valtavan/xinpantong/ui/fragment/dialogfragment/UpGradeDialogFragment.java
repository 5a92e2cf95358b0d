/*
 * Shows an app-upgrade prompt built from the download URL, change notes and compulsory flag that
 * newInstance stores in the arguments. The upgrade button starts the APK download through
 * AppUpGradeManager. When the upgrade is compulsory, either button finishes the host activity, the
 * back key is handed to the activity and a touch outside does not close the dialog.
 */
package com.valtavan.xinpantong.ui.fragment.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

import com.valtavan.xinpantong.manager.AppUpGradeManager;
import com.valtavan.xinpantong.pojo.AppInfo;

public class UpGradeDialogFragment extends DialogFragment {
    public static final String APPUPDATEURL_KEY = "appUpdateUrl";
    public static final String ISCOMPELUPGRADE_KEY = "isCompelUpgrade";
    public static final String UPDATECONTENT_KEY = "UpdateContent";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        Bundle args=getArguments();

        // With no arguments it falls back to DialogFragment's default dialog.
        if(args==null)
            return super.onCreateDialog(savedInstanceState);

        final String appUpdateUrl=args.getString(APPUPDATEURL_KEY);
        final boolean isCompelUpgrade=args.getBoolean(ISCOMPELUPGRADE_KEY);
        String updateContent=args.getString(UPDATECONTENT_KEY);

        // The notes use "|" as a line separator, so "Fix A|Fix B" shows as two lines;
        // setCancelable(false) on the builder makes the dialog non-cancelable.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())

                .setIconAttribute(android.R.attr.alertDialogIcon)

                .setTitle("升级")

                .setMessage(updateContent.replace("|", "\n"))

                .setCancelable(false)

                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            // The download is started before a compulsory upgrade finishes the
                            // activity.
                            AppUpGradeManager.downLoadApk(UpGradeDialogFragment.this.getActivity(),appUpdateUrl);

                            if(isCompelUpgrade){
                                getActivity().finish();
                            }

                    }

                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            if(isCompelUpgrade){
                                getActivity().finish();
                            }
                    }

                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only for a compulsory upgrade is back forwarded to the activity and
                        // consumed; otherwise returning false leaves the key to default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if(isCompelUpgrade){
                                getActivity().onBackPressed();
                                return true;
                            }

                        }
                        return false;
                    }
                })
                .create();
        // A touch outside closes the dialog only when the upgrade is optional.
        alertDialog.setCanceledOnTouchOutside(!isCompelUpgrade);
        return alertDialog;
    }

    /**
     * Copies the three AppInfo values into the arguments, which onCreateDialog reads.
     */
    public static UpGradeDialogFragment newInstance(AppInfo appInfo) {

        UpGradeDialogFragment pfragment = new UpGradeDialogFragment();

        Bundle bundle=new Bundle();

        bundle.putString(APPUPDATEURL_KEY, appInfo.getAppUpdateUrl());
        bundle.putString(UPDATECONTENT_KEY, appInfo.getUpdateContent());
        bundle.putBoolean(ISCOMPELUPGRADE_KEY, appInfo.isCompelUpgrade());

        pfragment.setArguments(bundle);
        return pfragment;
    }
}
