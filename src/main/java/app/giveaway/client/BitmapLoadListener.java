/*
 * Receives Universal Image Loader callbacks for one image request and keeps the target ImageView
 * and list position for subclasses to use. Start, cancel and failure are only logged; a completed
 * load hands the bitmap to showBitmap, which a subclass overrides to put it on screen.
 */
package app.giveaway.client;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.giveaway.model.PrizeImage;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BitmapLoadListener implements ImageLoadingListener {
	private static final String TAG = BitmapLoadListener.class.getName();

	public ImageView imageView;
	public int position;
	
	public BitmapLoadListener(int position, PrizeImage item, ImageView imageView) {
		super();
		this.imageView = imageView;
		this.position = position;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		Log.d(TAG, "onLoadingStarted: " + imageUri);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		Log.d(TAG, "onLoadingCancelled: " + imageUri);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Log.d(TAG, "onLoadingFailed: " + imageUri + "," + failReason.toString());
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Log.d(TAG, "onLoadingComplete: " + imageUri);
		// Only this callback passes the bitmap on; a failed or cancelled load leaves the view as
		// it was.
		showBitmap(loadedImage);	
	}	
	
	// Subclasses override this to display the loaded bitmap.
	public void showBitmap(Bitmap loadedImage) {
		// Throwing null raises a NullPointerException, so a completed load fails here when
		// showBitmap is not overridden.
		throw null;
	}
}
