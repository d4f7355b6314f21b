/*
 * Persistence contract for AppUsage records addressed by uid, with transaction brackets around
 * writes, and export and import of the whole store as a list of text records.
 */
package com.daltario.datausage.usage.byapp;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public interface AppUsageDao {
    // Transaction
    public abstract void startTransaction();
    public abstract void commit();
    public abstract void rollback();
    
    public abstract AppUsage loadAppUsage(int uid);
    public abstract List<AppUsage> loadAppUsages();
    public abstract void storeAppUsage(AppUsage appUsage);
    public abstract void storeAppUsages(Collection<AppUsage> appUsages);
    public abstract boolean deleteAppUsage(int uid);
    public abstract int clear();

    public abstract List<String> getDataToExport();
    public abstract void importData(List<String> loadedData, Calendar backupTime);

}
