/*
 * Shows the details of one property listing and lets the user share it or change it. onCreate
 * reads the listing id, business type and recommend flag from the launching Intent, binds the
 * views, then starts GetRoomInfoTask; a successful result is stored in roomDetail and drawn by
 * initData. The top "more" button opens a MySharePopup built by setSharePupwin. Its share actions
 * build text from roomDetail and send it through the Umeng social SDK, the SMS app or
 * ChooseCustomerActivity; its operation actions open the edit screen or confirm and run the
 * take-down, put-up or delete tasks. Those tasks set MyHousesActivity.shouldReloadHousesList and
 * finish on success, while shouldReloadHouseInfo and an activity result of 601 each trigger a
 * fresh details request.
 */
package com.valtavan.port;

import com.valtavan.port.activity.ImagePagerActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.widget.EllipsizingTextView;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.common.widget.MyAutoWrapView;
import com.valtavan.port.widget.MySharePopup;
import com.valtavan.common.util.MyLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.port.adapter.FangyuanDetailPicAdapter;
import com.valtavan.port.model.Ambitus;
import com.valtavan.port.model.BrightspotnItem;
import com.valtavan.port.model.PictureItem;
import com.valtavan.port.model.PopShareActionItem;
import com.valtavan.port.model.RoomDetail;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.helper.PortService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *   房源详情
 */
public class FangyuanDetailActivity extends TopBaseActivity implements View.OnClickListener{
	/**
	 * Static reload flag that other screens can set. onResume fetches the details again once when
	 * it is true and clears it; onCreate clears it so a new screen does not load twice.
	 */
	public static boolean shouldReloadHouseInfo = false;
	private MyLogger mylogger = MyLogger.getLogger();
	private Button btn_top_more;//更多按钮
	private MySharePopup mySharePopup;

	private TextView tvPrice;
	private TextView tvAddressVal;//地址
	private TextView tvAreaVal;//面积
	private TextView tvHuxingVal;//户型


	/**
	 * Taken from the "bizType" extra and used three ways: as the first argument of getRoomInfo,
	 * compared with lowercase "sale" in initData to pick the sale or rent layout, and uppercased
	 * before being passed to the take-down, put-up and delete tasks.
	 */
	private String bizType;//业务类型
	/**
	 * Listing id from the "roomCommentId" extra; every service call uses it, and the edit screen
	 * receives it as "roomId".
	 */
	private String roomCommentId;
	private TextView tvPriceVal;//单价
	private TextView tvQuyuVal;//区域
	private TextView tvLoucengVal;//楼层
	private TextView tvChaoxiangVal;//朝向
	private TextView tvHomeTypeVal;
	private TextView tvZhuangxiuVal;//装修
	private TextView tvTitle;//标题
	
	private DisplayImageOptions options;
	private TextView tvXiaoquName;
	private EllipsizingTextView tvDesc;
	private TextView tvAmbitus;
	private MyAutoFitGridView gridview_fangyuan_pic;//房源图片大图
	private MyAutoFitGridView gridview_huxing_pic;//户型图片大图
	private MyAutoFitGridView gridview_xiaoqu_pic;//小区图片大图
	/**
	 * The first three lists hold thumbnail URLs bound to the grids; the lists ending in 2 hold
	 * full-size URLs at the same indices, so a tapped grid position selects the matching large
	 * image.
	 */
	private ArrayList<String> fangyuanPicList = new ArrayList<String>();
	private ArrayList<String> huxingPicList = new ArrayList<String>();
	private ArrayList<String> xiaoquPicList = new ArrayList<String>();
	private ArrayList<String> fangyuanPicList2 = new ArrayList<String>();
	private ArrayList<String> huxingPicList2 = new ArrayList<String>();
	private ArrayList<String> xiaoquPicList2 = new ArrayList<String>();//大图
	private MyAutoWrapView shesiView;//配套设施
	/**
	 * Replaced in onCreate by the "isRecommend" extra, which may be null; only the exact string
	 * "1" hides the operation actions.
	 */
	private String isRecommend = "0";//为"1"时不显示编辑、上下架、删除操作
	
	/**
	 * Set in initData to the thumbnail URL of the first indoor picture and used as the share
	 * image; the WeChat and moments shares fall back to the default drawable when it is null or
	 * empty.
	 */
	private String roomUrl = "";//第一张房源图片，用作分享图片
	private MyAutoWrapView brightSpotnView;//亮点
	private MyAutoWrapView labelView;//标签
	private TextView tvTotalPrice;
	private TextView tvTotalPriceVal;
	/**
	 * Starts as an empty RoomDetail so the popup built in initViews can read roomStatus before any
	 * data arrives; GetRoomInfoTask replaces it with the server result.
	 */
	private RoomDetail roomDetail = new RoomDetail();
	/**
	 * One Umeng social controller shared by the QQ, WeChat and moments shares; each share sets its
	 * own media on it right before posting, so the last call decides what is sent.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private FangyuanDetailPicAdapter fangyuanPicLibAdapter, huxingPicLibAdapter, xiaoquPicLibAdapter;
	private View ambitusView;
	
	private View imgGuoqi;
	private View imgXiajia;
	private View llayShesi;
	private View llayLiangdian;
	private View llayBiaoqian;
	private View xiaoquLayout;
	private View huxingLayout;
	private View fangyuanLayout;
	private View fymsView;
	private View llayHousePic;
	private View priceView;
	private TextView tvRenttype;//出租方式和租期

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fangyuan_info);
		// Both reload flags are cleared here, so only actions taken after this screen opens can
		// set them again.
		MyHousesActivity.shouldReloadHousesList = false;
		shouldReloadHouseInfo = false;
		roomCommentId = getIntent().getStringExtra("roomCommentId");
		bizType = getIntent().getStringExtra("bizType");
		// The extras must be read before initViews, because setSharePupwin inside it checks
		// isRecommend.
		isRecommend = getIntent().getStringExtra("isRecommend");
		mylogger.i("bizType=="+ bizType + ",roomCommentId==" + roomCommentId);
		initViews();
		initListeners();
		new GetRoomInfoTask().execute(bizType, roomCommentId);//房源详情
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reload only when another screen raised the flag; the flag is cleared first so the next
		// resume does not reload again.
		if(shouldReloadHouseInfo){
			shouldReloadHouseInfo = false;
			new GetRoomInfoTask().execute(bizType, roomCommentId);//房源详情
		}
	}

	/**
	 * tvXiaoquName is bound to the title-bar text view, so the garden name appears as the screen
	 * title. The popup built here still sees an empty roomDetail, so roomStatus is null and
	 * neither the take-down nor the put-up action is offered until initData rebuilds the popup.
	 */
	public void initViews(){
		tvXiaoquName = (TextView)findViewById(R.id.tvTopTitle);
		btn_top_more = (Button)findViewById(R.id.btn_top_more);
		btn_top_more.setVisibility(View.VISIBLE);
		imgGuoqi = findViewById(R.id.imgGuoqi);
		imgXiajia = findViewById(R.id.imgXiajia);
		initTabView();
        setSharePupwin();    //设置分享弹窗
	}

    /**
     * Builds a new popup on every call and clears both action lists first, so calling it again
     * from initData replaces the old entries instead of adding to them. The five share actions are
     * fixed. The operation actions appear only when isRecommend is not "1": edit, then take-down
     * for status "ENABLED" or put-up for "NEW" (neither for any other status), then delete.
     */
    private void setSharePupwin(){
        mySharePopup = new MySharePopup(self, -1, -1, getResources().getColor(android.R.color.black), popcallback);
        mySharePopup.cleanShareAction();
        mySharePopup.addShareAction(new PopShareActionItem("我的私客", R.drawable.icon_share_sike));
        mySharePopup.addShareAction(new PopShareActionItem("微信", R.drawable.icon_share_wx));
        mySharePopup.addShareAction(new PopShareActionItem("朋友圈", R.drawable.icon_share_pyq));
        mySharePopup.addShareAction(new PopShareActionItem("QQ好友", R.drawable.icon_share_qq));
        mySharePopup.addShareAction(new PopShareActionItem("短信", R.drawable.icon_share_sms));

        mySharePopup.cleanOperationAction();
        if(!"1".equals(isRecommend)){
            mySharePopup.addOPerationAction(new PopShareActionItem("编辑", R.drawable.icon_share_edit));
            if("ENABLED".equals(roomDetail.roomStatus)){
                mySharePopup.addOPerationAction(new PopShareActionItem("下架", R.drawable.icon_share_xiajia));
            }else  if("NEW".equals(roomDetail.roomStatus)){
                mySharePopup.addOPerationAction(new PopShareActionItem("上架", R.drawable.icon_share_shangjia));
            }
            mySharePopup.addOPerationAction(new PopShareActionItem("删除", R.drawable.icon_share_delete));
        }

        mySharePopup.setShareItemOnClickListener(new MySharePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(PopShareActionItem item, int position) {
                // Actions are told apart by their drawable id, not by position, so the order in
                // which they were added does not affect dispatch.
                switch (item.mFunctionImg) {
                    case R.drawable.icon_share_sike:
                        shearToSike();//分享到私客
                        break;
                    case R.drawable.icon_share_sms:
                        shearToSms();//短信
                        break;
                    case R.drawable.icon_share_wx:
                        shearToWX();//微信
                        break;
                    case R.drawable.icon_share_pyq:
                        shareToCircle();//朋友圈
                        break;
                    case R.drawable.icon_share_qq:
                        shareToQQ();//QQ好友
                        break;
                }
            }
        });
		
        mySharePopup.setOperationItemOnClickListener(new MySharePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(PopShareActionItem item, int position) {
                // The uppercased type, for example "sale" becoming "SALE", goes to every operation
                // task; bizType must not be null here or toUpperCase throws when an operation is
                // tapped.
                final String type = bizType.toUpperCase();
                switch (item.mFunctionImg) {
                    case R.drawable.icon_share_edit:
                    	Intent intent = new Intent(self, ReleaseHomesActivity.class);
                    	intent.putExtra("Edit", true);
                    	intent.putExtra("roomId", roomCommentId);
                    	// Request code 601; onActivityResult reloads the details when the edit
                    	// screen returns result code 601.
                    	startActivityForResult(intent, 601);
                        break;
                    case R.drawable.icon_share_xiajia:
                        AlertDialog.Builder downBuilder = new AlertDialog.Builder(self); 
                        downBuilder.setTitle("提示");
                        downBuilder.setMessage("您确定要下架吗？");
                        // The "确定" button is registered as the negative button and runs the task,
                        // while "取消" as the positive button only dismisses; setCancelable(false)
                        // means one of the two must be pressed.
                        downBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override  
                            public void onClick(DialogInterface dialog, int which) {  
                            	new DownRoomTask().execute(roomCommentId, type);
                            }
                        })
                        .setPositiveButton("取消", null);  
                        downBuilder.setCancelable(false);
                        downBuilder.create().show();
                        break;
                    case R.drawable.icon_share_shangjia:
                        AlertDialog.Builder upBuilder = new AlertDialog.Builder(self);  
                        upBuilder.setTitle("提示");
                        upBuilder.setMessage("您确定要上架吗？");
                        upBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {  
                            @Override  
                            public void onClick(DialogInterface dialog, int which) {  
                            	new UpRoomTask().execute(roomCommentId, type);
                            }
                        })  
                        .setPositiveButton("取消", null);  
                                      
                        upBuilder.setCancelable(false);
                        upBuilder.create().show();
                        break;
                    case R.drawable.icon_share_delete:
                        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(self);  
                        deleteBuilder.setTitle("提示");
                        deleteBuilder.setMessage("您确定要删除吗？");
                        deleteBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {  
                            @Override  
                            public void onClick(DialogInterface dialog, int which) {  
                            	new DelRoomTask().execute(roomCommentId, type);
                            }  
                        })  
                        .setPositiveButton("取消", null);  
                                      
                        deleteBuilder.setCancelable(false);
                        deleteBuilder.create().show();
                        break;
                }
            }
        });
    }
    /**
     * Sends the listing summary to ChooseCustomerActivity under the "smsContent" extra. With
     * areaName "A", gradenName "B", 3 bedrooms, 2 living rooms, area 89 and price 450 the first
     * line reads "A  B,  3室2厅,  89平米,  450万元。", followed by a line with shareUrl. A null field is
     * written as the text "null" by string concatenation.
     */
    private void shearToSike() {
		StringBuffer shareContent = new StringBuffer("");
		shareContent.append(roomDetail.areaName+"  ");
		shareContent.append(roomDetail.gradenName + ",  ");
		shareContent.append(roomDetail.roomBedRoom + "室" + roomDetail.roomLivingRoom + "厅,  ");
		shareContent.append(roomDetail.roomArea + "平米,  ");
		shareContent.append(roomDetail.roomPrice + "万元。\n");
		String url = roomDetail.shareUrl;
		shareContent.append("点击：" + url + " 查看详情[Q房网]");
		
		Intent intent = new Intent(self, ChooseCustomerActivity.class);
		intent.putExtra("smsContent", shareContent.toString());
		startActivity(intent);
	}

	/**
	 * 启动短信程序
	 */
	private void shearToSms() {
		StringBuffer shareContent = new StringBuffer("");
		shareContent.append(roomDetail.areaName+"  ");
		shareContent.append(roomDetail.gradenName + ",  ");
		shareContent.append(roomDetail.roomBedRoom + "室" + roomDetail.roomLivingRoom + "厅,  ");
		shareContent.append(roomDetail.roomArea + "平米,  ");
		shareContent.append(roomDetail.roomPrice + "万元。\n");
		String url = roomDetail.shareUrl;
		shareContent.append("点击：" + url + " 查看详情[Q房网]");
		
		MobclickAgent.onEvent(self, "um_share_sms");//友盟统计
		Uri uri = Uri.parse("smsto:");  
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
		it.putExtra("sms_body", shareContent.toString());   
		self.startActivity(it);
	}

	/**
     * QQ分享
     */
    protected void shareToQQ() {
    	// The QQ handler is created and registered with the SDK on every share. The title repeats
    	// the summary fields without the URL line, the body is roomTitle, and tapping the shared
    	// card opens shareUrl.
    	UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(self, "YOUR_QQ_APP_ID",  "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();  

		QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(roomDetail.roomTitle);
        
		StringBuffer shareTitle = new StringBuffer("");
		shareTitle.append(roomDetail.areaName+"  ");
		shareTitle.append(roomDetail.gradenName + ",  ");
		shareTitle.append(roomDetail.roomBedRoom + "室" + roomDetail.roomLivingRoom + "厅,  ");
		shareTitle.append(roomDetail.roomArea + "平米,  ");
		shareTitle.append(roomDetail.roomPrice + "万元");
        qqShareContent.setTitle(shareTitle.toString());
        
    	// Uses roomUrl directly; unlike the WeChat shares there is no fallback here when it is
    	// empty.
    	UMImage localImage = new UMImage(self, roomUrl);
    	qqShareContent.setShareImage(localImage);
    	qqShareContent.setTargetUrl(roomDetail.shareUrl);
    	
        mController.setShareMedia(qqShareContent);
        // Turns off the SDK's own result toast, so the toast in onComplete is the only success
        // message the user sees.
        mController.getConfig().closeToast();//设置是否采用弹出Toast的方式来展现操作的结果, 设置关闭
        mController.postShare(self, SHARE_MEDIA.QQ, 
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        // Only code 200 counts as success; it logs the analytics event and shows a
                        // toast. Any other code does nothing.
                        if (eCode == 200) {
							MobclickAgent.onEvent(self, "um_share_qq");//友盟统计
                            Toast.makeText(self, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * 微信分享
     */
    private void shearToWX() {
    	// Like shareToQQ but sent with directShare to WeChat. Any code other than 200 shows a
    	// failure toast, and only code 200 records the analytics event.
    	UMWXHandler wxHandler = new UMWXHandler(self,"YOUR_WX_APP_ID");
    	wxHandler.addToSocialSDK();
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(roomDetail.roomTitle);
		
		StringBuffer shareTitle = new StringBuffer("");
		shareTitle.append(roomDetail.areaName+"  ");
		shareTitle.append(roomDetail.gradenName + ",  ");
		shareTitle.append(roomDetail.roomBedRoom + "室" + roomDetail.roomLivingRoom + "厅,  ");
		shareTitle.append(roomDetail.roomArea + "平米,  ");
		shareTitle.append(roomDetail.roomPrice + "万元");
		weixinContent.setTitle(shareTitle.toString());
		
		weixinContent.setTargetUrl(roomDetail.shareUrl);
		UMImage localImage;
		// With no indoor picture, roomUrl stays empty, so the bundled default drawable is used as
		// the share image.
		if(roomUrl == null || "".equals(roomUrl)){
			localImage = new UMImage(self, R.drawable.qf_default);
		}else{
			localImage = new UMImage(self, roomUrl);
		}
		weixinContent.setShareImage(localImage);
		
        mController.setShareMedia(weixinContent);
        mController.directShare(self, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				mylogger.i("友盟微信分享返回码  :: "+eCode);
				if(eCode == 200) {
					MobclickAgent.onEvent(self, "um_share_wx");//友盟统计
				}else{
					Toast.makeText(self, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

    /**
     * Same content as shearToWX, but setToCircle(true) on the handler and
     * SHARE_MEDIA.WEIXIN_CIRCLE send it to WeChat moments; it has its own analytics event name.
     */
    private void shareToCircle() {
    	UMWXHandler wxCircleHandler = new UMWXHandler(self,"YOUR_WX_APP_ID");
    	wxCircleHandler.setToCircle(true);
    	wxCircleHandler.addToSocialSDK();
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(roomDetail.roomTitle);
		
		StringBuffer shareTitle = new StringBuffer("");
		shareTitle.append(roomDetail.areaName+"  ");
		shareTitle.append(roomDetail.gradenName + ",  ");
		shareTitle.append(roomDetail.roomBedRoom + "室" + roomDetail.roomLivingRoom + "厅,  ");
		shareTitle.append(roomDetail.roomArea + "平米,  ");
		shareTitle.append(roomDetail.roomPrice + "万元");
		circleMedia.setTitle(shareTitle.toString());
		
		UMImage localImage;
		if(roomUrl == null || "".equals(roomUrl)){
			localImage = new UMImage(self, R.drawable.qf_default);
		}else{
			localImage = new UMImage(self, roomUrl);
		}
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl(roomDetail.shareUrl);
		
		mController.setShareMedia(circleMedia);
	    mController.directShare(self, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
	        @Override
	        public void onStart() {  }
	
	        @Override
	        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				mylogger.i("友盟微信分享返回码  :: "+eCode);
	            if(eCode == 200) {
					MobclickAgent.onEvent(self, "um_share_circle");//友盟统计
	            } else{
	            	Toast.makeText(self, "分享失败", Toast.LENGTH_SHORT).show();
	            }
	        }
    });
	}

	/**
	 * Draws a loaded listing into every view. The popup is rebuilt first, so the take-down or
	 * put-up action now matches roomStatus.
	 */
	private void initData(RoomDetail data){
    	setSharePupwin();
    	String pricestr="";
    	try {
	    	// Unit price = total price in 万元 × 10000 / area. For example 450 and 90 give 4500000 /
	    	// 90 = 50000, formatted as "50000". DecimalFormat("0") rounds to a whole number. If
	    	// either value fails to parse, pricestr stays "" and only "元/平米" is shown. The catch
	    	// covers only NumberFormatException, and an area of 0 gives an infinite quotient
	    	// rather than an exception.
	    	float totalPrice = Float.parseFloat(data.roomPrice);
	    	float area = Float.parseFloat(data.roomArea);
	    	float price = totalPrice * 10000 / area;
	    	DecimalFormat   df   =   new   DecimalFormat("0");  
	    	pricestr = df.format(price);
    	} catch (NumberFormatException e) {
		}
    	
    	// Status "NEW" shows the taken-down badge and "OVERDUE" the expired badge; no other status
    	// changes either badge.
    	if("NEW".equals(data.roomStatus)){//下架
    		imgXiajia.setVisibility(View.VISIBLE);
    	}else if("OVERDUE".equals(data.roomStatus)){//过期
    		imgGuoqi.setVisibility(View.VISIBLE);
    	}
    	
    	// Only the exact lowercase extra "sale" picks the sale layout, with the total in 万元 and
    	// the unit price. Any other value is treated as a rental: the rent per month is shown, the
    	// unit-price views are hidden, and the rent type and lease are shown as "(type,lease)".
    	if("sale".equals(bizType)){
    		tvTotalPrice.setText("总价：");
    		tvTotalPriceVal.setText(data.roomPrice + "万元");
    		tvPriceVal.setText(pricestr + "元/平米");
    		priceView.setVisibility(View.VISIBLE);
    		tvRenttype.setVisibility(View.VISIBLE);
    	}else{
    		tvTotalPrice.setText("租价：");
    		tvTotalPriceVal.setText(data.roomPrice + "元/月");
    		tvPrice.setVisibility(View.GONE);
    		tvPriceVal.setVisibility(View.GONE);
    		tvRenttype.setVisibility(View.VISIBLE);
    		priceView.setVisibility(View.GONE);
    		tvRenttype.setText("(" + data.rentTypeName + "," + data.leaseName + ")");
    	}

    	tvXiaoquName.setText(data.gradenName);
    	tvAreaVal.setText(data.roomArea + "平米");
    	// For example 3, 2 and 1 give "3房2厅1卫"; the floor line below gives "12/30层" for floor 12
    	// of 30.
    	tvHuxingVal.setText(data.roomBedRoom + "房" + data.roomLivingRoom + "厅" + data.roomBathRoom + "卫");
    	tvLoucengVal.setText(data.roomFloor + "/" + data.roomTotalFloor +"层");
    	tvQuyuVal.setText(data.areaName);
    	tvZhuangxiuVal.setText(data.roomDecoration);
    	tvChaoxiangVal.setText(data.roomDirection);
    	tvHomeTypeVal.setText(data.roomType);
    	tvAddressVal.setText(data.address);
    	tvTitle.setText(data.roomTitle);
    	
    	tvDesc.setText(data.roomDescription);
    	
    	// This check uses the server's data.bizType against uppercase "RENT", not the Intent's
    	// bizType. Rentals list their facilities; every other type lists its selling points. Each
    	// container is emptied first so that a reload does not add duplicate tags.
    	if("RENT".equals(data.bizType)){
    		llayShesi.setVisibility(View.VISIBLE);
    		llayLiangdian.setVisibility(View.GONE);
    		shesiView.removeAllViews();
    		List<String> facilitys = data.facility;
    		if(facilitys != null && facilitys.size() >0){
    			int count = facilitys.size();
    			for(int i = 0;i<count;i++){
    				TextView textView = new TextView(self);
    				textView.setTextColor(getResources().getColor(R.color.my_deep_green));
    				textView.setText(facilitys.get(i));
    				shesiView.addView(textView);
    	    	}
    		}
    	}else{
    		llayShesi.setVisibility(View.GONE);
    		llayLiangdian.setVisibility(View.VISIBLE);
    		brightSpotnView.removeAllViews();
    		List<BrightspotnItem> brightspotnList = data.sellingPointList;
    		if(brightspotnList != null && brightspotnList.size() >0){
    			int count = brightspotnList.size();
    			for(int i = 0;i<count;i++){
    				TextView textView = new TextView(self);
    				textView.setTextColor(getResources().getColor(R.color.my_deep_green));
    				textView.setText(brightspotnList.get(i).sellingPointName);
    				brightSpotnView.addView(textView);
    	    	}
    		}
    	}
    	
    	// Labels are rebuilt on every load in red text; a null or empty list leaves the container
    	// empty.
    	labelView.removeAllViews();
		List<String> labels = data.roomLable;
		if(labels != null && labels.size() >0){
			int count = labels.size();
			for(int i = 0;i<count;i++){
				TextView textView = new TextView(self);
				textView.setTextColor(getResources().getColor(R.color.red));
				textView.setText(labels.get(i));
				labelView.addView(textView);
	    	}
		}
    	
		// A nearby-facility line is added only when its value is non-null, non-empty and not the
		// literal text "null"; each line ends with a newline. If all four are skipped the section
		// is hidden. When ambitus itself is null, the section's visibility is left as it was.
		Ambitus ambitus = data.ambitus;
		if(ambitus != null){
			StringBuffer ambitusBuf = new StringBuffer("");
			if(ambitus.primarySchool != null && !"".equals(ambitus.primarySchool) && !"null".equals(ambitus.primarySchool)){
				ambitusBuf.append("小学：");
				ambitusBuf.append(ambitus.primarySchool);
				ambitusBuf.append("\n");
			}
			if(ambitus.middleSchool != null && !"".equals(ambitus.middleSchool) && !"null".equals(ambitus.middleSchool)){
				ambitusBuf.append("中学：");
				ambitusBuf.append(ambitus.middleSchool);
				ambitusBuf.append("\n");
			}
			if(ambitus.busStationList != null && !"".equals(ambitus.busStationList) && !"null".equals(ambitus.busStationList)){
				ambitusBuf.append("公交：");
				ambitusBuf.append(ambitus.busStationList);
				ambitusBuf.append("\n");
			}
			if(ambitus.subwayStationList != null && !"".equals(ambitus.subwayStationList) && !"null".equals(ambitus.subwayStationList)){
				ambitusBuf.append("地铁：");
				ambitusBuf.append(ambitus.subwayStationList);
				ambitusBuf.append("\n");
			}
			
			String result = ambitusBuf.toString();
			if(result == null || "".equals(result)){
				ambitusView.setVisibility(View.GONE);
			}else{
				ambitusView.setVisibility(View.VISIBLE);
				tvAmbitus.setText(ambitusBuf.toString());
			}
		}
    	List<PictureItem> gardenPictures = data.gardenPictures;//小区
    	List<PictureItem> layoutPictures = data.layoutPictures;//户型
    	List<PictureItem> indoorPictures = data.indoorPictures;//房源
    	// The whole picture block is hidden only when all three lists are null or empty; each
    	// category's own layout is shown separately below.
    	if((gardenPictures == null || gardenPictures.size() == 0)&&(layoutPictures == null || layoutPictures.size() == 0) &&(indoorPictures == null || indoorPictures.size() == 0)){
    		llayHousePic.setVisibility(View.GONE);
    	}else{
    		llayHousePic.setVisibility(View.VISIBLE);
    	}

    	
    	String pictureUrl;//小图
    	String pictureUrl2;//大图
    	// The lists are cleared before refilling because the grid adapters are built on these same
    	// list objects, and a reload would otherwise append duplicate thumbnails.
    	xiaoquPicList.clear();
    	xiaoquPicList2.clear();
    	huxingPicList.clear();
    	huxingPicList2.clear();
    	fangyuanPicList.clear();
    	fangyuanPicList2.clear();
    	
    	if(gardenPictures != null && gardenPictures.size() >0){//小区
    		    xiaoquLayout.setVisibility(View.VISIBLE); 
    	    	for(PictureItem pic : gardenPictures){
    	    		pictureUrl = pic.pictureUrl;
    	    		// The server URL carries a "{size}" token. The thumbnail replaces it with
    	    		// "180x135", and the full-size URL then replaces "180x135" with "original";
    	    		// for example "h/a/{size}/b.jpg" gives "h/a/180x135/b.jpg" and
    	    		// "h/a/original/b.jpg".
    	    		pictureUrl = pictureUrl.replace("{size}", "180x135");//小图
    	    		pictureUrl2 = pictureUrl.replace("180x135", "original");//大图

    	    		xiaoquPicList.add(pictureUrl);
    	    		xiaoquPicList2.add(pictureUrl2);
    	    		// The adapter wraps the list object itself, so once the loop ends the grid
    	    		// shows every thumbnail added.
    	    		xiaoquPicLibAdapter = new FangyuanDetailPicAdapter(self, gridview_xiaoqu_pic, xiaoquPicList, options);
    	    		gridview_xiaoqu_pic.setAdapter(xiaoquPicLibAdapter);
    	    	}
    		}
    	
    	if(layoutPictures != null && layoutPictures.size() >0){//户型
    		    huxingLayout.setVisibility(View.VISIBLE); 
    	    	for(PictureItem pic : layoutPictures){
    	    		pictureUrl = pic.pictureUrl;
    	    		pictureUrl = pictureUrl.replace("{size}", "180x135");
    	    		pictureUrl2 = pictureUrl.replace("180x135", "original");
    	    		
    	    		huxingPicList.add(pictureUrl);
    	    		huxingPicList2.add(pictureUrl2);
    		    	huxingPicLibAdapter = new FangyuanDetailPicAdapter(self, gridview_huxing_pic, huxingPicList, options);
    	    		gridview_huxing_pic.setAdapter(huxingPicLibAdapter);
    	    	}
    		}
    	
    	if(indoorPictures != null && indoorPictures.size() >0){//房源
    		    fangyuanLayout.setVisibility(View.VISIBLE); 
    		    // The counter starts at 1 on the first picture, so only the first indoor thumbnail
    		    // becomes roomUrl. When there are no indoor pictures, roomUrl keeps its previous
    		    // value ("" at first).
    		    int index = 0;
    	    	for(PictureItem pic : indoorPictures){
    	    		index++;
    	    		pictureUrl = pic.pictureUrl;
    	    		pictureUrl = pictureUrl.replace("{size}", "180x135");
    	    		if(index == 1){
    	    			roomUrl = pictureUrl;
    	    		}
    	    		pictureUrl2 = pictureUrl.replace("180x135", "original");
    	    		fangyuanPicList.add(pictureUrl);
    	    		fangyuanPicList2.add(pictureUrl2);
    		    	fangyuanPicLibAdapter = new FangyuanDetailPicAdapter(self, gridview_fangyuan_pic, fangyuanPicList, options);
    	    		gridview_fangyuan_pic.setAdapter(fangyuanPicLibAdapter);
    	    	}
    		}
    	// Called after the description text is set, so the delayed line count in initTextExpand
    	// measures the new text.
    	initTextExpand(fymsView, R.id.tvDesc);
	}

    /**
     * Binds every detail view once. The image options show the default drawable while loading, for
     * an empty URI and on failure. They cache in memory and on disk, use RGB_565 (2 bytes per
     * pixel instead of 4 for ARGB_8888) and scale each image to fit its target view exactly.
     */
    private void initTabView(){
    	tvTotalPriceVal = (TextView)findViewById(R.id.tvTotalPriceVal);
    	tvPriceVal = (TextView)findViewById(R.id.tvPriceVal);
    	tvAreaVal = (TextView)findViewById(R.id.tvAreaVal);
    	tvHuxingVal = (TextView)findViewById(R.id.tvHuxingVal);
    	tvLoucengVal = (TextView)findViewById(R.id.tvLoucengVal);
    	tvQuyuVal = (TextView)findViewById(R.id.tvQuyuVal);
    	tvZhuangxiuVal = (TextView)findViewById(R.id.tvZhuangxiuVal);
    	tvChaoxiangVal = (TextView)findViewById(R.id.tvChaoxiangVal);
    	tvHomeTypeVal = (TextView)findViewById(R.id.tvHomeTypeVal);
    	tvAddressVal = (TextView)findViewById(R.id.tvAddressVal);
    	tvTitle = (TextView)findViewById(R.id.tvTitle);
    	tvDesc = (EllipsizingTextView)findViewById(R.id.tvDesc);
    	tvAmbitus = (TextView)findViewById(R.id.tvAmbitus);
    	tvTotalPrice = (TextView)findViewById(R.id.tvTotalPrice);
    	tvPrice = (TextView)findViewById(R.id.tvPrice);
    	tvRenttype = (TextView)findViewById(R.id.tvRenttype);
    	priceView = findViewById(R.id.priceView);
    	ambitusView = findViewById(R.id.ambitusView);
    	fymsView = findViewById(R.id.fymsView);
    	llayHousePic = findViewById(R.id.llayHousePic);
    	llayShesi = findViewById(R.id.llayShesi);
    	llayLiangdian = findViewById(R.id.llayLiangdian);
    	llayBiaoqian = findViewById(R.id.llayBiaoqian);
    	brightSpotnView = (MyAutoWrapView)findViewById(R.id.brightSpotnView);
    	labelView = (MyAutoWrapView)findViewById(R.id.labelView);
    	labelView.setColorId(getResources().getColor(R.color.red_bg));
    	shesiView = (MyAutoWrapView)findViewById(R.id.shesiView);
    	
		fangyuanLayout = findViewById(R.id.fangyuanLayout);
		huxingLayout = findViewById(R.id.huxingLayout);
		xiaoquLayout = findViewById(R.id.xiaoquLayout);
		
    	gridview_fangyuan_pic = (MyAutoFitGridView)findViewById(R.id.gridview_fangyuan_pic);
    	gridview_huxing_pic = (MyAutoFitGridView)findViewById(R.id.gridview_huxing_pic);
    	gridview_xiaoqu_pic = (MyAutoFitGridView)findViewById(R.id.gridview_xiaoqu_pic);
    	
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.qf_default)
		.showImageForEmptyUri(R.drawable.qf_default)
		.showImageOnFail(R.drawable.qf_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	    .build();
    }
    /**
     * Each grid tap opens ImagePagerActivity with that category's full-size list, the tapped
     * position and a type: 1 for indoor, 2 for layout, 3 for garden.
     */
    public void initListeners(){
    	btn_top_more.setOnClickListener(this);
    	gridview_fangyuan_pic.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Intent intent = new Intent(self,ImagePagerActivity.class);
            	intent.putExtra("IMG_LIST", fangyuanPicList2);
            	intent.putExtra("IMG_POSITION", position);
            	intent.putExtra("IMG_TYPE", 1);//房源
            	startActivity(intent);

        	}
    	});
    	gridview_huxing_pic.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Intent intent = new Intent(self,ImagePagerActivity.class);
            	intent.putExtra("IMG_LIST", huxingPicList2);
            	intent.putExtra("IMG_POSITION", position);
            	intent.putExtra("IMG_TYPE", 2);//户型
            	startActivity(intent);

        	}
    	});
    	gridview_xiaoqu_pic.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Intent intent = new Intent(self,ImagePagerActivity.class);
            	intent.putExtra("IMG_LIST", xiaoquPicList2);
            	intent.putExtra("IMG_POSITION", position);
            	intent.putExtra("IMG_TYPE", 3);//小区
            	startActivity(intent);

        	}
    	});
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_top_more:
			// Opens the popup under the title bar and switches the button to the up-arrow icon;
			// popcallback.handleEvent switches it back.
			mySharePopup.showBellowTitleBar(v);
			btn_top_more.setBackgroundResource(R.drawable.icon_top_more_up);
			break;

		}
	}
	
	/**
	 * Callback given to MySharePopup in setSharePupwin; its handleEvent restores the down-arrow
	 * icon that onClick replaced.
	 */
	MySharePopup.MyPopupCallback popcallback = new MySharePopup.MyPopupCallback() {

		@Override
		public void preShow() {
		}

		@Override
		public void handleEvent() {
			btn_top_more.setBackgroundResource(R.drawable.icon_top_more_down);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);
		// Checks the result code, not the request code, so any child activity that returns 601
		// causes a fresh details request.
		if(resultcode == 601){
			new GetRoomInfoTask().execute(bizType, roomCommentId);//房源详情
		}
	}

	/**
	 * Runs with params[0] as the listing id and params[1] as the uppercased business type. Code
	 * "C0000" means success: the server's message is shown, the list screen is told to reload and
	 * this screen closes. Other codes go to showPromptAndSkip, and a null result gives a local
	 * failure toast.
	 */
	class DownRoomTask extends AsyncTask<String,Void,PortBaseResult>{

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("房源下架中...");
		}

		@Override
		protected PortBaseResult doInBackground(String... params) {
			// This placeholder object is immediately replaced by the service result, which may be
			// null.
			PortBaseResult data = new PortBaseResult<Object>();
			PortService service = new PortService();
			data = service.downRoom(params[0], params[1]);
			return data;
		}

		@Override
		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if(data != null){
				if("C0000".equals(data.getCode())){
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG).show();
					MyHousesActivity.shouldReloadHousesList = true;
					finish();
				}else{
					data.showPromptAndSkip(self);
				}
			}else{
				Toast.makeText(self, "下架失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Same flow as DownRoomTask but calls upRoom; on success the list reload flag is set before
	 * the toast and the screen closes.
	 */
	class UpRoomTask extends AsyncTask<String,Void,PortBaseResult>{

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("房源上架中...");
		}

		@Override
		protected PortBaseResult doInBackground(String... params) {
			PortBaseResult data = new PortBaseResult<Object>();
			PortService service = new PortService();
			data = service.upRoom(params[0], params[1]);
			return data;
		}

		@Override
		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if(data != null){
				if("C0000".equals(data.getCode())){
					MyHousesActivity.shouldReloadHousesList = true;
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG).show();
					finish();
				}else{
					data.showPromptAndSkip(self);
				}
			}else{
				Toast.makeText(self, "上架失败", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * Same flow as DownRoomTask but calls delRoom; on success it closes without showing the server
	 * message.
	 */
	class DelRoomTask extends AsyncTask<String,Void,PortBaseResult>{

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("房源删除中...");
		}

		@Override
		protected PortBaseResult doInBackground(String... params) {
			PortBaseResult data = new PortBaseResult<Object>();
			PortService service = new PortService();
			data = service.delRoom(params[0], params[1]);
			return data;
		}

		@Override
		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if(data != null){
				if("C0000".equals(data.getCode())){
					MyHousesActivity.shouldReloadHousesList = true;
					finish();
				}else{
					data.showPromptAndSkip(self);
				}
			}else{
				Toast.makeText(self, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	/**
	 * Runs with params[0] as bizType and params[1] as the listing id, and is started from
	 * onCreate, onResume and onActivityResult. The request dialog is shown before the call and
	 * dismissed when it returns.
	 */
	class GetRoomInfoTask extends AsyncTask<String,Void,PortBaseResult<RoomDetail>>{

		public GetRoomInfoTask(){
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("数据加载中...");
		}

		@Override
		protected PortBaseResult<RoomDetail> doInBackground(String... params) {
			PortBaseResult<RoomDetail> data = new PortBaseResult<RoomDetail>();
			PortService service = new PortService();
			data = service.getRoomInfo(params[0], params[1]);
			
			return data;
		}

		@Override
		protected void onPostExecute(PortBaseResult<RoomDetail> data) {
			canceRequestDialog();
			if(data != null){
				if("C0000".equals(data.getCode())){
					// roomDetail must be replaced before initData, because initData calls
					// setSharePupwin, which reads roomDetail.roomStatus, and the share methods
					// read its fields later.
					roomDetail = data.getResult();
					initData(data.getResult());
				}else{
					data.showPromptAndSkip(self);
				}
			}else{
				Toast.makeText(self, "获取房源信息失败", Toast.LENGTH_SHORT).show();
			}
		}
	}







    /**
     * Sets up the expand button for a description that starts collapsed. The check is delayed 500
     * ms so the text has been laid out before its line count is read: under 3 lines hides the
     * button, exactly 3 shows it only if the text is ellipsized, and more than 3 shows it. The
     * click listener is attached inside that delayed task, so taps in the first 500 ms do nothing.
     */
    private void initTextExpand(final View containView, int textResId) {

        final TextView expandBtn = (TextView) containView.findViewById(R.id.expandBtn);
        expandBtn.setText("展 开");
        expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
        final EllipsizingTextView textView = (EllipsizingTextView) containView.findViewById(textResId);
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lineCount = textView.getLineCount();
                if(lineCount < 3)expandBtn.setVisibility(View.GONE);
                else if(lineCount == 3){
                    if(textView.isEllipsized()){
                        expandBtn.setVisibility(View.VISIBLE);
                    }else{
                        expandBtn.setVisibility(View.GONE);
                    }
                }
                else{
                    expandBtn.setVisibility(View.VISIBLE);
                }
                mylogger.i("行数==" + lineCount);
                expandBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's selected state records whether the text is expanded.
                        // Expanding allows up to 1000 lines, removes the ellipsis and sets the
                        // same text again so it is redrawn in full; collapsing goes back to 3
                        // lines with an end ellipsis.
                        v.setSelected(!v.isSelected());
                        if( v.isSelected() ){
                            textView.setMaxLines(1000);
                            textView.requestLayout();
                            textView.setEllipsize(null);
                            textView.setText(textView.getText());

                            expandBtn.setText("收 起");
                            expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up, 0, 0, 0);
                        }
                        else {
                            textView.setMaxLines(3);
                            textView.requestLayout();
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            expandBtn.setText("展 开");
                            expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
                        }
                    }
                });
            }
        }, 500);
    }

}
