/*
 * Queues event maps in local storage and uploads them in batches, either on a fixed interval
 * driven by a CyclicReloader or on demand when an event is added. Each upload goes from addEvent
 * or onTimeToReload into sendPending, which lets only one send run at a time, and then into
 * dumpAndSend, which checks connectivity, serializes the storage dump with the Processor and
 * passes the bytes to the Requestor. The outcome comes back through nested RequestListener
 * wrappers: the innermost clears the sending flag, and the outer ones clean or trim storage and
 * notify the caller. All collaborators come from the Builder, which checks each is non-null before
 * constructing.
 */
package com.nornera.android.core.data.remote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.SparseArray;

import com.nornera.android.core.communication.interfaces.RequestListener;
import com.nornera.android.core.communication.util.NetworkAccessTools;
import com.nornera.android.core.config.CyclicReloader;
import com.nornera.android.core.config.DataControllerConfig;
import com.nornera.android.core.config.Reloader;
import com.nornera.android.core.config.ReloaderListener;
import com.nornera.android.core.data.local.Storage;
import com.nornera.android.core.data.local.StorageEntry;
import com.nornera.android.core.exception.NorneRaException;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.util.ThreadPool;
import com.nornera.android.core.util.Validator;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataController
        implements ReloaderListener
{
    private static final String LOG_TAG = Logger.makeTag(DataController.class);

    private Context context;

    private Storage storage;

    private Processor processor;

    private Requestor<byte[]> requestor;

    private Reloader reloader;

    private Thread.UncaughtExceptionHandler exceptionHandler;

    /**
     * True while a dump-and-send is in flight; it is set by compareAndSet in sendPending and
     * cleared by whichever listener or catch block ends that send.
     */
    private AtomicBoolean sending;

    private DataControllerConfig config;

    /**
     * Mirrors whether the reloader has been started, so repeated enable or disable calls do not
     * start or finish it twice.
     */
    private boolean transmissionsEnabled;

    /**
     * Transmissions start disabled; the reloader is built here but runs only once
     * enableTransmissionsInterval(true) is called. Its name joins the configured id with
     * "DataController", so an id of "crash" gives "crashDataController", and it fires every
     * tentative-transmissions interval from the config.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    protected DataController(Builder builder)
    {
        this.context = builder.context;
        this.config = builder.dataControllerConfig;
        this.storage = builder.storage;
        this.processor = builder.processor;
        this.requestor = builder.requestor;
        this.exceptionHandler = builder.uncaughtExceptionHandler;

        this.transmissionsEnabled = false;
        this.sending = new AtomicBoolean(false);
        this.reloader = new CyclicReloader(builder.context,
                config.getTentativeTransmissionsInterval(),
                config.getDataControllerId() + "DataController", this);

    }

    /**
     * Starts the periodic upload only when it is off, enable is true and the config is enabled,
     * and stops it only when it is on and enable is false. A disabled config also cleans storage
     * on every call, whatever enable is.
     */
    public void enableTransmissionsInterval(boolean enable)
    {
        if (!this.transmissionsEnabled && enable && this.config.isEnabled())
        {
            this.transmissionsEnabled = true;
            this.reloader.start();
        }
        else if (this.transmissionsEnabled && !enable)
        {
            this.transmissionsEnabled = false;
            this.reloader.finish();
        }

        if (!this.config.isEnabled())
        {
            this.storage.clean();
        }

    }

    /**
     * Queues an event without forcing a send; an upload still happens if insert returns anything
     * other than 1.
     */
    public void addEvent(final int packageId, final Map<String, Serializable> event)
    {
        addEvent(packageId, event, false, null);
    }

    /**
     * Does nothing when the config is disabled, and in that case the listener is never called.
     * Otherwise insertion and any send run on a background thread.
     */
    public void addEvent(final int packageId, final Map<String, Serializable> event,
            final boolean sendImmediately, final RequestListener<byte[]> requestListener)
    {
        if (this.config.isEnabled())
        {
            ThreadPool.executeInBackground(new Runnable()
            {
                @Override public void run()
                {
                    try
                    {
                        // A send is triggered when insert returns a value other than 1 or when the
                        // caller asks for one. For example, insert returning 1 with
                        // sendImmediately false only stores the event.
                        boolean shouldSend = storage.insert(packageId, event) != 1
                                || sendImmediately;

                        if (shouldSend)
                        {
                            sendPending(new RequestListener<byte[]>()
                            {
                                @Override public void onRequestFinished(byte[] data)
                                {
                                    // The upload succeeded, so stored events are cleaned before
                                    // the caller is told.
                                    storage.clean();

                                    if (requestListener != null)
                                    {
                                        requestListener.onRequestFinished(data);
                                    }
                                }

                                @Override public void onRequestFailed(NorneRaException ilme)
                                {
                                    // On failure storage is only trimmed, not cleaned.
                                    storage.trim();

                                    if (requestListener != null)
                                    {
                                        requestListener.onRequestFailed(ilme);
                                    }
                                }
                            });
                        }

                    }
                    catch (final Throwable t)
                    {
                        // The handler is called directly because the Builder requires it to be
                        // non-null.
                        exceptionHandler.uncaughtException(Thread.currentThread(), t);
                    }

                    // When the caller did not ask for an immediate send, it is told finished with
                    // null data as soon as the insertion attempt ends, even if that attempt threw.
                    if (!sendImmediately && requestListener != null)
                    {
                        requestListener.onRequestFinished(null);
                    }
                }
            });

        }

    }

    /**
     * If a send is already in flight, the call is dropped and the given listener is never invoked.
     * The wrapper forwards the outcome first and clears the flag afterwards, so a new send cannot
     * begin until the outer listener has cleaned or trimmed storage.
     */
    private void sendPending(final RequestListener<byte[]> listener)
    {
        if (sending.compareAndSet(false, true))
        {
            dumpAndSend(new RequestListener<byte[]>()
            {
                @Override public void onRequestFinished(byte[] data)
                {
                    listener.onRequestFinished(data);

                    sending.set(false);
                }

                @Override public void onRequestFailed(NorneRaException ilme)
                {
                    listener.onRequestFailed(ilme);

                    sending.set(false);
                }
            });
        }

    }

    /**
     * Runs the check, serialize and send sequence on a background thread. Every branch reports to
     * the listener except a throw, which goes to the catch block; the requestor branch hands the
     * listener on to the requestor.
     */
    private void dumpAndSend(@NonNull final RequestListener<byte[]> listener)
    {
        ThreadPool.executeInBackground(new Runnable()
        {
            @Override public void run()
            {
                try
                {
                    if (!NetworkAccessTools.isNetworkAvailable(context))
                    {
                        listener.onRequestFailed(
                                new NorneRaException("Error: Please check internet connection!"));
                    }
                    else
                    {
                        SparseArray<StorageEntry> dump = storage.dump();

                        // A null or empty dump counts as success with null data, which still lets
                        // the caller clean storage and releases the sending flag.
                        if (dump != null && dump.size() != 0)
                        {
                            SerializedData data = processor.process(dump);

                            if (data == null)
                            {
                                listener.onRequestFailed(new NorneRaException(
                                        "Error: Could not process storage dump data!"));
                            }
                            else if (data.getData().length > config.getLimitWWANSize()
                                    && !NetworkAccessTools.isConnectedViaWifi(context))
                            {
                                // Large payloads are held back on mobile data. With a WWAN limit
                                // of 1000 bytes, a 1500-byte payload fails here unless the device
                                // is on Wi-Fi, while a 900-byte payload goes on to the requestor
                                // on any network.
                                listener.onRequestFailed(new NorneRaException(
                                        "Error: Data is too big to be sent through mobile networks, try to connect to wifi!"));
                            }
                            else
                            {
                                // The requestor receives the wrapper built in sendPending, so its
                                // result both releases the sending flag and reaches the outer
                                // listener.
                                requestor.sendRequestWithData(data, config.getService(), listener);
                            }

                        }
                        else
                        {
                            listener.onRequestFinished(null);
                        }

                    }

                }
                catch (Throwable t)
                {
                    // A throw here reaches no listener, so the sending flag is cleared directly.
                    sending.set(false);
                    uncaughtException(Thread.currentThread(), t);
                }
            }
        });

    }

    /**
     * Reloader callback for each interval tick. Only a successful upload cleans storage; a failed
     * one leaves everything for a later tick.
     */
    @Override public void onTimeToReload()
    {
        if (transmissionsEnabled)
        {
            sendPending(new RequestListener<byte[]>()
            {
                @Override public void onRequestFinished(byte[] data)
                {
                    storage.clean();
                }

                @Override public void onRequestFailed(NorneRaException ilme)
                {
                    // Do Nothing;
                }
            });

            // If the config has been disabled since the interval started, the interval is stopped
            // here, which also cleans storage. The send above is only scheduled, so this check
            // does not wait for it.
            if (!this.config.isEnabled())
            {
                enableTransmissionsInterval(false);
            }

        }

    }

    @Override public void onError(Throwable ilme)
    {
    }

    /**
     * Forwards failures from background work to the configured handler when one is set.
     */
    public void uncaughtException(Thread t, Throwable e)
    {
        if (this.exceptionHandler != null)
        {
            this.exceptionHandler.uncaughtException(t, e);
        }

    }

    /**
     * Collects the collaborators for a DataController; every setter returns the builder so calls
     * can be chained.
     */
    public static class Builder
    {
        private Context context;

        private DataControllerConfig dataControllerConfig;

        private Storage storage;

        private Processor processor;

        private Requestor<byte[]> requestor;

        private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

        public Builder setContext(Context context)
        {
            this.context = context;
            return this;
        }

        public Builder setDataControllerConfig(DataControllerConfig config)
        {
            this.dataControllerConfig = config;
            return this;
        }

        public Builder setStorage(Storage storage)
        {
            this.storage = storage;
            return this;
        }

        public Builder setProcessor(Processor processor)
        {
            this.processor = processor;
            return this;
        }

        public Builder setRequestor(Requestor<byte[]> requestor)
        {
            this.requestor = requestor;
            return this;
        }

        public Builder setUncaughtExceptionHandler(
                Thread.UncaughtExceptionHandler exceptionHandler)
        {
            this.uncaughtExceptionHandler = exceptionHandler;
            return this;
        }

        /**
         * Checks that every collaborator, the config and its controller id are non-null before
         * constructing. The handler is required because addEvent calls it without a null check.
         */
        public DataController build()
        {
            Validator.notNull(context, "Context");
            Validator.notNull(dataControllerConfig, "Data Controller Config");
            Validator.notNull(dataControllerConfig.getDataControllerId(), "Id");
            Validator.notNull(storage, "Storage");
            Validator.notNull(processor, "Processor");
            Validator.notNull(requestor, "Requestor");
            Validator.notNull(uncaughtExceptionHandler, "Uncaught Exception Handler");

            return new DataController(this);
        }
    }
}
