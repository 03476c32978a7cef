/*
 * Loads local image files into ImageViews off the main thread. loadImage first checks an in-memory
 * LruCache keyed by path; on a miss it queues a task that decodes the file sampled to the view's
 * size, caches the bitmap and posts it back to the main thread. Each pool submission takes the
 * newest queued task, so the latest requests load first. The path stored in the view's tag decides
 * whether a finished bitmap is still wanted.
 */
package com.solravel.member.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：按控件大小采样，内存缓存，后台线程池读取；排队的任务后进先出（Type.LIFO，
 * 滑动列表时先加载最新可见的格子）。
 */
public class ImageLoaderTools {

	public enum Type {
		LIFO
	}

	private static ImageLoaderTools instance;

	private LruCache<String, Bitmap> lruCache;
	private ExecutorService threadPool;
	private final LinkedList<Runnable> taskQueue = new LinkedList<Runnable>();
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoaderTools(int threadCount) {
		// The cache budget is an eighth of the heap limit in bytes, for example 32 MB under a 256
		// MB limit; sizeOf also counts bitmaps in bytes.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		lruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		threadPool = Executors.newFixedThreadPool(threadCount);
	}

	/**
	 * 单例，参数只在第一次调用时生效。
	 */
	public static synchronized ImageLoaderTools getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoaderTools(threadCount);
		}
		return instance;
	}

	/**
	 * 控件的 tag 记下要显示的路径，复用的控件只显示最后一次要求的图片。
	 */
	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap bitmap = lruCache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		final int[] size = getImageViewSize(imageView);
		addTask(new Runnable() {
			@Override
			public void run() {
				// Checked again on the worker because another task for the same path may have
				// filled the cache while this one waited.
				Bitmap bm = lruCache.get(path);
				if (bm == null) {
					bm = decodeSampledBitmap(path, size[0], size[1]);
					if (bm != null) {
						// The cache key is only the path, so a bitmap sampled for the first view
						// is reused as is for later views of other sizes.
						lruCache.put(path, bm);
					}
				}
				final Bitmap result = bm;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The tag check drops a bitmap whose view has since been rebound to
						// another path. A failed decode leaves the view unchanged.
						if (result != null && path.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	private synchronized void addTask(Runnable task) {
		taskQueue.add(task);
		// 每提交一次就有一个线程从队列里取最新的一个任务
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Runnables and tasks are not paired: each runnable runs whichever task is newest
				// at that moment. One runnable is submitted per task, so every queued task still
				// runs.
				Runnable next = nextTask();
				if (next != null) {
					next.run();
				}
			}
		});
	}

	private synchronized Runnable nextTask() {
		if (taskQueue.isEmpty()) {
			return null;
		}
		return taskQueue.removeLast();
	}

	/**
	 * 控件还没测量时依次用布局参数、最大宽高、屏幕尺寸。
	 */
	private int[] getImageViewSize(ImageView imageView) {
		DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		int width = imageView.getWidth();
		if (width <= 0 && lp != null) {
			width = lp.width;
		}
		if (width <= 0) {
			width = imageView.getMaxWidth();
		}
		// MATCH_PARENT and WRAP_CONTENT are negative and an unset maximum is Integer.MAX_VALUE, so
		// all of these fall through to the screen size.
		if (width <= 0 || width == Integer.MAX_VALUE) {
			width = metrics.widthPixels;
		}
		int height = imageView.getHeight();
		if (height <= 0 && lp != null) {
			height = lp.height;
		}
		if (height <= 0) {
			height = imageView.getMaxHeight();
		}
		if (height <= 0 || height == Integer.MAX_VALUE) {
			height = metrics.heightPixels;
		}
		return new int[] { width, height };
	}

	private Bitmap decodeSampledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		if (options.outWidth > width || options.outHeight > height) {
			// A 4000x3000 file shown in a 1000x1000 view gives ratios 4 and 3. The larger value,
			// 4, is used, which yields a 1000x750 bitmap that fits on both sides.
			int widthRatio = Math.round(options.outWidth * 1.0f / width);
			int heightRatio = Math.round(options.outHeight * 1.0f / height);
			inSampleSize = Math.max(widthRatio, heightRatio);
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
