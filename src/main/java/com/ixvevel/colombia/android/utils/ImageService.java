package com.ixvevel.colombia.android.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;

import com.ixvevel.colombia.android.internal.Log;
import com.ixvevel.colombia.android.internal.tracking.UrlResolver;
import com.ixvevel.colombia.android.internal.tracking.StringUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageService {
	private static int TIMEOUT = 15000;

	HashMap<ImageReceiver, String> imageUrls;
	ImageServiceListener imageServiceListener;

	/**
	 * Callback interface for events, sent from ImageService.
	 */
	public interface ImageServiceListener {
		/**
		 * invoked when images from all the registered urls are downloaded
		 */
		public void onAllImageDownloadsFinish();
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {

		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Non-bitmap drawables are drawn into a bitmap of their intrinsic size.
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		}
	}

	/**
	 * Callback interface for events, sent from ImageService.
	 */
	public interface ImageReceiver {
		/**
		 * invoked when image is not donwloaded successfully
		 */
		public void onFail();

		/**
		 * invoked when image downloaded successfully
		 */
		public void onReceiveImage(Bitmap bitmap);
	}

	public ImageService() {
		imageUrls = new HashMap<ImageReceiver, String>();
	}

	private void finish() {
		imageUrls = null;
		imageServiceListener = null;
	}

	/**
	 * starts downloading all the images from the registered urls
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void execute() {
		// Without a listener nothing is downloaded and the service is cleared, so receivers
		// registered so far get no callback.
		if (imageServiceListener == null) {
			finish();
		} else if (imageUrls != null && !imageUrls.isEmpty()) {
			for (Map.Entry<ImageReceiver, String> imagedata : new HashMap<ImageReceiver, String>(imageUrls).entrySet()) {
				ImageDownloader imageDownloader = new ImageDownloader(imagedata.getKey(), imagedata.getValue(), this);
				Log.debug("[Colombia]-aos:3.2.0", "Downloading image from url: " + imagedata.getValue());
				// From API 11, executeOnExecutor runs the downloads in parallel on the shared
				// pool.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					imageDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					imageDownloader.execute();
				}
			}
		} else {
			// With no registered urls the listener is told at once, since no download would ever
			// call finishDownload.
			imageServiceListener.onAllImageDownloadsFinish();
			finish();
		}

	}

	/**
	 * this is called from ImageDownloader when a downloading an image
	 * successfully or the downloading is failed. This call is ignored if the
	 * call is not from the registered url. all the registered images downloaded
	 * successfully or failed this notifies the caller of calling
	 * imageServiceListener.onAllImageDownloadsFinish(), and then finishes the
	 * service
	 * 
	 * @param receiver
	 */
	public synchronized void finishDownload(ImageReceiver receiver) {
		// Downloads finish on pool threads at once, so one runs here at a time and the last one
		// alone sees the map empty. After finish() imageUrls is null, so late or repeated calls
		// from downloaders are ignored here.
		if (imageUrls != null && imageUrls.containsKey(receiver)) {
			imageUrls.remove(receiver);
			// Completion is counted by removal: the listener fires once, when the last registered
			// receiver reports.
			if (imageUrls.size() == 0) {
				imageServiceListener.onAllImageDownloadsFinish();
				Log.debug("[Colombia]-aos:3.2.0", "Images downloading finished.");
				finish();
			}
		}
	}

	/**
	 * registers the image urls and the corresponding receiver that receives the
	 * downloaded image. if the url is null or receiver is null, the entry for
	 * that image is ignored and not downloaded
	 * 
	 * @param receiver
	 * @param imageUrl
	 */
	public void registerImageReceiver(ImageReceiver receiver, String imageUrl) {
		// Each receiver maps to one url; registering the same receiver again replaces its url.
		if (!StringUtils.isEmpty(imageUrl) && receiver != null) {
			imageUrls.put(receiver, imageUrl);
		}
	}

	/**
	 * registers for notification after all the images downloaded
	 * 
	 * @param imageServiceListener
	 */
	public void registerNotification(ImageServiceListener imageServiceListener) {
		this.imageServiceListener = imageServiceListener;
	}

	class ImageDownloader extends AsyncTask<Void, Void, Bitmap> {
		/**
		 * Weak references let the service and receivers be collected while a download is running;
		 * a cleared one just skips its callback.
		 */
		WeakReference<ImageService> caller;
		WeakReference<ImageReceiver> imageReceiver;
		String url;

		ImageDownloader(ImageReceiver imageReceiver, String url, ImageService caller) {
			this.caller = new WeakReference<ImageService>(caller);
			this.imageReceiver = new WeakReference<ImageReceiver>(imageReceiver);
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			if (isCancelled())
				return null;
			Bitmap bitmap = null;
			HttpURLConnection connection = null;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				System.setProperty("http.keepAlive", "false");
			}
			ImageReceiver receiver = imageReceiver.get();
			ImageService service = caller.get();
			try {
				url = UrlResolver.resolve(url);
				URL aURL = new URL(url);
				connection = (HttpURLConnection) aURL.openConnection();
				connection.setReadTimeout(TIMEOUT);
				connection.setUseCaches(true);
				InputStream input = (InputStream) connection.getContent();
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
				// These callbacks run on the background thread, not the UI thread.
				if (receiver != null) {
					if (bitmap == null)
						receiver.onFail();
					else
						receiver.onReceiveImage(bitmap);
				}
				if (service != null) {
					// finishDownload is called on both the success and exception paths so the
					// pending count always reaches zero.
					service.finishDownload(receiver);
				}
			} catch (Exception e) {
				Log.error("[Colombia]-aos:3.2.0", "", e);
				if (receiver != null) {
					receiver.onFail();
				}
				if (service != null) {
					service.finishDownload(receiver);
				}
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			return bitmap;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			imageReceiver.clear();
			caller.clear();
		}
	}

	/**
	 * TIMEOUT is static, so this changes the read timeout for every ImageService, including
	 * downloads that have not yet opened a connection.
	 */
	public void setTimeout(int timeout) {
		TIMEOUT = timeout;
	}
}
