package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.qfangjoin.R;
import com.valtavan.erp.qenum.ShareHouseTaxTypeEnum;
import com.valtavan.port.model.ModelWrapper;

/**
 * 分享房源税费（计算）：按成交价、面积、购房年限和是否唯一住房算出各项税费，可再修改后保存
 * （契税：90平以下1%，以上唯一住房1.5%、非唯一2%；不满2年征增值税5%及附加12%；住宅登记费80元）
 */
public class AddTaxCalcActivity extends AddTaxManualActivity {

    public static final String UNDER_TWO = "不满2年";
    public static final String OVER_TWO = "满2年";
    public static final String OVER_FIVE = "满5年";

    private EditText etPrice, etArea;
    private RadioGroup rgPeriod;
    private CheckBox cbUnique;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ll_calc).setVisibility(View.VISIBLE);
        etPrice = (EditText) findViewById(R.id.et_price);
        etArea = (EditText) findViewById(R.id.et_area);
        etArea.setText(taxItem.area);
        rgPeriod = (RadioGroup) findViewById(R.id.rg_period);
        rgPeriod.check(OVER_FIVE.equals(taxItem.purchasePeriod) ? R.id.rb_over_five
                : OVER_TWO.equals(taxItem.purchasePeriod) ? R.id.rb_over_two : R.id.rb_under_two);
        cbUnique = (CheckBox) findViewById(R.id.cb_unique);
        cbUnique.setChecked(Boolean.parseBoolean(taxItem.uniqueEstate));
        findViewById(R.id.btn_calc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_calc) {
            calc();
        } else {
            super.onClick(v);
        }
    }

    private void calc() {
        if (TextUtils.isEmpty(etPrice.getText().toString().trim())) {
            ToastSht("请输入成交价");
            return;
        }
        if (TextUtils.isEmpty(etArea.getText().toString().trim())) {
            ToastSht("请输入面积");
            return;
        }
        double price = num(etPrice) * 10000;
        double area = num(etArea);
        boolean unique = cbUnique.isChecked();
        double deedRate = area <= 90 ? 0.01 : (unique ? 0.015 : 0.02);
        double vat = rgPeriod.getCheckedRadioButtonId() == R.id.rb_under_two ? price / 1.05 * 0.05 : 0;
        etTax.setText(money(price * deedRate));
        etDeedTax.setText(money(0));
        etVat.setText(money(vat));
        etApplique.setText(money(vat * 0.12));
        etLandAddedTax.setText(money(0));
        etRegistFee.setText(money(80));
    }

    @Override
    protected String saveType() {
        return ShareHouseTaxTypeEnum.CALC.name();
    }

    @Override
    protected void fillItem(ModelWrapper.TaxItem item) {
        item.area = etArea.getText().toString().trim();
        int period = rgPeriod.getCheckedRadioButtonId();
        item.purchasePeriod = period == R.id.rb_over_five ? OVER_FIVE : period == R.id.rb_over_two ? OVER_TWO : UNDER_TWO;
        item.uniqueEstate = String.valueOf(cbUnique.isChecked());
    }
}
