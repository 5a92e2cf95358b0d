/*
 * A screen with three fixed picture groups, shown in an expandable list that stays fully open,
 * plus a two-step date range picker. Tapping a group's add-image item stores currentGroup and
 * opens getImage. The choice there starts the camera or the gallery with startActivityForResult.
 * onActivityResult turns the returned image into a PictureBean, and initGv hands it to the adapter
 * for the stored group. onSetValidTime runs showDateDialog twice in a row: the first step sets the
 * start date, and the second sets the end date, which must come after the start.
 */
package com.valtavan.erp.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.erp.adatper.ExpandOperateAdapter;
import com.valtavan.erp.callback.onExpandChildListener;
import com.valtavan.erp.model.PictureBean;
import com.valtavan.erp.util.FileCache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddSoleActivity extends BaseActivity implements View.OnClickListener, onExpandChildListener {
	
	/**
	 * Start and end of the validity range, parsed from yyyy-MM-dd text as midnight of that day;
	 * nextDate must be strictly after preDate.
	 */
	Date preDate;
	Date nextDate;
	
	int nextYear;
	int nextMonth;
	int nextDay;
	
	int preYear;
	int preMonth;
	int preDay;
	
	String nextDateText;
	String preDateText;
	
	//当前所在的组
	int currentGroup =0;
	/**
	 * Folder name passed to FileCache for camera output files.
	 */
	public static final String images_path ="AddSole";
	ExpandableListView elv;
	DisplayImageOptions options;
	ExpandOperateAdapter expandAdapter;
	
	/**
	 * Each group's picture list, in group order, kept inside childList; onItemClick checks the
	 * ten-picture limit against childList.get(group).
	 */
	public List<PictureBean> list1;
	public List<PictureBean> list2;
	public List<PictureBean> list3;
	List<List<PictureBean>> childList;
	/**
	 * Request codes told apart in onActivityResult: 4 for a gallery pick, 5 for a camera shot.
	 */
	final int rc_selectPicture = 4;
	final int rc_photo = 5;
	String groupTitle;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.act_add_sole);
	        options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.white)
            .showImageForEmptyUri(R.color.white)
            .showImageOnFail(R.color.white)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(0))
            .build();
	        initView();
	}
	/**
	 * 初始化UI和添加点击事件
	 */
	private void initView(){
		//titleBar
		((TextView)findViewById(R.id.tvTopTitle)).setText("添加独家");
		((Button)findViewById(R.id.btnSubmit)).setText("保存");
		findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		
		elv=(ExpandableListView)findViewById(R.id.elv);
	
		childList=new ArrayList<List<PictureBean>>();
		
		list1=new ArrayList<PictureBean>();
		childList.add(list1);
		list2=new ArrayList<PictureBean>();
		childList.add(list2);
		list3=new ArrayList<PictureBean>();
		childList.add(list3);
		
		expandAdapter = new ExpandOperateAdapter(this, this, ImageLoader.getInstance(), options);
		expandAdapter.addList(childList);
		elv.setAdapter(expandAdapter);
		// With the indicator removed and group clicks consumed, the groups opened by the loop
		// below can't be collapsed.
		elv.setGroupIndicator(null);
		//屏蔽所有的分组点击
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so the default expand and collapse never
				// runs.
				return true;
			}
		});
		//展开所有的分组
		for(int i=0;i<elv.getExpandableListAdapter().getGroupCount();i++){
			elv.expandGroup(i);
		}
	}
	/**
	 * 添加首次委托时间记录
	 * @param view
	 */
	public void onSetValidTime(View view){
		//分两步选择日期，1：首次委托时间，2：过期时间
		showDateDialog("下一步", 0);
	}
	
	/**
	 * current 0 is the start-date step and chains to step 1; current 1 is the end-date step and
	 * reopens itself until the end is later than the start.
	 */
	private void showDateDialog(String text,final int current){
		
		Calendar cal = Calendar.getInstance();
		
		// No date-set listener is passed; the positive button handler below reads the picker
		// directly.
		final DatePickerDialog mDialog = new DatePickerDialog(this, null
				, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		
		//确认按钮的监听器，自动关闭DatePickerDialog
		mDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {
					
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					
					DatePicker datePicker = mDialog.getDatePicker();
					if(current>0){
						//进行比较，如果nextDate不晚于preDate则选择无效，打印出toast，并且打开dialog
						
						nextYear=datePicker.getYear();
						nextMonth=datePicker.getMonth();
						nextDay=datePicker.getDayOfMonth();
						
						// DatePicker的月份从0开始
						nextDateText=nextYear+"-"+(nextMonth+1)+"-"+nextDay;
						// The month index is shifted by one and not zero-padded, e.g. index 2 and
						// day 7 give text ending in -3-7, which the yyyy-MM-dd SimpleDateFormat
						// still parses.
						nextDate=df.parse(nextDateText);
						
						// after is strict, so picking the same day as the start is rejected; the
						// reopened dialog starts at today, not at the rejected pick.
						if(!nextDate.after(preDate)){
							ToastSht("时间选择不正确");
							showDateDialog("完成", 1);
						}
						else{
							((TextView)findViewById(R.id.tvValidTime)).setText(
									preDateText+" 至 "+nextDateText);
						}
					}else{
						preYear=datePicker.getYear();
						preMonth=datePicker.getMonth();
						preDay=datePicker.getDayOfMonth();
						
						preDateText=preYear+"-"+(preMonth+1)+"-"+preDay;
						preDate=df.parse(preDateText);
						
						showDateDialog("完成", 1);
					}
					
					
				} catch (Exception e) {
					// A parse failure is only printed, and since the dialog has already closed,
					// that step just ends with no retry.
					e.printStackTrace();
				}
				
			}
		});
		mDialog.show();
	}
	
	@Override
	public void onClick(View view) {
	}

	@Override
	public void onItemClick(int GroupPosition,int ChildPosition,PictureBean bean) {
		// Kept so that onActivityResult, which arrives later, adds the image to the group that was
		// tapped.
		currentGroup = GroupPosition;
		groupTitle=expandAdapter.getGroupTitleByPosition(currentGroup);
		if(bean.isDefaultAddImage())//添加图片按钮
		{
			//限制最多上传10张图片
			if(childList.get(currentGroup).size()>=10)
			{
				// The limit of ten applies to each group separately, not to all pictures together.
				ToastSht("最多只能添加10张图片");
			}
			else
			{
				getImage();
			}
		}
		
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks leave the groups unchanged.
		if(resultCode==RESULT_OK)
		{
			switch (requestCode) {
			case rc_selectPicture:
				// The gallery returns a content Uri; querying its DATA column gives the file path,
				// which is stored along with the Uri string.
				Uri selectedImage = data.getData();
				if (null != selectedImage) {
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						// -1 means the provider has no DATA column, and then no picture is added.
						if (columnIndex != -1) {
							String picturePath = cursor.getString(columnIndex);
							String path = selectedImage.toString();
							PictureBean bean = new PictureBean(picturePath, path);
							initGv(bean);
						}
					} finally {
						cursor.close();
					}
				}
				break;
			case rc_photo:
				// The image is taken from the uri field that takePhoto set before launching the
				// camera, because the camera wrote to that EXTRA_OUTPUT location.
				if (null != uri && !TextUtils.isEmpty(uri.toString())) {
					PictureBean bean = new PictureBean(uri.toString(), uri.toString());
					initGv(bean);
				}

				break;
			default:
				break;
			}
		}
	
	}
	private void initGv(PictureBean bean)
	{
		expandAdapter.notifyChild(currentGroup, bean);
	}
	/**
	 * 提供拍照或从相册选取图片
	 */
	private void getImage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选取方式");
		// -1 leaves no item preselected; which 0 starts the camera, and any other index opens the
		// gallery.
		builder.setSingleChoiceItems(new String[]{"拍照", "从相册中选取"}, -1   // -1表示，默认不选中其中一个
				, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					takePhoto();
				} else {
					takeFromGallery();
				}
			}
		});
		builder.show();
	}
	/**
	 * 从手机相册中获取图片
	 */
	private void takeFromGallery() {
		// 打开手机相册
		Intent innerIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// startActivityForResult这个方法是有返回值的
		startActivityForResult(innerIntent, rc_selectPicture);

	}
	/**
	 * 拍照，保存至images_path文件夹中
	 */
	Uri uri;
	private void takePhoto() {

		// A millisecond timestamp prefix gives each shot its own file name, e.g.
		// 1700000000000photo.jpg.
		uri = new FileCache(this, images_path).getUriFromFile(System.currentTimeMillis() + "photo.jpg");
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    	startActivityForResult(intent, rc_photo);
	}

}
