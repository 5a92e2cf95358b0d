/*
 * Sends shares through the Umeng ShareAction API for one Activity: web links, plain images, SMS
 * text and videos. Each is built into a media object and sent with the shared umShareListener
 * callback. showDialog builds a bottom sheet lazily, but onClick only closes the sheet and
 * forwards the chosen button to an IShareContentListener set by the caller. share maps a type
 * string through ShareType to a platform. Successful shares are reported to the optional
 * IUmengShareResultListener, while failures and cancels are only logged.
 */
package com.valtavan.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.qfangjoin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.valtavan.callback.UMShareContentListener;
import com.valtavan.common.widget.BottomView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 描述：UMShareHelper
 */
@SuppressWarnings("ALL")
@NBSInstrumented
public class UMShareHelper implements View.OnClickListener{
    /**
     * Built on the first showDialog call and reused afterwards, so its buttons get their listeners
     * only once.
     */
    private BottomView bottomView;
    /**
     * Every ShareAction, BottomView and Glide load here is bound to this Activity, and shareVideo
     * checks isFinishing on it before sharing.
     */
    private Activity mContext;

    public void setShareListener(IShareContentListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Receives the button choice from the sheet; when it is null, the share buttons only close the
     * sheet.
     */
    private IShareContentListener shareListener;
    /**
     * 友盟分享回调
     */
    private IUmengShareResultListener umShareResult;

    /**
     * The layout is read only when the BottomView is first created, so this must be called before
     * the first showDialog to take effect.
     */
    public void setLayoutResId(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @LayoutRes private int layoutResId = R.layout.include_common_share;

    /**
     * Maps the type strings passed to share onto cases that choose a platform; UNKNOWN holds the
     * empty string.
     */
    public enum ShareType{
        WECHAT("wechat"),TIMELINE("timeline"),QQ("qq"),WEIBO("weibo"),MESSAGE("message"),QZONE("qzone"),
        UNKNOWN(""),
        ;
        private String shareType;
        ShareType(String type){
            this.shareType=type;
        }
        public String getShareType() {
            return shareType;
        }
        /**
         * Matches case-sensitively with TextUtils.equals over every constant: "qq" gives QQ, "QQ"
         * or null gives UNKNOWN, and "" matches UNKNOWN's own empty string.
         */
        public static ShareType ofType(String type){
            if(type!=null){
                for(ShareType shareType:ShareType.values()){
                    if(TextUtils.equals(type,shareType.shareType)){
                        return shareType;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    public UMShareHelper(Activity context) {
        this(context, null);
    }

    /**
     * listener may be null, in which case share results are only logged.
     */
    public UMShareHelper(Activity context, IUmengShareResultListener listener) {
        this.mContext = context;
        umShareResult = listener;
    }

    /**
     * shareType: 1 二手房, 2 租房, 3 微店, 0 其他；分享结果只记日志。
     */
    public UMShareHelper(Activity context, int shareType) {
        this(context, null);
        this.shareType = shareType;
    }

    private int shareType;

    public void shareToWeixin(UMShareContentListener shareContent) {
        shareToWeb(shareContent, SHARE_MEDIA.WEIXIN);
    }

    public void shareToCircle(UMShareContentListener shareContent) {
        shareToWeb(shareContent, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void shareToQQ(UMShareContentListener shareContent) {
        shareToWeb(shareContent, SHARE_MEDIA.QQ);
    }

    /**
     * 分享短信，内容取 getSmsContent()
     */
    public void shareToSms(UMShareContentListener shareContent) {
        // A null content object shares nothing; otherwise only its SMS text is used.
        if (shareContent != null) {
            shareToSms(shareContent.getSmsContent());
        }
    }

    /**
     * The copy button is made visible and wired only when copyBtn is true; the close, two WEIXIN
     * and QQ buttons are wired once, when the sheet is created.
     */
    public void showDialog(boolean copyBtn){
        if(bottomView == null){
            bottomView = new BottomView(mContext, R.style.BottomViewTheme_Defalut,layoutResId);
           View cancel =  bottomView.getView().findViewById(R.id.btn_close);
            cancel.setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_weixin).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_weixin_circle).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_qq).setOnClickListener(this);
        }
        if(copyBtn){
            bottomView.getView().findViewById(R.id.btn_copy).setVisibility(View.VISIBLE);
            bottomView.getView().findViewById(R.id.btn_copy).setOnClickListener(this);
        }
        bottomView.showBottomView(false);
    }

    private void dissmisssDialog(){
        if(bottomView != null){
            bottomView.dismissBottomView();
        }
    }
    @Override
    public void onClick(View v) {
        // The enter call here and the exit call at the end bracket the handler for click tracing,
        // so a new case must not return before the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_close:
                dissmisssDialog();
                break;
            // Each share button dismisses the sheet first, so the listener runs with the sheet
            // already closing.
            case R.id.btn_weixin:
                dissmisssDialog();
                if( shareListener!=null){
                    shareListener.shareToWX();
                }
                break;
            case R.id.btn_weixin_circle:
                dissmisssDialog();
                if( shareListener!=null){
                    shareListener.shareToCircle();
                }
                break;
            case R.id.btn_qq:
                dissmisssDialog();
                if( shareListener!=null){
                    shareListener.shareToQQ();
                }
                break;
            case R.id.btn_copy:
                dissmisssDialog();
                if( shareListener!=null){
                    shareListener.copyLink();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * A null content object is ignored; otherwise its title, description, URL and image feed the
     * overload that builds the web link.
     */
    public void shareToWeb(UMShareContentListener shareContent, SHARE_MEDIA platform){
        if(shareContent!=null){
            shareToWeb(shareContent.getTitle(), shareContent.getDesc(), shareContent.getUrl(), shareContent.getImage(),platform);
        }
    }

    /**
     * The thumbnail may be null, which getUMImage returns for an empty image string; the link is
     * still shared with its title and description.
     */
    private void shareToWeb(String title, String desc, String url, UMImage image, SHARE_MEDIA platform){
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(image);
        ShareAction umShare = new ShareAction(mContext);
        umShare.setPlatform(platform)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * The image string is first turned into a UMImage by getUMImage and then shared as the link's
     * thumbnail.
     */
    public void shareToWeb(String title, String desc, String url, String shareImage,SHARE_MEDIA platform){
        shareToWeb(title, desc, url, getUMImage(mContext, shareImage), platform);
    }

    /**
     * 分享短信
     *
     * @param sms_content 短信内容
     */
    public void shareToSms(String sms_content) {
        // Sends plain text to the SMS platform; for the message type, share builds this text as
        // the description, a newline, "点击：" and the URL.
        new ShareAction(mContext).withText(sms_content).setPlatform(SHARE_MEDIA.SMS)
                .setCallback(umShareListener).share();
    }

    public static UMImage getUMImage(Context mContext, String shareImage) {
        UMImage image = null;
        if (!TextUtils.isEmpty(shareImage)) {
            if (ImageDownloader.Scheme.DRAWABLE == ImageDownloader.Scheme.ofUri(shareImage)) {
                image = new UMImage(mContext, Integer.parseInt(ImageDownloader.Scheme.DRAWABLE.crop(shareImage)));
            } else if (ImageDownloader.Scheme.FILE == ImageDownloader.Scheme.ofUri(shareImage)) {
                image = new UMImage(mContext, new File(ImageDownloader.Scheme.FILE.crop(shareImage)));
            } else {
                image = new UMImage(mContext, shareImage);
            }
        }
        return image;
    }

    /**
     * One listener is shared by every ShareAction built here. Only onResult reaches umShareResult,
     * and it always passes true, so afterShare is never told of a failure or a cancel.
     */
    UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyLogger.getLogger().d(" 分享成功");
            if (umShareResult != null) {
                umShareResult.afterShare(platform.toString(), true);
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyLogger.getLogger().d(" 分享失败 错误信息 : " + Log.getStackTraceString(t));
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyLogger.getLogger().d(" 分享取消 ");
        }
    };

    /**
     * 友盟分享回调
     */
    public interface IUmengShareResultListener {
        void afterShare(String media, boolean isSuccess);
    }

    /**
     * Receives the sheet's button choices from onClick; each method is called after the sheet has
     * been dismissed.
     */
    public interface IShareContentListener {
        void copyLink();

        void shareToCircle();

        void shareToQQ();

        void shareToWX();
    }

    /**
     * The type is matched by ShareType.ofType. wechat, timeline and qq share a web link to WEIXIN,
     * WEIXIN_CIRCLE and QQ. message sends desc and url by SMS and leaves title and image unused.
     * Every other value, including weibo and qzone, does nothing.
     */
    public void share(String type, String title, String desc, String url, String shareImage){
        ShareType shareType= ShareType.ofType(type);
        switch (shareType){
            case WECHAT:
                shareToWeb(title,desc,url,shareImage, SHARE_MEDIA.WEIXIN);
                break;
            case TIMELINE:
                shareToWeb(title,desc,url,shareImage, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case QQ:
                shareToWeb(title,desc,url,shareImage, SHARE_MEDIA.QQ);
                break;
            case MESSAGE:
                shareToSms(desc+"\n点击："+url);
                break;
        }
    }

    /**
     * An empty imageurl gives a null UMImage, which is passed to withMedia as it is.
     */
    public void shareImage(String imageurl,SHARE_MEDIA platform){
        UMImage image = getUMImage(mContext, imageurl);
        new ShareAction(mContext).setPlatform(platform).withMedia(image).setCallback(umShareListener).share();
    }


    /**
     * 分享视频
     */
    public void shareVideo(final String url, final String title, final String desc, final SHARE_MEDIA platform){
        // Glide's submit().get() blocks until the frame is decoded, so the load runs on a new
        // thread and the bitmap is delivered on the main thread, where the ShareAction is built.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                RequestOptions requestOptions = RequestOptions.frameOf(-1);
                //截取第三帧图像（图片链接、帧、约束/转换）
                requestOptions.set(VideoBitmapDecoder.FRAME_OPTION, 3);
                Bitmap videoBitmap= Glide.with(mContext).asBitmap()
                        .load(url)
                    .apply(requestOptions)
                    .submit()
                    .get();
                e.onNext(videoBitmap);
                e.onComplete();
            }
        })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    // The share is skipped if the Activity is already finishing when the frame
                    // arrives.
                    if (mContext.isFinishing()) {
                        return;
                    }
                    UMVideo video = new UMVideo(url);
                    //分享的Title
                    video.setTitle(title);
                    //分享的图片
                    video.setThumb(new UMImage(mContext, bitmap));
                    //分享的描述信息
                    video.setDescription(desc);
                    new ShareAction(mContext)
                        .setPlatform(platform)//传入平台
                        .withMedia(video)
                        .setCallback(umShareListener)
                        .share();
                }
            }, new Consumer<Throwable>() {
                // If the frame cannot be loaded, the video is still shared, with the launcher icon
                // as its thumbnail.
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (mContext.isFinishing()) {
                        return;
                    }
                    UMVideo video = new UMVideo(url);
                    video.setTitle(title);
                    video.setThumb(new UMImage(mContext, R.drawable.ic_launcher));
                    video.setDescription(desc);
                    new ShareAction(mContext)
                        .setPlatform(platform)//传入平台
                        .withMedia(video)
                        .setCallback(umShareListener)
                        .share();
                }
            });
    }
}
