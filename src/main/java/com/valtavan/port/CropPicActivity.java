/*
 * Lets the user crop a picture passed in as encoded image bytes under the "bitmap" extra and hands
 * the cropped result back to the caller. initViews decodes the bytes and, if the image is narrower
 * than the screen, stretches it to the screen width through stretchBitmap before showing it in a
 * crop view locked to a 3:4 aspect ratio. The hasPic flag is set once there and gates the rotate
 * and confirm buttons. On confirm, handleBitmap compresses the cropped region to JPEG and returns
 * it under the same "bitmap" key with result code 4024.
 */
package com.valtavan.port;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import com.valtavan.constant.Constant;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.android.util.ToastHelper;
import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;

/**
 * 图片剪裁
 * */
public class CropPicActivity extends TopBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();

	private CropImageView cropImageView;
	private static final int ROTATE_NINETY_DEGREES = 90;
	/**
	 * Set only by initViews: true when the intent bytes decoded to a bitmap, false when the extra
	 * was absent or not decodable.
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
		Intent intent = getIntent();
		Bitmap bitmap = null;
		if (intent != null) {
			byte[] bis = intent.getByteArrayExtra("bitmap");
			if (bis != null) {
				mylogger.d("-------得到的图片大小   bis length=" + bis.length);
				// Returns null when the bytes are not a decodable image, which drops through to
				// the no-picture branch below.
				bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
			}
		}
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		if (bitmap != null) {
			hasPic = true;
			cropImageView.setImageBitmap(stretchBitmap(bitmap));
		} else {
			hasPic=false;
			ToastHelper.ToastSht("没有图片", this);
		}
		// The crop frame is fixed at 3:4 width to height, so the cropped output keeps that shape
		// whatever area the user drags.
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(3, 4);

	}

	/** 取消按钮 */
	public void cancel_Event(View view) {
		finish();

	}

	/** 旋转按钮 */
	public void rotate_Event(View view) {
		if (hasPic) {
			// Each tap turns the image a further 90 degrees, so four taps bring it back to its
			// starting orientation.
			cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
		} else {
			hasPic=false;
			ToastHelper.ToastSht("没有图片", this);
		}
	}

	/** 确定按钮 */
	public void confirm_Event(View view) {
		if (hasPic) {
			// Only the region inside the crop frame is passed on, not the whole displayed image.
			handleBitmap(cropImageView.getCroppedImage());
		} else {
			ToastHelper.ToastSht("没有图片", this);
			finish();
		}

	}

	private void handleBitmap(Bitmap bm) {
		Bitmap bitmap = bm;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 90 on a 0 to 100 scale, so the returned bytes are smaller than a
		// lossless encoding.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		byte[] bitmapByte = baos.toByteArray();

		Intent intent = new Intent();
		intent.putExtra("bitmap", bitmapByte);
		// The caller reads the JPEG bytes from the "bitmap" extra when it receives result code
		// 4024.
		setResult(4024, intent);
		finish();
		bm.recycle();
		bitmap.recycle();
	}
	/**
	 * 拉伸图片使之能够占满屏幕宽
	 */
	public Bitmap stretchBitmap(Bitmap bitmap) {
		int disWidth = Constant.widthPixels;
		mylogger.d("disWidth == " + disWidth + ",bitmap.getWidth() == "
				+ bitmap.getWidth());
		int bitWidth = bitmap.getWidth();
		int bitHeight = bitmap.getHeight();

		float scaleWidth;

		// The image is only ever enlarged; one at least as wide as the screen is returned as the
		// same object. Example: on a 1080-pixel-wide screen a 540x720 image gets scale 2.0 and
		// becomes 1080x1440.
		if (bitWidth < disWidth) {
			/** 图片宽度小于屏幕宽度,进行拉伸 */
			scaleWidth = (float) disWidth / bitWidth;

			mylogger.d("scaleWidth == " + scaleWidth);
			Matrix matrix = new Matrix();
			// The same factor is used on both axes so the aspect ratio is kept and the height
			// grows in step with the width.
			matrix.postScale(scaleWidth, scaleWidth);
			Bitmap newBitamp = Bitmap.createBitmap(bitmap, 0, 0, bitWidth,
					bitHeight, matrix, true);

			return newBitamp;
		}
		return bitmap;
	}
}
