/*
 * Plays a video ad inside a frame layout and turns playback into ad-tracking callbacks. loadVideo
 * inflates the layout and wires the media listeners, the progress reporter and the progress bar.
 * It then requests the file and hands the returned path to the VideoView. play, pause, replay and
 * stop drive the VideoView and the shared music stream. Progress from VideoEventReporter feeds
 * onProgress, which moves the bar and fires each quartile callback once. loadVideo must run before
 * play, pause or replay, since those use the fields it creates.
 */
package com.nornera.android.ads.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.R;
import com.nornera.android.ads.core.SdkState;
import com.nornera.android.ads.core.ImageRequestFactory;
import com.nornera.android.core.communication.interfaces.RequestListener;
import com.nornera.android.core.exception.NorneRaException;
import com.nornera.android.core.log.CriticalErrorManager;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.util.Validator;

import java.util.concurrent.TimeUnit;

public class NorneRaVideoView extends FrameLayout
{
  private static final String TAG = Logger.makeTag(NorneRaVideoView.class);

  /**
   * One minute, passed to the file request as its timeout.
   */
  private static final long REQUEST_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(1);

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public VideoView videoView;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public VideoEventReporter.ReporterListener reporterListener;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public VideoEventReporter eventReporter;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public ProgressBar progressBar;

  /**
   * Video length in milliseconds, set by loadVideo; it is both the progress bar maximum and the
   * base of the quartile thresholds.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public int duration;

  /**
   * False until the first play; every later play call takes the resume path instead.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public boolean started;

  /**
   * Position captured by pause and sought to on the next resume.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public int savedPosition;

  /**
   * Highest progress seen so far. Quartiles compare against it rather than the current value, so a
   * backwards seek does not delay them, and stop reports it.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public int maxReachedProgress;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public AudioManager audioManager;

  /**
   * Starts as a no-op listener so callbacks have a target before setVideoListener is called.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public VideoEventListener listener = new VideoEventListener();

  private boolean firstQuartileReported;
  private boolean midpointReported;
  private boolean thirdQuartileReported;
  private boolean autoplaySoundEnabled;
  /**
   * True while this view wants the music stream muted; only mute and unmute change it.
   */
  private boolean muted;
  /**
   * True when the stream mute was lifted on stop or completion while muted is still true, so a
   * later resume or replay knows to mute again.
   */
  private boolean streamReleased;

  public NorneRaVideoView(@NonNull Context context)
  {
    super(context);
  }

  public NorneRaVideoView(@NonNull Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
  }

  public NorneRaVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The layout is inflated first because setupMediaListeners and setupProgressBar look up child
   * views by id, and the reporter needs the VideoView found there.
   */
  private void initViews()
  {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View content = inflater.inflate(R.layout.ilm_video_view, null);

    addView(content);

    // Taken from the application context; muting through it affects the device's music stream, not
    // only this view.
    audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

    setupMediaListeners();
    initReporter(videoView, audioManager);
    setupProgressBar();
  }

  /**
   * Changes the listener for video events.
   * @param listener listener to be notified of video events.
   */
  public void setVideoListener(VideoEventListener listener)
  {
    this.listener = listener;
  }

  /**
   * Prepares the video to be played from given url, and the given duration in milliseconds
   * @param url url of the video
   * @param duration duration of video in milliseconds.
   */
  public void loadVideo(String url, int duration)
  {
    // Stored before initViews so setupProgressBar can use it as the bar maximum.
    this.duration = duration;

    initViews();

    DevLogger.i("Requesting video file from url: " + url);

    // On success VideoUrlListener sets the returned path as the source and fires onVideoReady; on
    // failure it forwards onError.
    ImageRequestFactory.requestFile(getContext(), url, new VideoUrlListener(), REQUEST_TIMEOUT_MILLIS);
  }

  /**
   * Starts the video playback. If the video had been previously paused, this will resume the
   * video from the point it had been paused.
   */
  public void play()
  {
    // Requests music focus with no change listener, so focus loss is not observed here.
    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    // Resume path: the stream mute lifted by stop or completion is restored before seeking back to
    // the position saved by pause.
    if (started)
    {
      reapplyStreamMute();
      videoView.seekTo(savedPosition);
      videoView.start();
      listener.onResume();
    }
    else
    {
      // The first playback starts muted unless autoplay sound is enabled.
      if (!autoplaySoundEnabled)
      {
        mute();
      }

      videoView.start();

      started = true;
      listener.onPlay();
      listener.onPlayStarted();
    }

    // Both paths restart tracking, which pause and stop turn off.
    eventReporter.startTracking();
  }

  /**
   * Pauses the video playback.
   */
  public void pause()
  {
    // Gives back the focus requested in play.
    audioManager.abandonAudioFocus(null);

    if (eventReporter != null)
    {
      eventReporter.stopTracking();
    }

    videoView.pause();
    // Read after pausing so a resume continues from exactly this point.
    savedPosition = videoView.getCurrentPosition();
    listener.onPause();
  }

  /**
   * Restarts video playback from the beginning.
   */
  public void replay()
  {
    // The completion handler removes the reporter listener, so it is added back here to restore
    // progress and quartile updates.
    if (eventReporter != null)
    {
      eventReporter.startTracking();
      eventReporter.addListener(reporterListener);
    }

    reapplyStreamMute();
    videoView.seekTo(0);
    videoView.start();

    listener.onReplay();
  }

  /**
   * Stops the video playback.
   */
  public void stop()
  {
    if (eventReporter != null)
    {
      eventReporter.stopTracking();
    }

    if (videoView != null)
    {
      videoView.stopPlayback();
    }

    // Undoes a mute made by this view so the shared stream is not left silent after playback ends;
    // it does nothing if not muted or already released.
    releaseStreamMute();

    // Reports the furthest point reached, not the position at stop.
    listener.onStop(maxReachedProgress);
  }

  /**
   * Below API 23 uses setStreamMute, otherwise ADJUST_MUTE. Clearing streamReleased marks the mute
   * as currently applied.
   */
  public void mute()
  {
    if (Validator.isBelowAndroid23())
    {
      //noinspection deprecation
      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
    else
    {
      audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
    }
    muted = true;
    streamReleased = false;
    listener.onMute();
  }

  public void unmute()
  {
    if (Validator.isBelowAndroid23())
    {
      //noinspection deprecation
      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }
    else
    {
      audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }
    muted = false;
    streamReleased = false;
    listener.onUnmute();
  }

  /**
   * Same platform split as mute and unmute, but it leaves the flags and the listener untouched,
   * for use by release and reapply.
   */
  private void applyStreamMute(boolean mute)
  {
    if (Validator.isBelowAndroid23())
    {
      //noinspection deprecation
      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
    }
    else
    {
      audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
          mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }
  }

  /**
   * Acts only when muted is true and streamReleased is false. It unmutes the stream once and
   * records that, so repeated calls do nothing.
   */
  private void releaseStreamMute()
  {
    if (muted && !streamReleased)
    {
      applyStreamMute(false);
      streamReleased = true;
    }
  }

  /**
   * Inverse of releaseStreamMute: mutes again only if a release happened, then clears
   * streamReleased.
   */
  private void reapplyStreamMute()
  {
    if (muted && streamReleased)
    {
      applyStreamMute(true);
      streamReleased = false;
    }
  }

  /**
   * Returns the duration of the video, in milliseconds
   * @return duration of the video, in milliseconds
   */
  public int getDuration()
  {
    return this.duration;
  }

  /**
   * Returns a reference to the video event reporter
   * @return the reporter
   */
  public VideoEventReporter getVideoEventReporter()
  {
    return eventReporter;
  }

  /**
   * Receives the result of the file request started in loadVideo and casts it to a String path.
   */
  private class VideoUrlListener implements RequestListener
  {

    @Override
    public void onRequestFinished(Object result)
    {
      setVideoSource((String) result);
    }

    public void setVideoSource(String path)
    {
      videoView.setVideoPath(path);
      listener.onVideoReady();
    }

    @Override
    public void onRequestFailed(NorneRaException e)
    {
      listener.onError(AdError.fromThrowable(e), e.getFormattedMessage());
    }

  }

  /**
   * No-op base class. Callers override only the callbacks they need and install it with
   * setVideoListener.
   */
  public static class VideoEventListener
  {
    public void onVideoReady()
    {
    }

    public void onPlay()
    {
    }

    public void onPlayStarted()
    {
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onProgressUpdate(int currentProgress)
    {
    }

    public void onReplay()
    {
    }

    public void onFirstQuartile()
    {
    }

    public void onMidpoint()
    {
    }

    public void onThirdQuartile()
    {
    }

    public void onComplete()
    {
    }

    public void onStop(int maxReachedProgress)
    {
    }

    public void onMute()
    {
    }

    public void onUnmute()
    {
    }

    public void onError(AdError error, String message)
    {
    }
  }

  /**
   * Called for each reporter update. With a duration of 10000 the thresholds are 2500, 5000 and
   * 7500.
   */
  private void onProgress(int currentProgress)
  {
    if (currentProgress > maxReachedProgress)
    {
      maxReachedProgress = currentProgress;
    }

    progressBar.setProgress(currentProgress);

    // The else-if chain fires at most one milestone per update. If progress jumps from 0 to 8000,
    // the first quartile fires now, the midpoint on the next update and the third quartile on the
    // one after.
    if (!firstQuartileReported && maxReachedProgress >= getFirstQuartile())
    {
      firstQuartileReported = true;
      listener.onFirstQuartile();
    }
    else if (!midpointReported && maxReachedProgress >= getMidpoint())
    {
      midpointReported = true;
      listener.onMidpoint();
    }
    else if (!thirdQuartileReported && maxReachedProgress >= getThirdQuartile())
    {
      thirdQuartileReported = true;
      listener.onThirdQuartile();
    }

    // Sent last, after the bar and any milestone.
    listener.onProgressUpdate(currentProgress);
  }

  private void setupMediaListeners()
  {
    videoView = (VideoView) findViewById(R.id.videoview);

    // Completion stops progress updates by removing the reporter listener and lifts this view's
    // stream mute before onComplete. Any throwable becomes INTERNAL_ERROR and is reported.
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer mp)
      {
        try
        {
          eventReporter.removeListener(reporterListener);
          releaseStreamMute();
          listener.onComplete();
        }
        catch (Throwable e)
        {
          listener.onError(AdError.INTERNAL_ERROR, e.getMessage());
          CriticalErrorManager.notifyError(TAG, e, SdkState.ErrorConfig.DEFAULT);
        }
      }
    });

    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
    {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra)
      {
        listener.onError(AdError.INTERNAL_ERROR, "MediaPlayer error. What: " + what + ", extra: " + extra);

        // returning true means the error has been handled here, so it doesn't trigger
        // onCompletion.
        return true;
      }
    });

  }

  /**
   * Builds the reporter over the same VideoView and AudioManager and routes its progress to
   * onProgress. reporterListener is kept in a field so completion can remove it and replay can add
   * it back.
   */
  private void initReporter(VideoView videoView, AudioManager audioManager)
  {
    eventReporter = new VideoEventReporter(videoView, audioManager);

    reporterListener = new VideoEventReporter.ReporterListener()
    {
      @Override
      public void onProgressChanged(int currentProgress)
      {
        onProgress(currentProgress);
      }
    };

    eventReporter.addListener(reporterListener);
  }

  private void setupProgressBar()
  {
    progressBar = (ProgressBar) findViewById(R.id.progressbar);
    // The bar maximum equals duration, so progress values are read on the same scale.
    progressBar.setMax(duration);
  }

  /**
   * Read only on the first play; when false, that first start mutes the stream.
   */
  public void setAutoplaySoundEnabled(boolean autoplaySoundEnabled)
  {
    this.autoplaySoundEnabled = autoplaySoundEnabled;
  }

  /**
   * Integer division rounds down, so a duration of 10001 gives 2500.
   */
  private int getFirstQuartile()
  {
    return duration / 4;
  }

  private int getMidpoint()
  {
    return duration / 2;
  }

  private int getThirdQuartile()
  {
    // Multiplies before dividing, so 10002 gives 30006 / 4 = 7501 rather than 3 * 2500 = 7500.
    return (duration * 3) / 4;
  }

}
