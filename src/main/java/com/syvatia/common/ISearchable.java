/*
 * Declares two string getters, a primary and a secondary search item.
 */
package com.syvatia.common;

public interface ISearchable {
	public String getSearchItem();

	public String getSecondarySearchItem();
}
