/*
 * Holds one app's traffic counters per usage type and per period, plus time spent and session
 * counts per period, and turns it into and back from a single comma-separated record. Traffic
 * arrives through updateUsageForType, which adds the same delta to every period, while the reset
 * methods clear one period or one type. createFromCsv and toCsv share one field order: uid,
 * package, labels, uninstalled flag, eight counters per usage type, then a time and session pair
 * per period. Arrays are indexed by enum ordinal and sized from values() in the constructor.
 */
package com.daltario.datausage.usage.byapp;

import com.daltario.datausage.usage.AppUsageCounters;
import com.daltario.datausage.usage.UsageCounters.PeriodType;
import com.daltario.datausage.usage.UsageCounters.UsageType;
import com.daltario.datausage.util.Util;

import java.io.Serializable;

public class AppUsage implements Serializable, Cloneable {
    private static final long serialVersionUID = -7886950724333149490L;

    public static final long UNDETERMINED = -1;

    public int uid;
    public String packageName;
    public String[] labels;
    public String labelsAsCsv;
    public boolean uninstalled;
    /**
     * One counter set per UsageType, indexed by ordinal; the constructor fills every slot, so
     * lookups never meet null.
     */
    public AppUsageCounters[] usages;
    /**
     * Change tracking per UsageType, kept apart from usages; its reset stamps the current time
     * instead of zeroing the timestamp.
     */
    public UsageChangeData[] changes;
    /**
     * sessionCnt and timeSpentMs are indexed by PeriodType ordinal, like the per-period traffic
     * counters.
     */
    public int[] sessionCnt;
    public long[] timeSpentMs;
    public boolean isDirty;

    /**
     * Traffic change for one usage type: the change fields count since
     * changeCountersLastResetTime, while the delta fields can be cleared alone by resetDelta,
     * leaving the change totals and the timestamp as they were.
     */
    public static class UsageChangeData {
        public long changeCountersLastResetTime; // all monitored App's traffic change since this time till now.
        public long rxChange;
        public long txChange;
        public long rxDelta;
        public long txDelta;
        
        /**
         * Going through reset() means a new instance starts at zero with its creation time as the
         * reset time.
         */
        public UsageChangeData() {
            reset();
        }
        
        public UsageChangeData(long rxDelta, long txDelta,
                long rxChange, long txChange,
                long changeCountersLastResetTime) {
            this.rxDelta = rxDelta;
            this.txDelta = txDelta;
            this.rxChange = rxChange;
            this.txChange = txChange;
            this.changeCountersLastResetTime = changeCountersLastResetTime;
        }
        
        public long getTotalChange() {
            return rxChange + txChange;
        }
        public long getTotalDelta() {
            return rxDelta + txDelta;
        }

        public void reset() {
            rxDelta = 0L;
            txDelta = 0L;
            rxChange = 0L;
            txChange = 0L;
            changeCountersLastResetTime = System.currentTimeMillis();
        }
        
        public void resetDelta() {
            rxDelta = 0L;
            txDelta = 0L;
        }
    }
    
    
    /**
     * Splits on commas and trims each piece, so "a, b" gives ["a", "b"]; a null csv throws
     * NullPointerException.
     */
    public static String[] getLabelsFromCsv(String csv) {
        String[] labels = csv.split(",");
        for (int i = 0; i < labels.length; i++)
            labels[i] = labels[i].trim();
        return labels;
    }
    /**
     * Joins the labels with Util.objArrayToString, then turns each ", " in the result into ",".
     */
    public static String formatLabelsAsCsv(String[] labels) {
        return Util.objArrayToString(labels).replace(", ", ",");
    }
    
    /**
     * Reads a record written by toCsv; labels were stored with '|' in place of commas, so they are
     * turned back here. With three usage types the counters fill indices 4 to 27 and the analytics
     * pairs start at 28. A field missing inside the counter block, or any non-numeric value,
     * throws; only a short analytics tail is tolerated.
     */
    public static AppUsage createFromCsv(String csv) {
        String[] elements = csv.split(",");
        int uid = Integer.parseInt(elements[0]);
        String packageName = elements[1];
        String labelsCsv = elements[2].replace('|', ',');

        AppUsage appUsage = new AppUsage(uid, packageName, labelsCsv);

        // Boolean.valueOf gives false for any text other than "true" in any letter case.
        appUsage.uninstalled = Boolean.valueOf(elements[3]);
        int idx = 4;
        for (UsageType usageType : UsageType.values()) {
            AppUsageCounters usageStr = appUsage.usages[usageType.ordinal()];
            usageStr.rxPlan = Long.valueOf(elements[idx++]);
            usageStr.txPlan = Long.valueOf(elements[idx++]);
            usageStr.rxDay = Long.valueOf(elements[idx++]);
            usageStr.txDay = Long.valueOf(elements[idx++]);
            usageStr.rxWeek = Long.valueOf(elements[idx++]);
            usageStr.txWeek = Long.valueOf(elements[idx++]);
            usageStr.rxMonth = Long.valueOf(elements[idx++]);
            usageStr.txMonth = Long.valueOf(elements[idx++]);
        }
        // Older records may lack analytics fields; once data runs out, the rest default to 0
        boolean dataMissing = false;
        for (PeriodType period : PeriodType.values()) {
            try {
                // Once dataMissing is set, the ternary skips elements[idx++], so idx stops
                // advancing. If a period's time value is present but its session count is not, the
                // time is kept and the count stays at the constructor's 0.
                appUsage.timeSpentMs[period.ordinal()] = dataMissing ? 0L : Long.valueOf(elements[idx++]);
                appUsage.sessionCnt[period.ordinal()] = dataMissing ? 0 : Integer.valueOf(elements[idx++]);
            } catch (ArrayIndexOutOfBoundsException e) {
                // just go further, don't bail
                dataMissing = true;
            }
        }
        
        return appUsage;
    }
    
    /**
     * Goes through getLabelsFromCsv, so labelsAsCsv is rebuilt by formatLabelsAsCsv rather than
     * kept as passed.
     */
    public AppUsage(int uid, String packageName, String labelsCsv) {
        this(uid, packageName, getLabelsFromCsv(labelsCsv));
    }
    
    public AppUsage(int uid, String packageName, String[] labels) {
        this.uid = uid;
        this.packageName = packageName;
        this.labels = labels;
        // labelsAsCsv mirrors labels; setLabelsFromCsv keeps the two in step, while assigning
        // labels directly does not.
        this.labelsAsCsv = formatLabelsAsCsv(this.labels);
        this.uninstalled = false;
        this.usages = new AppUsageCounters[UsageType.values().length];
        this.changes = new UsageChangeData[UsageType.values().length];

        for (UsageType usageType : UsageType.values()) {
            this.usages[usageType.ordinal()] = new AppUsageCounters();
            this.changes[usageType.ordinal()] = new UsageChangeData();
        }
        
        this.sessionCnt = new int[PeriodType.values().length];
        this.timeSpentMs = new long[PeriodType.values().length];
        for (PeriodType period : PeriodType.values()) {
            this.sessionCnt[period.ordinal()] = 0;
            this.timeSpentMs[period.ordinal()] = 0L;
        }
        
        this.isDirty = false;
    }
    
    /**
     * Unlike the constructor, keeps the given text as labelsAsCsv unchanged and untrimmed, while
     * labels gets the trimmed pieces.
     */
    public void setLabelsFromCsv(String csv) {
        this.labelsAsCsv = csv;
        this.labels = getLabelsFromCsv(csv);
    }
    
    /**
     * Copies the rx and tx pair of one period for every usage type from src into dst; dst's other
     * periods and analytics stay as they were.
     */
    public static void copyPeriodUsage(PeriodType period, AppUsage src, AppUsage dst) {
        for (UsageType usageType : UsageType.values()) {
            long[] localDestUsages = src.getUsageForPeriodAndType(period, usageType);
            dst.setUsageForPeriodAndType(period, usageType, localDestUsages[0], localDestUsages[1]);
        }
    }
    public void copyPeriodUsage(PeriodType period, AppUsage dst) {
        copyPeriodUsage(period, this, dst);
    }
    
    /**
     * Keeps a running total over all four periods, type by type, and returns true as soon as it is
     * positive, so later types are not read once one is found.
     */
    public boolean hasUsageForCurrentPeriods() {
        long usage = 0L;
        UsageType[] usageTypes = UsageType.values();
        for (UsageType usageType : usageTypes) {
            AppUsageCounters usageStr = this.usages[usageType.ordinal()];
            usage += usageStr.rxPlan + usageStr.txPlan +
                     usageStr.rxDay + usageStr.txDay +
                     usageStr.rxWeek + usageStr.txWeek +
                     usageStr.rxMonth + usageStr.txMonth;
            if (usage > 0L)
                return true;
        }
        return false;
    }
    
    public void resetAllCountersForType(UsageType type) {
        resetUsageCountersForType(type);
        resetChangeCountersForType(type);
    }
    /**
     * Resets usage and change counters of LOCAL, ROAMING and WIFI, naming them one by one instead
     * of walking UsageType.values().
     */
    public void resetAllCounters() {
        resetAllCountersForType(UsageType.LOCAL);
        resetAllCountersForType(UsageType.ROAMING);
        resetAllCountersForType(UsageType.WIFI);
    }
    public void resetAllChangeCounters () {
        resetChangeCountersForType(UsageType.LOCAL);
        resetChangeCountersForType(UsageType.ROAMING);
        resetChangeCountersForType(UsageType.WIFI);
    }
    public void resetUsageCountersForType(UsageType type) {
        this.usages[type.ordinal()].reset();
    }
    public void resetChangeCountersForType(UsageType type) {
        this.getChangeForUsageType(type).reset();
    }
    
    
    public long getTotalUsageForPeriodAndType(PeriodType period, UsageType usageType) {
        long[] usages = getUsageForPeriodAndType(period, usageType);
        return usages[0] + usages[1];
    }
    /**
     * Returns a new two-element array {rx, tx}; a period not named in the switch leaves both at 0.
     */
    public long[] getUsageForPeriodAndType(PeriodType period, UsageType usageType) {
        AppUsageCounters usageStr = this.usages[usageType.ordinal()];
        long rx = 0L, tx = 0L;
        switch (period) {
        case PLAN:
            rx = usageStr.rxPlan;
            tx = usageStr.txPlan;
            break;
        case DAY:
            rx = usageStr.rxDay;
            tx = usageStr.txDay;
            break;
        case WEEK:
            rx = usageStr.rxWeek;
            tx = usageStr.txWeek;
            break;
        case MONTH:
            rx = usageStr.rxMonth;
            tx = usageStr.txMonth;
            break;
        }
        return new long[] { rx, tx };
    }
    
    public void resetUsageCountersForPeriodType(PeriodType period) {
        for (UsageType usageType : UsageType.values()) {
            setUsageForPeriodAndType(period, usageType, 0L, 0L);
        }
    }
    /**
     * Writes rx and tx into the named period's pair; a period not in the switch changes nothing.
     */
    public void setUsageForPeriodAndType(PeriodType period, UsageType usageType, long rx, long tx) {
        AppUsageCounters usageStr = this.usages[usageType.ordinal()];
        switch (period) {
        case PLAN:
            usageStr.rxPlan = rx;
            usageStr.txPlan = tx;
            break;
        case DAY:
            usageStr.rxDay = rx;
            usageStr.txDay = tx;
            break;
        case WEEK:
            usageStr.rxWeek = rx;
            usageStr.txWeek = tx;
            break;
        case MONTH:
            usageStr.rxMonth = rx;
            usageStr.txMonth = tx;
            break;
        }
    }
    
    /**
     * Adds the same delta to plan, day, week and month at once, so each period accumulates until
     * resetUsageCountersForPeriodType zeroes it.
     */
    public void updateUsageForType(UsageType usageType, long rxDelta, long txDelta) {
        AppUsageCounters changeStr = this.usages[usageType.ordinal()];
        changeStr.rxPlan += rxDelta;
        changeStr.txPlan += txDelta;
        changeStr.rxDay += rxDelta;
        changeStr.txDay += txDelta;
        changeStr.rxWeek += rxDelta;
        changeStr.txWeek += txDelta;
        changeStr.rxMonth += rxDelta;
        changeStr.txMonth += txDelta;
    }
    
    public UsageChangeData getChangeForUsageType(UsageType usageType) {
        return changes[usageType.ordinal()];
    }

    /**
     * Returns the first label; an empty labels array throws ArrayIndexOutOfBoundsException.
     */
    public String getPreferredLabel() {
        return this.labels[0];
    }
    
    /**
     * Object.clone copies fields only, so the copy shares the usages, changes, sessionCnt,
     * timeSpentMs and labels arrays with this object, and counter changes on either show in both.
     * The class implements Cloneable, so the catch does not fire and null is not returned.
     */
    @Override 
    public AppUsage clone() {
        AppUsage o = null;
        try {
            o = (AppUsage) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
    
    public String toString() {
        return String.format("AppUsage for uid=%d (labels=\"%s\"), packageName=%s, uninstalled=%s\n", this.uid, this.labelsAsCsv, this.packageName, this.uninstalled);
    }
    
    /**
     * Commas in labels become '|' and newlines become spaces, so the labels stay one field on one
     * line; createFromCsv turns '|' back into commas. The field order here must match
     * createFromCsv exactly.
     */
    public String toCsv() {
        String sanitizedLabels = this.labelsAsCsv.replace(',', '|').replace('\n', ' ');
        StringBuffer csv = new StringBuffer();
        csv.append(this.uid);
        csv.append(",");
        csv.append(this.packageName);
        csv.append(",");
        csv.append(sanitizedLabels);
        csv.append(",");
        csv.append(this.uninstalled);
        for (UsageType usageType : UsageType.values()) {
            AppUsageCounters usageStr = this.usages[usageType.ordinal()];
            csv.append(String.format(",%d,%d,%d,%d,%d,%d,%d,%d",
                    usageStr.rxPlan,
                    usageStr.txPlan,
                    usageStr.rxDay,
                    usageStr.txDay,
                    usageStr.rxWeek,
                    usageStr.txWeek,
                    usageStr.rxMonth,
                    usageStr.txMonth));
        }
        
        for (PeriodType period : PeriodType.values()) {
            long timeSpentMs = this.timeSpentMs[period.ordinal()];
            int sessionCnt = this.sessionCnt[period.ordinal()];
            csv.append(String.format(",%d,%d", timeSpentMs, sessionCnt));
        }
        
        return csv.toString();
    }
    
    /**
     * The arguments are running totals for today, not increments: the rise over the stored DAY
     * values is added to every period. With DAY time 1000 and WEEK time 5000, currentTimeMs 1500
     * gives a rise of 500, leaving DAY at 1500 and WEEK at 5500. The rise is taken before the loop
     * because the loop changes the DAY entry.
     */
    public void updateAnalytics(long currentTimeMs, int currentSessionCnt) {
        long daySpent = currentTimeMs - this.timeSpentMs[PeriodType.DAY.ordinal()];
        int daySessions = currentSessionCnt - this.sessionCnt[PeriodType.DAY.ordinal()];
        for (PeriodType period : PeriodType.values()) {
            updateAnalyticsForPeriod(period, daySpent, daySessions);
        }
    }
    
    public void updateAnalyticsForPeriod(PeriodType period, long daySpentMs, int dayUsageCnt) {
        this.timeSpentMs[period.ordinal()] += daySpentMs;
        this.sessionCnt[period.ordinal()] += dayUsageCnt;
    }
    
    public void resetAnalytics() {
        for (PeriodType period : PeriodType.values()) {
            resetAnalyticsForPeriodType(period);
        }
    }
    
    /**
     * Zeroes one period's time and session count only; that period's traffic counters are reset
     * separately by resetUsageCountersForPeriodType.
     */
    public void resetAnalyticsForPeriodType(PeriodType period) {
        this.timeSpentMs[period.ordinal()] = 0;
        this.sessionCnt[period.ordinal()] = 0;
    }
}
