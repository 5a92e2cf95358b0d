/*
 * Shows a single-choice list of options loaded from the server's room-type endpoint and hands the
 * tapped entry back to the caller. onCreate inflates the shared list layout and builds an
 * anonymous ListViewHelper. That helper supplies the URL, the request settings and the Gson type
 * EnumsResult used to parse the response, and is then bound to the ListView. Each row's click
 * handler puts its DescValue under the "result" extra, sets the result code held in code and
 * finishes, so the activity closes on the first tap.
 */
package com.valtavan.port;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.adapter.ViewHolderCommonChoose;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.EnumsResult.DescValue;
import com.valtavan.port.helper.ListViewHelper;

import java.lang.reflect.Type;
import java.util.Map;

public class ChooseFangXingActivity extends TopBaseActivity {
    private ListView listView1;
    private ListViewHelper<DescValue> listViewHelper;

    /**
     * Passed to setResult as the result code rather than a request code, so a caller that receives
     * results from several choosers can tell this one apart; the sibling choosers use 103 to 105.
     */
    public static int code=102;
    
    @Override
    public String getTopTitle() {
        return "选择房型";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_list);
        listView1 = (ListView) findViewById(R.id.listView1);

        
        listViewHelper = new ListViewHelper<DescValue>(self, mQueue) {
            @Override
            public String getUrl() {
                return portIp + PortUrls.get_roomtype_url;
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
                return new TypeToken<EnumsResult>() {
                }.getType();
            }

            // No post-parse work is done here; the list relies only on the parsed items that
            // getItem returns.
            @Override
            public void finishParse() {

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
            	ViewHolderCommonChoose viewHolder = null;
                // View-holder reuse: a row is inflated and its TextView cached in the tag only
                // when the ListView offers no recycled view; otherwise the cached holder is read
                // back, saving a findViewById on every bind.
                if (convertView == null) {
                	viewHolder = new ViewHolderCommonChoose();
                    convertView = LayoutInflater.from(self).inflate(R.layout.common_item_choose, parent, false);// 生成item
                    viewHolder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
                    convertView.setTag(viewHolder);
                } else {
                	viewHolder = (ViewHolderCommonChoose) convertView.getTag();
                }

                final DescValue descVal = getItem(position);
                
                // The listener is replaced on every bind, including for recycled rows, so the
                // captured descVal always matches the position being shown.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	 Intent intent=new Intent();
                    	 intent.putExtra("result", descVal);
                         setResult(code, intent);
                         finish();
                         
                         
                    }
                });
                viewHolder.tvItemName.setText(descVal.value);

                return convertView;
            }

        };
        listViewHelper.setListView(listView1);

    }
}
