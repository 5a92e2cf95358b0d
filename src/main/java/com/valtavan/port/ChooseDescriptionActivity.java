/*
 * Shows a paged list of house description templates, taken from the rent or the sale endpoint
 * according to the "bizType" extra, and returns the tapped one to the caller. XListViewHelper does
 * the fetching and paging. Its anonymous subclass here supplies the URL, POST as the method, no
 * params, the Gson result type and the row views. Tapping a row puts the template stored in that
 * row's tag under "result" and finishes with result code `code`. Each row's text shows three
 * lines, with a button that expands and collapses it.
 */
package com.valtavan.port;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.widget.EllipsizingTextView;
import com.valtavan.common.widget.XListView;
import com.valtavan.common.util.MyLogger;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.model.DescTemplateResult;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.helper.XListViewHelper;

import java.lang.reflect.Type;
import java.util.Map;

public class ChooseDescriptionActivity extends TopBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();

	/**
	 * Result code passed to setResult when a template is chosen; the caller compares against it.
	 */
	public static int code = 115;

	@Override
	public String getTopTitle() {
		return "房源描述库";
	}

	private String bizType = "";
	private XListView listView1;
	private XListViewHelper<DescTemplateResult.DescTemplate> listViewHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_title);

		bizType = getIntent().getStringExtra("bizType");

		listView1 = (XListView) this.findViewById(R.id.listView1);

		listViewHelper = new XListViewHelper<DescTemplateResult.DescTemplate>(self, mQueue) {

			@Override
			public String getUrl() {
				// Any other bizType, including a missing extra, falls through to the sale
				// templates.
				if ("rent".equals(bizType)) {
					return portIp + PortUrls.get_rent_template_url;
				} else {
					return portIp + PortUrls.get_sale_template_url;
				}

			}

			@Override
			public void finishParse() {
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<DescTemplateResult>() {
				}.getType();
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				if (null == convertView) {
					convertView = getLayoutInflater().inflate(
							R.layout.common_item_description, parent, false);
					// The listener is attached only when a row is created, but it reads the
					// template from the tag, which is reset on every bind, so a recycled row
					// returns its current item.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							DescTemplateResult.DescTemplate desaTemplae=(DescTemplateResult.DescTemplate) v.getTag();
							intent.putExtra("result", desaTemplae);
							setResult(code, intent);
							finish();
						}
					});
				}
				DescTemplateResult.DescTemplate descTmp = getItem(position);
				((TextView) convertView.findViewById(R.id.tvState))
						.setText(descTmp.description);
				convertView.setTag(descTmp);
				// Runs on every bind because a recycled row may have been left expanded.
				initTextExpand(convertView, R.id.tvState);
				return convertView;
			}
		};
		listViewHelper.setListView(listView1);

	}

	private void initTextExpand(View containView, int textResId) {
		final TextView expandBtn = (TextView) containView.findViewById(R.id.expandBtn);
		expandBtn.setText("展 开");
		expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0,
				0);
		final EllipsizingTextView textView = (EllipsizingTextView) containView
				.findViewById(textResId);
		expandBtn.setSelected(false);
		textView.setMaxLines(3);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		// Posted so the line count is read after layout; under 3 lines hides the button, exactly 3
		// shows it only if the text was cut short, and more always shows it.
		textView.post(new Runnable() {
			@Override
			public void run() {
				int lines = textView.getLineCount();
				if (lines < 3) {
					expandBtn.setVisibility(View.GONE);
				} else if (lines == 3) {
					if (textView.isEllipsized()) {
						expandBtn.setVisibility(View.VISIBLE);
					} else {
						expandBtn.setVisibility(View.GONE);
					}
				} else {
					expandBtn.setVisibility(View.VISIBLE);
				}
				mylogger.i("行数==" + lines);
				expandBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Selected state is the toggle: selected means expanded.
						v.setSelected(!v.isSelected());
						if (v.isSelected()) {
							// 1000 lines works as no limit, and setting the same text again makes
							// the view redraw without the ellipsis.
							textView.setMaxLines(1000);
							textView.setEllipsize(null);
							textView.setText(textView.getText());
							expandBtn.setText("收 起");
							expandBtn.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.icon_up, 0, 0, 0);
						} else {
							textView.setMaxLines(3);
							textView.setEllipsize(TextUtils.TruncateAt.END);
							expandBtn.setText("展 开");
							expandBtn.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.icon_down, 0, 0, 0);
						}
					}
				});

			}
		});
	}
}
