/*
 * Runs HTTP requests built by an HttpRequestBuilder either on the calling thread or on ThreadPool,
 * with optional timeouts, and turns every failure into a NorneRaException. Each call wraps the
 * builder in a RequestSession. performRequest starts the session and refreshes authentication when
 * the token is empty or the server answers unauthorized. It then sends the request, converts the
 * body and reports a RequestOverview to the builder. Sync calls finish the session on success and
 * failure alike. Async calls return the session at once and call the listener only while the
 * session is active.
 */
package com.nornera.android.core.communication;

import android.content.Context;
import android.os.SystemClock;

import com.nornera.android.core.communication.builders.BaseAuthenticationRequestBuilder;
import com.nornera.android.core.communication.builders.HttpRequestBuilder;
import com.nornera.android.core.communication.interfaces.RequestListener;
import com.nornera.android.core.communication.requests.params.HttpRequestParams;
import com.nornera.android.core.communication.responses.UrlResponse;
import com.nornera.android.core.communication.util.HttpClientFactory;
import com.nornera.android.core.exception.NorneRaException;
import com.nornera.android.core.exception.NorneRaUnhandledException;
import com.nornera.android.core.util.ThreadPool;
import com.nornera.android.core.util.Validator;
import com.nornera.android.core.util.time.TimeProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public final class Communication
{

	private Communication()
	{
		// To prevent instantiation
	}

	// Sync request

	public static <T> T executeSync(final HttpRequestBuilder<T> builder) 
			throws NorneRaException
	{
		// A zero timeout runs the request inline on the caller's thread with no time limit.
		return executeSyncWithTimeout(builder, 0);
	}

	static <T> T executeSyncWithTimeout(final HttpRequestBuilder<T> builder, long timeout) 
			throws NorneRaException
	{
		final RequestSession<T> session = new RequestSession<>(builder);
		
		Callable<T> callable = new Callable<T>()
        {
            @Override
            public T call()
                throws Exception
            {
                return performRequest(session);
            }
        };
        
		try
		{
			T result = null;
			// Using or not timeout
			if (timeout == 0)
			{
				result = callable.call();
			}
			else
			{
				// The caller waits at most timeout milliseconds; on expiry get throws
				// TimeoutException, which wrapException turns into the SDK timeout exception.
				result = ThreadPool.submit(callable).get(timeout, TimeUnit.MILLISECONDS);
			}
			session.finish();
			return result;
		}
		catch (Throwable throwable)
		{
			// The session is finished on both paths, before the failure is converted and rethrown.
			session.finish();
			throw wrapException(throwable);
		}
	}

	// Async request

	public static <T> RequestSession<T> executeAsync(final HttpRequestBuilder<T> builder, 
			final RequestListener<T> listener)
	{
		return executeAsyncInternal(builder, listener, 0, false);
	}

	public static <T> RequestSession<T> executeAsync(final HttpRequestBuilder<T> builder, 
			final RequestListener<T> listener, final long timeout, TimeUnit timeUnit)
	{
		// e.g. 2 SECONDS becomes 2000 milliseconds before delegating.
		long timeoutMillis = (timeUnit == TimeUnit.MILLISECONDS ? 
				timeout : timeUnit.toMillis(timeout));
		return executeAsync(builder, listener, timeoutMillis);
	}

	public static <T> RequestSession<T> executeAsync(final HttpRequestBuilder<T> builder, 
			final RequestListener<T> listener, final long timeout)
	{
		return executeAsyncInternal(builder, listener, timeout, false);
	}

	public static <T> RequestSession executeWithThreadLimit(final HttpRequestBuilder<T> builder, 
			final RequestListener<T> listener)
	{
		// Like the untimed async call, but asks the pool to limit its thread count for this task.
		return executeAsyncInternal(builder, listener, 0, true);
	}

	private static <T> RequestSession<T> executeAsyncInternal(final HttpRequestBuilder<T> builder,
			final RequestListener<T> listener, final long timeout, final boolean shouldLimitThreadCount)
	{
		final RequestSession<T> session = new RequestSession<>(builder);
		try
		{
			final Future<T> future = ThreadPool.submit(new Callable<T>()
					{
						@Override
						public T call() throws Exception
						{
							T result = null;
							NorneRaException exception = null;
							try
							{
								result = performRequest(session);
							}
							catch (NorneRaException ex)
							{
								exception = wrapException(ex);
							}
							
							// Untimed calls notify from the pooled task itself; timed calls leave
							// it to the watcher task below, so the two do not both notify. An
							// inactive session gets no callback.
							if(timeout == 0 && session.isActive() && listener != null)
							{
								if (exception == null)
								{
									listener.onRequestFinished(result);
								}
								else
								{
									listener.onRequestFailed(exception);
								}
							}
							if (exception != null)
							{
								// Rethrown so the Future completes exceptionally, which the
								// watcher reads through get.
								throw exception;
							}
							return result;
						}
					}, shouldLimitThreadCount);
			session.setFuture(future);
			
			// If timeout defined call listener on timeout
			if (timeout > 0)
			{
				ThreadPool.execute(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							// A late result becomes TimeoutException, and a task failure arrives
							// as ExecutionException whose cause wrapException unwraps.
							T result = future.get(timeout, TimeUnit.MILLISECONDS);
							if (session.isActive() && listener != null)
							{
								listener.onRequestFinished(result);
							}
						}
						catch (Throwable exception)
						{
							if (session.isActive() && listener != null)
							{
								NorneRaException ilmException = wrapException(exception);
								listener.onRequestFailed(ilmException);
							}
						}
					}
					
				});
				
			}
		}
		catch (Throwable exception)
		{
			// Reached if submitting the task or the watcher throws, e.g.
			// RejectedExecutionException; the listener gets the failure and the session is still
			// returned.
			if (session.isActive() && listener != null)
			{
				listener.onRequestFailed(Communication.wrapException(exception));
			}
		}
		return session;
	}

	// Perform request

	private static <T> T performRequest(final RequestSession<T> session) throws NorneRaException
	{
        try
        {
            // Start time for the overview's duration; elapsedRealtime is monotonic, so wall-clock
            // changes do not skew it.
            long t = SystemClock.elapsedRealtime();

            // Runs again on each recursive retry below, with the same session.
            session.start();
            
            AuthRequestBuilder<?> authRequestBuilder = session.getRequestBuilder().getAuthenticationBuilder();
            if(session.getRequestBuilder().isAuthEnabled())
            {
                AuthenticationToken authToken = session.getRequestBuilder().getAuthenticationBuilder().getAuthenticationToken();
                if(authToken != null)
                {
                    // Token without content (empty or null): authenticate again and retry the request
                    if(Validator.isNullOrEmpty(authToken.getToken()))
                    {
                        // Gets a fresh token through a separate auth session, then retries from
                        // the top; runAuthentication calls disableAuth on the request builder, so
                        // the retry skips this check.
                        runAuthentication(authRequestBuilder, session);
                        return performRequest(session);
                    }    
                }
            }

            HttpRequestParams httpRequestParams = session.getRequestBuilder().build();

            if(authRequestBuilder != null)
            {
                // Added whenever an auth builder exists, even if auth is disabled on the request
                // builder.
                authRequestBuilder.addTokenToRequest(httpRequestParams);
            }

            session.setHttpClient(HttpClientFactory
                .newHttpClientRequest(httpRequestParams, session.getRequestBuilder().getErrorHandler()));
            
            // Blocking network call on the current thread, which is the caller's or a pool thread
            // depending on the entry point.
            UrlResponse urlResponse = session.getHttpClient().run();
            
            T data = null;
            // On unauthorized the request re-authenticates and retries in full; no overview is
            // reported for the rejected attempt.
            if (urlResponse.isUnauthorized() && authRequestBuilder != null && authRequestBuilder.isAuthEnabled())
            {
                runAuthentication(authRequestBuilder, session);

                data = performRequest(session);
            }
            else
            {
                if(urlResponse.isSuccessful())
                {
                    try
                    {
                        // Only successful responses are converted; otherwise data stays null and
                        // the error is thrown below.
                        data = session.getRequestBuilder().convert(urlResponse.getData());
                    }
                    catch (Throwable e)
                    {
                        // A body that fails to convert is removed from the cache and its error is
                        // recorded on the response, so the overview reports it.
                        session.getHttpClient().removeCached();
                        urlResponse.setErrorReceived(new NorneRaUnhandledException(e));
                    }
                }

                // Elapsed milliseconds covering the auth checks, the network call and conversion.
                t = SystemClock.elapsedRealtime() - t;

                TimeProvider timeProvider = TimeProvider.getInstance();

                RequestOverview requestOverview = new RequestOverview(httpRequestParams, urlResponse, t, timeProvider.currentTimeMillis());

                // Reported before any error is thrown, so failed requests are recorded too.
                session.getRequestBuilder().handleRequestOverview(requestOverview);

                if (!urlResponse.isSuccessful()){
                    throw urlResponse.getErrorReceived();
                }
            }
            return data;
        }
        catch (NorneRaException e)
        {
            // Rethrown as is, so errors from the response or a nested retry keep their type.
            throw e;
        }
        catch (Throwable e)
        {
            // Any non-SDK throwable leaves this method wrapped as NorneRaUnhandledException.
            throw new NorneRaUnhandledException(e);
        }
	}
	
	// Authentication operations

	public static AuthRequestBuilder<JSONObject> getBaseAuthenticationBuilder(Context context,
			AuthenticationToken authenticationCenter)
	{
		return new BaseAuthenticationRequestBuilder(context, authenticationCenter);
	}
	
	private static <T> void runAuthentication(AuthRequestBuilder<T> authRequestBuilder,
			RequestSession<?> session) throws NorneRaException
	{
	    // The auth request shares the main request's error handler.
	    authRequestBuilder.setErrorHandlerManager(session.getRequestBuilder().getErrorHandler());
	    RequestSession<T> authSession = new RequestSession<>(authRequestBuilder);
	    // Recursive authentication
	    T result = Communication.performRequest(authSession);
	    // Auth is disabled on the main builder before onAuthCompleted; if the auth request throws,
	    // neither step runs.
	    session.getRequestBuilder().disableAuth();
	    authRequestBuilder.onAuthCompleted(result);
	}

	// Exception handling
	
	private static NorneRaException wrapException(Throwable exception)
	{
		NorneRaException inlocoException;
		// Order matters: a NorneRaException passes through before the ExecutionException check,
		// and an ExecutionException is unwrapped so an SDK exception thrown by performRequest in a
		// pooled task reaches the caller unchanged.
		if (exception instanceof RejectedExecutionException)
		{
			inlocoException = new NorneRaException("Communication ThreadPool rejected request", exception);
		}
		else if (exception instanceof TimeoutException | exception instanceof InterruptedException)
		{
			// Timeouts and interrupts both become the SDK timeout exception, without the original
			// throwable as cause.
			inlocoException =  new com.nornera.android.core.communication.exception.TimeoutException("Request reached timeout");
		}
		else if (exception instanceof NorneRaException)
		{
			inlocoException = (NorneRaException) exception;
		}
		else if (exception instanceof ExecutionException)
		{
			// Cause contains the actual exception
			Throwable cause = exception.getCause() != null ? exception.getCause() : exception;
			// e.g. an ExecutionException with no cause is itself wrapped as unhandled.
			inlocoException = (cause instanceof NorneRaException ? (NorneRaException) cause : 
				new NorneRaUnhandledException(cause));
		}
		else
		{
			inlocoException = new NorneRaUnhandledException(exception);
		}
		return inlocoException;
	}
}
