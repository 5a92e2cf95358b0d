/*
 * Lists house description templates from the port server and returns the one the user taps to the
 * caller as an activity result. The bizType intent extra picks the endpoint: "rent" selects the
 * rent templates and any other value, including a missing extra, selects the sale ones. An
 * XListViewHelper subclass handles loading, parsing and binding, and calls back here for the URL,
 * method, params, result type and row views. Each row's text is clipped to three lines, with an
 * expand/collapse toggle shown only when the text doesn't fit.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.widget.EllipsizingTextView;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.DescTemplateResult;
import com.valtavan.port.model.EnumsResult;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 房源描述选择列表
 */
public class ChooseDescriptionActivity extends TopBaseActivity {

    /**
     * Passed as the resultCode to setResult when a template is picked, so callers match on this
     * value.
     */
    public static int code = 115;

    private XListView listView1;

    private XListViewHelper<DescTemplateResult.DescTemplate> listViewHelper;
    private MyLogger mylogger = MyLogger.getLogger();
    private String bizType = "";

    @Override
    public String getTopTitle() {
        return "房源描述库";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_title);
        bizType = getIntent().getStringExtra("bizType");
        listView1 = (XListView)findViewById(R.id.listView1);

        listViewHelper = new XListViewHelper<DescTemplateResult.DescTemplate>(self, mQueue) {
            @Override
            public String getUrl() {
                String url = "";
                // The constant comes first in the comparison, so a null bizType falls through to
                // the sale templates.
                if ("rent".equals(ChooseDescriptionActivity.this.bizType)) {
                    url = BaseActivity.portIp + PortUrls.get_rent_template_url;
                } else {
                    url = BaseActivity.portIp + PortUrls.get_sale_template_url;
                }
                return url;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                // The request is posted without form parameters.
                return null;
            }

            @Override
            public Type getDefineType() {
                // Tells the helper to deserialize the response as a DescTemplateResult.
                return new TypeToken<DescTemplateResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

            }

            @Override
            public View getItemView(int position, View view, ViewGroup viewGroup) {
                // The click listener is attached only when a row is first inflated. It reads the
                // template from the view's tag, which is reset on every bind, so a recycled row
                // returns its current item.
                if (view == null) {
                    view = ChooseDescriptionActivity.this.getLayoutInflater()
                            .inflate(R.layout.common_item_description, viewGroup, false);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            DescTemplateResult.DescTemplate desaTemplae = (DescTemplateResult.DescTemplate)view.getTag();
                            intent.putExtra("result", desaTemplae);
                            // Uses code as the resultCode rather than RESULT_OK, then closes the
                            // activity.
                            ChooseDescriptionActivity.this.setResult(ChooseDescriptionActivity.code, intent);
                            ChooseDescriptionActivity.this.finish();
                        }
                    });
                }

                DescTemplateResult.DescTemplate descTmp = getItem(position);
                TextView textView = (TextView)view.findViewById(R.id.tvState);
                textView.setText(descTmp.description);

                view.setTag(descTmp);

                // Each bind resets the row to collapsed, because a recycled row may still be
                // expanded from an earlier item.
                initTextExpand(view, R.id.tvState);
                return view;
            }
        };

        listViewHelper.setListView(listView1);
    }

    /**
     * Collapses the text to three lines with an end ellipsis. It then decides, once layout is
     * done, whether the expand toggle is needed.
     */
    private void initTextExpand(View containView, int textResId) {
        final TextView expandBtn = (TextView)containView.findViewById(R.id.expandBtn);
        expandBtn.setText("展 开");
        expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
        final EllipsizingTextView textView = (EllipsizingTextView)containView.findViewById(textResId);
        expandBtn.setSelected(false);
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // The line count is only known after layout, so the check is posted to run after the view
        // is measured.
        textView.post(new Runnable() {

            @Override
            public void run() {
                int lineCount = textView.getLineCount();

                // With fewer than three lines the toggle is hidden. With exactly three it shows
                // only if text was cut off, and with more than three it always shows.
                if (lineCount < 3) {
                    expandBtn.setVisibility(View.GONE);
                } else if (lineCount == 3) {
                    if (textView.isEllipsized()) {
                        expandBtn.setVisibility(View.VISIBLE);
                    } else {
                        expandBtn.setVisibility(View.GONE);
                    }

                } else {
                    expandBtn.setVisibility(View.VISIBLE);
                }
                mylogger.i("行数==" + lineCount);
                expandBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSelected(!v.isSelected());
                        if (v.isSelected()) {
                            // Raises the line limit to 1000 so all the text can show, and drops
                            // the ellipsis. Setting the text again forces a re-layout with the new
                            // limits.
                            textView.setMaxLines(1000);
                            textView.setEllipsize(null);
                            textView.setText(textView.getText());
                            expandBtn.setText("收 起");
                            expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up, 0, 0, 0);
                        } else {
                            // Collapsing restores the three-line limit and the end ellipsis set up
                            // at bind time.
                            textView.setMaxLines(3);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            expandBtn.setText("展 开");
                            expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
                        }

                    }
                });
            }
        });
    }

}
