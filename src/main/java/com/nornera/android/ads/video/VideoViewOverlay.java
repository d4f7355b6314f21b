/*
 * Overlay drawn over a video ad, holding a countdown button, a mute toggle and an optional
 * call-to-action banner. setupOverlay inflates the views, binds the banner, registers with the
 * shared VideoEventReporter and wires the click handlers; OverlayListener receives the user
 * actions. Readiness needs two flags that can be set from different callbacks: the end of setup
 * and, when a banner exists, its icon download. Both sides check them under the overlay's monitor,
 * and onReady fires once both hold. Tapping the overlay toggles the controls, and progress updates
 * hide them again 3000 progress units after they appear.
 */
package com.nornera.android.ads.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.R;
import com.nornera.android.ads.core.SdkState;
import com.nornera.android.ads.private_.VideoBanner;
import com.nornera.android.ads.util.ImageViewDownloadManager;
import com.nornera.android.core.communication.interfaces.RequestListener;
import com.nornera.android.core.exception.NorneRaException;
import com.nornera.android.core.log.CriticalErrorManager;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.util.ImageHelper;
import com.nornera.android.core.util.Validator;

public class VideoViewOverlay extends FrameLayout
{
  private static final String TAG = Logger.makeTag(VideoViewOverlay.class);

  /**
   * Set at the end of setupOverlay, after all views and click listeners exist.
   */
  private boolean overlayReady;

  /**
   * Set once the banner icon has downloaded and the button has been coloured.
   */
  private boolean bannerLoaded;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public VideoCountdownButton countdownButton;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public ImageView muteButton;

  /**
   * Drives only the button icon; the toggle reports changes through onMuteChanged instead of
   * changing audio here.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public boolean muted;

  /**
   * Non-null only after bindBanner; readiness uses that to decide whether to wait for the icon.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public RelativeLayout banner;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public VideoEventReporter reporter;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public VideoEventReporter.ReporterListener reporterListener;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public OverlayListener listener = new OverlayListener();

  /**
   * Set and cleared at the start of the fade animations, so their end callbacks can tell whether
   * the controls were shown again meanwhile.
   */
  private boolean controlsVisible;
  /**
   * Progress value at which visible controls are hidden automatically; every showControls call
   * moves it forward.
   */
  private int hideAtPosition;
  /**
   * Last progress value from the reporter, reset to 0 on restart.
   */
  private int currentPosition;

  public VideoViewOverlay(Context context)
  {
    super(context);
  }

  public VideoViewOverlay(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public VideoViewOverlay(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The icon starts from autoplaySound: with autoplay sound off it shows muted. countdownPosition,
   * the duration and the reporter are passed on to the countdown button.
   */
  public void setupOverlay(int countdownDuration, boolean autoplaySound, int countdownPosition, VideoBanner banner, VideoEventReporter reporter, OverlayListener overlayListener)
  {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View content = inflater.inflate(R.layout.ilm_video_overlay, null);
    addView(content);

    if (banner != null)
    {
      bindBanner(banner);
    }

    this.listener = overlayListener;
    this.reporter = reporter;
    initReporter();
    muted = !autoplaySound;

    countdownButton = (VideoCountdownButton) findViewById(R.id.ilm_video_countdown_button);
    countdownButton.setup(countdownDuration, reporter, countdownPosition);
    countdownButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        try
        {
          // A throwable from the listener is reported and turned into INTERNAL_ERROR instead of
          // leaving the click handler.
          listener.onCountdownClick();
        }
        catch (Throwable throwable)
        {
          CriticalErrorManager.notifyError(TAG, throwable, SdkState.ErrorConfig.DEFAULT, true);
          listener.onError(AdError.INTERNAL_ERROR);
        }
      }
    });

    muteButton = (ImageView) findViewById(R.id.ilm_video_overlay_mute_button);
    muteButton.setImageResource(getMuteButtonResId());
    muteButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        try
        {
          // Flips only the local flag and icon; the listener is told the new state and applies it.
          setMute(!muted);
          listener.onMuteChanged(muted);
        }
        catch (Throwable throwable)
        {
          CriticalErrorManager.notifyError(TAG, throwable, SdkState.ErrorConfig.DEFAULT, true);
          listener.onError(AdError.INTERNAL_ERROR);
        }
      }
    });

    // A tap anywhere on the overlay toggles the controls; errors here are reported but not
    // forwarded to the listener.
    setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        try
        {
          if (controlsVisible)
          {
            hideControls();
          }
          else
          {
            showControls();
          }
        }
        catch (Throwable throwable)
        {
          CriticalErrorManager.notifyError(TAG, throwable, SdkState.ErrorConfig.DEFAULT, true);
        }
      }
    });

    // Shares a monitor with the icon callback so both flags are checked as a pair; if the icon
    // loaded first, onReady fires from here.
    synchronized (this)
    {
      overlayReady = true;
      checkReady();
    }
  }

  /**
   * Keeps the flag and the icon in step for both the button and volume reports.
   */
  private void setMute(boolean mute)
  {
    muted = mute;
    muteButton.setImageResource(getMuteButtonResId());
  }

  private void checkReady()
  {
    if (overlayReady && isBannerStateSynced())
    {
      listener.onReady();
    }
  }

  /**
   * True when there is no banner, or when the banner exists and its icon has loaded.
   */
  private boolean isBannerStateSynced()
  {
    // Parses as (banner != null) == bannerLoaded.
    return banner != null == bannerLoaded;
  }

  /**
   * Fills in the texts right away; the banner itself is made visible only in the icon callback.
   */
  public void bindBanner(VideoBanner bannerData)
  {
    banner = (RelativeLayout) findViewById(R.id.ilm_video_banner);

    final TextView callToAction = (TextView) banner.findViewById(R.id.ilm_video_banner_call_to_action);
    callToAction.setText(bannerData.getCallToAction());
    callToAction.setEnabled(true);
    // Dims the button background while pressed: on API 19 and above, an alpha of 255 becomes 153
    // on ACTION_DOWN and is divided by 0.6 on ACTION_UP. Returning false leaves the event
    // unconsumed, so the click listener still fires.
    callToAction.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        try
        {
          Drawable background = callToAction.getBackground();
          switch (event.getAction())
          {
            case MotionEvent.ACTION_DOWN:
              if (Validator.isAboveOrEqualsToAndroid19())
              {
                // The int cast truncates any fraction.
                double newAlpha = background.getAlpha() * 0.6;
                background.setAlpha((int)newAlpha);
              }
              break;
            case MotionEvent.ACTION_UP:
              if (Validator.isAboveOrEqualsToAndroid19())
              {
                double newAlpha = background.getAlpha() / 0.6;
                background.setAlpha((int)newAlpha);
              }
              break;
          }
        }
        catch (Throwable throwable)
        {
          CriticalErrorManager.notifyError(TAG, throwable, SdkState.ErrorConfig.DEFAULT, true);
        }

        return false;
      }
    });

    callToAction.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        try
        {
          // This is the only component name sent from the banner.
          listener.onBannerClick("call_to_action");
        }
        catch (Throwable throwable)
        {
          CriticalErrorManager.notifyError(TAG, throwable, SdkState.ErrorConfig.DEFAULT, true);
        }
      }
    });

    ImageView icon = (ImageView) banner.findViewById(R.id.ilm_video_banner_icon);
    // Runs after the call-to-action is set up, since the icon callback recolours that button.
    loadBannerIcon(icon, callToAction, bannerData.getIconUrl());

    ((TextView) banner.findViewById(R.id.ilm_video_banner_title)).setText(bannerData.getTitle());
    ((TextView) banner.findViewById(R.id.ilm_video_banner_description)).setText(bannerData.getDescription());
  }

  /**
   * Downloads the icon into the ImageView, then colours the button from the icon's dominant colour
   * and a contrasting text colour.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public void loadBannerIcon(final ImageView icon, final TextView button, String url)
  {
    ImageViewDownloadManager
        .with(getContext())
        .load(url)
        .listener(new RequestListener()
        {
          @Override
          public void onRequestFinished(Object result)
          {
            onIconLoaded((Void) result);
          }

          public void onIconLoaded(Void result)
          {
            // Reads the bitmap back from the ImageView the download filled; the request result
            // itself is only cast to Void.
            Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            int dominantColor = ImageHelper.getDominantColor(bitmap);

            // API 22 and above tint the drawable; older versions apply a colour filter instead.
            if (Validator.isAboveOrEqualsToAndroid22())
            {
              Drawable drawable = getResources().getDrawable(R.drawable.rounded_rectangle_button, null);
              drawable.setTint(dominantColor);
              button.setBackground(drawable);
            }
            else
            {
              Drawable drawable = getResources().getDrawable(R.drawable.rounded_rectangle_button);
              //noinspection deprecation
              drawable.setColorFilter(dominantColor, PorterDuff.Mode.SRC);
              button.setBackgroundDrawable(drawable);
            }

            // Distinct colour from the dominant colour to overlay the text.
            int pickedColor = ImageHelper.getContrastingColor(dominantColor);
            button.setTextColor(pickedColor);

            // Same monitor as setupOverlay, so bannerLoaded and overlayReady are evaluated
            // together.
            synchronized (VideoViewOverlay.this)
            {

              banner.setVisibility(VISIBLE);
              bannerLoaded = true;
              checkReady();
            }
          }

          @Override
          public void onRequestFailed(NorneRaException e)
          {
            // A failed icon leaves bannerLoaded false, so with a banner bound onReady is not sent;
            // the error goes out instead.
            listener.onError(AdError.INVALID_RESOURCE);
          }
        })
        .into(icon);
  }

  /**
   * Listens to the shared reporter for progress, show requests, restarts and volume changes.
   */
  private void initReporter()
  {
    reporterListener = new VideoEventReporter.ReporterListener()
    {
      @Override
      public void onProgressChanged(int currentProgress)
      {
        currentPosition = currentProgress;

        // Auto-hide: if shown at 4000, hideAtPosition is 7000, so the first update at or past 7000
        // hides the controls.
        if (controlsVisible)
        {
          if (currentPosition >= hideAtPosition)
          {
            hideControls();
          }
        }
      }

      @Override
      public void onShowControls()
      {
        showControls();
      }

      @Override
      public void onRestart()
      {
        // Resets the position so the next showControls counts its hide delay from the start.
        currentPosition = 0;
      }

      @Override
      public void onVolumeChanged(int volume)
      {
        // A volume of 0 or below shows the mute icon and anything higher shows the volume icon;
        // onMuteChanged is not called for these.
        if (volume <= 0)
        {
          setMute(true);
        }
        else
        {
          setMute(false);
        }
      }
    };

    reporter.addListener(reporterListener);
  }

  @DrawableRes
  private int getMuteButtonResId()
  {
    return muted ? R.drawable.ilm_mute_button : R.drawable.ilm_volume_button;
  }

  private void showControls()
  {
    // The animations run only when the controls are hidden, but a repeated call still moves the
    // hide point and calls onShow.
    if (!controlsVisible)
    {
      countdownButton.animate()
          .setDuration(500)
          .alpha(1.0f)
          .setListener(new AnimatorListenerAdapter()
          {
            @Override
            public void onAnimationStart(Animator animation)
            {
              // Made visible when the animation starts so the fade-in is seen; hideControls sets
              // it to GONE after fading out.
              countdownButton.setVisibility(VISIBLE);
            }
          })
          .start();

      muteButton.animate()
          .setDuration(500)
          .alpha(1.0f)
          .setListener(new AnimatorListenerAdapter()
          {
            @Override
            public void onAnimationStart(Animator animation)
            {
              muteButton.setVisibility(VISIBLE);
            }
          })
          .start();

      if (banner != null)
      {
        banner.animate()
            .setDuration(500)
            .translationY(0)
            .alpha(1.0f)
            .setListener(new AnimatorListenerAdapter()
            {
              @Override
              public void onAnimationStart(Animator animation)
              {
                banner.setVisibility(VISIBLE);
              }
            })
            .start();
      }
    }

    // Set even when already visible, so each show request pushes the auto-hide point forward.
    controlsVisible = true;

    // Wait 3000 milliseconds to hide.
    hideAtPosition = currentPosition + 3000;

    listener.onShow();
  }

  private void hideControls()
  {
    // Does nothing when already hidden, so onHide fires only on a real change.
    if (controlsVisible)
    {
      countdownButton.animate()
          .setDuration(500)
          .alpha(0)
          .setListener(new AnimatorListenerAdapter()
          {
            @Override
            public void onAnimationEnd(Animator animation)
            {
              // Skipped if the controls were shown again during the 500 ms fade, so the view stays
              // on screen.
              if (!controlsVisible)
              {
                countdownButton.setVisibility(GONE);
              }
            }
          })
          .start();

      muteButton.animate()
          .setDuration(500)
          .alpha(0)
          .setListener(new AnimatorListenerAdapter()
          {
            @Override
            public void onAnimationEnd(Animator animation)
            {
              if (!controlsVisible)
              {
                muteButton.setVisibility(GONE);
              }
            }
          })
          .start();

      if (banner != null)
      {
        // Slides the banner down by its own height while fading; showControls moves it back to 0.
        banner.animate()
            .setDuration(500)
            .translationY(banner.getHeight())
            .alpha(0)
            .setListener(new AnimatorListenerAdapter()
            {
              @Override
              public void onAnimationEnd(Animator animation)
              {
                if (!controlsVisible)
                {
                  banner.setVisibility(GONE);
                }
              }
            })
            .start();
      }

      // Cleared before the animations end so their end checks see the hidden state.
      controlsVisible = false;

      listener.onHide();
    }
  }

  /**
   * No-op base class whose methods are package-private, so only code in this package can override
   * them.
   */
  static class OverlayListener
  {
    /**
     * Called when the overlay is ready and its views instantiated.
     */
    void onReady()
    {

    }

    /**
     * Called when an error has occurred.
     */
    void onError(AdError error)
    {

    }

    /**
     * Called when countdown button has been clicked.
     */
    void onCountdownClick()
    {

    }

    /**
     * Called when the mute state has changed.
     *
     * @param muted True if the video is now muted, false if unmuted.
     */
    void onMuteChanged(boolean muted)
    {

    }

    /**
     * Called when the call to action banner has been clicked.
     */
    void onBannerClick(String component)
    {

    }

    /**
     * Called when the overlay controls have been shown.
     */
    void onShow()
    {

    }

    /**
     * Called when the overlay controls have been hidden.
     */
    void onHide()
    {

    }
  }

}
