/*
 * Base for the app's activities. On creation it loads preferences, the shared request queue and
 * the logged-in user, locks the screen to portrait, registers one broadcast receiver and tints the
 * status bar; on destroy it releases the receiver, the database helper and the share API. The
 * inner ImInternalReceiver handles kick-off notices, an exit action and storage mount changes, and
 * hands other actions to onReceiveBroadcast. mDialog holds at most one progress dialog, which is
 * closed on stop. Subclasses adjust behaviour through hooks such as hasContainFragment,
 * hasUseUmengShare, handleBackInBase and getStatusColor, and can queue Runnables that run on each
 * pause.
 */
package com.valtavan.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.qfangjoin.R;
import com.android.volley.RequestQueue;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.common.network.RequestManager;
import com.valtavan.common.util.DialogFactory;
import com.valtavan.common.util.SystemBarTintManager;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.db.OrmLiteDatabaseHelper;
import com.valtavan.im.util.CCPUtil;
import com.valtavan.im.util.LogUtil;
import com.valtavan.im.util.RongCloudIMUtils;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基类activity
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so all activities share it, and each onCreate resets it to the newest activity's
     * class name.
     */
    public static String tag = BaseActivity.class.getSimpleName();
    public static String portIp = "";
    public Dialog mDialog = null;
    /**
     * Static and written only when login data exists, so without a login it keeps whatever an
     * earlier activity set, or null at start.
     */
    public static String ip;// IP地址前缀
    public ModelWrapper.LoginAllData loginData;
    public String sessionId;
    public RequestQueue mQueue;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public boolean showPicture = false;
    protected BaseActivity self = this;
    protected SharedPreferences spCache;

    //线程池都是全局共享
    protected static ExecutorService SINGLE_TASK_EXECUTOR = Executors.newSingleThreadExecutor();//创建单个线程池
    /**
     * These pools are static, so work submitted from any activity shares them and they outlive
     * each activity; the single-thread pool above runs tasks one at a time in submission order,
     * and this pool runs at most 7 at once.
     */
    protected static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);//创建固定大小的线程池

    /**
     * Creates threads as needed and reuses idle ones, with no upper limit.
     */
    public static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();//创建一个可缓存的线程池

    /**
     * Created on the first registerReceiver call and unregistered in onDestroy.
     */
    ImInternalReceiver internalReceiver = null;
    private OrmLiteDatabaseHelper databaseHelper = null;
    /**
     * Each listener runs on every onPause in the order it was added, not just once, and the list
     * is cleared in onDestroy.
     */
    List<Runnable> pauseListeners = new ArrayList<Runnable>();

    public OrmLiteDatabaseHelper getHelper() {
        // Fetched lazily and kept until onDestroy releases it, so each activity acquires the
        // helper at most once.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, OrmLiteDatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * 添加一个onPause时执行的任务，由基类实现
     */
    public void addPauseListener(Runnable r) {
        pauseListeners.add(r);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spCache = getSharedPreferences("prefs", MODE_PRIVATE);
        mQueue = RequestManager.getRequestQueue();

        // Runs before any subclass code after super.onCreate, so ip and sessionId are already set
        // from stored login data.
        getCurrentUser();
        getShowPicture();
        //竖屏启动
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tag = this.getClass().getSimpleName();
        // The kick-off action goes into the main filter and the two media actions into a
        // file-scheme filter, as set up in registerReceiver.
        registerReceiver(new String[]{"com.valtavan.agent.INTENT_KICKEDOFF", Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_REMOVED});
        // getStatusColor returns -1 by default, which selects R.color.primary_dark.
        initStatusColor(getStatusColor(), this);
        RongCloudIMUtils.postQChatDebugInfo(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach UMShareAPI only when a subclass returns true from
        // hasUseUmengShare.
        if (hasUseUmengShare()) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化statusbar颜色
     *
     * @param color 颜色值
     */
    public static void initStatusColor(int color, Activity context) {
        // Tinting needs KitKat or later, and older systems are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(context);
            tintManager.setStatusBarTintEnabled(true);
            if (color != -1) {
                tintManager.setStatusBarTintResource(color);
            } else {
                tintManager.setStatusBarTintResource(R.color.primary_dark);
            }
        }
    }

    public void getCurrentUser() {

        //判断用户是否已经登陆过
        loginData = PortUtil.getLoginAllData();

        // Without login data, loginData is null while the static ip and portIp keep their earlier
        // values.
        if (loginData != null) {
            //设置全局ip
            ip = PortUtil.getUrlPrefix(loginData.ERPHost);
            sessionId = loginData.sessionId;
            portIp = ip;
        }

    }

    public static String getIp() {
        return ip;
    }

    private void getShowPicture() {
        showPicture = true;
    }

    // 长toast
    public void ToastLg(String text) {
        ToastHelper.ToastLg(text, this);
    }

    // 长toast
    public void ToastLg(int text) {
        ToastHelper.ToastLg(text, this);
    }

    // 短toast
    public void ToastSht(String text) {
        ToastHelper.ToastSht(text, this);
    }

    // 短toast
    public void ToastSht(int text) {
        ToastHelper.ToastSht(text, this);
    }

    /**
     * Subclasses return false to keep the activity open when the back button is clicked.
     */
    public boolean handleBackInBase() { // 控制onBackClick是否
        return true;
    }//直接finish当前界面

    public void onBackClick(View view) {// 返回按钮点击
        if (handleBackInBase()) {
            finish();
        }
    }

    protected boolean hasContainFragment() {
        return false;
    }

    protected void onResume() {
        super.onResume();
        // Page start and end are reported only when hasContainFragment is false, while the session
        // resume and pause calls always run.
        if (!hasContainFragment()) {
            MobclickAgent.onPageStart(this.getClass().getName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!hasContainFragment()) {
            MobclickAgent.onPageEnd(this.getClass().getName());
        }
        MobclickAgent.onPause(this);

        for (Runnable run : pauseListeners) {
            run.run();
        }
    }

    @Override
    protected void onStop() {
        // An open request dialog is closed each time the activity stops.
        canceRequestDialog();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One unregister call removes both registrations that registerReceiver made with
        // internalReceiver.
        unregisterReceiver(internalReceiver);

        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        pauseListeners.clear();
        if (hasUseUmengShare()) {
            UMShareAPI.get(this).release();
        }

    }

    protected boolean hasUseUmengShare() {
        return false;
    }

    class ImInternalReceiver extends BroadcastReceiver {

        Context mContext;
        boolean mExternalStorageAvailable = false, mExternalStorageWriteable = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            mContext = context;
            if (intent == null) {
                return;
            }

            if ("com.valtavan.agent.INTENT_KICKEDOFF".equals(intent.getAction())) {
                // 踢号处理
                ModelWrapper.LoginAllData allData = PortUtil.getLoginAllData();
                // The notice appears only when stored login data exists and has ERP permission;
                // otherwise the broadcast is ignored.
                if (allData == null || !PortUtil.hasERPPermission(allData)) {
                    return;
                }
                String alertTip = "您的账号在其他设备已经登录";

                Dialog exitDialog = new AlertDialog.Builder(mContext).setTitle("下线通知").setIcon(R.drawable.navigation_bar_help_icon)
                        .setMessage(alertTip).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Logout happens only after the user taps the button, and
                                // LogoutUtils.logout receives the outer activity rather than the
                                // receiver's context.
                                dialog.dismiss();
                                // 退出处理
                                LogoutUtils.logout(BaseActivity.this, false);
                            }
                        }).create();
                exitDialog.show();
            } else if (intent != null && "exit_demo".equals(intent.getAction())) {
                LogUtil.d("Launcher destory.");
                CCPUtil.exitCCPDemo();
            } else if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                // Media actions are compared ignoring case, and every other non-empty action,
                // including the two CCP actions in the filter, goes to onReceiveBroadcast.
                if (Intent.ACTION_MEDIA_REMOVED.equalsIgnoreCase(intent.getAction()) ||
                        Intent.ACTION_MEDIA_MOUNTED.equalsIgnoreCase(intent.getAction())) {
                    updateExternalStorageState();
                } else {
                    onReceiveBroadcast(intent);
                }

            }
        }

        void updateExternalStorageState() {
            String state = Environment.getExternalStorageState();
            // A mounted card counts as available and writable, a read-only card as available only,
            // and any other state as neither.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else {
                mExternalStorageAvailable = mExternalStorageWriteable = false;
            }
            handleExternalStorageState(mExternalStorageAvailable, mExternalStorageWriteable);
        }

        void handleExternalStorageState(boolean available, boolean writeable) {
            // Any state short of both, including a read-only card, shows the toast, while a
            // writable card shows nothing.
            if (!(available && writeable)) {
                ToastHelper.ToastSht("储存卡已拔出，语音功能将暂时不可用",mContext);
            }
        }
    }

    /**
     * Hook for actions other than kick-off, exit and media changes, and it does nothing by
     * default.
     */
    protected void onReceiveBroadcast(Intent intent) {
    }

    public void showRequestDialog(String tips) {
        showRequestDialog(tips, true);
    }

    public void showRequestDialog(String tips, boolean canClick) {
        // Any earlier dialog is dismissed first so mDialog holds at most one, and exceptions from
        // dismissing, creating or showing are caught and ignored.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            if (!this.isFinishing()) {
                mDialog = DialogFactory.creatRequestDialog(this, tips, canClick);
                mDialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void showSaveDialog(String tips) {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            if (!this.isFinishing()) {
                mDialog = DialogFactory.creatSaveDialog(this, tips);
                mDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Checks whether context, not this activity, is finishing, and a context that is not an
     * Activity shows nothing, though the old dialog is still dismissed.
     */
    public void showRequestDialog(Context context, String tips) {

        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mDialog = DialogFactory.creatRequestDialog(context, tips);
            mDialog.show();
        }
    }

    /**
     * Same steps as showRequestDialog(String) but without the try block, so exceptions reach the
     * caller.
     */
    public void showRequestDialog(int stringResId) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (!this.isFinishing()) {
            mDialog = DialogFactory.creatRequestDialog(this, getResources().getString(stringResId));
            mDialog.show();
        }
    }

    public void canceRequestDialog() {
        try {
            // mDialog is cleared only while the dialog is showing, and a hidden dialog stays
            // referenced until the next show call replaces it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 隐藏输入键盘
     */
    public void hideInput() {
        // peekDecorView returns null before the window's decor exists, and then nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示输入键盘
     */
    protected void showInput(final View view) {
        // Deferred 200 ms on the view's queue, and SHOW_IMPLICIT only requests the keyboard rather
        // than forcing it.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /**
     * 函数功能描述:防止重复点击，点击后1秒内禁用该view
     *
     * @param v: 被点击的view
     */
    public void fixRepeatSubmit(final View v) {
        // Clicks on a view that is already disabled, whether by this method or elsewhere, are
        // ignored.
        if (!v.isEnabled()) {
            //不是enable的情况
            return;
        } else {
            v.setEnabled(false);
            // The view is re-enabled 1000 ms later through its own queue, so a second tap 300 ms
            // after the first finds it disabled.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 1000);
        }

    }

    public void registerReceiver(String[] actions) {
        if (actions != null) {
            // exit_demo and the two CCP actions are always added, whatever actions holds.
            IntentFilter intentfilter = new IntentFilter("exit_demo");
            intentfilter.addAction("com.valtavan.agent.INTENT_CONNECT_CCP");
            intentfilter.addAction("com.valtavan.agent.INTENT_DISCONNECT_CCP");
            IntentFilter mediaFilter = new IntentFilter();
            // Media mount and removal broadcasts carry a file URI, so this filter needs the file
            // scheme to match them.
            mediaFilter.addDataScheme("file");
            for (String a : actions) {
                if (Intent.ACTION_MEDIA_MOUNTED.equals(a) || Intent.ACTION_MEDIA_REMOVED.equals(a)) {
                    mediaFilter.addAction(a);
                } else {
                    intentfilter.addAction(a);
                }
            }

            // Reused on repeated calls, so the single unregister call in onDestroy covers every
            // registration.
            if (internalReceiver == null) {
                internalReceiver = new ImInternalReceiver();
            }
            // On Android 13 and later the main filter is registered with RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps do not reach it, while the media filter is never given a
            // flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(internalReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(internalReceiver, intentfilter);
            }
            // Registered only if actions contained a media action; onCreate's array, for example,
            // adds two.
            if (mediaFilter.countActions() > 0) {
                registerReceiver(internalReceiver, mediaFilter);
            }
        }
    }

    /**
     * -1 selects the default tint in initStatusColor, and subclasses return a color resource id
     * instead.
     */
    public int getStatusColor() {
        return -1;
    }
}
