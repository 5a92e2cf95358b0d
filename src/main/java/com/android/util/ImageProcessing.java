package com.android.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 处理大图建议使用Bitmap,除非明确的知道图片尺寸
 * 
 */
public class ImageProcessing {

	/**
	 * 根据文件路径获取Bitmap对象
	 * 
	 * @param string
	 *            文件路径
	 * @param min
	 *            Minimize 约束条件
	 * @return
	 */
	public static Bitmap getBitmap(String string, Minimize min) {
		// Stays null when reading the size or decoding throws IOException.
		Bitmap b = null;

		Dimensions d;
		try {
			d = getDimensions(string);
			int sampleNum = getSampleSize(d, min, true);

			ValtaVanLog.i("ImageProcessing", "SampleSize:" + sampleNum);
			// The file is decoded twice: first for bounds only, then for pixels at the computed
			// sample size.
			b = getBitmap(string, sampleNum, Config.ARGB_8888);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return b;

	}

	/***
	 * 输入流转防bitmap
	 * 
	 * @param stream
	 * @param sampleNum
	 *            缩放参数 1不缩放,n宽高都缩小n倍.
	 * @param bitmapConfig
	 *            图片像素设置
	 * @return
	 * @throws IOException
	 */
	public static Bitmap getBitmap(InputStream stream, int sampleNum,
			Config bitmapConfig) throws IOException {
		Options options = getOptionsForSampling(sampleNum, bitmapConfig);
		boolean isMarked = stream.markSupported();
		// Rewinds to the caller's mark so a stream already read for its dimensions can be decoded
		// again. The caller must have called mark() before that first read.
		if (isMarked) {
			stream.reset();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
		// BitmapFactory sets outWidth and outHeight to -1 when decoding fails, so the size check
		// detects failure without inspecting the bitmap.
		if (!checkDecode(options)) {
			throw new IOException("Image decoding failed, using stream.");
		}

		return bitmap;

	}

	/**
	 * 文件路径转bitmap
	 * 
	 * @param imgPath
	 * @param sampleNum
	 *            缩放参数 1不缩放,n宽高都缩小n倍.
	 * @param bitmapConfig
	 *            图片像素设置
	 * @return
	 * @throws IOException
	 */
	public static Bitmap getBitmap(String imgPath, int sampleNum,
			Config bitmapConfig) throws IOException {
		Options options = getOptionsForSampling(sampleNum, bitmapConfig);
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		if (!checkDecode(options)) {
			throw new IOException("Image decoding failed, using file path.");
		}

		return bitmap;

	}

	/**
	 * 获取图片的尺寸
	 * 
	 * @param stream
	 * @return
	 * @throws IOException
	 */
	public static Dimensions getDimensions(InputStream stream)
			throws IOException {
		Options options = getOptionsForDimensions();
		// With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
		// filled.
		BitmapFactory.decodeStream(stream, null, options);
		if (!checkDecode(options)) {
			throw new IOException("Image decoding failed, using stream.");
		}

		return new Dimensions(options.outWidth, options.outHeight);
	}

	/**
	 * 获取图片的尺寸
	 * 
	 * @param imgPath
	 * @return
	 * @throws IOException
	 */
	public static Dimensions getDimensions(String imgPath) throws IOException {
		Options options = getOptionsForDimensions();
		BitmapFactory.decodeFile(imgPath, options);
		if (!checkDecode(options)) {
			throw new IOException("Image decoding failed, using file path.");
		}

		return new Dimensions(options.outWidth, options.outHeight);
	}

	/**
	 * Only negative sizes count as failure; a 0 x 0 result passes.
	 */
	private static boolean checkDecode(Options options) {
		return options.outWidth >= 0 && options.outHeight >= 0;
	}

	/**
	 * 根据Minimize约束条件生成压缩后的Bitmap
	 * 
	 * @param originalBitmap
	 *            Bitmap 原始的Bitmap
	 * @param min
	 *            Minimize 约束条件
	 * @return
	 */
	public static Bitmap createMinimalBitmap(Bitmap originalBitmap, Minimize min) {
		int width = 0;
		int height = 0;

		// Never enlarges: an image already within the limit keeps its size, and a larger one
		// shrinks with its aspect ratio kept. With WIDTH 500, a 2000x1000 image becomes 500x250.
		switch (min.type) {
		case WIDTH:
			if (originalBitmap.getWidth() > min.minWidth) {
				width = min.minWidth;
				height = getScaledHeight(width, originalBitmap);
			} else {
				width = originalBitmap.getWidth();
				height = originalBitmap.getHeight();
			}
			break;

		case HEIGHT:
			if (originalBitmap.getHeight() > min.minHeight) {
				height = min.minHeight;
				width = getScaledWidth(height, originalBitmap);
			} else {
				width = originalBitmap.getWidth();
				height = originalBitmap.getHeight();
			}
			break;

		case BOTH:
		// minDim is written back into min the first time it is used, so the Minimize object
		// changes. For BOTH(400, 300), a first portrait image stores 300, and a later landscape
		// image is then limited to 300 wide rather than 400.
		case MAX:
			if (originalBitmap.getHeight() > originalBitmap.getWidth()) {
				// PORTRAIT

				min.minDim = (min.minDim != null) ? min.minDim
						: min.minHeight;

				if (originalBitmap.getHeight() > min.minDim) {
					height = min.minDim;
					width = getScaledWidth(height, originalBitmap);
				} else {
					width = originalBitmap.getWidth();
					height = originalBitmap.getHeight();
				}

			} else {
				// LANDSCAPE

				min.minDim = (min.minDim != null) ? min.minDim
						: min.minWidth;

				if (originalBitmap.getWidth() > min.minDim) {
					width = min.minDim;
					height = getScaledHeight(width, originalBitmap);
				} else {
					width = originalBitmap.getWidth();
					height = originalBitmap.getHeight();
				}
			}
			break;

		default:
			width = originalBitmap.getWidth();
			height = originalBitmap.getHeight();
			break;
		}

		return Bitmap.createScaledBitmap(originalBitmap, width, height, true);
	}

	/**
	 * The result is truncated. Scaling 1000x3000 to height 500 gives width 166.
	 */
	public static int getScaledWidth(int height, Bitmap originalBitmap) {
		double aspectRatio = ((double) originalBitmap.getWidth() / (double) originalBitmap
				.getHeight());
		return (int) (aspectRatio * height);
	}

	public static int getScaledHeight(int width, Bitmap originalBitmap) {
		double aspectRatio = ((double) originalBitmap.getHeight() / (double) originalBitmap
				.getWidth());
		return (int) (aspectRatio * width);
	}

	/**
	 * MAX limits the longer side, and uses the height when both sides are equal. BOTH takes the
	 * smaller of the two sample sizes, so neither side is reduced more than its own target allows.
	 */
	public static int getSampleSize(Dimensions d, Minimize m,
			boolean powerOfTwo) {
		int sampleNum = 1;
		switch (m.type) {
		case WIDTH:
			sampleNum = getMaxSampleSize(d.width, m.minWidth, powerOfTwo);
			break;

		case HEIGHT:
			sampleNum = getMaxSampleSize(d.height, m.minHeight, powerOfTwo);
			break;

		case BOTH:
			// 取宽高两者中较小的缩放参数
			int wSize = getMaxSampleSize(d.width, m.minWidth, powerOfTwo);
			int hSize = getMaxSampleSize(d.height, m.minHeight, powerOfTwo);
			sampleNum = (wSize < hSize) ? wSize : hSize;
			break;

		case MAX:

			if (d.width > d.height) {
				// Landscape minSize
				sampleNum = getMaxSampleSize(d.width, m.minDim, powerOfTwo);
			} else {
				// Portrait minSize
				sampleNum = getMaxSampleSize(d.height, m.minDim, powerOfTwo);
			}
			break;
		}

		return sampleNum;
	}

	/**
	 * Grows the sample size while the reduced side still exceeds target, using integer division.
	 * For size 2000 and target 500 this gives 3 with pot false and 2 with pot true, since pot
	 * steps through 2, 4, 6 and so on. A size at or below target gives 1.
	 */
	public static int getMaxSampleSize(int size, int target, boolean pot) {
		int sampleNum = 0;

		final int factor = (pot) ? 2 : 1;

		while (target < size / (sampleNum + factor)) {
			sampleNum += factor;
		}

		if (sampleNum == 0) {
			sampleNum = 1;
		}

		return sampleNum;
	}

	public static long estimateBitmapBytes(int width, int height,
			Config bitmapConfig) {
		// Bytes per pixel: ALPHA_8 1, RGB_565 and ARGB_4444 2, ARGB_8888 4. A config not listed is
		// counted as 1. For example, 100x100 in ARGB_8888 is 40000.
		long returnValue = width * height;
		switch (bitmapConfig) {
		case ALPHA_8:
			break;
		case ARGB_4444: // fall through
		case RGB_565:
			returnValue *= 2;
			break;
		case ARGB_8888:
			returnValue *= 4;
			break;
		}

		return returnValue;
	}

	/*
	 * 创建一个用于获取图片大小的 option
	 */
	private static Options getOptionsForDimensions() {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		return options;
	}

	private static Options getOptionsForSampling(int sampleNum,
			Config bitmapConfig) {
		Options options = new Options();
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = sampleNum;
		// Density scaling is off, so the sample size is the only thing that changes the decoded
		// size.
		options.inScaled = false;
		options.inPreferredConfig = bitmapConfig;
		return options;
	}

	public static class Dimensions {
		int width;
		int height;

		public Dimensions(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public String toString() {
			return width + " x " + height;
		}
	}

	public static class Minimize {
		Integer minWidth;
		Integer minHeight;
		Integer minDim;
		Type type;

		public enum Type {
			WIDTH, HEIGHT, BOTH, MAX
		}

		/**
		 * 设置约束
		 * 
		 * @param min
		 *            约束的最小
		 * @param type
		 *            约束类型
		 * @see Type
		 */

		public Minimize(int min, Type type) {
			this.type = type;
			switch (type) {
			case WIDTH:
				minWidth = min;
				break;
			case HEIGHT:
				minHeight = min;
				break;
			case BOTH:
				minWidth = min;
				minHeight = min;
				break;
			case MAX:
				minDim = min;
				break;
			}
		}

		public Minimize(int minWidth, int minHeight) {
			type = Type.BOTH;
			this.minWidth = minWidth;
			this.minHeight = minHeight;
		}
	}

	/**
	 * 从输入流解码Bitmap:先读取图片尺寸,再按96x80计算缩放参数后解码
	 * 
	 * @param imgPath
	 *            图片输入流
	 * @param bitmapConfig
	 *            BitMap像素设置
	 * @return
	 * @throws IOException
	 */
	public static Bitmap getBitmap1(InputStream imgPath, Config bitmapConfig)
			throws IOException {
		final Options options = new BitmapFactory.Options();
		// bitmap相关配置 start
		options.inJustDecodeBounds = true;
		options.inDither = false;
		// A bounds-only pass; it returns no bitmap and only fills outWidth and outHeight. It reads
		// the stream, so the stream is marked before it and rewound after it for the second decode.
		imgPath = new BufferedInputStream(imgPath);
		imgPath.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(imgPath, null, options);
		imgPath.reset();
		// bitmap相关配置 end

		final int inSampleSize = ImageProcessing.calculateInSampleSize(options,
				96, 80);
		// bitmap相关配置 start
		options.inSampleSize = inSampleSize;
		options.inScaled = false;
		options.inPreferredConfig = bitmapConfig;
		// This must be cleared, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(imgPath, null, options);
		// bitmap相关配置 end
		// Decode the bitmap with inSampleSize set
		return bitmap;
	}

	/**
	 * Calculate an inSampleSize for use in a
	 * {@link BitmapFactory.Options} object when decoding
	 * bitmaps using the decode* methods from {@link BitmapFactory}. This
	 * implementation calculates the closest inSampleSize that will result in
	 * the final decoded bitmap having a width and height equal to or larger
	 * than the requested width and height. This implementation does not ensure
	 * a power of 2 is returned for inSampleSize which can be faster when
	 * decoding but results in a larger bitmap which isn't as useful for caching
	 * purposes.
	 * 
	 * @param options
	 *            An options object with out* params already populated (run
	 *            through a decode* method with inJustDecodeBounds==true
	 * @param reqWidth
	 *            The requested width of the resulting bitmap
	 * @param reqHeight
	 *            The requested height of the resulting bitmap
	 * @return The value to be used for inSampleSize
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 400x300 image against 96x80 gives round(4.17) = 4 and round(3.75) = 4, so 4.
		// An image within both limits keeps 1.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of requested height and width to the raw
			// height and width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}
}
