/*
 * Lets the user pick a loan rate from a fixed list and returns it to the calling screen as an
 * activity result. The caller passes its current rate text under CalcActivity.EXTRA_RATE, and the
 * row with equal text is drawn checked. Tapping a row returns that row's text with RESULT_OK and
 * closes the screen; back returns RESULT_CANCELED with an empty intent.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.Utils;

import java.util.Arrays;
import java.util.List;

public class RateActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener {
    private ListView lvRate;
    /**
     * Nine options, from 0.7 times the base rate up to 1.3 times it. The adapter is built over
     * this same array, so a list position is also an index into it.
     */
    static String []rateTexts  = null;
    private LayoutInflater mLayoutInflater;
    private String currentRateText;

    static {
        rateTexts = new String[]{"基准利率7折", "基准利率8折", "基准利率8.5折", "基准利率9折", "基准利率9.5折","基准利率","基准利率1.1倍","基准利率1.2倍","基准利率1.3倍"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        init();
    }

    private void initView() {
        TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTopTitle.setText("利率");
        lvRate = (ListView) findViewById(R.id.lvRate);
        lvRate.setOnItemClickListener(this);
    }

    private void init() {
        initView();
        // May be null when the caller passes no rate; getView checks it before comparing.
        currentRateText = getIntent().getStringExtra(CalcActivity.EXTRA_RATE);
        RateAdapter adapter = new RateAdapter(this, rateTexts);
        lvRate.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Because the adapter wraps rateTexts in order, position 2, for example, returns the third
        // text.
        intent.putExtra(CalcActivity.EXTRA_RATE, rateTexts[position]);
        setResult(RESULT_OK, intent);
        finish();
    }

    class RateAdapter extends BaseAdapter {
        private List<String> ratesList = null;

        public RateAdapter(Context context, String[] rates) {
            // Sets the activity's inflater field, which getView then uses for every row.
            mLayoutInflater = LayoutInflater.from(context);
            ratesList = Arrays.asList(rates);
        }

        @Override
        public int getCount() {
            return ratesList.size();
        }

        @Override
        public Object getItem(int position) {
            return ratesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh, so only the row matching currentRateText is checked and
            // all others start unchecked.
            View view = mLayoutInflater.inflate(R.layout.item_lv_year, null);
            HoldView holdView = new HoldView();
            holdView.tvRateText = (TextView) view.findViewById(R.id.tvYear);
            holdView.ckRate = (CheckBox) view.findViewById(R.id.cb);
            holdView.tvRateText.setText((String) getItem(position));
            if(Utils.isValidString(currentRateText)) {
                if(currentRateText.equals((String) getItem(position))){
                    holdView.ckRate.setChecked(true);
                }
            }
            return view;
        }

        class HoldView {
            TextView tvRateText;
            CheckBox ckRate;
        }
    }
}
