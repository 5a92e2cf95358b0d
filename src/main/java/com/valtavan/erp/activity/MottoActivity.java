/*
 * Lets the user edit a personal signature of up to 40 characters and save it to the server.
 * onCreate fills the field from the STRING_KEY extra and keeps a remaining-characters label up to
 * date. The save button calls submit, which stores the text in content and, if it is non-empty,
 * calls commitSign. commitSign sends a request whose parameters setPersonJson builds from content,
 * so content must be set before the request runs; on success the activity returns RESULT_OK and
 * closes.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MottoActivity extends BaseActivity{

    private EditText etContent;
    /**
     * Holds the signature: first the value passed in, then the text read by submit, which
     * setPersonJson serializes.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motto);
        Intent intent = getIntent();
        content = intent.getStringExtra(Extras.STRING_KEY);
        ((TextView)findViewById(R.id.tvTopTitle)).setText("个性签名");
        ((Button)findViewById(R.id.btnSubmit)).setText("保存");
        ((Button)findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });


        etContent =  (EditText)findViewById(R.id.etContent);
        etContent.setText(content);
        // With no incoming signature, the cursor and counter keep their layout defaults. The field
        // is already filled before this point, so the cut to 40 affects only the cursor and
        // counter; for example, 15 characters put the cursor at 15 and show 25.
        if(content!=null){
            if(content.length()>40)
                content = content.substring(0,40);
            etContent.setSelection(content.length());
            ((TextView) findViewById(R.id.tvCountTip)).setText(40 - content.length() + "字");
        }
        // Only afterTextChanged acts: on every edit it shows 40 minus the current length.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.tvCountTip)).setText(40 - s.length() + "字");
            }
        });
    }

    public void submit(){
        // Reads the field again, so the saved text is exactly what is on screen.
        content =  ((EditText)findViewById(R.id.etContent)).getText().toString();
        if(TextUtils.isEmpty(content))
            DialogHelper.showTip(this,"请输入您的个性签名");
        else
            commitSign();

    }


    public void commitSign() {
        showRequestDialog("保存中...");
        String url = ip + ERPUrls.person_edi_uri;
        QFBaseVolleryRequset<Void> request = new QFBaseVolleryRequset<Void>(this,-1,url){

            @Override
            public Map<String, String> genParams() {
                // The person value is itself a JSON string, so it is encoded twice: params becomes
                // {"person":"{\"sign\":\"...\"}"}.
                final Map<String, String> signParms = new HashMap<String, String>();
                signParms.put("person",setPersonJson());

                Map<String, String> parms = new HashMap<String, String>();
                String signP = new Gson().toJson(signParms);
                parms.put("params",signP);
                return parms;
            }

            @Override
            protected void handleException(Exception ex) {
                // On failure only the progress dialog is closed; the activity stays open and keeps
                // the typed text.
                canceRequestDialog();
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<Void>>() {}.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<Void> data) {

                canceRequestDialog();
                DialogHelper.showTip(MottoActivity.this, "修改签名成功");
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                // The session id is added only when it is non-empty.
                if (!TextUtils.isEmpty(sessionId)) params.put("sessionId", sessionId);
            }

        };
        request.execute();
    }
    /**
     * Returns an empty string if building the JSON throws.
     */
    private String setPersonJson() {
        String json = "";
        try {
            JSONObject person = new JSONObject();
            person.put("sign", content);
            json = person.toString();
            MyLogger.getLogger().i(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


}
