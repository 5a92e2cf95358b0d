/*
 * Edits a house review: the text passed in as "content" is prefilled, and the save button checks
 * the trimmed text before returning it to the caller under "houseComment" and finishing. The
 * screen title comes from the "value" extra through getTopTitle.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.port.activity.ReleaseHomesMessageActivity;

public class HouseCommentActivity extends TopBaseActivity {

    private String mTitle;
    private String mContent;
    private EditText mEtHouseComment;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_comment);
        initView();
    }

    /**
     * The listener reads mEtHouseComment only when clicked, so the field is already bound by then
     * even though it is assigned below.
     */
    private void initView() {
        mTitle = getIntent().getStringExtra("value");
        mContent = getIntent().getStringExtra("content");

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText("保存");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order on the trimmed text: empty, then over 200 chars, then under
                // 10; 10 to 200 chars pass, so 9 chars shows the minimum-length toast.
                String houseComment = mEtHouseComment.getText().toString().trim();
                if(TextUtils.isEmpty(houseComment)){
                    ToastSht("房评不能为空");
                    return;
                }else if(houseComment.length()>200){
                    ToastSht("房评字数不能大于200");
                    return;
                }else if(houseComment.length()<10){
                    ToastSht("房评字数不能小于10");
                    return;
                }else{
                    Intent intent = new Intent(self, ReleaseHomesMessageActivity.class);
                    intent.putExtra("houseComment", houseComment);
                    // The result code is RESULT_CANCELED, so the caller has to read
                    // "houseComment" from the data instead of checking for RESULT_OK.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }

            }
        });

        mEtHouseComment = (EditText) findViewById(R.id.etHouseComment);
        // A null "content" extra leaves the field empty.
        mEtHouseComment.setText(mContent);

    }

    @Override
    public String getTopTitle() {
        return mTitle;
    }
}
