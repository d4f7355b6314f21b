package com.daltario.datausage.usage.byapp;

import android.util.SparseArray;

import com.daltario.datausage.net.UsageByAppStatsSource;

/**
 * A per-app manager for the latest rx and tx numbers, wrapping {@link UsageByAppStatsSource#getTrafficNumbersForApp(int)}
 *
 */
public class AppXxLastMgr implements InstalledAppsMgr.AppInstallListener {

    /**
     * @static final string TAG identifier for debug traces
     */
    private static final String TAG = "3gw.AppXxLastMgr";

    /** The data structure for each installed app. */
    public static class AppXxLast {
        /** Download rx number. */
        public long rx;
        /** Upload tx number. */
        public long tx;

        AppXxLast(long rx, long tx) {
            this.rx = rx;
            this.tx = tx;
        }
    }


    private UsageByAppStatsSource ubaStatsSource;
    private InstalledAppsMgr installedAppsMgr;
    private SparseArray<AppXxLast> map;

    public AppXxLastMgr(
            InstalledAppsMgr installedAppsMgr,
            UsageByAppStatsSource ubaStatsSource) {
        super();
        this.installedAppsMgr = installedAppsMgr;
        this.ubaStatsSource = ubaStatsSource;
        // The extra 10 slots leave room for apps installed later without an immediate resize.
        this.map = new SparseArray<AppXxLast>(installedAppsMgr.getInstalledAppsList().size() + 10);

        // Init at construction time, then register for any app data change afterwards.
        initAppXxLastForAllApps();
        // Registering after the full init means the listener also fills single apps installed
        // later; the true flag is passed on to InstalledAppsMgr unexamined here.
        installedAppsMgr.registerListener(this, true);
    }

    private AppXxLast getXxLastFromUbaStatsSource(int uid) {
        // -1 marks "no numbers": used when uid is not positive or the stats source returns null.
        long rx = -1, tx = -1;
        if (uid > 0) {
            long[] bytes = ubaStatsSource.getTrafficNumbersForApp(uid);
            if (bytes != null) {
                rx = bytes[0]; tx = bytes[1];
            }
        }
        return new AppXxLast(rx, tx);
    }

    /**
     * @param uid the app id, such as the one returned by {@link android.content.pm.ApplicationInfo#uid}.
     * @return the app data object for the given app id
     */
    public AppXxLast getXxLastForApp(int uid) {
        // Returns null for uids never initialized or already unregistered.
        return map.get(uid);
    }

    public void initAppXxLast(int uid) {
        map.put(uid, getXxLastFromUbaStatsSource(uid));
    }

    public void initAppXxLastForAllApps() {
        for (InstalledAppsMgr.AppDesc appDesc : installedAppsMgr.getInstalledAppsList()) {
            initAppXxLast(appDesc.uid);
        }   // for each installed app
    }

    @Override
    public void onAppRegistered(InstalledAppsMgr.AppDesc appDesc, boolean alreadyRegistered, boolean notify) {
        initAppXxLast(appDesc.uid);
    }

    @Override
    public void onAppUnregistered(int uid) {
        // Drops the entry, so a later setXxLastForApp for this uid returns false until it is
        // registered again.
        map.delete(uid);
    }

    public boolean setXxLastForApp(int uid, long rx, long tx) {
        AppXxLast appXxLast = getXxLastForApp(uid);
        if (appXxLast == null) {
            // Only updates apps that already have an entry; it never creates one.
            return false;
        }
        appXxLast.rx = rx;
        appXxLast.tx = tx;
        return true;
    }
}
