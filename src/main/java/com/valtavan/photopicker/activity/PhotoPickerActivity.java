package com.valtavan.photopicker.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valtavan.app.activity.SelectImageActivity;
import com.valtavan.constant.Extras;

/**
 * The photo picker the upload screens open: the image chooser of SelectImageActivity, taking its
 * limit from "max_num" (select_mode 0 = a single image). The chosen files come back as LocalFiles
 * under Extras.INTENT_EXTRA_IMAGES.
 */
public class PhotoPickerActivity extends SelectImageActivity {

    public static final String EXTRA_MAX_NUM = "max_num";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final int MODE_SINGLE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_SELECT_MODE, 1) == MODE_SINGLE) {
            intent.putExtra(Extras.INTENT_EXTRA_LIMIT, 1);
        } else if (intent.hasExtra(EXTRA_MAX_NUM)) {
            intent.putExtra(Extras.INTENT_EXTRA_LIMIT, intent.getIntExtra(EXTRA_MAX_NUM, 1));
        }
        super.onCreate(savedInstanceState);
    }
}
