/*
 * Base fragment that inflates the layout from getLayoutId, binds ButterKnife fields, then runs
 * inflateObjects, initObjects and initEventHandlers in that order. shouldShowAsDialog picks one of
 * two display paths. The String-tag show overloads wrap this fragment in an OverlayDialogFragment
 * and remember it in dialog. The container overload adds it to a view with a back stack entry.
 * Each path throws if the flag points the other way, and the overlay forwards back presses to
 * onBackPressed and clears dialog on dismissal.
 */
package com.syvatia.common.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syvatia.batterycalibration.R;
import com.syvatia.common.IFragmentFactory;
import com.syvatia.common.IFragmentHost;
import com.syvatia.common.INamedFragment;
import com.syvatia.common.helper.ResourceHelper;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Base class for fragments, although this is intended to be functional it is
 * also abstract.
 *
 */
public abstract class NamedFragment extends Fragment implements INamedFragment,
		IFragmentFactory, Serializable {

	/**
	 * Non-null from showAsDialog until the overlay's dismiss callback clears it.
	 */
	private OverlayDialogFragment dialog;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		// Binding comes before the hooks, so subclass hooks can already use bound fields.
		ButterKnife.bind(this, view);
		inflateObjects(view);
		initObjects(view);
		initEventHandlers(view);
		return view;
	}

	@Override
	public void inflateObjects(View v) {

	}

	@Override
	public void initEventHandlers(View v) {

	}

	/**
	 * False leaves the back press unconsumed; inside an overlay this value is what the key handler
	 * returns.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public boolean shouldShowAsDialog() {
		return false;
	}

	protected OverlayDialogFragment.Settings getDialogSettings() {
		return new OverlayDialogFragment.Settings().setHostLayout(R.layout.fragment_dialog_overlay)
				.setHostId(R.id.dialog_frame)
				.setOnDismissListener(new OverlayDialogFragment.IDialogDismissListener() {

					@Override
					public boolean onBackPressedOnDialog() {
						return onBackPressed();
					}

					@Override
					public void onDismissed(DialogInterface dialogInterface) {
						dialog = null;
					}
				});
	}

	/**
	 * Does not check shouldShowAsDialog itself; only the show overloads enforce it.
	 */
	public OverlayDialogFragment showAsDialog(IFragmentHost host, String tag) {
		OverlayDialogFragment overlayDialogFragment = new OverlayDialogFragment();
		overlayDialogFragment.setChildFragment(this);
		overlayDialogFragment.setSettings(getDialogSettings());
		overlayDialogFragment.show(host.getHostFragmentManager(), tag);
		dialog = overlayDialogFragment;
		return overlayDialogFragment;
	}

	public Fragment show(IFragmentHost host) {
		// A null literal cannot be an int, so this resolves to the String overload and takes the
		// dialog path.
		return show(host, null);
	}

	public Fragment show(IFragmentHost host, int containerId) {
		return show(host, null, containerId);
	}

	public Fragment show(IFragmentHost host, String backStackTag) {
		if (!shouldShowAsDialog()) {
			throw new RuntimeException("Fragment not indicated as dialog!");
		}
		return showAsDialog(host, backStackTag);
	}

	public Fragment show(IFragmentHost host, String backstackTag,
			int containerId) {
		// Throws if shouldShowAsDialog returns true, since this path adds the fragment
		// to a container.
		if (shouldShowAsDialog()) {
			throw new RuntimeException("Fragment indicated as dialog!");
		}
		FragmentManager fm = host.getHostFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The same fade is set for enter, exit and both pop transitions.
		ft.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out,
				R.anim.abc_fade_in, R.anim.abc_fade_out);
		ft.add(containerId, this);
		// With the back stack entry, a back press removes the fragment again.
		ft.addToBackStack(backstackTag);
		ft.commit();
		return this;
	}

	public OverlayDialogFragment getDialog() {
		return dialog;
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Reads dialog again after dismiss; with no tracked overlay, a dialog-style fragment
		// closes through the activity's back press instead.
		if (shouldShowAsDialog() && dialog == null) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public NamedFragment getFragment() {
		return this;
	}

	@Override
	public int getNavId() {
		return 0;
	}

	@Override
	public String getDynamicName() {
		// Resolves the string resource whose id the subclass returns from getNameId.
		return ResourceHelper.getStringResources(getNameId());
	}

	/**
	 * Resets the private child fragment manager via reflection after the
	 * fragment has been detached.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			// A null field makes the support Fragment build a new child manager on next use; any
			// reflection failure is only logged.
			childFragmentManager.set(this, null);
		} catch (Exception e) {
			Log.e("NamedFragment", "ChildFragmentManager could not be reset", e);
		}
	}
}
