/*
 * Lets AppAnalyticsListener instances register and unregister, each returning a boolean.
 */
package com.daltario.datausage.analytics;

public interface AppAnalyticsSource {

	boolean registerAppAnalyticsListener(AppAnalyticsListener listener);
	boolean unregisterAppAnalyticsListener(AppAnalyticsListener listener);

}
