/*
 * Lets the user pick up to three feature labels for a listing, also limited by how many label uses
 * remain, and returns the chosen set. The caller's current selection arrives as a serializable
 * list in the extras, together with bizType, which picks the rent or sale label URL that
 * ListViewHelper loads. finishParse copies the remaining count from the parsed EnumsResult into
 * labelCount and the on-screen counter. It also wires the claim link, which either warns that
 * labels were already claimed today or runs GetLabelTask to fetch more. Row clicks update
 * chooseLabelValues and checkNum together, and the submit button returns the list under the same
 * "chooseLabelValues" key.
 */
package com.valtavan.port;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.EnumsResult.DescValue;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.helper.PortService;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class ChooseLabelActivity extends TopBaseActivity {
    private ListView listView2;
    private ListViewHelper<DescValue> listViewHelper2;
    
    private Button btnSubmit;
    
    /**
     * Labels currently selected; each add or remove in the row click handler is paired with a
     * change to checkNum, which counts them.
     */
    private ArrayList<DescValue> chooseLabelValues;
    private DescValue currentLabel; // 当前点击的
    
    private TextView tvLabelCount,tvGetlabel;
    private String bizType;
    public static int code = 103;
    private MyLogger mylogger = MyLogger.getLogger();
    /**
     * Remaining label uses reported by the server; it starts at 0, so a box checked before the
     * first response arrives is refused by the no-uses-left rule.
     */
    private int labelCount = 0;
    /**
     * Count of selected labels, seeded from the size of the incoming list.
     */
    private int checkNum =0;
    @Override
    public String getTopTitle() {
        return "特色标签";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_label);
        // 选中的tag列表
        chooseLabelValues = (ArrayList<DescValue>) getIntent().getExtras().getSerializable("chooseLabelValues");
        if (chooseLabelValues == null) {
            chooseLabelValues = new ArrayList<DescValue>();
        }else{
         checkNum=chooseLabelValues.size();
        mylogger.i("发房界面传过来的选中的标签列表大小:"+checkNum);
        }
        
        
        bizType = getIntent().getExtras().getString("bizType");
        
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText("确定");
        tvLabelCount=(TextView) findViewById(R.id.tvLabelCount);
        
        tvGetlabel = (TextView) findViewById(R.id.tvGetlabel);
        
        // Returns the live selection list whatever its size, including empty, under the result
        // code held in code.
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chooseIntent = new Intent();
                mylogger.i("选中的特色标签列表大小:"+chooseLabelValues.size());
                chooseIntent.putExtra("chooseLabelValues", chooseLabelValues);
                setResult(code, chooseIntent);
                finish();
            }
        });
        listView2 = (ListView) findViewById(R.id.listView2);

        listViewHelper2 = new ListViewHelper<DescValue>(self, mQueue) {
            @Override
            public String getUrl() {
                // Any bizType other than "rent", including null, selects the sale label endpoint.
                if ("rent".equals(bizType)) {
                    return portIp + PortUrls.get_rent_roomlabel_url;

                } else {
                    return portIp + PortUrls.get_sale_roomlabel_url;
                }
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

            // The UI work is posted with runOnUiThread so that the counter text and the claim
            // listener are set on the main thread. isReceiveLabel is captured as final, so the
            // dialog-or-task choice uses the value from this response.
            @Override
            public void finishParse() {
                final EnumsResult results = (EnumsResult) handledResult;
                final boolean isReceiveLabel = results.isReceiveLabel();
                runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						tvLabelCount.setText(String.valueOf(results.getRoomLabelCount()));
						labelCount=results.getRoomLabelCount();
						tvGetlabel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
		                         if(isReceiveLabel){
		                      	   AlertDialog.Builder builder = new AlertDialog.Builder(self);
		                             builder.setTitle("提示");
		                             builder.setMessage("您今天已经领过标签。");
		                             
		                             builder.setNegativeButton("确定",null);
		                             builder.setCancelable(false);
		                             builder.create().show();
		                         }else{
		                        	 
		                        	 new GetLabelTask().execute();
		                              }
								
							}
						});
					}
				});
                
            }

            @Override
            protected void geneItems() {
                super.geneItems();

            }

			@Override
            public View getItemView(int position, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_checkbox_choose, parent, false);// 生成item
                    final CheckBox ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);
                    // The listener is attached only when a row is first inflated; it finds its
                    // item through the view tag, which every bind overwrites, so a recycled row
                    // acts on the label it currently shows.
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentLabel = (DescValue) v.getTag();
                            CheckBox ckbox = (CheckBox) v.findViewById(R.id.ckb_item);
                            // The box is toggled and the selection updated first; the limit checks
                            // below then undo the change if it breaks a rule.
                            ckbox.toggle();
                            // 代表进行了选中
                            if (ckbox.isChecked()) {
                                if (!chooseLabelValues.contains(currentLabel)) 
                                {
                                	chooseLabelValues.add(currentLabel);
                                	checkNum++;
                                } 
                            } 
                            else
                            {// 取消选中
                                if (chooseLabelValues.contains(currentLabel))
                                {
                                	checkNum--;
                                    chooseLabelValues.remove(currentLabel);
                                }
                            }
                            // Limits are tested in order: no uses left, more than three chosen,
                            // more than the remaining uses. Example with labelCount 2 and two
                            // labels picked: checking a third makes checkNum 3, which passes the
                            // first two tests, but 3 > 2 fails the last, so the box is unchecked
                            // and the label removed again.
                            if(ckbox.isChecked() && labelCount<=0){
                            	Toast.makeText(self, "标签剩余使用次数为0.",Toast.LENGTH_SHORT).show();
                            	if(ckbox.isChecked())
                            	   ckbox.toggle();
                            	 checkNum--;
                                 chooseLabelValues.remove(currentLabel);
                            }else if(ckbox.isChecked() && checkNum>3){
                            	Toast.makeText(self, "特色标签不能超过3个.",Toast.LENGTH_SHORT).show();
                            	ckbox.toggle();
                            	 checkNum--;
                                 chooseLabelValues.remove(currentLabel);
                            }else if(ckbox.isChecked() && checkNum>labelCount){
                            	Toast.makeText(self, "选择标签数不能大于剩余使用数.",Toast.LENGTH_SHORT).show();
                            	ckbox.toggle();
                            	checkNum--;
                                chooseLabelValues.remove(currentLabel);
                            }
                            
                            mylogger.i("已选中数据==" + String.valueOf(chooseLabelValues));
                        }
                    });
                }
                DescValue item = getItem(position);
                TextView tv = (TextView) convertView.findViewById(R.id.txt);
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.ckb_item);

                tv.setText(item.value);

                // The check mark is rebuilt from chooseLabelValues by matching name fields,
                // because a recycled row may still carry an earlier item's state; the loop stops
                // at the first match.
                for (DescValue descval : chooseLabelValues) {

                    if (item.name.equals(descval.name)) {
                        checkBox.setChecked(true);
                        break;
                    } else {
                        checkBox.setChecked(false);
                    }

                }
               
                // Stores the bound item so that the click listener attached at inflation can read
                // it.
                convertView.setTag(item);
                return convertView;
            }

        };
        listViewHelper2.setListView(listView2);
    }
    /**
     * Claims more label uses: it shows a progress dialog, calls PortService.getLabel off the main
     * thread, then on the main thread dismisses the dialog and, on success, refreshes labelCount
     * and the counter.
     */
    class GetLabelTask extends AsyncTask<String,Void,PortBaseResult>{

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("签到中...");
		}

		@Override
		protected PortBaseResult doInBackground(String... params) {
			PortService service=new PortService();
			PortBaseResult response=null;
			
				response=service.getLabel();
			
			
			return response;
		}
		
		@Override
		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if(data!=null){
					// Only the "C0000" code counts as success; any other code just shows the
					// server's description, and a null response shows a generic failure toast.
					if("C0000".equals(data.getCode())){
						tvLabelCount.setText(String.valueOf(data.getLableCount()));
						labelCount=data.getLableCount();
						MobclickAgent.onEvent(self, "um_get_label");
						Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG).show();
					}
			}else{
				Toast.makeText(self, "签到失败", Toast.LENGTH_SHORT).show();
			}
		}
    }
    
}
