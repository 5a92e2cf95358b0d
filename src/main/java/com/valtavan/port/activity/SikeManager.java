package com.valtavan.port.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.PKTCustomerPagerResult;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 私客管理：我的私客列表（15条一页）
 */
public class SikeManager extends TopBaseActivity {

    private XListViewHelper<PKTCustomerPagerResult.PrivateGuestItem> guestListViewHelper;

    @Override
    public String getTopTitle() {
        return "私客";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sike_manager);
        guestListViewHelper = new XListViewHelper<PKTCustomerPagerResult.PrivateGuestItem>(self, mQueue) {
            @Override
            public String getUrl() {
                return BaseActivity.portIp + PortUrls.getTKBCustomerList("", "", "", "15", String.valueOf(getPage()));
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public Map<String, String> getParam() {
                return null;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PKTCustomerPagerResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(self).inflate(R.layout.list_guest_item, parent, false);
                    convertView.findViewById(R.id.ckb_item).setVisibility(View.GONE);
                }
                PKTCustomerPagerResult.PrivateGuestItem guest = getItem(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(guest.fname);
                ((TextView) convertView.findViewById(R.id.phone)).setText(guest.fphone);
                ((TextView) convertView.findViewById(R.id.require)).setText(guest.guestMsg);
                ((TextView) convertView.findViewById(R.id.date)).setText(guest.fupdateDate);
                return convertView;
            }
        };
        guestListViewHelper.setListView((XListView) findViewById(R.id.listView1));
    }
}
