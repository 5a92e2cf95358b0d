package com.valtavan.erp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.FilterOptionAdater;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Building filter popup of a garden's house list: "不限" and the garden's buildings, loaded from
 * the server (code getBuildings). The context must be a BaseActivity (address and session).
 */
public class BuildView extends RelativeLayout implements ViewBaseAction {

    private static final String UNLIMIT = "不限";

    private final Context mContext;
    private final String gardenId;
    private ListView listView;
    private FilterOptionAdater adatper;
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelectValue(ModelWrapper.CommonModel value, String text);
    }

    public BuildView(Context context, String gardenId) {
        super(context);
        this.mContext = context;
        this.gardenId = gardenId;
        LayoutInflater.from(context).inflate(R.layout.view_popup_huxin, this, true);
        listView = (ListView) findViewById(R.id.lv_popup);
        List<ModelWrapper.CommonModel> items = new ArrayList<ModelWrapper.CommonModel>();
        items.add(new ModelWrapper.CommonModel("", UNLIMIT));
        adatper = new FilterOptionAdater(context, items, 0);
        listView.setAdapter(adatper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adatper.setSelectIndex(position);
                ModelWrapper.CommonModel item = (ModelWrapper.CommonModel) adatper.getItem(position);
                if (mOnSelectListener != null && item != null) {
                    mOnSelectListener.onSelectValue(item, item.getDisplayName());
                }
            }
        });
        if (!TextUtils.isEmpty(gardenId)) {
            loadBuildings();
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    private void loadBuildings() {
        final BaseActivity activity = (BaseActivity) mContext;
        QFBaseVolleryRequset<List<ModelWrapper.CommonModel>> request =
                new QFBaseVolleryRequset<List<ModelWrapper.CommonModel>>(activity, -1, activity.ip + ERPUrls.query_uri) {

                    @Override
                    public Type getParseType() {
                        return new TypeToken<PortReturnResult<List<ModelWrapper.CommonModel>>>() {
                        }.getType();
                    }

                    @Override
                    public Map<String, String> genParams() {
                        Map<String, String> parms = new HashMap<String, String>();
                        parms.put("code", "getBuildings");
                        parms.put("queryType", CommonQueryType.LIST.name());
                        Map<String, Object> json = new HashMap<String, Object>();
                        json.put("gardenId", gardenId);
                        parms.put("params", new Gson().toJson(json));
                        return parms;
                    }

                    @Override
                    protected void onAddSession(Map<String, String> params) {
                        if (!TextUtils.isEmpty(activity.sessionId)) {
                            params.put("sessionId", activity.sessionId);
                        }
                    }

                    @Override
                    protected void showErrorReason(String reason) {
                        // the list keeps its "不限" row
                    }

                    @Override
                    protected void onNormalResult(PortReturnResult<List<ModelWrapper.CommonModel>> data) {
                        List<ModelWrapper.CommonModel> items = new ArrayList<ModelWrapper.CommonModel>();
                        items.add(new ModelWrapper.CommonModel("", UNLIMIT));
                        if (data.getData() != null) {
                            items.addAll(data.getData());
                        }
                        adatper.setmObjects(items);
                    }
                };
        request.execute();
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }
}
