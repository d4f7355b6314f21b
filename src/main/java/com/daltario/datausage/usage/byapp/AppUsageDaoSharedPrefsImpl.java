/*
 * Stores each AppUsage as one CSV string in a private SharedPreferences file, keyed by the uid as
 * decimal text. One instance holds a single editor shared by nested transactions: startTransaction
 * opens it at the outermost level and commit writes it only when the level falls back to zero.
 * Every store, delete and clear wraps itself in such a transaction, so inside an outer one its
 * edits wait for the outer commit. All instance methods are synchronized on that instance.
 */
package com.daltario.datausage.usage.byapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AppUsageDaoSharedPrefsImpl implements AppUsageDao {
    private static final String TAG = "3gwp.AppUsageDaoSPImpl";
    
    public static final String APP_USAGE_STORE_ID = "APP_USAGE";
    
    private Context context;
    private SharedPreferences storage;
    private SharedPreferences.Editor editor;
    /**
     * Depth of nested startTransaction calls; editor is non-null only while this is above zero.
     */
    private int transactionNestingLevel;
    
    private static AppUsageDaoSharedPrefsImpl singleton;
    private AppUsageDaoSharedPrefsImpl(Context context) {
        this.context = context;
        storage = context.getSharedPreferences(APP_USAGE_STORE_ID, Context.MODE_PRIVATE);
        transactionNestingLevel = 0;
        editor = null;
    }
    
    /**
     * Must run once before getInstance; later calls ignore their Context and return the first
     * instance.
     */
    public synchronized static AppUsageDaoSharedPrefsImpl createOrGetInstance(Context context) {
        if (singleton == null) {
            singleton = new AppUsageDaoSharedPrefsImpl(context);
        }
        return singleton;
    }  
    
    public synchronized static AppUsageDaoSharedPrefsImpl getInstance() {
        if (singleton == null) {
            throw new G3WatchdogException(TAG, "Can't get AppUsageDaoSharedPrefsImpl singleton: not created yet.");
        }
        return singleton;
    }
    
    @Override
    public synchronized void startTransaction() {
        if (transactionNestingLevel == 0) {
            editor = storage.edit();
        }
        transactionNestingLevel++;
    }

    @Override
    public synchronized void commit() {
        if (transactionNestingLevel <= 0)
            return;
        
        // Only the outermost commit writes, using the synchronous SharedPreferences commit; inner
        // commits just lower the level.
        if (--transactionNestingLevel == 0) {
            editor.commit();
            editor = null;
        }
    }

    @Override
    public synchronized void rollback() {
        if (transactionNestingLevel <= 0)
            return;
        
        // Dropping the editor discards every edit since the outermost start. A rollback at an
        // inner level only lowers the level, so the outer commit still writes those edits.
        if (--transactionNestingLevel == 0) {
            editor = null;
        }
    }

    @Override
    public synchronized List<String> getDataToExport() {
        List<String> dataset = new ArrayList<String>();
        List<AppUsage> usages = loadAppUsages();
        for (AppUsage usage : usages) {
            dataset.add(usage.toCsv());
        }
        return dataset;
    }
    
    @Override
    public synchronized void importData(List<String> loadedData, Calendar backupTime) {
        startTransaction();
        boolean parsed = false;
        try {
            clear();
            for (String csv : loadedData) {
                storeAppUsage(AppUsage.createFromCsv(csv));
            }
            parsed = true;
        } finally {
            if (parsed) {
                commit();
            } else {
                rollback();
            }
        }
    }
    
    @Override
    public synchronized AppUsage loadAppUsage(int uid) {
        // A uid with no record gives null rather than an empty AppUsage.
        String data = storage.getString(Integer.toString(uid), null);
        if (data == null) {
            return null;
        }
        
        return AppUsage.createFromCsv(data);
    }

    @Override
    public synchronized List<AppUsage> loadAppUsages() {
        List<AppUsage> usages = new ArrayList<AppUsage>();
        Map<String, ?> map = storage.getAll();

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object data = entry.getValue();
            // Values that are not Strings are logged and skipped; a String that fails to parse
            // throws and aborts the whole load.
            if (data instanceof String) {
                AppUsage appUsage = AppUsage.createFromCsv((String)data);
                usages.add(appUsage);
            } else {
                LogUtils.error(context, "AppUsageDaoSharedPrefsImpl.loadAppUsages", new Exception("the data is not string, it is " + data));
            }
        }
        return usages;
    }

    @Override
    public synchronized void storeAppUsage(AppUsage appUsage) {
        startTransaction();
        String key = Integer.toString(appUsage.uid);
        // Replaces any earlier record with the same uid.
        editor.putString(key, appUsage.toCsv());
        commit();
    }

    @Override
    public synchronized void storeAppUsages(Collection<AppUsage> appUsages) {
        startTransaction();
        for (AppUsage appUsage : appUsages) {
            String key = Integer.toString(appUsage.uid);
            editor.putString(key, appUsage.toCsv());
        }
        commit();
    }

    @Override
    public synchronized boolean deleteAppUsage(int uid) {
        String key = Integer.toString(uid);
        // Checks the committed file, not pending edits, so a key put inside an open transaction
        // and not yet committed counts as absent.
        if (!storage.contains(key)) {
            // ERROR: attempt to delete non-existing key
            return false;
        }
        startTransaction();
        editor.remove(key);
        commit();
        return true;
    }

    @Override
    public synchronized int clear() {
        Map<String, ?> map = storage.getAll();
        // Counts committed entries read before the clear, not edits still pending in an open
        // transaction.
        int oldEntries = map.size();
        
        startTransaction();
        editor.clear();
        commit();
        return oldEntries;
    }

}
