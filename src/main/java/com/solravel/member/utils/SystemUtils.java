/*
 * Stateless static helpers used across screens: window dimming, showing and hiding the soft
 * keyboard, image loader display options, downsampling a local image for upload, coloring part of
 * a text, full-width to half-width conversion, bitmap scaling and building ImageViews.
 */
package com.solravel.member.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solravel.member.activity.base.BaseApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 系统相关的小工具：软键盘、窗口透明度、图片加载参数、图片缩放、文字着色等。
 */
public class SystemUtils {

	/**
	 * 上传前图片的最大边长
	 */
	private static final int MAX_IMAGE_SIZE = 1000;

	/**
	 * 设置界面窗口的透明度，弹窗出现时变暗，消失时恢复 1。
	 */
	public static void setAlpha(Context context, float alpha) {
		// context must be an Activity or the cast fails; the attributes must be written back for
		// the change to take effect.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = alpha;
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * 加载中、地址为空、加载失败时都显示 resId。
	 */
	public static DisplayImageOptions getDisplayImageOptions(int resId) {
		// RGB_565 uses two bytes per pixel instead of four and drops alpha.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public static void hideInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showInputMethod(View view) {
		// Focus is requested first because the input method attaches only to a focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 读取本地图片并压缩，宽高都不超过 MAX_IMAGE_SIZE（按 2 的倍数采样）。
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds pass consumes the first stream, so the file is opened a second time for the
		// real decode.
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// The loop halves the size until both sides fit: 4000x3000 gives 2000x1500 at i=1 and
		// 1000x750 at i=2, so the sample size is 4.
		while ((options.outWidth >> i) > MAX_IMAGE_SIZE || (options.outHeight >> i) > MAX_IMAGE_SIZE) {
			i++;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * 把 text 中第一次出现的 part 标成 colorId 的颜色。
	 */
	public static CharSequence getSpen(Context context, String text, String part, int colorId) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// A null part, or one that is not found, returns the text uncolored; an empty part matches
		// at 0 and spans nothing. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the
		// part take the color too.
		int start = part == null ? -1 : text.indexOf(part);
		if (start >= 0) {
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)),
					start, start + part.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return style;
	}

	/**
	 * 全角字符转半角（DBC），全角空格转普通空格。
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * 把图片缩放到 newWidth x newHeight。
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Width and height scale separately, so 200x100 to 100x100 uses factors 0.5 and 1.0 and
		// changes the aspect ratio.
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
	}

	/**
	 * 给 view 设定宽高后返回它本身。
	 */
	public static View getView(ImageView imageView, int width, int height) {
		imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return imageView;
	}

	/**
	 * 铺满的图片控件，图片从网络地址加载。
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		BaseApplication application = BaseApplication.getInstance();
		// The image loads through the application's shared image loader with its default options.
		application.getImageLoader().displayImage(url, imageView, application.defaultLoadImageOptions);
		return imageView;
	}
}
