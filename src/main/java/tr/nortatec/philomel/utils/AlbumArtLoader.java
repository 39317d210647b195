/*
 * Loads album art from content URIs as scaled bitmaps, falling back to a bundled drawable when the
 * file is missing. LoadWorker drains the queued LoadRequests. For a URI without a cached bitmap,
 * it loads a 30x30 thumbnail, stores it in bitmapCache and posts a BitmapDelivery to mainHandler.
 * When a bitmap is already cached, it posts a CachedDelivery instead. Both deliveries pass the
 * bitmap and the request's target view to the request's callback.
 */
package tr.nortatec.philomel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import tr.nortatec.philomel.R;

public class AlbumArtLoader {

	/**
	 * Represents a request for lazy-loaded album art
	 *
	 */
	final class LoadRequest {
		public BitmapCallback callback;
		public Uri uri;
		public View target;
	}
	
	/**
	 * Receives bitmap after an asynchronos load
	 *
	 */
	public static interface BitmapCallback {
		void onBitmapReady(Bitmap bitmap, View target);
	}
	
	BitmapCache cache = new BitmapCache();
	final HashMap<Uri, Bitmap> bitmapCache = new HashMap<Uri, Bitmap>();
	
	MediaSource source;
	Context context;
	
	private final ArrayList<LoadRequest> pendingRequests = new ArrayList<LoadRequest>();
	/**
	 * Bound to the looper of the thread that constructs the loader, so deliveries run on that
	 * thread.
	 */
	private final Handler mainHandler = new Handler();
	private LoadWorker worker = new LoadWorker();
	private Thread workerThread;
	
	public AlbumArtLoader(Context context) {
		this.source = new MediaSource(context);
		this.context = context;
		this.workerThread = new Thread(worker);
	}
	
	/**
	 * FileNotFoundException is caught before its superclass IOException. A missing file therefore
	 * yields the fallback drawable, while any other I/O failure returns null.
	 */
	public Bitmap loadThumbnail(Uri uri)
	{
        Bitmap b = null;
        try {
            b = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            b = Bitmap.createScaledBitmap(b, 30, 30, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            b = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_no_image);
        } catch (IOException e) {
            e.printStackTrace();
        }

		return b;
	}
	
	/**
	 * Same as loadThumbnail, but scaled to 200x200 with a larger fallback drawable.
	 */
	public Bitmap loadMediumBitmap(Uri uri)
	{
        Bitmap b = null;
        try {
            b = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            b = Bitmap.createScaledBitmap(b, 200, 200, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            b = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);
        } catch (IOException e) {
            e.printStackTrace();
        }

		return b;
	}
		
	class LoadWorker implements Runnable {

		final AlbumArtLoader loader = AlbumArtLoader.this;
		
		private  LoadWorker() {}
		
		@Override
		public void run() {
			synchronized (this) {
				while (loader.pendingRequests.size() > 0) {
					LoadRequest q = loader.pendingRequests.remove(0);
					// A key present with a null value counts as uncached and is loaded again.
					if (!loader.bitmapCache.containsKey(q.uri) || loader.bitmapCache.get(q.uri) == null) {
						Bitmap b = loader.loadThumbnail(q.uri);
						// A null bitmap is neither cached nor delivered, so that request's
						// callback is never called.
						if (b != null) {
							bitmapCache.put(q.uri, b);
							loader.mainHandler.post(new BitmapDelivery(this, q, b));
						}
					} else {
						loader.mainHandler.post(new CachedDelivery(this, q));
						
					}
				}
			}
		}
	}
}
