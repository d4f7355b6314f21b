package io.vallelin.common.timberclient;

import android.content.Context;
import android.util.Log;

import io.vallelin.common.MyDebugUtils;

/**
 * A convenience wrapper class for logging.
 *
 * This is the preferred means of obtaining a debug tree and/or
 * debug planting.
 *
 */
public class MyTimberHelper {

    static MyTimberTree debugTree;

    private static final String logTag = "MyTimberHelper";

    /**
     * @return a debug tree - the same instance is reused in order
     * to reduce the number of separate trees in use.
     */
    public static MyTimberTree getDebugTree() {
        // Lazy creation is not synchronized, so concurrent first calls may each build a tree and
        // return different instances.
        if (debugTree == null){
            debugTree = new MyTimberTree();
        }
        return debugTree;
    }

    /**
     * Convenience method - set up the standard debug tree if debugging is on
     * and no tree is installed yet
     *
     * @param context Android context
     */
    public static void plantIfDebuggingEnabled(Context context) {
        try {
            if (MyDebugUtils.isDebuggingOn(context)){
                // A tree is planted only when none is installed, so repeated calls never stack
                // duplicate trees.
                if (MyTimber.treeCount() < 1) {
                    MyTimber.plant(getDebugTree());
                }
            }
        } catch (Throwable t){
            Log.e(logTag, "plant failed", t);
        }
    }

    /**
     * Convenience method - set up the standard debug tree if not already installed
     */
    public static void plantRegardlessOfDebugging(){
        try {
            if (MyTimber.treeCount() < 1) {
                MyTimber.plant(getDebugTree());
            }
        } catch (Throwable t){
            Log.e(logTag, "plant failed", t);
        }
    }

}
