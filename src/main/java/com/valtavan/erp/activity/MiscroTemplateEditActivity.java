/*
 * Offers four template previews and returns the one the user taps. The images are shop or card
 * drawables, chosen by the "type" extra, with shop as the default. Each image's tag holds an enum
 * name, which is turned back into a MiscroTemplate on click. Tapping the template that was passed
 * in goes back without a result. Any other tap finishes with RESULT_OK and the template under
 * "template", which MiscroShopEditActivity reads.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.Extras;
import com.valtavan.erp.util.MiscroShopUtil.MiscroTemplate;
import com.valtavan.erp.util.MiscroShopUtil.MiscroType;

//编辑微店模板静态图片
public class MiscroTemplateEditActivity extends BaseActivity implements OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_template_edit);
		initData();
		initViews();
	}
 
	private void initData() {
		template = (MiscroTemplate) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		miscroType = (MiscroType) getIntent().getSerializableExtra("type");
		// Without a type extra the shop images are shown.
		if(miscroType==null){
			miscroType = MiscroType.MiscroShop;
		}
		
	}

	private MiscroTemplate template;
	private MiscroType miscroType;
	
	private void initViews() {
		((TextView) findViewById(R.id.tvTopTitle)).setText("选择模板");

		redImg = (ImageView) findViewById(R.id.iv_miscroshop_red);
		blueImg = (ImageView) findViewById(R.id.iv_miscroshop_blue);
		greyImg = (ImageView) findViewById(R.id.iv_miscroshop_grey);
		yellowImg = (ImageView) findViewById(R.id.iv_miscroshop_yellow);
		
		// onSelectTemplate reads these tag strings back with valueOf, so each tag must be an exact
		// constant name; the grey view maps to the constant gray.
		redImg.setTag(MiscroTemplate.red.name());
		blueImg.setTag(MiscroTemplate.blue.name());
		greyImg.setTag(MiscroTemplate.gray.name());
		yellowImg.setTag(MiscroTemplate.yellow.name());
		initImage();
		
		redImg.setOnClickListener(this);
		blueImg.setOnClickListener(this);
		yellowImg.setOnClickListener(this);
		greyImg.setOnClickListener(this);
	}

	private void initImage() {
		// The images are matched by position: red shows template 1, blue 2, grey 3 and yellow 4,
		// taken from the shop or card set.
		redImg.setImageResource(miscroType == MiscroType.MiscroShop ? R.drawable.micro_shop_template1: R.drawable.micro_card_template1);
		blueImg.setImageResource(miscroType == MiscroType.MiscroShop ? R.drawable.micro_shop_template2: R.drawable.micro_card_template2);
		greyImg.setImageResource(miscroType == MiscroType.MiscroShop ? R.drawable.micro_shop_template3: R.drawable.micro_card_template3);
		yellowImg.setImageResource(miscroType == MiscroType.MiscroShop ? R.drawable.micro_shop_template4: R.drawable.micro_card_template4);
		
	}
	private ImageView redImg;
	private ImageView blueImg;
	private ImageView yellowImg;
	private ImageView greyImg;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_miscroshop_red:
		case R.id.iv_miscroshop_blue:
		case R.id.iv_miscroshop_grey:
		case R.id.iv_miscroshop_yellow:
			onSelectTemplate(v);
			break;

		default:
			break;
		}
		
	}

	private void onSelectTemplate(View view) {
		MiscroTemplate template = MiscroTemplate.valueOf((String) view.getTag());
		// Enum constants are compared by identity. When no template was passed in, this.template
		// is null and every tap returns a result.
		if(template==this.template){
			//如果模板没变，啥都不干，直接返回
			SystemUtil.goBack(this);
		}else{
			//如果模板改变了就把新的模板返回
			Intent data = new Intent();
			// The key "template" must match what MiscroShopEditActivity.onActivityResult reads.
			data.putExtra("template", template);
			setResult(RESULT_OK,data);
			finish();
		}
		
	}
}
