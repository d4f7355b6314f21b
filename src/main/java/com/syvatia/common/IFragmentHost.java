/*
 * Supplies the FragmentManager that NamedFragment's show methods commit transactions to.
 */
package com.syvatia.common;

import android.support.v4.app.FragmentManager;

public interface IFragmentHost {
	public FragmentManager getHostFragmentManager();
}
