/*
 * Lists the phone's call records so the user can pick one to add as a customer, with server data
 * showing which records already exist. initView builds the list helper and requests READ_CONTACTS.
 * Only after the grant does initData read the local records, derive the phones string from them
 * and start the helper, whose getParams sends that string inside a JSON object. The adapter is
 * given the local callLogModels list, while the server returns its own CallRecords. A tapped row
 * is either refused with a toast or returned to the calling activity as its result. Empty results
 * and errors are shown through the AutoLoading box.
 */
package com.valtavan.erp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpListView;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.CallLogAdapter;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ContactsUtils;
import com.valtavan.port.model.CallRecords;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人去重
 */
public class CallLogFragment extends BaseFragment implements EasyPermissions.PermissionCallback {
    /**
     * 要查询电话详细信息的集合
     */
    String phones;
    /**
     * A plain ListView is used here, so item positions map straight to the adapter rows.
     */
    ListView xListView;
    AutoLoading box;
    /**
     * Holds the server-side items the adapter showed after the last completed load.
     */
    List<CallRecords> datas;
    /**
     * 获取到通讯录信息集合
     */
    List<CallRecords> callLogModels;
    CallLogAdapter adapter;
    /**
     * Sends the phones string to the is_exist_customer endpoint and fills the list with the reply.
     */
    QFOkHttpListView<CallRecords> xListViewHelper;

    /**
     * Takes no arguments, because everything shown comes from the device and the server.
     */
    public static Fragment newInstance() {
        CallLogFragment fragment = new CallLogFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_contact_history, container, false);
        // The shared layout's search bar is hidden on this screen.
        view.findViewById(R.id.llSearch).setVisibility(View.GONE);
        xListView = (ListView) view.findViewById(R.id.lvResult);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The server item at the tapped row decides whether the pick is allowed: a
                // positive getNumber is refused with the "already added" toast.
                CallRecords callRecords = (CallRecords) xListView.getItemAtPosition(position);
                if (callRecords.getNumber() > 0) {
                    mActivity.ToastSht("此联系人已添加私客，不能重复添加");
                    return;
                }
                // The name and phone come from the local list at the same index, so the local
                // records and the server rows must line up by position.
                CallRecords mCallLogModel = callLogModels.get(position);
                Intent intent = new Intent();
                intent.putExtra(Extras.STRING_KEY, mCallLogModel.getName());
                intent.putExtra(Extras.STRING_KEY1, mCallLogModel.getPhoneNumber());
                // Returns the name as STRING_KEY and the phone as STRING_KEY1 to the calling
                // activity, then closes it.
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
        xListViewHelper = new QFOkHttpListView<CallRecords>(mActivity, BaseActivity.ip + ERPUrls.is_exist_customer, 0, xListView) {

            @Override
            public Type genParseType() {
                // The server replies with a list of CallRecords.
                return new TypeToken<PortReturnResult<List<CallRecords>>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                return buildParms();
            }

            @Override
            public CustomerListAdapter<CallRecords> genListViewAdapter() {
                // The adapter is also kept in a field and is given the local records that were
                // read at that point.
                adapter = new CallLogAdapter(mActivity, callLogModels);
                return adapter;
            }

            @Override
            protected void onLoadDataComplete(List<CallRecords> newItems) {
                if (ViewUtils.isFragmentAttach(CallLogFragment.this)) {
                    // Passes the latest local records to the adapter before super adds the server
                    // items, so the rows combine current data from both sides.
                    if (getmAdapter() != null && callLogModels != null) {
                        ((CallLogAdapter) getmAdapter()).setmCallLogModels(callLogModels);
                    }
                    super.onLoadDataComplete(newItems);
                    datas = getmAdapter().getmObjects();
                    if (datas != null && datas.size() > 0) {
                        box.hideAll();
                    } else {
                        onEmptyData(mActivity.getString(R.string.nodata), R.drawable.im_not_found_people_message, false);
                        xListViewHelper.getmAdapter().reset();
                    }
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (ViewUtils.isFragmentAttach(CallLogFragment.this)) {
                    if (ex instanceof NetworkUnavailableException) {
                        ViewUtils.setLoadingNoNetwork(mActivity, box);
                    } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_not_found_people_message, true);
                    } else {
                        onEmptyData(getString(R.string.server_error), R.drawable.im_not_found_people_message, true);
                    }
                    xListViewHelper.getmAdapter().reset();
                }
            }
        };
        // Request code 125. The answer comes back through onRequestPermissionsResult, which
        // forwards it to EasyPermissions, and that calls onPermissionGranted or
        // onPermissionDenied. Nothing loads until the permission is granted.
        EasyPermissions.requestPermissions(this, 125, new String[]{Manifest.permission.READ_CONTACTS});
        return view;
    }

    private void initData() {
        xListViewHelper.getmAdapter().reset();
        // On the first call the box is created with a retry listener that runs initData again,
        // which rereads the contacts as well. Later calls just show loading again.
        if (box == null) {
            box = new AutoLoading(mActivity, xListView);
            box.showLoadingLayout();
            box.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initData();
                }
            });
        } else {
            box.showLoadingLayout();
        }
        // A failure while reading contacts is only logged. callLogModels then keeps its previous
        // value, or null on the first run, which leads to the empty layout below.
        try {
            callLogModels = ContactsUtils.getCallRecords(mActivity); //获取到通讯录信息集合
            phones = ContactsUtils.getContactsPhone(callLogModels);
        } catch (Exception e) {
            MyLogger.getLogger().error(e);
        }
        // With no local records, no request is sent and the screen shows the empty layout without
        // a retry button.
        if (callLogModels != null && callLogModels.size() > 0) {
            xListViewHelper.setListView();
        } else {
            if (ViewUtils.isFragmentAttach(this))
                onEmptyData("暂无", R.drawable.im_not_found_people_message, false);
        }
    }

    /**
     * For a phones value P the request carries queryType OBJECT and params set to the JSON text
     * {"phones":P}.
     */
    protected Map<String, String> buildParms() {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("queryType", CommonQueryType.OBJECT.name());
        Map<String, Object> jsonParms = new HashMap<String, Object>();
        jsonParms.put("phones", phones);
        Gson gson = new Gson();
        parms.put("params", gson.toJson(jsonParms));
        return parms;
    }

    /**
     * 异常布局处理
     *
     * @param reason     提示内容
     * @param imgResId   空布局图标
     * @param showRetry  是否显示“重试”按钮
     */
    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        // The click listener is not set here; the retry listener from initData's first call stays
        // in place.
        box.setEmptyData(reason, imgResId, showRetry);
        box.showExceptionLayout();
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // Granting the permission starts the first load.
        initData();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {//权限被拒绝处理 显示提示信息
        // The rationale text is passed to EasyPermissions along with the denied permissions, and
        // only while the fragment is attached.
        if (ViewUtils.isFragmentAttach(this)) {
            EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_contact), perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers the granted or denied callbacks above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
