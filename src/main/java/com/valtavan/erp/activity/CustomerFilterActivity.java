package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.IDisplay;

import java.io.Serializable;

/**
 * 客户筛选（ErpCustomersFragment）：客户类型、客户意向、带看标签各选一项，确定后把三个枚举按
 * "type"、"intent"、"label" 带回；进来时选中传入的值（没有则为不限）。
 */
public class CustomerFilterActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup rgType, rgIntent, rgLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_filter);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("筛选");
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setText("确定");
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
        LinearLayout llGroups = (LinearLayout) findViewById(R.id.ll_groups);
        rgType = addGroup(llGroups, "客户类型", ErpCustomersFragment.CustomerTypeEnum.values(), "type");
        rgIntent = addGroup(llGroups, "客户意向", ErpCustomersFragment.CustomerIntentEnum.values(), "intent");
        rgLabel = addGroup(llGroups, "带看", ErpCustomersFragment.CustomerLabelEnum.values(), "label");
    }

    /** A titled group of one radio button per value, the button tagged with its value. */
    private RadioGroup addGroup(LinearLayout parent, String title, Enum<?>[] values, String extra) {
        TextView tvTitle = new TextView(this);
        tvTitle.setText(title);
        parent.addView(tvTitle);
        RadioGroup group = new RadioGroup(this);
        Serializable chosen = getIntent().getSerializableExtra(extra);
        for (Enum<?> value : values) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(((IDisplay) value).getDisplayName());
            button.setTag(value);
            group.addView(button);
            if (value == chosen || (chosen == null && value.ordinal() == 0)) {
                group.check(button.getId());
            }
        }
        parent.addView(group);
        return group;
    }

    private static Serializable checked(RadioGroup group) {
        return (Serializable) group.findViewById(group.getCheckedRadioButtonId()).getTag();
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("type", checked(rgType));
        data.putExtra("intent", checked(rgIntent));
        data.putExtra("label", checked(rgLabel));
        setResult(RESULT_OK, data);
        finish();
    }
}
