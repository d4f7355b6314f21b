package com.syvatia.batterycalibration.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.syvatia.batterycalibration.common.helpers.ImageHelper;

import java.io.IOException;

/**
 * Downloads the picture at the URL given to execute() off the main thread and shows it in the
 * image view; a failed download leaves the view as it was.
 */
public class ImageDownloader extends AsyncTask<String, Void, Drawable> {
    private static final String TAG = "ImageDownloader";

    private final ImageView imageView;

    public ImageDownloader(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Drawable doInBackground(String... urls) {
        try {
            // Only the first URL is used; calling execute() with no URL throws
            // ArrayIndexOutOfBoundsException.
            return ImageHelper.drawableFromUrl(urls[0]);
        } catch (IOException e) {
            Log.e(TAG, "Image could not be downloaded: " + urls[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        // Runs on the main thread, where the view may be changed.
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
