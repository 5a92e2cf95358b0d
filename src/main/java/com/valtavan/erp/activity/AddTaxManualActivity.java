package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.erp.qenum.ShareHouseTaxTypeEnum;
import com.valtavan.port.model.ModelWrapper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.util.Locale;

/**
 * 分享房源税费（手动填写）：由网页（JSBridgeInterface TAXATION）打开，extras "callBack"（网页回调函数名）
 * 和 "model"（ModelWrapper.TaxItem）；保存时发出 SaveTaxSuccess(callBack, 税费JSON) 并关闭
 */
public class AddTaxManualActivity extends BaseActivity implements View.OnClickListener {

    protected String callBack;
    protected ModelWrapper.TaxItem taxItem;

    protected EditText etTax, etDeedTax, etVat, etApplique, etLandAddedTax, etRegistFee;
    private TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tax);
        callBack = getIntent().getStringExtra("callBack");
        taxItem = (ModelWrapper.TaxItem) getIntent().getSerializableExtra("model");
        if (taxItem == null) {
            taxItem = new ModelWrapper.TaxItem();
        }
        ((TextView) findViewById(R.id.tvTopTitle)).setText(getString(R.string.tax_calc));
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        etTax = fee(R.id.et_tax, taxItem.tax);
        etDeedTax = fee(R.id.et_deed_tax, taxItem.deedTax);
        etVat = fee(R.id.et_vat, taxItem.vat);
        etApplique = fee(R.id.et_applique, taxItem.applique);
        etLandAddedTax = fee(R.id.et_land_added_tax, taxItem.landAddedTax);
        etRegistFee = fee(R.id.et_regist_fee, taxItem.registFee);
        showTotal();
    }

    private EditText fee(int id, String value) {
        EditText et = (EditText) findViewById(id);
        et.setText(value);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTotal();
            }
        });
        return et;
    }

    protected static double num(EditText et) {
        String text = et.getText().toString().trim();
        try {
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private double total() {
        return num(etTax) + num(etDeedTax) + num(etVat) + num(etApplique) + num(etLandAddedTax) + num(etRegistFee);
    }

    private void showTotal() {
        tvTotal.setText("合计：" + money(total()) + "元");
    }

    protected String saveType() {
        return ShareHouseTaxTypeEnum.MANUAL.name();
    }

    /**
     * 保存前的补充（计算模式写入面积、购房年限、唯一住房）
     */
    protected void fillItem(ModelWrapper.TaxItem item) {
    }

    private void save() {
        ModelWrapper.TaxItem item = (ModelWrapper.TaxItem) taxItem.clone();
        item.tax = etTax.getText().toString().trim();
        item.deedTax = etDeedTax.getText().toString().trim();
        item.vat = etVat.getText().toString().trim();
        item.applique = etApplique.getText().toString().trim();
        item.landAddedTax = etLandAddedTax.getText().toString().trim();
        item.registFee = etRegistFee.getText().toString().trim();
        item.totalFree = money(total());
        item.saveType = saveType();
        fillItem(item);
        EventBus.getDefault().post(new EventMessage.SaveTaxSuccess(callBack, new Gson().toJson(item)));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            save();
        }
    }
}
