/*
 * Runs on the loader's main handler to hand a freshly loaded bitmap and the request's target view
 * to its callback, doing nothing when the callback is null.
 */
package tr.nortatec.philomel.utils;

import android.graphics.Bitmap;

class BitmapDelivery implements Runnable {
		
	final AlbumArtLoader.LoadWorker worker;
	final AlbumArtLoader.LoadRequest request;
	final Bitmap bitmap;
		
	BitmapDelivery(AlbumArtLoader.LoadWorker worker, AlbumArtLoader.LoadRequest request, Bitmap bitmap) {
			this.worker = worker;
			this.request = request;
			this.bitmap = bitmap;
	}
		
		@Override
		public void run() {
			if(request.callback != null) {
				request.callback.onBitmapReady(bitmap, this.request.target);
			}
		}
	}
