/*
 * Lets the user pick a room type from a list fetched from the port server and returns the picked
 * entry to the caller. A ListViewHelper subclass supplies the endpoint, POST with no params and
 * the PKTEnumInfoResult result type. It also builds each row as a plain TextView showing the
 * entry's name. Tapping a row finishes with result code 101 and the entry under the extra key
 * "result"; the back button finishes without setting a result.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Extends BaseActivity rather than TopBaseActivity, so it sets its own title and back button in
 * onCreate.
 */
public class ChooseFangXingActivity extends BaseActivity {
    private ListView listView1;
    private ListViewHelper<PKTEnumInfoResult.PKTKEYValue> listViewHelper;
    /**
     * The resultCode passed to setResult on a pick, so callers match on this value.
     */
    public static int code = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_list);
        //设置标题
        TextView tvTitle = (TextView)findViewById(R.id.tvTopTitle);
        tvTitle.setText("选择房型");

        View btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without calling setResult, so the caller gets no picked entry.
                finish();
            }
        });
        listView1 = (ListView)findViewById(R.id.listView1);

        listViewHelper = new ListViewHelper<PKTEnumInfoResult.PKTKEYValue>(self, mQueue) {
            @Override
            public String getUrl() {
                return BaseActivity.portIp + PortUrls.get_roomtype;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                // The request is posted without form parameters.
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
            public View getItemView(int position, View view, ViewGroup viewGroup) {
                // The click listener is added once per inflated row. It reads the entry from the
                // tag, which is updated on every bind, so a recycled row returns its current
                // entry.
                if (view == null) {
                    view = ChooseFangXingActivity.this.getLayoutInflater()
                            .inflate(R.layout.common_item_guest_orgin, viewGroup, false);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            PKTEnumInfoResult.PKTKEYValue guestOrgin = (PKTEnumInfoResult.PKTKEYValue)view.getTag();
                            intent.putExtra("result", guestOrgin);
                            // Uses code as the resultCode rather than RESULT_OK and attaches the
                            // entry as the "result" extra.
                            ChooseFangXingActivity.this.setResult(ChooseFangXingActivity.code, intent);
                            ChooseFangXingActivity.this.finish();
                        }
                    });
                }

                PKTEnumInfoResult.PKTKEYValue myGuest = getItem(position);
                // The whole row view is cast to TextView, so the inflated item layout's root must
                // be a TextView.
                TextView textView = (TextView)view;
                textView.setText(myGuest.name);
                view.setTag(myGuest);
                return view;
            }
        };
        listViewHelper.setListView(listView1);
    }
}
