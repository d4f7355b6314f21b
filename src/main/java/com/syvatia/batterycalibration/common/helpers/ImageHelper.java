/*
 * Small image utilities: a blocking download into a Drawable, an asynchronous Glide load into an
 * ImageView, and two color filters that gray out or tint an ImageView.
 */
package com.syvatia.batterycalibration.common.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageHelper {
    /**
     * Downloads and decodes on the calling thread, so it blocks; Android rejects network access on
     * the main thread, so call it from a background thread.
     */
    public static Drawable drawableFromUrl(String url) throws IOException {
        Bitmap bitmap;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.connect();
        InputStream input = connection.getInputStream();

        // decodeStream returns null when the bytes are not an image it can decode.
        bitmap = BitmapFactory.decodeStream(input);
        return new BitmapDrawable(bitmap);
    }

    public static void loadImage(String imageUrl, ImageView imageView) {
        // Glide loads in the background tied to the view's context, decodes as a bitmap and
        // cross-fades it into the view.
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .asBitmap()
                .crossFade()
                .into(new BitmapImageViewTarget(imageView));
    }

    public static void makeImageGrayScale(ImageView imageView) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 removes all color, leaving only gray levels.
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorMatrixColorFilter);
    }

    public static void makeImagePrimaryColor(Context context, ImageView imageView) {
        int color = ThemeHelper.getPrimaryColor(context);
        // SRC_ATOP paints the theme's primary color only over pixels that are not transparent, so
        // the image's shape is kept.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
