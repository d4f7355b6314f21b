/*
 * Hands out a NamedFragment; NamedFragment's own implementation returns itself.
 */
package com.syvatia.common;

import com.syvatia.common.fragments.NamedFragment;

public interface IFragmentFactory {
	public NamedFragment getFragment();
}
