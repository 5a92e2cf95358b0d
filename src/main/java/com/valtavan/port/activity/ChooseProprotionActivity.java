/*
 * Shows a list of area choices and returns the one the user taps to the calling screen. A
 * ListViewHelper subclass supplies the request settings and builds each row. The settings are the
 * area enum URL, method value 1, no parameters, and a Gson target type of PKTEnumInfoResult2.
 * Tapping a row puts that row's item into the "result" extra, sets result code 102 and finishes
 * the activity.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.PKTEnumInfoResult2;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 选择面积
 */
public class ChooseProprotionActivity extends BaseActivity {

    /**
     * 102
     */
    public static int code = 102;//选择面积



    private ListView listView1;
    private ListViewHelper<PKTEnumInfoResult2.TKBKEYValueFromTO> listViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_proprotion);
        TextView t = (TextView) findViewById(R.id.tvTopTitle);
        t.setText("选择面积");
        View btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        listView1 = (ListView) findViewById(R.id.listView1);
        // The helper owns the request and the list adapter: it calls the overrides below to build
        // the request, parse the reply and render each item.
        listViewHelper = new ListViewHelper<PKTEnumInfoResult2.TKBKEYValueFromTO>(self, mQueue) {

            @Override
            public String getUrl() {
                return portIp + PortUrls.get_area_enum;
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public Map<String, String> getParam() {
                // No request parameters are sent; this returns null rather than an empty map.
                Map<String, String> param = null;
                return param;
            }

            @Override
            public Type getDefineType() {
                // The anonymous TypeToken subclass captures the full generic type so Gson can
                // parse the reply into PKTEnumInfoResult2.
                Type defineType = new TypeToken<PKTEnumInfoResult2>() {
                }.getType();
                return defineType;
            }

            @Override
            public void finishParse() {
            }

            @Override
            public View getItemView(int position, View convertView,
                                    ViewGroup parent) {
                // The click listener is attached only when a row is first inflated, so it cannot
                // capture a position; it reads the item from the view's tag at click time instead.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_guest_orgin,
                            parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            PKTEnumInfoResult2.TKBKEYValueFromTO guestOrgin = (PKTEnumInfoResult2.TKBKEYValueFromTO) v.getTag();
                            intent.putExtra("result", guestOrgin);
                            setResult(code, intent);
                            ChooseProprotionActivity.this.finish();
                        }
                    });
                }
                final PKTEnumInfoResult2.TKBKEYValueFromTO myGuest = getItem(position);
                ((TextView) convertView).setText(myGuest.name);
                // The tag is refreshed on every bind, so a recycled row returns the item it
                // currently shows, not the one it was created for.
                convertView.setTag(myGuest);
                return convertView;
            }
        };
        // Attaching the list view hands it to the helper, which loads data and fills rows through
        // getItemView.
        listViewHelper.setListView(listView1);

    }
}
