package com.daltario.datausage.rtt;

import com.daltario.datausage.error.G3WatchdogException;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one singleton and a linked list of showable tips, starting at mShownTip, that rotates
 * every mTipsDurationMs.
 */
public class TipManager {
  private static final String TAG = "3gw.TipManager";

  public static final long DEFAULT_TIPS_DURATION_MS = 5000;

  private static TipManager sTipManager = null;

  public static class Tip {
    String text;
    boolean isShowable;
    /**
     * Showable tips form a singly linked chain through this field; the head of the chain is the
     * tip currently shown.
     */
    Tip nextShowable; // next Tip in the list of showables, null if it's the last one or not showable

    public Tip(String text) {
      this.text = text;
      isShowable = false;
      nextShowable = null;
    }
  }

  private Map<String,Tip> mTips;
  private Tip mShownTip;
  private long mCurrentTipExpirationTimeMs;
  private long mTipsDurationMs; // minimum time a tip is displayed if several tips are displayed in turn

  private TipManager(long tipsDurationMs) {
    mTips = new HashMap<String,Tip>();
    mTipsDurationMs = tipsDurationMs;
    mShownTip = null;
    mCurrentTipExpirationTimeMs = 0;
  }

  /**
   * @see #DEFAULT_TIPS_DURATION_MS
   */
  public static TipManager createOrGetInstance() {
    return createOrGetInstance(DEFAULT_TIPS_DURATION_MS);
  }

  /**
   * The duration is used only on first creation; later calls return the existing instance
   * unchanged.
   */
  public static synchronized TipManager createOrGetInstance(long tipsDurationMs) {
    if (sTipManager == null) {
      sTipManager = new TipManager(tipsDurationMs);
    }
    return sTipManager;
  }

  public static synchronized TipManager getInstance() {
    if (sTipManager == null) {
      throw new G3WatchdogException(TAG, "Can't get TipManager singleton: not created yet.");
    }
    return sTipManager;
  }

  /**
   * Make a tip showable, or hide it - Used to insert or remove it from dynamic list of showable tips.
   * @return Tip affected if found, or null
   */
  private Tip setShowable(Tip tip, boolean showable) {
    if (tip == null) {
      return null;
    }
    if (showable == true) {
      // Already showable tips are left in place so a tip never appears twice in the chain.
      if (!tip.isShowable) {
        Tip lastShowable = null;
        Tip showable_ = mShownTip;
        while (showable_ != null) {
          lastShowable = showable_;
          showable_ = showable_.nextShowable;
        };
        if (lastShowable != null) {
          lastShowable.nextShowable = tip;
        } else {
          // An empty chain means this tip becomes the shown one and restarts the display timer.
          setShownTip(tip);
        }
      }
    } else {
      if (tip.isShowable) {
        Tip current = mShownTip,
            previousShowable = null;
        // Relies on a showable tip always being in the chain; otherwise this walk reaches null and
        // throws.
        while (current != tip) {
          previousShowable = current;
          current = current.nextShowable;
        };
        if (previousShowable != null) {
          previousShowable.nextShowable = tip.nextShowable;
        } else {
          // Removing the head passes display to the next tip and restarts its timer; a null next
          // leaves the previous expiration unchanged.
          setShownTip(tip.nextShowable);
        }
        tip.nextShowable = null;
      }
    }
    tip.isShowable = showable;
    return tip;
  }

  /**
   * Make a tip showable, or hide it - Used to insert or remove it from dynamic list of showable tips
   * @return Tip affected if found, or null
   */
  private Tip setShowable(String key, boolean showable) {
    return setShowable(mTips.get(key), showable);
  }

  private void setShownTip(Tip tip) {
    mShownTip = tip;
    if (mShownTip != null) {
      mCurrentTipExpirationTimeMs = System.currentTimeMillis() + mTipsDurationMs;
    }
  }

  public void addTip(String key, String text, boolean showable) {
    Tip tip = new Tip(text);
    // Replacing a key first unlinks the old tip so the chain holds no stale entry.
    if (mTips.containsKey(key)) {
      removeTip(key);
    }
    mTips.put(key, tip);
    setShowable(tip, showable);
  }

  public void clearTips() {
    mTips.clear();
    // Showable tips are dropped without unlinking, which is fine because the whole map is
    // discarded.
    mShownTip = null;
  }

  public Tip getTip(String key) {
    return mTips.get(key);
  }

  public Tip getTipToDisplay() {
    Tip tip = null;

    if (mShownTip == null) {
      // nothing to show
    } else {
      long now = System.currentTimeMillis();
      if (now < mCurrentTipExpirationTimeMs) {
        tip = mShownTip;
      } else {
        Tip expiredTip = mShownTip;
        // Hiding and then showing moves the expired head to the tail, so the next tip becomes head
        // with a fresh timer.
        if (expiredTip.nextShowable != null) {
          // move the tip to end of list, and return the next
          hideTip(expiredTip);
          showTip(expiredTip);
        } else {
          // A single showable tip is re-shown only to restart its timer.
          setShownTip(expiredTip);
        }
        tip = mShownTip;
      }
    }
    return tip;
  }

  public Tip hideTip(Tip tip) {
    return setShowable(tip, false);
  }

  public Tip hideTip(String key) {
    return setShowable(key, false);
  }

  public void removeTip(String key) {
    Tip tip = hideTip(key);
    if (tip != null) {
      mTips.remove(key);
    }
  }

  public void setTipsDuration(long durationMs) {
    mTipsDurationMs = durationMs;
  }

  /**
   * Make a tip showable by appending it to the list of showable tips.
   *
   * @return Tip affected if found, or null
   */
  public Tip showTip(Tip tip) {
    return setShowable(tip, true);
  }

  public Tip showTip(String key) {
    return setShowable(key, true);
  }
}
