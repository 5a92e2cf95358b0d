/*
 * Lets the user pick up to four selling-point highlights for a listing and returns them with
 * result code 100. The left list loads highlight types; when that load finishes, the first type is
 * selected and its highlights are loaded into the right list, and tapping another type reloads the
 * right list with that type's name as sellingPointType. Ticked highlights accumulate in
 * chooseBrightspotnValues across all types, seeded from the "chooseBrightspotnValues" extra so
 * earlier choices show as checked. The submit button returns that whole list.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.BrightspotnResult;
import com.valtavan.port.model.EnumsResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：发房界面 选择 亮点
 */
public class ChooseBrightspotnActivity extends TopBaseActivity {
	private MyLogger mylogger = MyLogger.getLogger();
	public static int code = 100;
	private Button btnSubmit;

	private ListView listView1;
	private ListView listView2;
	private ListViewHelper<EnumsResult.DescValue> listViewHelper;
	/**当前选中的亮点类型*/
	private EnumsResult.DescValue currentBrightspotn;
	private ListViewHelper<BrightspotnResult.Brightspotn> listViewHelper2;
	/**当前选中的子类型*/
	private BrightspotnResult.Brightspotn currentChildBrightspotn;

	private HashMap<Integer, Boolean> checkStatMap;
	/**已选中的亮点信息,默认给值，用于回显数据*/
	private ArrayList<BrightspotnResult.Brightspotn> chooseBrightspotnValues ;
	
	/**已经选中多少个*/
    private int checkNum=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_brightspotn);
		
		// A missing list becomes an empty one, while a passed list seeds checkNum so the four-item
		// limit also counts earlier choices.
		chooseBrightspotnValues = (ArrayList<BrightspotnResult.Brightspotn>) getIntent().getExtras().getSerializable("chooseBrightspotnValues");
		if(chooseBrightspotnValues==null){
			chooseBrightspotnValues =new ArrayList<BrightspotnResult.Brightspotn>();
		}else{
			checkNum= chooseBrightspotnValues.size();
			
			mylogger.i("发房界面传过来的选中的亮点列表大小:"+checkNum);
			
		}
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setText("确定");
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent chooseIntent=new Intent();
				mylogger.i("选中的亮点列表大小:"+chooseBrightspotnValues.size());
				
				// The accumulated list from every type is returned under the same key it was
				// received with.
				chooseIntent.putExtra("chooseBrightspotnValues", chooseBrightspotnValues);
				
				// The static code field, 100 unless reassigned, is used as the result code in
				// place of RESULT_OK.
				setResult(code,chooseIntent);
				
				finish();
				
			}
		});

		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);

		listViewHelper = new ListViewHelper<EnumsResult.DescValue>(self, mQueue) {
			@Override
			public String getUrl() {
				return BaseActivity.portIp+PortUrls.get_brightspotn_enum_url;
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
			@Override
			public void finishParse() {
				// handledResult is cast to EnumsResult to match getDefineType; the type list must
				// hold at least one entry, because get(0) becomes the default selection.
				final List<EnumsResult.DescValue> data = ((EnumsResult) handledResult).getData();				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						currentBrightspotn = data.get(0);
						// currentBrightspotn is set before listView2 reloads because
						// listViewHelper2.getParam reads currentBrightspotn.name; the child
						// selection is reset for the new type.
						currentChildBrightspotn = null;
						listViewHelper2.setListView(listView2);
					}
				});
			}
			@Override
			public View getItemView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_common_area_choose, parent, false);
					// The listener is attached once per inflated row and reads the position from
					// the view tag, which every bind rewrites, so a recycled row resolves to the
					// type it now shows.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							currentBrightspotn = getItem((Integer) v.getTag());
							mylogger.i("选择的亮点类型为  :: " + currentBrightspotn.name + " -> " + currentBrightspotn.value);
							currentChildBrightspotn = null;
							// Redraws the left list so the selected background moves to the new
							// type.
							notifyDataSetChanged();
							listViewHelper2.setListView(listView2);
						}
					});
				}
				EnumsResult.DescValue brightspotnItem = getItem(position);
				TextView areaName = (TextView) convertView.findViewById(R.id.txt);
				areaName.setText(brightspotnItem.value);
				// Types are matched by name, so the selected background follows the type rather
				// than a row position.
				if (currentBrightspotn.name.equals(brightspotnItem.name)) {
					convertView.setBackgroundResource(R.drawable.common_area_choose_selected);
				} else {
					convertView.setBackgroundResource(R.drawable.common_area_choose_normal);
				}
				convertView.setTag(position);
				return convertView;
			}
		};
		listViewHelper.setListView(listView1);

		// The second helper is not loaded here; its first load comes from the first helper's
		// finishParse, and later loads from type clicks.
		listViewHelper2 = new ListViewHelper<BrightspotnResult.Brightspotn>(self, mQueue) {
			@Override
			public String getUrl() {
				return BaseActivity.portIp+PortUrls.get_brightspotn_url;
			}
			@Override
			public int getMethod() {
				return 1;
			}
			@Override
			public Map<String, String> getParam() {
				Map<String, String> param = new HashMap<String, String>();
				// Both callers assign currentBrightspotn before loading this helper, so it is set
				// whenever this runs.
				param.put("sellingPointType", currentBrightspotn.name);
				return param;
			}
			@Override
			public Type getDefineType() {
				return new TypeToken<BrightspotnResult>() {
				}.getType();
			}
			@Override
			public void finishParse() {	}

			
			@Override public View getItemView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_checkbox_choose, parent, false);
                    final  CheckBox ckb_item= (CheckBox) convertView.findViewById(R.id.ckb_item);
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override public void onClick(View v) {
                            // The tag holds the Brightspotn bound last (set at the end of each
                            // bind), so a listener attached at inflation acts on the current item.
                            currentChildBrightspotn = (BrightspotnResult.Brightspotn) v.getTag();
                            CheckBox chkbox= (CheckBox) v.findViewById(R.id.ckb_item);
                            chkbox.toggle();

                            mylogger.i("当前点击的 currentChildBrightspotn==" + currentChildBrightspotn);

                            // After the toggle, a checked box adds the item and an unchecked box
                            // removes it; contains() keeps the same item from being added or
                            // counted twice.
                            if(chkbox.isChecked()){
                                //选中的时候
                                if (!chooseBrightspotnValues.contains(currentChildBrightspotn)) {
                                    chooseBrightspotnValues.add(currentChildBrightspotn);
                                    checkNum++;
                                }
                            }else{
                                //不选中的时候
                                if (chooseBrightspotnValues.contains(currentChildBrightspotn)){
                                    checkNum--;
                                    chooseBrightspotnValues.remove(currentChildBrightspotn);
                                }
                            }

                            //已经选了4个  当前的取消
                            if (checkNum>4){
                                // A fifth tick is undone: with four chosen, ticking another makes
                                // checkNum 5, so the toast shows, the box is unticked, checkNum
                                // returns to 4 and the item is removed again.
                                Toast.makeText(self, "亮点不能超过4个.", Toast.LENGTH_SHORT).show();
                                chkbox.toggle();

                                checkNum=checkNum-1;
                                chooseBrightspotnValues.remove(currentChildBrightspotn);
                            }
                            mylogger.i("已选中条目==" + checkNum);

                            mylogger.i("已选中数据==" + chooseBrightspotnValues);


                        }
                    });
                }
                BrightspotnResult.Brightspotn brightspotnItem = getItem(position);
                TextView brightSpotn = (TextView) convertView.findViewById(R.id.txt);
                CheckBox ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);
                brightSpotn.setText(brightspotnItem.description);

                //选中条目--回显
                for(BrightspotnResult.Brightspotn val:chooseBrightspotnValues){
                    // Ticks are restored by comparing pointId, so a previously chosen highlight
                    // shows as checked even when it arrives as a different instance; the loop
                    // stops at the first match.
                    if(brightspotnItem.pointId.equals(val.pointId) ){
                        ckb_item.setChecked(true);
                        break;
                    }else{
                        ckb_item.setChecked(false);
                    }
                }

                convertView.setTag(brightspotnItem);
                return convertView;
            }
		};
	}
	@Override 
	public String getTopTitle() {
		return "亮点";
	}

}
