package com.syvatia.common.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.syvatia.batterycalibration.R;
import com.syvatia.common.helper.ResourceHelper;

/**
 * This class can be used to show fragments with dialog window properly. The
 * major differences compared to default dialog are:
 * <ul>
 * <li>A child fragment is used to be independent of dialog</li>
 * <li>Animations are possible</li>
 * </ul>
 */
public class OverlayDialogFragment extends DialogFragment implements
		DialogInterface.OnKeyListener {

	/**
	 * Listener to dectct dialog actions
	 */
	public interface IDialogDismissListener {

		/**
		 * Called if the user pressed the back button when the dialog is showed.
		 */
		public boolean onBackPressedOnDialog();

		/**
		 * Called when the dialog is dismissed or canceled. This can be the
		 * case if the cancel parameter is set and the user clicks outside of
		 * the dialog, for example.
		 */
		public void onDismissed(DialogInterface dialogInterface);
	}

	/**
	 * Settings for the dialog. Most of them are window parameters.
	 */
	public static class Settings {

		/**
		 * MATCH_PARENT by default; applied in onResume through Window.setLayout, because the host
		 * view is inflated without a parent.
		 */
		private int width = LayoutParams.MATCH_PARENT;
		private int height = LayoutParams.MATCH_PARENT;
		private boolean cancelable = true;
		private boolean cancelableWithTouch = true;
		private int xWindowPosition;
		private int yWindowPosition;
		/**
		 * x and y are offsets from the position this gravity selects.
		 */
		private int gravity = Gravity.CENTER;
		private int hostLayout;
		private int hostId;
		private boolean allowCommitStateLoss;
		private int dialogAnimationStyle;
		/**
		 * Fraction of the screen width, not pixels; for example, 0.1 leaves 10% of the width as
		 * margin.
		 */
		private float margin = 0f;
		private IDialogDismissListener onDismissListener;

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public boolean isCancelable() {
			return cancelable;
		}

		public boolean isCancelableWithTouch() {
			return cancelableWithTouch;
		}

		public int getxWindowPosition() {
			return xWindowPosition;
		}

		public int getyWindowPosition() {
			return yWindowPosition;
		}

		public int getGravity() {
			return gravity;
		}

		public int getHostLayout() {
			return hostLayout;
		}

		public int getHostId() {
			return hostId;
		}

		public int getDialogAnimationStyle() {
			return dialogAnimationStyle;
		}

		public float getMargin() {
			return margin;
		}

		public IDialogDismissListener getOnDismissListener() {
			return onDismissListener;
		}

		/**
		 * Sets width of the dialog
		 */
		public Settings setWidth(int width) {
			this.width = width;
			return this;
		}

		/**
		 * Sets height of the dialog
		 */
		public Settings setHeight(int height) {
			this.height = height;
			return this;
		}

		/**
		 * Sets if the dialog is cancelable
		 */
		public Settings setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Sets if the dialog is cancelable by touch
		 */
		public Settings setCancelableWithTouch(boolean cancelableWithTouch) {
			this.cancelableWithTouch = cancelableWithTouch;
			return this;
		}

		/**
		 * Sets X window position of dialog.
		 * 
		 * @see Window#getAttributes()
		 */
		public Settings setxWindowPosition(int xWindowPosition) {
			this.xWindowPosition = xWindowPosition;
			return this;
		}

		/**
		 * Sets Y window position of dialog.
		 * 
		 * @see Window#getAttributes()
		 */
		public Settings setyWindowPosition(int yWindowPosition) {
			this.yWindowPosition = yWindowPosition;
			return this;
		}

		/**
		 * Sets the dialog's gravity
		 * 
		 * @see android.view.Gravity
		 */
		public Settings setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/**
		 * Sets the layout that is inflated as the dialog's host view
		 */
		public Settings setHostLayout(int hostLayout) {
			this.hostLayout = hostLayout;
			return this;
		}

		/**
		 * Sets the id of the dialog's view, where the dialog fragment will be
		 * placed inside.
		 */
		public Settings setHostId(int hostId) {
			this.hostId = hostId;
			return this;
		}

		/**
		 * If set to true, fragment can be shown, even if an onSaveInstance was
		 * called!
		 */
		public Settings setAllowingStateLoss(boolean allowCommitStateLoss) {
			this.allowCommitStateLoss = allowCommitStateLoss;
			return this;
		}

		/**
		 * Sets the window animation style for showing / dismissing the dialog
		 */
		public Settings setDialogAnimationStyle(int dialogAnimationStyle) {
			this.dialogAnimationStyle = dialogAnimationStyle;
			return this;
		}

		/**
		 * Registers a listener to be called when the dialog is dismissed
		 * 
		 * @param onDismissListener
		 *            the call-back that will run
		 */
		public Settings setOnDismissListener(
				IDialogDismissListener onDismissListener) {
			this.onDismissListener = onDismissListener;
			return this;
		}
		/**
		 * Sets the horizontal margin of the dialog window.
		 *
		 * @see Window#getAttributes()
		 */
		public Settings setMargin(float fMarginFactor) {
			this.margin = fMarginFactor;
			return this;
		}
	}

	private NamedFragment childFragment;
	private Settings settings;
	private Window window;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Falls back to defaults, which leave hostLayout and hostId at 0, so callers are expected
		// to set both.
		if (settings == null)
			settings = new Settings();
		window = getDialog().getWindow();
		// Zero keeps the window's default animations.
		if (settings.getDialogAnimationStyle() != 0)
			window.setWindowAnimations(settings.getDialogAnimationStyle());
		window.setGravity(settings.gravity);
		window.setBackgroundDrawable(new ColorDrawable(ResourceHelper
				.getColorResource(R.color.overlay_background)));
		// requestFeature must precede setting the dialog's content, so it has to run here, before
		// the view is returned.
		window.requestFeature(STYLE_NO_TITLE);
		window.getAttributes().x = settings.xWindowPosition;
		window.getAttributes().y = settings.yWindowPosition;
		window.getAttributes().horizontalMargin = settings.margin;
		getDialog().setCanceledOnTouchOutside(settings.isCancelableWithTouch());
		getDialog().setCancelable(settings.isCancelable());
		getDialog().setOnKeyListener(this);

		// With a null parent, the root layout params are dropped, so size comes only from settings
		// in onResume.
		View view = inflater.inflate(settings.hostLayout, null);
		// The child fragment goes into hostId inside the inflated view; it must be set before the
		// dialog is shown.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(settings.hostId, childFragment, null);
		ft.commit();
		return view;
	}

	@Override
	public void onResume() {
		// Requires onCreateView to have run, so window and settings are non-null here.
		window.setLayout(settings.width, settings.height);
		super.onResume();
	}

	public NamedFragment getChildFragment() {
		return childFragment;
	}

	public void setChildFragment(NamedFragment childFragment) {
		this.childFragment = childFragment;
	}

	public Settings getSettings() {
		return settings;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (settings.onDismissListener != null)
			settings.onDismissListener.onDismissed(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Calls super.onDismiss, and the listener is notified here as well.
		super.onDismiss(dialog);
		if (settings.onDismissListener != null)
			settings.onDismissListener.onDismissed(dialog);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Acts only on the key-up of a back press that was not canceled, so one press reaches
			// the listener once.
			if ((event.getAction() == KeyEvent.ACTION_UP)
					&& (!event.isCanceled())
					&& (settings.onDismissListener != null)) {
				return settings.onDismissListener.onBackPressedOnDialog();
			}
		}
		// Returning false leaves the key to the dialog's default handling, which cancels it when
		// it is cancelable.
		return false;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Commits allowing state loss if requested in the settings
		if (!settings.allowCommitStateLoss) {
			super.show(manager, tag);
		} else {
			FragmentTransaction ft = manager.beginTransaction();
			// The fragment is added without a container, so the dialog window hosts it.
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		}
	}

}
