/*
 * Declares a source that returns an app's usage as a long array for a uid, period type and usage
 * type.
 */
package com.daltario.datausage.usage.byapp;

import com.daltario.datausage.usage.UsageCounters;

public interface G3wCountersSource {

    long[] getAppUsageForPeriodAndType(int uid, UsageCounters.PeriodType periodType, UsageCounters.UsageType usageType);
}
