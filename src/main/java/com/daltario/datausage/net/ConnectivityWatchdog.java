package com.daltario.datausage.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * This class starts a thread and calls network detection services at regular intervals.
 */
public class ConnectivityWatchdog extends Handler implements Runnable
{
    private static final String TAG = "3gw.ConnectivityDog";

    public interface ConnectivityChecker {
        void checkConnectivity(boolean useMobileNetwork, boolean queryPing);
    }

    private Thread thread;
    private long pollingInterval;
    private boolean stopRequested;
    private ConnectivityChecker connectivityChecker;

    /**
     *
     * @param connectivityChecker
     * @param pollingInterval In seconds
     */
    public ConnectivityWatchdog(ConnectivityChecker connectivityChecker, long pollingInterval)
    {
        this.connectivityChecker = connectivityChecker;
        this.pollingInterval     = pollingInterval;
        this.stopRequested       = false;

        // A Java Thread can't be started again after it ends, so start() makes a new one after
        // stop().
        this.thread              = new Thread(this);
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "Connectivity watchdog: time to check connectivity");
        }

        // Runs on the thread of the Looper this Handler was built on, not on the polling thread.
        this.connectivityChecker.checkConnectivity(true, true);
    }

    public void run()
    {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, String.format("Connectivity watchdog thread started (polling interval=%d sec)", pollingInterval));
        }

        while (!stopRequested)
		{
            try
            {
                // pollingInterval is in seconds; e.g. 30 gives 30000 ms between checks.
                Thread.sleep(pollingInterval * 1000);

                // Passes the tick to the Handler, so checkConnectivity never runs on the polling
                // thread.
                sendEmptyMessage(0);
            }
            catch (InterruptedException e)
            {
                // Cf stopRequested
            }
        }

        // Cleared on exit, but the thread itself can't be started again.
        stopRequested = false;

        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "Connectivity watchdog thread stopped.");
        }
    }

    /**
     * Start checking connectivity in a thread.
     */
	public void start()
	{
	    // Does nothing while the thread is running, so repeated calls never start it twice.
	    if(!thread.isAlive())
	    {
	        if (this.thread.getState() == Thread.State.TERMINATED)
	            this.thread = new Thread(this);
	        this.thread.start();
	    }
	}

    /**
     * Interrupt the thread waiting in sleep().
     */
	public void stop()
	{
		if(this.thread.isAlive())
        {
			// Set before the interrupt so that the woken thread sees it and leaves the loop.
			this.stopRequested = true;
			this.thread.interrupt();

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Connectivity watchdog thread interrupted");
            }
		}
	}
}
