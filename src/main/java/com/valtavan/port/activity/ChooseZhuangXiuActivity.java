/*
 * Lets the user pick a decoration option (装修) from a server-provided list and returns it through
 * setResult with code and the "result" extra. A ListViewHelper subclass supplies the request URL,
 * method, empty parameters and the Gson type used to parse an EnumsResult. It also binds each
 * DescValue row. setListView attaches the helper to listView1 once the helper is configured.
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
 * Port选择装修activity
 * 
 */
public class ChooseZhuangXiuActivity extends TopBaseActivity {
	@Override
	public String getTopTitle() {
		return "选择装修";
	}

	/**
	 * Result code sent to the caller together with the chosen DescValue.
	 */
	public static int code = 114;
	private MyLogger mylogger = MyLogger.getLogger();
	private ListViewHelper<EnumsResult.DescValue> listViewHelper;
	private ListView listView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);
		listView1 = (ListView) findViewById(R.id.listView1);
		listViewHelper = new ListViewHelper<EnumsResult.DescValue>(this,mQueue) {
			
			@Override
			public void finishParse() {
				
				
			}
			
			@Override
			public String getUrl() {
				return BaseActivity.portIp+PortUrls.get_zhuangxiu_url;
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
				 // The anonymous TypeToken subclass keeps the type information Gson needs to build
				 // an EnumsResult.
				 return new TypeToken<EnumsResult>(){}.getType();
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				 // Holder pattern: the TextView lookup is done only when a row is inflated, then
				 // stored in the view's tag.
				 ViewHolderCommonChoose holder; 
			    	if (convertView == null) {
			    		holder = new ViewHolderCommonChoose();
			            convertView = LayoutInflater.from(ChooseZhuangXiuActivity.this.self).inflate(
			                    R.layout.common_item_choose, parent, false);

			            holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
			            convertView.setTag(holder);
			        } else {
			            holder = (ViewHolderCommonChoose) convertView.getTag();
			        }
			    	final EnumsResult.DescValue descVal = this.getItem(position);
			    	// The listener is replaced on every bind, so it always captures the DescValue
			    	// for the row's current position.
			    	convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent data = new Intent();
							data.putExtra("result",descVal);
							ChooseZhuangXiuActivity.this.setResult(code, data);
							ChooseZhuangXiuActivity.this.finish();
						}
					});
			    	holder.tvItemName.setText(descVal.value);
			    	return convertView;
			}
		};
		// Called last so the helper is fully built before it is linked to the list.
		listViewHelper.setListView(listView1);
	}
}
