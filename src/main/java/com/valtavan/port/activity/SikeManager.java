package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * 私客管理：我的私客列表（15条一页）；点一位客户看详情，右上角新增，上方搜索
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
        Button btnAdd = (Button) findViewById(R.id.btnSubmit);
        btnAdd.setText("新增");
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(self, SikeAddActivity.class), SikeAddActivity.code);
            }
        });
        findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(self, SikeSearchActivity.class));
            }
        });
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
                final PKTCustomerPagerResult.PrivateGuestItem guest = getItem(position);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(self, SikeInfoActivity.class);
                        intent.putExtra("guestId", guest.id);
                        intent.putExtra("fromSikeManager", true);
                        startActivity(intent);
                    }
                });
                ((TextView) convertView.findViewById(R.id.name)).setText(guest.fname);
                ((TextView) convertView.findViewById(R.id.phone)).setText(guest.fphone);
                ((TextView) convertView.findViewById(R.id.require)).setText(guest.guestMsg);
                ((TextView) convertView.findViewById(R.id.date)).setText(guest.fupdateDate);
                return convertView;
            }
        };
        guestListViewHelper.setListView((XListView) findViewById(R.id.listView1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新增客户后重新加载列表
        if (requestCode == SikeAddActivity.code) {
            guestListViewHelper.reLoad();
        }
    }
}
