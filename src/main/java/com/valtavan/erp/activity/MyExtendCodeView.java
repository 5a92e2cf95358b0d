/*
 * Renders an off-screen promotion card with a name, branch, phone, avatar and a QR code of url. It
 * saves the card as an image file and can hand it to the share helper. The constructor inflates
 * the layout without a parent and fills in the text fields. alreadyToGenerateAndShare draws the QR
 * code, then loads the avatar, and once that load completes, fails or is cancelled it captures the
 * card in generateBitmap. Saving writes the file, asks the media scanner to index it, dismisses
 * the activity's request dialog and shows a toast.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.QRCode;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.port.util.PortImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class MyExtendCodeView {
    private ImageView mIvHead;
    private ImageView mIvExtendCode;
    private TextView mTvName;
    private TextView mTvBranch;
    private TextView mTvCell;
    private View mView;
    private BaseActivity mActivity;

    /**
     * Directory and file path for the saved card; picPath alone feeds the scan broadcast and the
     * share URI.
     */
    private final String parentPicPath;
    private final String picPath;
    private String headUrl;
    private String agentName;
    private String orgName;
    private String cell;
    private String url;
    UMShareHelper umShareHelper;

    public MyExtendCodeView(BaseActivity activity, String parentPicPath, String picPath, String headUrl, String agentName, String orgName, String cell, String url) {
        mActivity = activity;
        this.parentPicPath = parentPicPath;
        this.picPath = picPath;
        this.headUrl = headUrl;
        this.agentName = agentName;
        this.orgName = orgName;
        this.cell = cell;
        this.url = url;
        // Inflated with a null parent and never attached to a window here, so generateBitmap
        // measures and lays it out by hand.
        mView = LayoutInflater.from(activity).inflate(R.layout.my_extend_code_share, null);
        umShareHelper = new UMShareHelper(mActivity);
        initViewAndData();
    }

    private void initViewAndData() {
        mIvHead = (ImageView) mView.findViewById(R.id.iv_head);
        mIvExtendCode = (ImageView) mView.findViewById(R.id.iv_extend_code);
        mTvName = (TextView) mView.findViewById(R.id.tv_name);
        mTvBranch = (TextView) mView.findViewById(R.id.tv_branch);
        mTvCell = (TextView) mView.findViewById(R.id.tv_cell);

        mTvName.setText(agentName);
        mTvBranch.setText(orgName);
        mTvCell.setText(cell);
    }

    /**
     * (保存图片)
     */
    public void alreadyToGenerateAndShare() {
        // 生成二维码
        generateQRCode();

        // Each outcome of the avatar load leads to the same save, so a missing or broken headUrl
        // still produces a saved card.
        PortImageLoader.loadImage(headUrl, mIvHead, ImageOptionConstant.myExtendCodeHeadOption, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                generateBitmap();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                generateBitmap();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                generateBitmap();
            }
        });
    }

    /**
     * 保存图片并按 type 分享
     */
    public void alreadyToGenerateAndShare(final String type) {

        // 生成二维码
        generateQRCode();

        // Same flow as the no-argument version, but type is passed through so the saved file is
        // shared afterwards.
        PortImageLoader.loadImage(headUrl, mIvHead, ImageOptionConstant.myExtendCodeHeadOption, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                generateBitmap(type);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                generateBitmap(type);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                generateBitmap(type);
            }
        });
    }

    private void generateQRCode() {
        // The QR code of url is built at size 500 with the logo drawable embedded; it must be set
        // before generateBitmap captures the view.
        Bitmap bitmap = QRCode.createQRCodeWithLogo(url, 500, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.my_extend_code_logo));
        mIvExtendCode.setImageBitmap(bitmap);
    }

    public Bitmap generateBitmap() {

        mView.setDrawingCacheEnabled(true);
        // Width is fixed to the screen width and height left UNSPECIFIED, so the card takes its
        // content height. For example, on a 1080-pixel-wide screen the bitmap is 1080 wide and as
        // tall as the content.
        mView.measure(View.MeasureSpec.makeMeasureSpec(mActivity.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        // Layout must come before buildDrawingCache, since the cache is sized from the laid-out
        // bounds.
        mView.buildDrawingCache();
        // 获取bitmap
        Bitmap bitmap = mView.getDrawingCache();
        BitmapHelper2.savePic(bitmap, parentPicPath, picPath);
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picPath)));
        // Dismisses any request dialog the calling activity showed before starting.
        mActivity.canceRequestDialog();
        mActivity.ToastLg("保存成功");
        return bitmap;
    }

    public Bitmap generateBitmap(String type) {

        mView.setDrawingCacheEnabled(true);
        mView.measure(View.MeasureSpec.makeMeasureSpec(mActivity.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        mView.buildDrawingCache();
        // 获取bitmap
        Bitmap bitmap = mView.getDrawingCache();
        BitmapHelper2.savePic(bitmap, parentPicPath, picPath);
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picPath)));
        mActivity.canceRequestDialog();
        mActivity.ToastLg("保存成功");

        // The type strings map to the SHARE_MEDIA targets QQ, WEIXIN and WEIXIN_CIRCLE; any other
        // value, including null, only saves. The share passes picPath wrapped in the image
        // loader's FILE scheme.
        if ("QQ".equals(type)) {
            //分享到QQ
            umShareHelper.shareImage(ImageDownloader.Scheme.FILE.wrap(picPath), SHARE_MEDIA.QQ);
        } else if ("WEIXIN".equals(type)) {
            //分享到微信
            umShareHelper.shareImage(ImageDownloader.Scheme.FILE.wrap(picPath), SHARE_MEDIA.WEIXIN);
        } else if ("CIRCLE".equals(type)) {
            //分享到微信朋友圈
            umShareHelper.shareImage(ImageDownloader.Scheme.FILE.wrap(picPath), SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        return bitmap;
    }
}
