/*
 * Receives an image as encoded bytes in the "bitmap" intent extra and shows it in a CropImageView
 * with a crop frame locked to 3:4. Images narrower than Constant.widthPixels are first scaled up
 * proportionally. The rotate button turns the image in 90-degree steps. Confirm sends the cropped
 * area back to the caller as JPEG bytes under the same "bitmap" key and closes the screen. The
 * hasPic flag, set once in initViews, decides whether the rotate and confirm buttons act or only
 * show a toast.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.edmodo.cropper.CropImageView;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.Constant;

import java.io.ByteArrayOutputStream;

/**
 * Function: 图片裁切
 */
public class CropPicActivity extends TopBaseActivity {

    private static final int ROTATE_NINETY_DEGREES = 90; // The image rotation angle.

    private MyLogger mylogger = MyLogger.getLogger();

    private CropImageView cropImageView;
    /**
     * True only when the incoming bytes decoded into a bitmap; the button handlers read it instead
     * of checking the view.
     */
    private boolean hasPic = false;

    @Override
    public String getTopTitle() {
        return "图片裁切";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_pic);

        initViews();
    }

    public void initViews() {
        Intent intent = this.getIntent();
        Bitmap bitmap = null;
        if (intent != null) {
            byte[] bis = intent.getByteArrayExtra("bitmap");
            if (bis != null) {
                mylogger.d("-------得到的图片大小   bis length=" + bis.length);
                // decodeByteArray returns null for bytes it cannot decode, so a corrupt extra ends
                // up on the same "no picture" branch as a missing one.
                bitmap = BitmapFactory.decodeByteArray(bis, 0,
                        bis.length);
            }
        }
        this.cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        if (bitmap != null) {
            hasPic = true;
            cropImageView.setImageBitmap(stretchBitmap(bitmap));
        } else {
            hasPic = false;
            ToastHelper.ToastSht("没有图片", this);
        }

        // The fixed ratio must be on for the 3:4 setting below to constrain the frame.
        cropImageView.setFixedAspectRatio(true); //设置为裁剪框固定宽高比					
        cropImageView.setAspectRatio(3, 4); //设置裁剪框的宽与高的比例
    }

    /**
     * 取消点击
     * @param view
     */
    public void cancel_Event(View view) {
        finish();
    }

    /**
     * 旋转点击
     * @param view
     */
    public void rotate_Event(View view) {
        if (hasPic) {
            cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
        } else {
            hasPic = false;
            ToastHelper.ToastSht("没有图片", this);
        }
    }

    /**
     * 确定点击
     * @param view
     */
    public void confirm_Event(View view) {
        if (hasPic) {
            handleBitmap(cropImageView.getCroppedImage());// 裁剪后的图片
        } else {
            ToastHelper.ToastSht("没有图片", this);
            finish();
        }

    }

    /**
     * 处理图片
     * @param bm
     */
    private void handleBitmap(Bitmap bm) {
        Bitmap bitmap = bm;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 90 JPEG keeps the result extra small; the receiver must decode it with
        // BitmapFactory, as initViews does here.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bitmapByte = baos.toByteArray();
        Intent intent = new Intent();
        intent.putExtra("bitmap", bitmapByte);
        // The result must be set before finish() so it is delivered to the caller.
        setResult(RESULT_OK, intent);
        finish();

        // The bytes were already copied into the intent, so recycling the bitmap after finish()
        // does not affect the returned image.
        bm.recycle();
        bitmap.recycle();
    }

    /**
     * 拉伸图片
     *
     * @param bitmap
     * @return
     */
    public Bitmap stretchBitmap(Bitmap bitmap) {

        int disWidth = Constant.widthPixels;

        mylogger.d("disWidth == " + disWidth + ",bitmap.getWidth() == " + bitmap.getWidth());

        Bitmap bmp = bitmap;
        // 得到图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Only narrower images are enlarged; wider or equal ones are returned unchanged. For
        // example, with disWidth 1080 a 540x720 image gets factor 2.0 on both axes and becomes
        // 1080x1440, keeping its aspect ratio.
        if (width < disWidth) {
            //缩放比
            float sWidth = disWidth / (float) width;
            float sHeight = sWidth;

            mylogger.d("scaleWidth == " + sWidth);

            //矩阵
            Matrix matrix = new Matrix();
            //缩放图片动作
            matrix.postScale(sWidth, sHeight);
            bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        return bmp;
    }
}
