/*
 * DisplayImage tags the view with the url and serves a cached bitmap at once; otherwise it shows
 * the placeholder and queues load on the pool. The result is cached and posted to the main thread,
 * where the tag check drops it if the view has since been given another url. The cache is static,
 * so both instances and any built with the public constructor share it.
 */
package com.example.estewardslib.util.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.example.estewardslib.util.ThreadPoolFactory;
import com.luqi.estewardslib.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures from the net into ImageViews: the placeholder shows at once, the picture is
 * fetched on ThreadPoolFactory's threads, scaled down to about the required size, kept in a shared
 * memory cache and set on the view if the view still waits for that url.
 * getinstence is for goods pictures, getinstencehead for head pictures.
 */
public class ImageLoader {
	private static final int DEFAULT_SIZE = 300;
	/**
	 * Capacity is counted in bytes, one sixteenth of the heap limit, and sizeOf gives each
	 * bitmap's pixel bytes to match.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 16, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private static ImageLoader instence;
	private static ImageLoader instencehead;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int requiredSize;
	private final int stubId;

	public ImageLoader(Context context, int requiredSize) {
		this(requiredSize, R.drawable.pic_zwtp);
	}

	private ImageLoader(int requiredSize, int stubId) {
		// Zero or negative sizes fall back to DEFAULT_SIZE, 300.
		this.requiredSize = requiredSize > 0 ? requiredSize : DEFAULT_SIZE;
		this.stubId = stubId;
	}

	public static synchronized ImageLoader getinstence(Context context) {
		if (instence == null) {
			instence = new ImageLoader(DEFAULT_SIZE, R.drawable.pic_zwtp);
		}
		return instence;
	}

	public static synchronized ImageLoader getinstencehead(Context context) {
		if (instencehead == null) {
			instencehead = new ImageLoader(DEFAULT_SIZE / 2, R.drawable.pic_nopicture);
		}
		return instencehead;
	}

	/**
	 * onlyFromCache: show the picture only if it is already in memory, never fetch it.
	 */
	public void DisplayImage(final String url, final ImageView imageView, boolean onlyFromCache) {
		if (imageView == null) {
			return;
		}
		// Tagged before any early return, so a pending load for an older url cannot overwrite what
		// this call shows.
		imageView.setTag(R.id.lib_image_url, url);
		Bitmap bitmap = url == null ? null : cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(stubId);
		// Null or empty urls and cache-only calls stop at the placeholder.
		if (url == null || url.length() == 0 || onlyFromCache) {
			return;
		}
		ThreadPoolFactory.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag(R.id.lib_image_url))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// A bounds-only decode reads the size without allocating pixels; unreadable data
			// leaves outWidth negative, so scale stays 1 and the real decode returns null.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int scale = 1;
			// Doubles while both sides stay at least requiredSize: a 1200x900 picture at 300 gives
			// scale 2 (600x450), since 1200/4 is 300 but 900/4 is 225; the head loader at 150
			// gives scale 4 (300x225).
			while (options.outWidth / (scale * 2) >= requiredSize
					&& options.outHeight / (scale * 2) >= requiredSize) {
				scale *= 2;
			}
			// New options so inJustDecodeBounds is off for the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
