/*
 * Declares one method that returns a CountersHistory for a given Android Context.
 */
package com.daltario.datausage.history;

import android.content.Context;

public interface HistoryGetter {
	public CountersHistory getHistory(Context context);
}
