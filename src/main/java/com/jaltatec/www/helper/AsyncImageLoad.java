package com.jaltatec.www.helper;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 
 * this class is for building a thread to load the image asynchronously.
 * 
 * we can set an imageView variable named iv,or,set an ImageButton variable named ib.
 */

public class AsyncImageLoad {

	/**
	 * Cache keyed by image URL. Soft references let the system drop drawables when memory runs
	 * low; a dropped entry is simply downloaded again. Each instance has its own map, so separate
	 * loaders never share images.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	private ImageView iv = null;
	private ImageButton ib = null;

	public AsyncImageLoad(ImageButton ib) {
		this.ib = ib;
	}

	public AsyncImageLoad(ImageView iv) {
		this.iv = iv;
	}

	/**
	 * add imageUrl and ImageCallback control into ImageView
	 * @param imgUrl
	 * @param callback
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	public Drawable loadDrawable(final String imgUrl,
			final ImageCallbakc callback) {

		if (imgUrl == null || imgUrl.equals("")) {
			return null;
		}
		// An entry whose drawable was already collected falls through to a fresh download.
		if (imageCache.containsKey(imgUrl)) {
			SoftReference<Drawable> cached = imageCache.get(imgUrl);
			if (cached.get() != null) {
				return cached.get();
			}
		}
		// The Handler binds to the calling thread's Looper, so the callback runs on that thread.
		// Call this from the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// iv is null when this loader was built with an ImageButton.
				callback.imageLoad((Drawable) msg.obj, iv);
			}
		};

		new Thread() {
			@Override
			public void run() {

				Drawable drawable = imageLoadFormUrl(imgUrl);
				// A failed load stores a reference to null, so the next call sees no drawable and
				// tries again.
				imageCache.put(imgUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);

			};
		}.start();
		// An uncached image always gives null here; the picture arrives later through the
		// callback.
		return null;

	}

	/**
	 * add imageUrl and ImageCallback control into ImageView
	 * 
	 * @note the parameter i is for assignment from the same method,later we
	 *       will build image control and set Drawable into ImageButton
	 * @param imgUrl
	 * @param callback
	 * @return
	 */

	@SuppressLint("HandlerLeak")
	public Drawable loadDrawable(final String imgUrl,
			final ImageCallbakc callback, final int i) {

		// The int only selects this overload, which reports to the ImageButton; its value is never
		// read.
		if (imgUrl == null || imgUrl.equals("")) {
			return null;
		}
		if (imageCache.containsKey(imgUrl)) {
			SoftReference<Drawable> cached = imageCache.get(imgUrl);
			if (cached.get() != null) {
				return cached.get();
			}
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				callback.imageLoad((Drawable) msg.obj, ib);
			}
		};

		new Thread() {
			@Override
			public void run() {

				Drawable drawable = imageLoadFormUrl(imgUrl);
				imageCache.put(imgUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);

			};
		}.start();
		return null;

	}

	/**
	 * transform url link to Drawable
	 * @param imgUrl
	 * @return
	 */
	private Drawable imageLoadFormUrl(String imgUrl) {
		try {
			URL picUrl = new URL(imgUrl);
			InputStream is = (InputStream) picUrl.getContent();
			Drawable drawable = Drawable.createFromStream(is, "src");
			is.close();
			return drawable;
		} catch (Exception e) {
			// the callback still runs, with no picture
			e.printStackTrace();
			// Any failure (bad URL, network, undecodable data) yields null.
			return null;
		}

	}

	public interface ImageCallbakc {
		/**
		 * return drawable to ImageView
		 * @param drawable
		 * @param iv
		 */
		public void imageLoad(Drawable drawable, ImageView iv);

		/**
		 * return drawable to ImageButton
		 * @param drawable
		 * @param ib
		 */
		public void imageLoad(Drawable drawable, ImageButton ib);
	}

}
