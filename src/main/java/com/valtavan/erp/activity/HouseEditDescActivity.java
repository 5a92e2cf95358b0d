package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 房源描述编辑：由网页（JSBridgeInterface openWin HOUSE_DESC）打开，extras "content" 和 "callBack"
 * （网页回调函数名）。content 是 JSON 对象时每个字段一行输入框，否则是一段文字；保存时把编辑后的
 * 内容连同 callBack 发出（EventMessage.ModifyCardShareHouseEvent），由网页界面交回网页。
 */
public class HouseEditDescActivity extends BaseActivity implements View.OnClickListener {

    protected String callBack;
    private JSONObject json;
    private final List<String> keys = new ArrayList<String>();
    private final List<EditText> fields = new ArrayList<EditText>();

    /** 网页内容所在的 extra */
    protected String contentKey() {
        return "content";
    }

    protected String titleText() {
        return "房源描述";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_edit);
        ((TextView) findViewById(R.id.tvTopTitle)).setText(titleText());
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        callBack = getIntent().getStringExtra("callBack");
        String content = getIntent().getStringExtra(contentKey());
        LinearLayout llFields = (LinearLayout) findViewById(R.id.llFields);
        try {
            json = TextUtils.isEmpty(content) ? null : new JSONObject(content);
        } catch (JSONException e) {
            json = null;
        }
        if (json == null) {
            addField(llFields, null, content);
        } else {
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = json.opt(key);
                // 只编辑文字和数字，嵌套的对象、数组原样带回
                if (!(value instanceof JSONObject) && value != null && !(value instanceof org.json.JSONArray)) {
                    addField(llFields, key, JSONObject.NULL.equals(value) ? "" : String.valueOf(value));
                }
            }
        }
    }

    private void addField(LinearLayout parent, String key, String value) {
        if (key != null) {
            TextView label = new TextView(this);
            label.setText(key);
            label.setTextColor(0xFF333333);
            parent.addView(label);
        }
        EditText et = new EditText(this);
        et.setText(value);
        if (key == null) {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            et.setMinLines(5);
        }
        parent.addView(et);
        keys.add(key);
        fields.add(et);
    }

    /** 编辑后的内容：JSON 对象或文字 */
    protected String buildContent() {
        if (json == null) {
            return fields.get(0).getText().toString();
        }
        try {
            for (int i = 0; i < keys.size(); i++) {
                json.put(keys.get(i), fields.get(i).getText().toString().trim());
            }
        } catch (JSONException e) {
            // 键来自 json 本身，不会为空
        }
        return json.toString();
    }

    protected void postResult(String content) {
        EventBus.getDefault().post(new EventMessage.ModifyCardShareHouseEvent(callBack, content));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            postResult(buildContent());
            finish();
        }
    }
}
