/*
 * Shows the orientation options fetched from get_chaoxiang_url as a single list and returns the
 * tapped option as an EnumsResult.DescValue under "result" with result code 101. An anonymous
 * ListViewHelper supplies the URL, method 1, no parameters, the EnumsResult parse type and the row
 * views, and its finishParse does nothing extra.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.adapter.ViewHolderCommonChoose;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.EnumsResult;

import java.lang.reflect.Type;
import java.util.Map;

/**
 *	功能：选择朝向
 * @ClassName: ChooseChaoXiangActivity
 * 
 */
public class ChooseChaoXiangActivity extends TopBaseActivity {
	private MyLogger mylogger=MyLogger.getLogger();
	/**
	 * Used as the result code in place of RESULT_OK.
	 */
	public static int code=101;
	private ListView listView1;
	private ListViewHelper<EnumsResult.DescValue> listViewHelper;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);
        listView1 = (ListView) findViewById(R.id.listView1);
        listViewHelper = new ListViewHelper<EnumsResult.DescValue>(self, mQueue) {
            @Override 
            public String getUrl() {
            	return BaseActivity.portIp+PortUrls.get_chaoxiang_url;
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
				return new TypeToken<EnumsResult>(){}.getType();
			}
            @Override
            public void finishParse() {
            	
            }
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
            	ViewHolderCommonChoose holder;
            	// Rows are recycled through ViewHolderCommonChoose, so the TextView lookup happens
            	// once per inflated row.
            	if (convertView == null) {
					holder = new ViewHolderCommonChoose();
					convertView = LayoutInflater.from(self).inflate(R.layout.common_item_choose, parent, false);
					holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
					convertView.setTag(holder);
				} else {					
					holder = (ViewHolderCommonChoose) convertView.getTag();
				}
            	final EnumsResult.DescValue descVal = getItem(position);
            	// The listener is replaced on every bind and captures the final descVal, so a
            	// recycled row returns the option it currently shows.
            	convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						Intent intent=new Intent();
						// The whole DescValue goes into the extra, so the caller receives both its
						// name and its displayed value.
						intent.putExtra("result", descVal);
						setResult(ChooseChaoXiangActivity.code, intent);
						finish();
					}
				});
            	holder.tvItemName.setText(descVal.value);
                return convertView;
            } 
        };
        listViewHelper.setListView(listView1);
    
	}



	@Override
	public String getTopTitle() {
		return "选择朝向";
	}

}
