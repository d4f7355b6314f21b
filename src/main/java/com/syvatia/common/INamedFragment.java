package com.syvatia.common;

import android.view.View;

public interface INamedFragment {

	public int getNameId();

	public int getNavId();

	public String getDynamicName();

	/**
	 * Layout that NamedFragment.onCreateView inflates before calling the three hooks below.
	 */
	public int getLayoutId();

	/*
	 * Overwrite these methods to handle the view inflation and life-cycle event
	 * appropriately
	 */
	public void inflateObjects(View v);

	public void initObjects(View v);

	public void initEventHandlers(View v);

}
