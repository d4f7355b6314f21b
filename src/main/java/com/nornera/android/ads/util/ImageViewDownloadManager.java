/*
 * Loads images into ImageViews from a memory cache or through download requests, keeping all
 * per-view state in keyed view tags so that a view reused for another image stops receiving the
 * old one. downloadAndSet() is the entry point: it cancels whatever request the view still carries
 * and tags the new URL and user listener. It then either posts a cached bitmap or creates a
 * request whose BitmapRequestListener receives the result. Callbacks check that the view's URL tag
 * still names their own URL, so a late result for an older binding is dropped. UI changes are
 * posted to the main thread through ThreadPool, and failures show the request's error drawable or
 * make the view transparent.
 */
package com.nornera.android.ads.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.nornera.android.ads.core.ImageRequestFactory;
import com.nornera.android.core.Environment;
import com.nornera.android.core.R;
import com.nornera.android.core.communication.Request;
import com.nornera.android.core.communication.interfaces.RequestListener;
import com.nornera.android.core.exception.NorneRaException;
import com.nornera.android.core.exception.NorneRaUnhandledException;
import com.nornera.android.core.log.CriticalErrorManager;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.util.MemoryCache;
import com.nornera.android.core.util.ThreadPool;

/**
 * Synchronizes asynchronous image requests and views.
 * It handles recycled views by tagging them, with consequent control of the
 * image view states.
 */
@TargetApi(14)
public final class ImageViewDownloadManager
{
    private static final String TAG = Logger.makeTag(ImageViewDownloadManager.class);

    // Keys used for tagging
    private static final int TAG_KEY_URL = R.id.ilm_private_id_url;
    /**
     * View.setTag(int, Object) accepts only keys that are resource ids, which is why these keys,
     * like the one above, come from R.id. The URL tag is set while a load is pending and is
     * cleared once its bitmap is applied or fails, and that clearing is what allows the same URL
     * to be requested again.
     */
    private static final int TAG_KEY_IS_RECYCLED = R.id.ilm_private_id_recycled;
    private static final int TAG_KEY_PLACEHOLDER = R.id.ilm_private_id_placeholder;
    private static final int TAG_KEY_REQUEST = R.id.ilm_private_id_request;
    private static final int TAG_KEY_BITMAP_REQUEST_LISTENER = R.id.ilm_private_id_request_listener;
    private static final int TAG_KEY_USER_LISTENER = R.id.ilm_private_id_user_listener;

    public static ImageRequest with(Context context)
    {
        return new ImageRequest(context);
    }

    public static void setMaxMemoryCacheSize(int maxMemorySize)
    {
        MemoryCache.setMaxMemorySize(maxMemorySize);
    }

    public static void clearMemoryCache()
    {
        MemoryCache.clear();
    }

    /**
     * Sets the requested image on the ImageView, from the memory cache or by starting a download,
     * if the image passed on the ImageView is different from the one on the requester.
     *
     * @param imageRequest         - the image request to be executed.
     * @return true if a download request was started
     */
    static boolean downloadAndSet(@NonNull final ImageRequest imageRequest)
    {
        try
        {
            //Reads the request's view, URL and listener
            final ImageView imageView = imageRequest.getImageView();
            final String url = imageRequest.getUrl();
            final RequestListener<Void> listener = imageRequest.getListener();

            /**
             * If the current view is already loading the same image it was calling for,
             * return that you can't execute.
             */
            if(url.equals(imageView.getTag(TAG_KEY_URL)))
            {
                // Because the URL tag is cleared once a load completes, this rejects a repeat only
                // while the same URL is still pending. A null url throws here instead and ends in
                // the catch below.
                return false;
            }

            ThreadPool.executeInMain(new Runnable()
            {
                @Override
                public void run()
                {
                    /**
                     * Clears the view and measures it before downloading the new one.
                     */
                    imageView.setImageDrawable(null);
                    // measure(0, 0) passes UNSPECIFIED specs, so the view reports the size it
                    // wants; the cache check below compares bitmaps against these measured sizes.
                    imageView.measure(0,0);

                    /**
                     * Shows the request's placeholder, if it has one.
                     */

                    if (imageRequest.hasPlaceholderImage())
                    {
                        displayInProgressPlaceholder(imageView, imageRequest.getPlaceholderDrawable());
                    }
                }
            });

            // Cancelling before the new URL is tagged marks the previous BitmapRequestListener
            // cancelled, so its result cannot overwrite the new binding even if it arrives first.
            cancelPotentialDownload(imageView);
            saveUrl(imageView, url);
            saveUserListener(imageView, listener);
            savePlaceholderIfNecessary(imageView);

            Bitmap bitmap = null;

            /**
             * Searches in memory before actually downloading the image.
             */
            if (imageRequest.isMemoryCacheEnabled())
            {
                bitmap = MemoryCache.getInstance(imageRequest.getContext()).get(url);
            }

            // Example: a cached 100x100 bitmap for a view measured 120x80 fails the width test, so
            // the image is downloaded again.
            if (bitmap != null
                    && bitmap.getWidth() >= imageView.getMeasuredWidth()
                    && bitmap.getHeight() >= imageView.getMeasuredHeight())
            {
                //The bitmap that was obtained from the memory cache is at least as large as the view.
                final Bitmap cachedBitmap = bitmap;
                ThreadPool.executeInMain(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Posted again so it runs after the clearing and placeholder tasks.
                        ThreadPool.executeInMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A newer request for another URL on this view wins.
                                if (url.equals(imageView.getTag(TAG_KEY_URL)))
                                {
                                    imageView.setTag(TAG_KEY_URL, null);
                                    imageView.setImageBitmap(cachedBitmap);
                                    showImageView(imageView, false);
                                }
                            }
                        });
                    }
                });
                // The user listener is called on this thread right away, before the posted bitmap
                // is set. The method still returns false because no download was started.
                if (listener != null)
                {
                    listener.onRequestFinished(null);
                }
            }
            else
            {
                //Downloads the image.
                final BitmapRequestListener bitmapListener = new BitmapRequestListener(imageRequest, url);
                // Both tags are stored so that the next call on this view can cancel the request
                // and silence this listener through cancelPotentialDownload().
                imageView.setTag(TAG_KEY_BITMAP_REQUEST_LISTENER, bitmapListener);
                imageView.setTag(TAG_KEY_REQUEST, ImageRequestFactory.create(imageRequest.getContext(),
                        url, bitmapListener, url, imageRequest.getImageView(),
                        imageRequest.getMaxWidth(), imageRequest.getMaxHeight()));
                return true;
            }
        }
        catch (Throwable e)
        {
            // Any error, including a null URL or view, is reported here and the method returns
            // false; no user listener is notified on this path.
            CriticalErrorManager.notifyError(TAG, e, Environment.CoreModulesManager.SDK, true);
        }

        return false;
    }

    /**
     * Tries to cancel a potential download on this ImageView. Will only try to do this if the
     * ImageView had been previously tagged with TAG_KEY_REQUEST tag which
     * identifies your download request.
     *
     * @param iv the ImageView whose download request will be cancelled.
     */
    private static void cancelPotentialDownload(@NonNull final ImageView iv)
    {
        try
        {
            // The request is cancelled on a background thread, while the listener's flag is set
            // synchronously here. Any error, such as a tag of an unexpected type, is swallowed.
            // The tags are left in place, and a cache hit does not replace them.
            final Request request = (Request) iv.getTag(TAG_KEY_REQUEST);

            if (request != null)
            {
                ThreadPool.executeInBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        request.cancel();
                    }
                });

            }

            BitmapRequestListener tag = (BitmapRequestListener) iv.getTag(TAG_KEY_BITMAP_REQUEST_LISTENER);

            if (tag != null)
            {
                tag.cancel();
            }
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Stored even when null, which removes a listener left by an earlier binding so it is not
     * notified for this one.
     */
    private static void saveUserListener(@NonNull ImageView iv, @Nullable RequestListener<Void> listener)
    {
        iv.setTag(TAG_KEY_USER_LISTENER, listener);
    }

    private static void saveUrl(@NonNull ImageView iv, @NonNull String imageUrl)
    {
        iv.setTag(TAG_KEY_URL, imageUrl);
    }

    /**
     * The recycled flag is set on the first call for a view only. At that point the view's current
     * drawable, if any, is kept as a constant state. Later calls change nothing, so the stored
     * placeholder is the drawable the view had at its first call.
     */
    private static void savePlaceholderIfNecessary(@NonNull ImageView iv)
    {
        try
        {
            boolean isTagged = iv.getTag(TAG_KEY_IS_RECYCLED) != null;

            if (!isTagged)
            {
                iv.setTag(TAG_KEY_IS_RECYCLED, true);
                Drawable drawable = iv.getDrawable();

                if (drawable != null)
                {
                    iv.setTag(TAG_KEY_PLACEHOLDER, drawable.getConstantState());
                }
            }
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Posted to the main thread; if setting the drawable throws, the view is made transparent
     * instead.
     */
    private static void displayInProgressPlaceholder(@NonNull final ImageView iv, final Drawable placeholder)
    {
        ThreadPool.executeInMain(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    iv.setImageDrawable(placeholder);
                    showImageView(iv, false);
                }
                catch (Throwable e)
                {
                    hideImageView(iv, false);
                }
            }
        });
    }

    /**
     * Reads the view from the request when the task runs. With no error image, the view is hidden
     * with alpha 0, which keeps its layout space rather than changing its visibility.
     */
    private static void displayErrorPlaceholderIfExists(@NonNull final ImageRequest imageRequest)
    {
        ThreadPool.executeInMain(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    final ImageView imageView = imageRequest.getImageView();
                    if (imageRequest.hasErrorImage())
                    {
                        imageView.setImageDrawable(imageRequest.getErrorDrawable());
                        showImageView(imageView, false);
                    }
                    else
                    {
                        hideImageView(imageView, false);
                    }
                }
                catch (Throwable e)
                {
                    hideImageView(imageRequest.getImageView(), false);
                }
            }
        });
    }

    /**
     * With fading, any running animation is cancelled and alpha restarts from 0, so the fade
     * always runs the full range from 0 to 1; without it, alpha is set to 1 at once.
     */
    private static void showImageView(@NonNull ImageView iv, boolean shouldAnimateFade)
    {
        if (shouldAnimateFade)
        {
            final ViewPropertyAnimator animator = iv.animate();
            animator.cancel();
            iv.setAlpha(0f);
            animator.alpha(1f).start();
        }
        else
        {
            iv.setAlpha(1f);
        }
    }

    private static void hideImageView(ImageView iv, boolean shouldAnimateFade)
    {
        if (shouldAnimateFade)
        {
            final ViewPropertyAnimator animator = iv.animate();
            animator.cancel();
            animator.alpha(0f).start();
        }
        else
        {
            iv.setAlpha(0f);
        }
    }

    /**
     * The user listener is read from the view's tag when the task runs, not when it is posted. If
     * the view has been rebound in between, the listener of the newer binding receives the call.
     */
    private static void notifyRequestFailure(@NonNull final ImageView iv, final NorneRaException error)
    {
        ThreadPool.executeInMain(new Runnable()
        {
            @Override
            public void run()
            {
                RequestListener listener = (RequestListener) iv.getTag(TAG_KEY_USER_LISTENER);
                if (listener != null)
                {
                    listener.onRequestFailed(error);
                }

            }
        });
    }

    /**
     * Uses the same late lookup as notifyRequestFailure: the listener tagged on the view at run
     * time is the one called.
     */
    private static void notifyRequestFinished(@NonNull final ImageView iv)
    {
        ThreadPool.executeInMain(new Runnable()
        {
            @Override
            public void run()
            {
                RequestListener listener = (RequestListener) iv.getTag(TAG_KEY_USER_LISTENER);
                if (listener != null)
                {
                    listener.onRequestFinished(null);
                }
            }
        });
    }

    /**
     * The main listener for image download requests.
     */
    private static class BitmapRequestListener implements RequestListener
    {

        private final ImageRequest imageRequest;
        private final String url;
        /**
         * Set by cancelPotentialDownload() when a newer request reaches the same view; once true,
         * every callback of this listener does nothing.
         */
        private boolean cancelled;

        @Override
        public void onRequestFinished(Object bitmap)
        {
            // The cast requires the request's result to be a Bitmap or null, and it happens
            // outside applyBitmap's try block.
            applyBitmap((Bitmap) bitmap);
        }

        BitmapRequestListener(ImageRequest imageRequest, String url)
        {
            this.imageRequest = imageRequest;
            this.url = url;
            cancelled = false;
        }

        /**
         * Applies the bitmap only while the view's URL tag still equals this listener's URL;
         * otherwise the result is dropped without notifying anyone. The tag is cleared and the
         * bitmap cached before the main-thread task is posted.
         */
        public void applyBitmap(final Bitmap bitmap)
        {
            if (!cancelled)
            {
                try
                {
                    final ImageView imageView = imageRequest.getImageView();
                    if (imageView != null
                            && imageView.getTag(TAG_KEY_URL) != null
                            && imageView.getTag(TAG_KEY_URL).equals(this.url))
                    {
                        imageView.setTag(TAG_KEY_URL, null);
                        if (imageRequest.isMemoryCacheEnabled())
                        {
                            MemoryCache.getInstance(imageRequest.getContext()).put(this.url, bitmap);
                        }

                        ThreadPool.executeInMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Checked again because a new request can cancel this listener
                                // between posting and running.
                                if (!cancelled)
                                {
                                    try
                                    {
                                        imageView.setImageBitmap(bitmap);
                                        showImageView(imageView, false);
                                    }
                                    catch (Throwable mainQueueError)
                                    {
                                        Log.w(TAG, "Cannot set bitmap. MainQueue.execute() has failed: " + NorneRaException.getFormattedMessage(mainQueueError));
                                        displayErrorPlaceholderIfExists(imageRequest);
                                    }
                                    // Runs even when setting the bitmap failed, so the user
                                    // listener is told of success while the error image is shown.
                                    notifyRequestFinished(imageView);
                                }
                            }
                        });
                    }
                }
                catch (Throwable e)
                {
                    // Reports the error through the error image, the user listener and the
                    // critical error manager, but only when the request still has a view.
                    final ImageView imageView = imageRequest.getImageView();
                    if (imageView != null)
                    {
                        displayErrorPlaceholderIfExists(imageRequest);
                        notifyRequestFailure(imageView, new NorneRaException("Unhandled error in ImageView loading", e));
                        CriticalErrorManager.notifyError(TAG, e, Environment.CoreModulesManager.SDK, true);
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(NorneRaException error)
        {
            if (!cancelled)
            {
                // Only NorneRaUnhandledException is reported as a critical error; other failures
                // just reach the user listener.
                boolean isUnexpectedException = error instanceof NorneRaUnhandledException;

                if (isUnexpectedException && imageRequest != null)
                {
                    CriticalErrorManager.notifyError(TAG, error, Environment.CoreModulesManager.SDK, true);
                }

                if (imageRequest != null)
                {
                    // The URL tag is cleared only when it still names this URL, so a tag set by
                    // another binding stays intact; the error image and the failure callback
                    // follow either way.
                    if (url.equals(imageRequest.getImageView().getTag(TAG_KEY_URL)))
                    {
                        imageRequest.getImageView().setTag(TAG_KEY_URL, null);
                    }
                    displayErrorPlaceholderIfExists(imageRequest);
                    notifyRequestFailure(imageRequest.getImageView(), error);
                }
            }
        }

        private void cancel()
        {
            this.cancelled = true;
        }
    }
}
