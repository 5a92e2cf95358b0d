/*
 * Re-encodes an image file at a chosen quality. compress decodes the source with a reduced sample
 * size and passes the bitmap to saveBitmapByQuality, which writes it to the target path through
 * the bither native encoder.
 */
package com.valtavan.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import fastdex.runtime.antilazyload.AntilazyLoad;

import net.bither.util.NativeUtil;

/**
 * 压缩图片工具类,使用开源的"bither-android"
 */
@NBSInstrumented
public class CompressImageUtil {
	public CompressImageUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}

	public static void saveBitmapByQuality(Bitmap bitmap, String tagImgPath, int quality) {
		// A failed decode gives a null bitmap, and then nothing is written.
		if (bitmap != null) {
			NativeUtil.saveBitmap(bitmap, quality, tagImgPath, true);
		}
	}

	public static void compress(String srcImgPath, String tagImgPath, int quality) {
		// 按采样率读出源图片的 bitmap，再次将它压缩输出
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, a quarter of the pixels.
		options.inSampleSize = BitmapHelper2.computeSize(srcImgPath);
		Bitmap tagBitmap = NBSBitmapFactoryInstrumentation.decodeFile(srcImgPath, options);
		saveBitmapByQuality(tagBitmap, tagImgPath, quality);
	}
}
