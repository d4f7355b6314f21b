/*
 * Connects AboutFragment's view fields to the widgets found by id inside a source view, and sends
 * clicks on the send button to the fragment's postEmail method through a debouncing listener.
 * unbind undoes this: it sets each field to null and detaches the listener. unbind can succeed
 * only once, because it clears target and a second call throws.
 */
package com.syvatia.batterycalibration.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButton;
import com.syvatia.batterycalibration.R;

public class AboutFragment_ViewBinding implements Unbinder {
	private AboutFragment target;

	/**
	 * Keeps the send button so that unbind can remove its click listener; it is the only view here
	 * that gets a listener.
	 */
	private View view2131230726;

	@UiThread
	public AboutFragment_ViewBinding(final AboutFragment target, View source) {
		this.target = target;

		View view;
		// Each required lookup throws when the id is not found under source, so a layout missing
		// any of these ids fails at bind time instead of leaving a null field behind.
		target.versionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'versionCode'", TextView.class);
		target.versionLayout = Utils.findRequiredView(source, R.id.about_version, "field 'versionLayout'");
		target.facebookLike = Utils.findRequiredViewAsType(source, R.id.about_facebook_like, "field 'facebookLike'", TextView.class);
		target.emailEt = Utils.findRequiredViewAsType(source, R.id.about_email_et, "field 'emailEt'", EditText.class);
		target.nameEt = Utils.findRequiredViewAsType(source, R.id.about_name_et, "field 'nameEt'", EditText.class);
		target.updateButton = Utils.findRequiredViewAsType(source, R.id.about_update_button, "field 'updateButton'", Button.class);
		target.likeView = Utils.findRequiredViewAsType(source, R.id.about_fb_like, "field 'likeView'", LikeView.class);
		target.shareButton = Utils.findRequiredViewAsType(source, R.id.about_fb_share, "field 'shareButton'", ShareButton.class);
		view = Utils.findRequiredView(source, R.id.about_send_btn, "method 'postEmail'");
		view2131230726 = view;
		// The debouncing listener filters out rapid repeat taps, so a quick double tap on send
		// does not call postEmail twice in a row.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.postEmail();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AboutFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before anything else makes any later unbind call fail at the check
		// above.
		this.target = null;

		target.versionCode = null;
		target.versionLayout = null;
		target.facebookLike = null;
		target.emailEt = null;
		target.nameEt = null;
		target.updateButton = null;
		target.likeView = null;
		target.shareButton = null;

		// Removing the listener drops the anonymous listener, which captures target, so the view
		// no longer holds a path to the fragment.
		view2131230726.setOnClickListener(null);
		view2131230726 = null;
	}
}
