/*
 * Base RecyclerView view holder that can keep one extra view, set and read by callers, beside the
 * item view given to the constructor.
 */
package com.syvatia.common.adapter.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

	/**
	 * T does not appear in the method signature.
	 */
	public interface OnItemClickListener<T> {
		public void listItemClicked(View v, int position);
	}

	private View clickableView;

	public BaseViewHolder(View v) {
		super(v);
	}

	public void setClickableView(View clickableView) {
		this.clickableView = clickableView;
	}

	public View getClickableView() {
		return clickableView;
	}

}
