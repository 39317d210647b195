/*
 * Runs on the loader's main handler to deliver a bitmap from the loader's bitmapCache, read at run
 * time. It skips delivery when the callback or the cache entry is null.
 */
package tr.nortatec.philomel.utils;

import android.graphics.Bitmap;

class CachedDelivery implements Runnable {

	final AlbumArtLoader.LoadWorker worker;
	final AlbumArtLoader.LoadRequest request;
		
	CachedDelivery(AlbumArtLoader.LoadWorker worker, AlbumArtLoader.LoadRequest request) {
		this.worker = worker;
		this.request = request;
	}
	
	@Override
	public void run() {
		if(request.callback != null) {
			Bitmap bitmap = worker.loader.bitmapCache.get(request.uri);
			if(bitmap != null) {
			request.callback.onBitmapReady(bitmap, this.request.target);
			}
		}
	}
}
