package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.IDisplay;
import com.valtavan.constant.Extras;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 从一个列表里选一项：标题 Extras.STRING_KEY，选项 Extras.LIST_KEY（IDisplay 的列表），当前选中
 * Extras.INT_KEY；点一项即把它按 Extras.OBJECT_KEY 带回。
 */
public class CommonListSelectOneValueActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<?> values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list_select);
        ((TextView) findViewById(R.id.tvTopTitle)).setText(getIntent().getStringExtra(Extras.STRING_KEY));
        values = (List<?>) getIntent().getSerializableExtra(Extras.LIST_KEY);
        List<String> names = new ArrayList<String>();
        for (Object value : values) {
            names.add(((IDisplay) value).getDisplayName());
        }
        ListView lvResult = (ListView) findViewById(R.id.lvResult);
        lvResult.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvResult.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        lvResult.setItemChecked(getIntent().getIntExtra(Extras.INT_KEY, -1), true);
        lvResult.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra(Extras.OBJECT_KEY, (Serializable) values.get(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
