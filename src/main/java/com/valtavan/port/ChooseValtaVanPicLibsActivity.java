/*
 * Lets the user pick pictures from a public picture library and returns the picks to the caller.
 * onCreate reads the caller's settings from the intent and starts GetRoomPictureTask. That task
 * loads the pictures through PortService, pre-checks the ones whose URLs match the caller's
 * existing lists, and fills the grid. Taps toggle each cell's checkbox, keep the adapter's check
 * map in step, and enforce a limit on how many pictures can be chosen. The OK button turns the
 * checked cells into two result lists and finishes with result code 106 or 1160. errView serves as
 * the loading panel, the error message and the retry button.
 */
package com.valtavan.port;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.common.util.MyLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.port.adapter.ValtaVanPicLibAdapter;
import com.valtavan.port.model.PictureItem;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.helper.PortService;

import java.util.ArrayList;
import java.util.List;

/**
 * QFang图片公共库
 */
public class ChooseValtaVanPicLibsActivity extends TopBaseActivity implements View.OnClickListener{
	private MyLogger mylogger =MyLogger.getLogger();
	/**
	 * Result code returned when picType is "layout".
	 */
	protected static final int code = 106;
	/**
	 * Result code returned for any other picType.
	 */
	protected static final int code_xiaoqu = 1160;
	/**view*/
	private Button btnSubmit;
	private Button btn_ok;
	private MyAutoFitGridView gridview_valtavan_piclibs;
	private ValtaVanPicLibAdapter valtavanPicLibAdapter;
    private ProgressBar loadProgressBar;
    private ImageView errImageView;
    private TextView loadTextView;
    private View errView;
    private View llaybottom;
    
    /**
	 * 当前页面的成员变量
	 */
	private  ArrayList<PictureItem> valtavanPicList=new ArrayList<PictureItem>();// Q房公共库列表
	private  ArrayList<PictureItem> choosedPicList=new ArrayList<PictureItem>();// 选中的图片列表
	/**
	 * Copies of the chosen items whose URLs carry the "{size}" placeholder in place of the
	 * thumbnail size.
	 */
	private  ArrayList<PictureItem> choosedPicList4Save=new ArrayList<PictureItem>();// 选中的图片列表
	private  ArrayList<PictureItem> layoutPublicPicList=new ArrayList<PictureItem>();// 选中的图片列表
	private  ArrayList<PictureItem> gardenPublicPicList=new ArrayList<PictureItem>();// 选中的图片列表
	private DisplayImageOptions options;
	/**
	 * Counts only the checks made by tapping on this screen; picNum is added to it when checking
	 * the limit.
	 */
	private int checkNum=0;// 选择的数量
	private int picNum=0; // 上面已经有图片的数量
	private String picType ="layout";//图片类型
	private String gardenId = "";//小区id
	private boolean isFromJoin = false;// 是否是加盟
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valtavan_pic_lib);
        picNum=getIntent().getIntExtra("picNum",0);
        mylogger.i("已设置的图片数  == "+picNum);
        // picType decides both which library the task requests and which result code and limit
        // apply.
        picType=getIntent().getStringExtra("picType");
        gardenId=getIntent().getStringExtra("gardenId");
        mylogger.i("图片类型  == "+picType);
        layoutPublicPicList =(ArrayList<PictureItem>) getIntent().getSerializableExtra("layoutPublicPicList");
        
        gardenPublicPicList =(ArrayList<PictureItem>) getIntent().getSerializableExtra("gardenPublicPicList");
        isFromJoin = getIntent().getBooleanExtra("isFromJoin",false);
        initViews();
        initListeners();
        new  GetRoomPictureTask(picType,gardenId,isFromJoin).execute();
    }
	
    public String getTopTitle() {
        return "Q房公共库";
    }
    
    public void initViews() {
    	btnSubmit=(Button)findViewById(R.id.btnSubmit);
    	btnSubmit.setVisibility(View.VISIBLE);
    	btnSubmit.setText("取消");
    	/**功能*/
    	btn_ok=(Button)findViewById(R.id.btn_ok);
    	gridview_valtavan_piclibs=(MyAutoFitGridView)this.findViewById(R.id.gridview_valtavan_piclibs);
    	errView=findViewById(R.id.errView);
    	loadProgressBar=(ProgressBar)findViewById(R.id.progressBar1);
    	errImageView=(ImageView)findViewById(R.id.imageView1);
    	loadTextView=(TextView)findViewById(R.id.tvState);
    	llaybottom= findViewById(R.id.llaybottom);
    	
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.qf_item_default)
		.showImageForEmptyUri(R.drawable.qf_item_default)
		.showImageOnFail(R.drawable.qf_item_default).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED) 
		.build();
    }

    public void initListeners() {
    	btnSubmit.setOnClickListener(this);
    	btn_ok.setOnClickListener(this);
    	errView.setOnClickListener(this);
    	gridview_valtavan_piclibs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			 
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's cells carry a ViewHolder as their tag; the checkbox is toggled
				// here in code and its state is copied into the adapter's check map, which the OK
				// button later reads.
				ValtaVanPicLibAdapter.ViewHolder holder = (ValtaVanPicLibAdapter.ViewHolder) view.getTag();// 获得ViewHolder
				
				holder.ckb_item.toggle();// 在每次获取点击的item时，改变checkbox的状态
				valtavanPicLibAdapter.getCheckStatMap().put(position, holder.ckb_item.isChecked());
				
				// 将CheckBox的选中状况记录下来
				if(holder.ckb_item.isChecked()){
					checkNum++;
				}else{
					checkNum--;
				}
				
				if("layoutPublic".equals(picType)){
					// For example, with picNum 3 and checkNum rising to 2, the total of 5 is over
					// 4, so the toggle, the map entry and the counter are all rolled back.
					if(picNum+checkNum>4){
						Toast.makeText(self, "上传图片已满.", Toast.LENGTH_SHORT).show();
						holder.ckb_item.toggle();
						valtavanPicLibAdapter.getCheckStatMap().put(position, holder.ckb_item.isChecked());
						checkNum--;
						return;
					}
				}else if("gardenPublic".equals(picType)){
					// Same rollback as above, with a limit of 10 for garden pictures.
					if(picNum+checkNum>10){
						Toast.makeText(self, "上传图片已满.", Toast.LENGTH_SHORT).show();
						holder.ckb_item.toggle();
						valtavanPicLibAdapter.getCheckStatMap().put(position, holder.ckb_item.isChecked());
						checkNum--;
						return;
					}
				}
				
			}
		});
    }

	
	public void onClick(View v) {
		switch( v.getId()){
		case R.id.btnSubmit:
			finish();
			break;
		case R.id.errView:
			// Each tap on the error panel starts a new load; onPreExecute disables the panel while
			// that load runs.
			new  GetRoomPictureTask(picType,gardenId,isFromJoin).execute();
			 fixRepeatSubmit(v);
			break;
		case R.id.btn_ok:
			// Grid position i is also the index in valtavanPicList, because the adapter is built on
			// that list.
			for (int i = 0; i < valtavanPicLibAdapter.getCount(); i++) {
				Boolean stat = valtavanPicLibAdapter.getCheckStatMap().get(i);
				if(stat){
					PictureItem item = valtavanPicList.get(i);
					choosedPicList.add(item);
					
					PictureItem item2 = new PictureItem(item.pictureSource,
							item.pictureUrl, item.pictureType,
							item.pictureTypeName, item.pictureSerial, item.isCover);

					// Reverses the thumbnail substitution made while loading, for example
					// ".../a_180x135.jpg" becomes ".../a_{size}.jpg", so the saved copy keeps the
					// size placeholder.
					String picurl = item2.getPictureUrl().replace("180x135", "{size}");
					item2.setPictureUrl(picurl);

					choosedPicList4Save.add(item2);
				}
			}
			// With nothing checked, the screen stays open and only a toast is shown.
			if(choosedPicList.size()<=0){
				Toast.makeText(self, "请选择图片.", Toast.LENGTH_SHORT).show();
				
			}else{
				Intent chooseIntent = new Intent();
				mylogger.i("选中的图片列表大小:" + choosedPicList.size());

				chooseIntent.putExtra("ChoosedPicList", choosedPicList);
				chooseIntent.putExtra("choosedPicList4Save",
						choosedPicList4Save);
				// Only "layout" maps to code 106; every other picType, including "garden", returns
				// 1160.
				if("layout".equals(picType)){
					this.setResult(code, chooseIntent);
				}else{
					this.setResult(code_xiaoqu, chooseIntent);
				}
				finish();
			}
			
			break;
		}
	}
	
    private void dataChanged() {
    	valtavanPicLibAdapter.notifyDataSetChanged();
    }
	
	/**
	 * 获取公共库图片
	 * 
	 */
	class GetRoomPictureTask extends AsyncTask<String,Void,PortBaseResult<List<PictureItem>>>{
		String picType;
		String gardenId;
		boolean isFromJoin = false;
		public GetRoomPictureTask() {
			super();
		}

		public GetRoomPictureTask(String picType,String gardenId, boolean isFromJoin) {
			super();
			this.picType = picType;
			this.gardenId = gardenId;
			this.isFromJoin = isFromJoin;
		}


		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Reuses the error panel as a spinner and disables it so it cannot start a second load
		 * while this one runs.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			errView.setVisibility(View.VISIBLE);
			errView.setEnabled(false);
			loadProgressBar.setVisibility(View.VISIBLE);
			errImageView.setVisibility(View.GONE);
			loadTextView.setText("正在努力加载");
		}

		/**
		 * The varargs params are not read; the request uses the fields set in the constructor.
		 */
		protected PortBaseResult<List<PictureItem>> doInBackground(String... params) {
			PortBaseResult<List<PictureItem>> portFollowPageResult=new PortBaseResult<List<PictureItem>>();
			portFollowPageResult= new PortService().getPublicPicture(gardenId,
					picType,isFromJoin);
			return portFollowPageResult;
		}

		protected void onPostExecute(PortBaseResult<List<PictureItem>> data) {
			// Re-enabled on every outcome so a failed load can be retried by tapping.
			errView.setEnabled(true);
			if(null ==data){
				errView.setVisibility(View.VISIBLE);
				loadProgressBar.setVisibility(View.GONE);
				llaybottom.setVisibility(View.GONE);
				errImageView.setVisibility(View.VISIBLE);
				loadTextView.setText("加载数据失败，点击重新加载！");
			
			}else{

				// Only the code "C0000" counts as success; any other code is shown as a load
				// failure.
				if("C0000".equals(data.getCode())){
					if(null != data.getPublicList()&&data.getPublicList().size()>0){
						errView.setVisibility(View.GONE);
						llaybottom.setVisibility(View.VISIBLE);
						if("layout".equals(picType)){
							ArrayList<PictureItem> list = (ArrayList<PictureItem>) data.getPublicList();
							if(null!=list&&list.size()>0){
								for (PictureItem item : list) {
									// Each item is cloned so the parsed results are not changed,
									// then tagged as a LAYOUT picture from the PUBLIC source.
									PictureItem picitem = (PictureItem) item.clone();
									picitem.setPictureType("LAYOUT"); 
									picitem.setPictureSource("PUBLIC"); 
									// URLs are compared while they still carry "{size}", matching
									// the placeholder form the caller saved.
									for (PictureItem pic : layoutPublicPicList) {
										if(pic.pictureUrl.equals(picitem.pictureUrl)){
											picitem.setCheck(true); 
											break;
										}
									}
									// Fills the placeholder with the grid's thumbnail size for
									// display.
									picitem.setPictureUrl(picitem.pictureUrl.replace("{size}", "180x135"));
									valtavanPicList.add(picitem);
								}
							}
						}else if("garden".equals(picType)){
							ArrayList<PictureItem> list = (ArrayList<PictureItem>) data.getPublicList();
							if(null!=list&&list.size()>0){
								for (PictureItem item : list) {
									PictureItem picitem = (PictureItem) item.clone();
									picitem.setPictureType("GARDEN"); 
									picitem.setPictureSource("PUBLIC"); 
									for (PictureItem pic : gardenPublicPicList) {
										if(pic.pictureUrl.equals(picitem.pictureUrl)){
											picitem.setCheck(true); 
											break;
										}
									}
									picitem.setPictureUrl(picitem.pictureUrl.replace("{size}", "180x135"));
									valtavanPicList.add(picitem);
								}
							}
						}
					
					}else{
						errView.setVisibility(View.VISIBLE);
						loadProgressBar.setVisibility(View.GONE);
						errImageView.setVisibility(View.VISIBLE);
						loadTextView.setText("暂时没有数据.");
						llaybottom.setVisibility(View.GONE);
					}
					
					// The adapter is built on valtavanPicList, so grid positions are indexes into
					// that list.
					valtavanPicLibAdapter = new ValtaVanPicLibAdapter(self, valtavanPicList, options);
					gridview_valtavan_piclibs.setAdapter(valtavanPicLibAdapter);
				}else{
					errView.setVisibility(View.VISIBLE);
					loadProgressBar.setVisibility(View.GONE);
					llaybottom.setVisibility(View.GONE);
					errImageView.setVisibility(View.VISIBLE);
					loadTextView.setText("加载数据失败，点击重新加载！");
				}
			}
				
		}

	}

	
}
