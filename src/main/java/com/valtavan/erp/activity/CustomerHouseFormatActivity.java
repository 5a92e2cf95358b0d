/*
 * Lets the user pick one property category and then one or more room patterns within it, and
 * returns both as display text and as enum names. Two lists work together: tapping a category in
 * the left list rebuilds the rows of the right list, and tapping a row flips that row's "bl" flag.
 * Each row is a HashMap whose "year" key holds the label. The maps field is shared by the row
 * builder, the click toggler and the submit handler, so submit reads only the rows of the category
 * shown last. The starting category and selection come from intent extras.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.SelectedAdapter;
import com.valtavan.erp.adatper.YearAdapter;
import com.valtavan.erp.model.CustomerBean;
import com.valtavan.erp.qenum.PropertyTypeEnum;
import com.valtavan.erp.qenum.RoomPatternEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerHouseFormatActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private CustomerBean bean;
    private ListView lvParentFormats, lvFormats;
    private String parentFormat;
    /**
     * Category labels; each index also selects the row in formats, so the two arrays must keep the
     * same length and order.
     */
    static String[] parentFormats = null;
    static String[][] formats = null;//多维数组
    //多维数组记得初始化第二维
    static{
        parentFormats = new String[]{"住宅","商住" ,"写字楼" , "商铺","厂房"};
        formats = new String[parentFormats.length][];
        formats[0]=new String[]{"单身公寓", "一房", "二房", "三房", "四房", "五室及以上"};
        // Index 1 reuses the very same array object as index 0, so both categories offer identical
        // room patterns and editing one edits both.
        formats[1]=formats[0];
        formats[2]=new String[]{"写字楼"};
        formats[3]=new String[]{"街铺","拐角铺","商场铺","其它铺"};
        formats[4]=new String[]{"重工业厂房","轻工业厂房"};
    }


    private List<String> selectedTextList;

    private String foramtValue;

    private SelectedAdapter parentFormatAdapter;
    /**
     * Stays -1 when the incoming category text matches no entry; then no category is highlighted
     * and the right list stays empty until a tap.
     */
    private int defaultSlectedIndex = -1;
    private List<String> parentFormatTextList;
    private String selectedParentFormat;
    private ArrayList<HashMap<String, String>> maps;
    YearAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_house_format);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("房型");
        ((Button) findViewById(R.id.btnSubmit)).setText("确定");
        ((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        init();
    }

    private void init() {
        initView();
        bean = (CustomerBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        //上级房型
        parentFormat = getIntent().getStringExtra(Extras.STRING_KEY);
        //房型
        foramtValue = getIntent().getStringExtra(Extras.STRING_KEY1);

        selectedTextList = new ArrayList<String>();
        // The incoming value is a comma list of RoomPatternEnum names, turned into their display
        // text here so it can be matched against the labels in formats; for example, two names
        // give two descriptions in the same order.
        if (!TextUtils.isEmpty(foramtValue)) {
                if(foramtValue.contains(",")){
                    String[] texts=foramtValue.split(",");
                    for (int i=0;i<texts.length;i++){
                        selectedTextList.add(RoomPatternEnum.valueOf(texts[i]).getDesc());
                    }

                }else{
                    selectedTextList.add(RoomPatternEnum.valueOf(foramtValue).getDesc());
                }
            }
        //初始化上级房型
        parentFormatTextList = new ArrayList<String>();
        for (int i = 0; i < parentFormats.length; i++) {
            parentFormatTextList.add(parentFormats[i]);
            // Matches by display text, so the extra must carry a label exactly as written in
            // parentFormats.
            if (parentFormat.equals(parentFormats[i])) {
                defaultSlectedIndex = i;
            }
        }
        parentFormatAdapter = new SelectedAdapter(this, parentFormatTextList, R.drawable.text_noselected_bg, defaultSlectedIndex);
        lvParentFormats.setAdapter(parentFormatAdapter);

        setParentFormatItemSelected(defaultSlectedIndex);
    }

    private void initView() {
        lvParentFormats = (ListView) findViewById(R.id.lvParent);
        lvFormats = (ListView) findViewById(R.id.lvResult);

        lvParentFormats.setOnItemClickListener(this);
        lvFormats.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lvParent:
                setParentFormatItemSelected(position);
                break;
            default:
                // A row built without a "bl" key parses as false, so the first tap on such a row
                // marks it selected.
                boolean bl = Boolean.parseBoolean((String)((HashMap) parent.getItemAtPosition(position)).get("bl"));
                if (bl) {
                    maps.get(position).put("bl", "false");
                } else {
                    maps.get(position).put("bl", "true");
                }
                adapter.notifyDataSetChanged();
        }
    }

    private void setParentFormatItemSelected(int position) {
        if (position >= 0) {
            if (parentFormatAdapter != null) {
                parentFormatAdapter.setSelectedItemIndex(position);
            }
            parentFormatAdapter.notifyDataSetChanged();

            selectedParentFormat = parentFormats[position];

            // Replaced on every category switch, so rows checked under another category are
            // dropped before submit.
            maps = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < formats[position].length; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                String text = formats[position][i];
                map.put("year", text);
                // The "bl" key is written only when an initial selection exists, and rows are
                // pre-checked only while the shown category equals the incoming one, so switching
                // to a different category shows every row unchecked.
                if (selectedTextList != null && selectedTextList.size() > 0) {
                    if (!selectedParentFormat.equals(parentFormat)) {
                        map.put("bl", "false");
                    } else {
                        if (selectedTextList.contains(text))
                            map.put("bl", "true");
                        else
                            map.put("bl", "false");
                    }
                }
                maps.add(map);
            }

            adapter = new YearAdapter(this, maps);
            lvFormats.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        String selectedFormats = "";
        String selectedFormatValues = "";
        // Walks the rows in list order and builds two parallel comma lists; for example, with rows
        // 二房 and 三房 checked, formats becomes "二房,三房" and formatValues holds their two enum names
        // joined the same way.
        if (maps != null && maps.size() > 0) {
            for (int i = 0; i < maps.size(); i++) {
                HashMap<String, String> map = maps.get(i);
                String select = map.get("bl");
                if ("true".equals(select)) {
                    if ("".equals(selectedFormats)) {
                        selectedFormats = map.get("year");
                        selectedFormatValues = RoomPatternEnum.getEnumByDesc(map.get("year")).toString();
                    } else {
                        selectedFormats += "," + map.get("year");
                        selectedFormatValues += "," + RoomPatternEnum.getEnumByDesc(map.get("year")).toString();
                    }
                }
            }
        }
        intent.putExtra("parentFormat", selectedParentFormat);
        intent.putExtra("parentFormatValue", PropertyTypeEnum.getEnumByDesc(selectedParentFormat).toString());
        intent.putExtra("formats", selectedFormats);
        // A result made of only the WORKING name is sent as an empty value, while WORKING together
        // with other patterns is kept.
        if(RoomPatternEnum.WORKING.toString().equals(selectedFormatValues)){
            selectedFormatValues="";
        }
        intent.putExtra("formatValues", selectedFormatValues);
        setResult(RESULT_OK, intent);
        finish();
    }
}
