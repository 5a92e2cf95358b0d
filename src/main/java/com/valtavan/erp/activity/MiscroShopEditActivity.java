/*
 * Edits a shop profile that arrives in the intent. The screen shows the received model, while
 * edits are collected in a second model, saveModel, built from it. Only saveModel is sent to the
 * save endpoint. The shop and card templates are chosen in MiscroTemplateEditActivity, started for
 * a result, and the returned names are written into saveModel. A picked head photo is compressed
 * and encoded off the main thread by CompressImageTask, then uploaded by uploadHead, and the
 * returned URL is put into saveModel.photo for the next save. A successful save posts a
 * MiscroSaved event and leaves the screen.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.model.LocalFile;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.FileUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.PictureUtil;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.MiscroShopModel;
import com.valtavan.erp.util.MiscroShopUtil;
import com.valtavan.erp.util.MiscroShopUtil.MiscroTemplate;
import com.valtavan.erp.util.MiscroShopUtil.MiscroType;
import com.valtavan.photopicker.activity.PhotoPickerActivity;
import com.valtavan.port.model.ModelWrapper.PhotoModel;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage.MiscroSaved;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//编辑微店
public class MiscroShopEditActivity extends BaseActivity implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_shop_edit);
		// initData must run before initViews, because initViewWithData reads model and options.
		initData();
		initViews();
	}

	private void initData() {
		model = (MiscroShopModel) getIntent().getSerializableExtra(
				Extras.OBJECT_KEY);
		// model keeps the values shown at start; only saveModel receives edits, and
		// onActivityResult is the only place that writes template names into it.
		saveModel = new MiscroShopModel(model);
		// 图像配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_head)
				.showImageForEmptyUri(R.drawable.ic_default_head)
				.showImageOnFail(R.drawable.ic_default_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

	}

	private void initViews() {
		((TextView) findViewById(R.id.tvTopTitle)).setText("编辑微店");

		Button saveBtn = (Button) findViewById(R.id.btnSubmit);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.tv_name);
		headpic = (ImageView) findViewById(R.id.iv_head);

		englishNameEdit = (EditText) findViewById(R.id.etEnglishName);
		mainAreaEdit = (EditText) findViewById(R.id.etMainArea);
		workYearEdit = (EditText) findViewById(R.id.etWorkYear);
		positionNameEdit = (EditText) findViewById(R.id.etPositionName);

		shopTempleteImg = (ImageView) findViewById(R.id.iv_shop_template);
		cardTempleteImg = (ImageView) findViewById(R.id.iv_card_template);

		initViewWithData();

	}

	private void initViewWithData() {
		nameText.setText(model.name);
		PortImageLoader.loadImage(model.photo, headpic, options);
		ViewUtils.setNotEmptyTextViewText(englishNameEdit, model.englishName);
		ViewUtils.setNotEmptyTextViewText(mainAreaEdit, model.mainArea);
		 // workingYears can be null, and then the field shows an empty string instead of "null".
		 ViewUtils.setNotEmptyTextViewText(workYearEdit,
		 model.workingYears == null ? "" : String.valueOf(model.workingYears));
		ViewUtils.setNotEmptyTextViewText(positionNameEdit, model.positionName);

		initTemplate(MiscroType.MiscroShop);
		initTemplate(MiscroType.MiscroCard);

		findViewById(R.id.rl_upload).setOnClickListener(this);

		findViewById(R.id.rl_shop_template).setOnClickListener(this);
		findViewById(R.id.rl_card_template).setOnClickListener(this);
	}

	/**
	 * An empty stored name falls back to red; a non-empty name must match a MiscroTemplate
	 * constant exactly, or valueOf throws.
	 */
	private void initTemplate(MiscroType type) {
		MiscroTemplate temp;
		if (type == MiscroType.MiscroShop) {
			// 根据已有的webtemplate初始化微店模板
			if (TextUtils.isEmpty(model.webtemplate)) {
				temp = MiscroTemplate.red;
			} else {
				temp = MiscroTemplate.valueOf(model.webtemplate);
			}
		} else {
			// 根据已有的template初始化名片模板
			if (TextUtils.isEmpty(model.template)) {
				temp = MiscroTemplate.red;
			} else {
				temp = MiscroTemplate.valueOf(model.template);
			}
		}
		onTemplateChange(temp, type);

	}

	/**
	 * Keeps the preview image and the field passed to the chooser in step, so the chooser can tell
	 * whether the user picked the current template.
	 */
	private void onTemplateChange(MiscroTemplate template, MiscroType type) {
		if (type == MiscroType.MiscroShop) {
			// 微店的
			shopTempleteImg.setImageResource(template.getId());
			shopTemplate = template;
		} else {
			// 名片的
			cardTempleteImg.setImageResource(template.getId());
			cardTemplate = template;
		}

	}

	private static final int REQUEST_SHOP_TEMPLATE = 10026;
	/**
	 * Shop is 10026 and card is 10027, both distinct from the image picker's 10030, so
	 * onActivityResult can tell the three results apart.
	 */
	private static final int REQUEST_CARD_TEMPLATE = REQUEST_SHOP_TEMPLATE + 1;
	
	private MiscroShopUtil.MiscroTemplate shopTemplate; // 微店模板
	private MiscroShopUtil.MiscroTemplate cardTemplate; // 名片模板

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results are ignored, so saveModel keeps its earlier values.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SHOP_TEMPLATE) {
				// template获取微店模板
				MiscroTemplate template = (MiscroTemplate) data
						.getSerializableExtra("template");
				// 微店模板保存到模板 webtemplate
				saveModel.webtemplate = template.name();
				onTemplateChange(template, MiscroType.MiscroShop);
			}
			if (requestCode == REQUEST_CARD_TEMPLATE) {
				// template获取名片模板
				MiscroTemplate template = (MiscroTemplate) data
						.getSerializableExtra("template");
				// 名片模板保存到模板 template
				saveModel.template = template.name();
				onTemplateChange(template, MiscroType.MiscroCard);
			}

			if (requestCode == REQUEST_CHOOSE_IMG_CODE) {
				// 选择图片
				ArrayList<LocalFile> files = data
						.getParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES);
				// The picker is started with max_num 1, so only the first file is used.
				LocalFile localFile = files.get(0);
				// The temp copy takes the picked file's name; uploadHead deletes it once the
				// upload answers, whether it succeeds or fails.
				File outFile = new File(FileUtil.getAppTempSDPath(this),
						localFile.name);
				(new CompressImageTask(localFile, outFile)).execute();

			}

		}

	}

	private ImageView headpic;
	private TextView nameText;
	private EditText englishNameEdit;
	private EditText mainAreaEdit;
	private EditText workYearEdit;
	private EditText positionNameEdit;
	private ImageView shopTempleteImg;
	private ImageView cardTempleteImg;
	private static final int REQUEST_CHOOSE_IMG_CODE = 10030;

	private DisplayImageOptions options;
	private MiscroShopModel model;
	private MiscroShopModel saveModel;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			saveInfo();
			break;
		case R.id.rl_upload: {
			goPickPic();
		}
			break;
		case R.id.rl_shop_template:
			// 微店模板
			gotoChooseTemplate(MiscroType.MiscroShop, shopTemplate,
					REQUEST_SHOP_TEMPLATE);
			break;
		case R.id.rl_card_template:
			// 名片模板
			gotoChooseTemplate(MiscroType.MiscroCard, cardTemplate,
					REQUEST_CARD_TEMPLATE);
			break;

		}
	}

	private void goPickPic() {
		Intent intent = new Intent(self, PhotoPickerActivity.class);
		intent.putExtra("is_show_camera", false);
		intent.putExtra("select_mode", 1);
		int MAX = 1;
		// 最多1张
		intent.putExtra("max_num", MAX);
		startActivityForResult(intent, REQUEST_CHOOSE_IMG_CODE);
	}

	private void gotoChooseTemplate(MiscroType miscroType,
			MiscroTemplate template, int requestCode) {
		Intent intent = new Intent(this, MiscroTemplateEditActivity.class);
		intent.putExtra(Extras.OBJECT_KEY, template);
		intent.putExtra("type", miscroType);
		startActivityForResult(intent, requestCode);
	}

	private boolean checkVaild(String enName, String mainArea, String workYear,
			String positionName) {
		// Checks run in order, and only the first failure is toasted. A length of 2 passes ("AB"),
		// while a length of 1 fails. A work year of "0" is rejected and "3" is accepted. The
		// English name is not checked.
		boolean flag = false;
		if (TextUtils.isEmpty(mainArea)) {
			ToastHelper.ToastSht("主营片区不能为空!", getApplicationContext());
		} else if (mainArea.length() < 2) {
			ToastHelper.ToastSht("必须输入大于两个字符!", getApplicationContext());
		} else if (TextUtils.isEmpty(workYear)) {
			ToastHelper.ToastSht("工作年限不能为空!", getApplicationContext());
		} else if (Integer.valueOf(workYear) <= 0) {
			ToastHelper.ToastSht("工作年限不能为0!", getApplicationContext());
		} else if (TextUtils.isEmpty(positionName)) {
			ToastHelper.ToastSht("岗位不能为空!", getApplicationContext());
		} else if (positionName.length() < 2) {
			ToastHelper.ToastSht("必须输入大于两个字符!", getApplicationContext());
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Values are trimmed, so input made only of spaces counts as empty in checkVaild.
	 */
	protected void saveInfo() {
		String enName = englishNameEdit.getText().toString().trim();
		String mainArea = mainAreaEdit.getText().toString().trim();
		String workYear = workYearEdit.getText().toString().trim();
		String positionName = positionNameEdit.getText().toString().trim();
		boolean valid = checkVaild(enName, mainArea, workYear, positionName);
		if (valid) {
			saveModel.englishName = enName;
			saveModel.mainArea = mainArea;
			// Parsing again here is safe because checkVaild has already parsed workYear and
			// required it to be greater than 0.
			saveModel.workingYears = Integer.valueOf(workYear);
			saveModel.positionName = positionName;
			doSaveInfo();
		}

	}

	protected void doSaveInfo() {
		showRequestDialog("正在保存数据...");
		QFBaseVolleryRequset<MiscroShopModel> request = new QFBaseVolleryRequset<MiscroShopModel>(
				this, -1, ip + ERPUrls.SAVE_MISCRO_INFO) {
			@Override
			public void onNormalResult(
					
					PortReturnResult<MiscroShopModel> data) {
				canceRequestDialog();
				// A null response or a null payload counts as failure, and the dialog is closed
				// first on every path.
				if (data == null || data.getData() == null) {
					ToastHelper.ToastLg("保存失败!",
							getApplicationContext());
					return;
				}
				UmengAnalysisUtil.onEvent(MiscroShopEditActivity.this,
						"microshop_edit");
				ToastHelper.ToastLg("保存成功",
						getApplicationContext());
				// The model returned by the server is broadcast, not saveModel.
				EventBus.getDefault().post(
						new MiscroSaved(data.getData()));
				SystemUtil.goBack(MiscroShopEditActivity.this);

			}

			@Override
			protected void handleException(Exception ex) {
				super.handleException(ex);
				canceRequestDialog();
			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<MiscroShopModel>>() {
				}.getType();
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> parms = new HashMap<String, String>();
				Map<String, String> jsonParms = new HashMap<String, String>();
				// photoUrl is sent only when saveModel.photo is non-empty, for example after
				// uploadHead succeeded.
				if (!TextUtils.isEmpty(saveModel.photo))
					jsonParms.put("photoUrl", saveModel.photo);
				jsonParms.put("englishName", saveModel.englishName); // 英文名称
				jsonParms.put("positionName", saveModel.positionName);// 岗位
				jsonParms.put("mainArea", saveModel.mainArea);// 主营区域
				jsonParms.put("workingYears",
						String.valueOf(saveModel.workingYears));
				// 微店模版
				jsonParms.put("webtemplate", saveModel.webtemplate);
				// 名片模板
				jsonParms.put("template", saveModel.template);
				// All fields travel as a single JSON string under the form key "params".
				parms.put("params", new Gson().toJson(jsonParms));

				return parms;
			}

			@Override
			protected void onAddSession(Map<String, String> params) {
				// sessionId is added only when the shared context has a non-empty one.
				if (!TextUtils.isEmpty(context.sessionId)) {
					params.put("sessionId", context.sessionId);
				}
			}
		};
		request.execute();
	}

	/**
	 * Runs as an inner class, so onPostExecute can call uploadHead and the toast helper on the
	 * activity.
	 */
	class CompressImageTask extends AsyncTask<Void, Void, String> {
		private LocalFile localFile;
		private File outFile;

		private CompressImageTask(LocalFile localFile, File outFile) {
			this.localFile = localFile;
			this.outFile = outFile;
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// Writes a compressed copy to outFile, then encodes that file to a string. An
				// IOException is logged and leaves result null.
				BitmapHelper2.compressAndGenImage(localFile.path,
						outFile.getAbsolutePath(), 100);
				result = PictureUtil.img2String(outFile.getAbsolutePath());

			} catch (IOException e) {
				MyLogger.getLogger().error(e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null or empty means compression or encoding failed, so nothing is uploaded.
			if (!TextUtils.isEmpty(result)) {

				uploadHead(outFile, result);
			} else {
				ToastLg("处理图片失败!!!");
			}
		}
	}

	private void uploadHead(final File file, final String imgData) {
		showRequestDialog("正在上传图像...");
		QFBaseVolleryRequset<PhotoModel> request = new QFBaseVolleryRequset<PhotoModel>(
				this, -1, ip + ERPUrls.UPLOAD_HEAD_IMG) {
			@Override
			public void onNormalResult(PortReturnResult<PhotoModel> data) {
				canceRequestDialog();
				// The temp file is no longer needed once the server has answered; the exception
				// path deletes it as well.
				deleteTmpFile(file);
				// A response without a non-empty photoUrl counts as failure and leaves
				// saveModel.photo unchanged.
				if (data == null || data.getData() == null
						|| TextUtils.isEmpty(data.getData().photoUrl)) {
					ToastHelper.ToastSht("获取图片信息失败!", getApplicationContext());
					return;
				}
				ToastHelper.ToastSht("上传图片成功!", getApplicationContext());
				String url = data.getData().photoUrl;
				PortImageLoader.loadImage(url, headpic, options);
				// 更新头像
				saveModel.photo = url;
			}

			@Override
			protected void handleException(Exception ex) {
				// The dialog is closed and the temp file removed before the base exception
				// handling runs.
				canceRequestDialog();
				deleteTmpFile(file);
				super.handleException(ex);
			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<PhotoModel>>() {
				}.getType();
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> parms = new HashMap<String, String>();
				Map<String, String> jsonParms = new HashMap<String, String>();
				// The encoded image and the temp file's name are sent together as one JSON string
				// under "params".
				jsonParms.put("image", imgData);
				jsonParms.put("originalFilename", file.getName());
				parms.put("params", new Gson().toJson(jsonParms));
				return parms;
			}

			@Override
			protected void onAddSession(Map<String, String> params) {
				if (!TextUtils.isEmpty(context.sessionId)) {
					params.put("sessionId", context.sessionId);
				}

			}
		};

		request.execute();
	}

	private void deleteTmpFile(File file) {
		// A failed delete is only logged and does not interrupt the upload flow.
		boolean flag = file.delete();
		MyLogger.getLogger().d(
				"删除临时文件  :: " + file.getAbsolutePath() + ",是否成功 :: " + flag);
	}
}
