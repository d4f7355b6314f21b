/*
 * Static helpers that set up the Facebook SDK's like and share widgets. A LikeView is pointed at
 * the page link from resources, and its inner LikeButton can be found by a depth-first search to
 * report initialization and touch-downs. Sharing runs as a chain of three initShareButton
 * overloads: fetch a quote for the device language, then fetch the share URL, then build the
 * ShareLinkContent. Failures fall back to an empty quote and the link from resources. One lazily
 * created CallbackManager serves all share buttons, and onActivityResult must feed it.
 */
package com.syvatia.batterycalibration.helper;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.internal.LikeButton;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButton;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.rest.ApiHelper;
import com.syvatia.batterycalibration.rest.model.parsing.responses.FacebookQuoteResponse;
import com.syvatia.batterycalibration.rest.model.parsing.responses.FacebookUrlResponse;
import com.syvatia.common.helper.ResourceHelper;
import com.syvatia.common.rest.IApiResultListener;
import com.syvatia.common.rest.model.parsing.ErrorResponse;

import java.util.Locale;

public class FacebookHelper
{
    /**
     * Created on first use by getCallbackManager and shared by every share button registered
     * through this class.
     */
    private static CallbackManager callbackManager = null;

    public enum ShareClickResult {SUCCESS, CANCEL, ERROR}

    public interface ShareButtonListener {
        void buttonInitialized();
        void buttonClicked(ShareClickResult result);
    }

    public static void initLikeButton(LikeView likeView) {
        likeView.setObjectIdAndType(ResourceHelper.getStringResources(R.string.facebook_like_link), LikeView.ObjectType.PAGE);
        likeView.setLikeViewStyle(LikeView.Style.BUTTON);
    }

    /**
     * The listener hears nothing unless a LikeButton is found inside the view.
     */
    public static void initLikeButton(LikeView likeView, final LikeButtonListener likeButtonListener) {
        initLikeButton(likeView);

        LikeButton likeButton = findLikeButton(likeView);
        if (likeButton != null) {
            likeButtonListener.buttonInitialized();
            likeButton.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        likeButtonListener.buttonClicked();
                    }
                    // Returning false lets the touch go on to the button, so the like action still
                    // runs after the listener is told.
                    return false;
                }
            });
        }

    }

    /**
     * Depth-first in child order, stopping at the first LikeButton; it returns null for an empty
     * group or when no match exists.
     */
    public static LikeButton findLikeButton(ViewGroup viewGroup) {
        LikeButton result = null;

        for (int i=0; i<viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);

            if (childView instanceof LikeButton) {
                result = (LikeButton) childView;
                break;
            }

            if (childView instanceof ViewGroup) {
                result = findLikeButton((ViewGroup) childView);
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    //init and load share button
    public static void initShareButton(final ShareButton shareButton, final ShareButtonListener shareButtonListener) {
        // Language code of the default locale, such as "en", used to pick the quote text.
        String lng = Locale.getDefault().getLanguage();

        ApiHelper.INSTANCE.getFacebookQuote(false, lng, new IApiResultListener<FacebookQuoteResponse>() {
            @Override
            public void success(FacebookQuoteResponse result) {
                final Boolean enabled = result.getEnabled();
                final String content = result.getContent();

                // The quote is used only when the server marks it enabled and sends content;
                // anything else goes through fail() to an empty quote.
                if(enabled != null && enabled == true && content != null)
                    initShareButton(shareButton, shareButtonListener, content);
                else
                    fail();
            }

            @Override
            public void error(ErrorResponse errorResponse) {
                fail();
            }

            @Override
            public void fail() {
                // An empty quote still lets the chain go on; the last overload then leaves the
                // quote off the share content.
                initShareButton(shareButton, shareButtonListener, "");
            }
        });
    }

    public static void initShareButton(final ShareButton shareButton, final ShareButtonListener shareButtonListener, final String quote)
    {
        ApiHelper.INSTANCE.getFacebookLink(false, new IApiResultListener<FacebookUrlResponse>() {
            @Override
            public void success(FacebookUrlResponse result) {
                String url = result.getUrl();

                // A null or empty URL falls back to the link from resources.
                if(url != null && !url.isEmpty())
                    initShareButton(shareButton, shareButtonListener, quote, url);
                else
                    fail();
            }

            @Override
            public void error(ErrorResponse errorResponse) {
                fail();
            }

            @Override
            public void fail() {
                initShareButton(shareButton, shareButtonListener, quote, ResourceHelper.getStringResources(R.string.facebook_share_link));
            }
        });
    }

    public static void initShareButton(final ShareButton shareButton, final ShareButtonListener shareButtonListener, final String quote, final String url)
    {
        ShareLinkContent.Builder shareContentBuilder = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(ResourceHelper.getStringResources(R.string.fb_share_hashtag))
                        .build());

        // The quote is added only when it is non-empty.
        if(quote != null && !quote.isEmpty())
            shareContentBuilder.setQuote(quote);

        ShareLinkContent shareContent = shareContentBuilder.build();

        shareButton.setShareContent(shareContent);
        // The listener is told the button is ready before the share result callback is registered.
        shareButtonListener.buttonInitialized();

        // Share results reach this callback only through the shared CallbackManager, and so only
        // when onActivityResult is forwarded.
        shareButton.registerCallback(getCallbackManager(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d("FbShare", "Successfully posted");
                shareButtonListener.buttonClicked(ShareClickResult.SUCCESS);
            }

            @Override
            public void onCancel() {
                Log.d("FbShare", "Canceled by user");
                shareButtonListener.buttonClicked(ShareClickResult.CANCEL);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("FbShare", error.getLocalizedMessage());
                shareButtonListener.buttonClicked(ShareClickResult.ERROR);
            }
        });
    }

    private static CallbackManager getCallbackManager() {
        if(callbackManager == null)
            callbackManager = CallbackManager.Factory.create();

        return callbackManager;
    }

    /**
     * The hosting activity must call this from its own onActivityResult for share results to
     * arrive.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    public interface LikeButtonListener {
        void buttonInitialized();
        void buttonClicked();
    }
}
