package com.valtavan.erp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;

/**
 * 小区位置 (opened from GardenSurroundFragment's map): the garden's name and place, and a button
 * that hands the place to the phone's map app for the way there.
 */
public class QFHouseSurroundNaviActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_surround_navi);
        final String name = getIntent().getStringExtra("fullname");
        final double latitude = getIntent().getDoubleExtra("latitude", 0);
        final double longitude = getIntent().getDoubleExtra("longitude", 0);
        ((TextView) findViewById(R.id.tvTopTitle)).setText(name);
        ((TextView) findViewById(R.id.tv_location)).setText(name + "\n" + latitude + ", " + longitude);
        findViewById(R.id.btn_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(name))));
                } catch (ActivityNotFoundException e) {
                    // no map app on this phone to take the place
                }
            }
        });
    }
}
