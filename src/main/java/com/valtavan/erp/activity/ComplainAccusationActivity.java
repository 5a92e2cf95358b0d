package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.constant.Extras;

/**
 * 举报投诉：两个页签，我发起的投诉（MyComplainFragment）和被投诉（OtherComplainFragment）。
 * 两个列表都以 Extras.STRING_KEY 取得接口地址前缀。
 */
public class ComplainAccusationActivity extends TopBaseActivity implements View.OnClickListener {

    private TextView tvMyComplain;
    private TextView tvOtherComplain;
    private Fragment myComplainFragment;
    private Fragment otherComplainFragment;

    @Override
    public String getTopTitle() {
        return "举报投诉";
    }

    @Override
    protected boolean hasContainFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_accusation);
        tvMyComplain = (TextView) findViewById(R.id.tv_my_complain);
        tvOtherComplain = (TextView) findViewById(R.id.tv_other_complain);
        tvMyComplain.setOnClickListener(this);
        tvOtherComplain.setOnClickListener(this);
        showTab(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_my_complain) {
            showTab(true);
        } else if (v.getId() == R.id.tv_other_complain) {
            showTab(false);
        }
    }

    private Fragment newFragment(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString(Extras.STRING_KEY, ip);
        fragment.setArguments(args);
        return fragment;
    }

    private void showTab(boolean mine) {
        tvMyComplain.setSelected(mine);
        tvOtherComplain.setSelected(!mine);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mine) {
            if (myComplainFragment == null) {
                myComplainFragment = newFragment(new MyComplainFragment());
                ft.add(R.id.fl_complain, myComplainFragment);
            }
            ft.show(myComplainFragment);
            if (otherComplainFragment != null) {
                ft.hide(otherComplainFragment);
            }
        } else {
            if (otherComplainFragment == null) {
                otherComplainFragment = newFragment(new OtherComplainFragment());
                ft.add(R.id.fl_complain, otherComplainFragment);
            }
            ft.show(otherComplainFragment);
            if (myComplainFragment != null) {
                ft.hide(myComplainFragment);
            }
        }
        ft.commit();
    }
}
