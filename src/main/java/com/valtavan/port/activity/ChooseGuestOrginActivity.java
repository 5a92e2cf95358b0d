/*
 * Shows a server-provided list of customer-origin options and returns the one the user taps to the
 * calling screen. onCreate sets the title and a back button that finishes without setting a
 * result. It then configures a ListViewHelper with a POST endpoint, no parameters and the
 * PKTEnumInfoResult type for the response, and hands it the ListView. Each row shows an item's
 * name, and tapping a row puts that PKTKEYValue under "result", sets result code 104 and closes
 * the activity.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.PKTEnumInfoResult;
import com.valtavan.port.model.PKTEnumInfoResult.PKTKEYValue;

import java.lang.reflect.Type;
import java.util.Map;

public class ChooseGuestOrginActivity extends BaseActivity {
    private ListView listView1;
    private ListViewHelper<PKTKEYValue> listViewHelper;

    /**
     * Result code passed to setResult when an origin is picked.
     */
    public static int code = 104;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_guest_orgin);


        TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTopTitle.setText("选择客户来源");

        View btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });


        listView1 = (ListView) findViewById(R.id.listView1);
        listViewHelper = new ListViewHelper<PKTKEYValue>(self, mQueue) {

            @Override
            public String getUrl() {
                return portIp + PortUrls.get_origin_enumInfo;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                // No request parameters are supplied for this list.
                return null;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PKTEnumInfoResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_guest_orgin, parent, false);
                    // The listener is attached once per inflated row and reads the tag only at
                    // click time. Because the tag is reset on every bind below, a recycled row
                    // reports the item it currently shows.
                    convertView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            PKTKEYValue guestOrgin = (PKTKEYValue) view.getTag();
                            System.out.println("guestOrigin.objectId:" + guestOrgin.value);
                            intent.putExtra("result", guestOrgin);
                            setResult(code, intent);
                            finish();
                        }
                    });
                }

                // The cast below requires the root view of common_item_guest_orgin to be a
                // TextView.
                PKTKEYValue myGuest = getItem(position);
                ((TextView) convertView).setText(myGuest.name);
                // Storing the bound item as the tag is how the click listener above finds it;
                // without this, a recycled row would return a stale or null item.
                convertView.setTag(myGuest);
                return convertView;
            }
        };
        listViewHelper.setListView(listView1);
    }
}
