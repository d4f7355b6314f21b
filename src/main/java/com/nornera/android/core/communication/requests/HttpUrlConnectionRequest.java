/*
 * Performs one HTTP exchange through HttpURLConnection and turns it into a UrlResponse, answering
 * from the cache first when caching is enabled. run drives the whole path: it builds the URL,
 * tries loadFromCache, and otherwise opens and configures the connection, sends headers and body,
 * and connects. readResponse then reads the status and headers, and readBody picks the success or
 * error stream. A successful body is either buffered in memory by readStream or written to a cache
 * file by cacheStream, and in that case the response data holds the file's path instead of the
 * content. Cancellation is checked between steps and inside both read loops, and a canceled run
 * returns null.
 */
package com.nornera.android.core.communication.requests;

import android.util.Log;

import com.nornera.android.core.Environment;
import com.nornera.android.core.communication.cache.CacheManager;
import com.nornera.android.core.communication.requests.params.HttpRequestParams;
import com.nornera.android.core.communication.responses.HttpUrlConnectionResponse;
import com.nornera.android.core.communication.responses.UrlResponse;
import com.nornera.android.core.communication.util.CacheConfig;
import com.nornera.android.core.communication.util.LoadState;
import com.nornera.android.core.communication.util.NetworkAccessTools;
import com.nornera.android.core.exception.ErrorHandlerManager;
import com.nornera.android.core.exception.NorneRaException;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.util.OperationTimer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

public class HttpUrlConnectionRequest extends HttpRequest
{

  private static final String LOG_TAG = Logger.makeTag(HttpUrlConnectionRequest.class.getSimpleName());

  /**
   * Set by run and disconnected by shutdown; it stays null when the response comes from the cache,
   * so shutdown then only does the superclass part.
   */
  private HttpURLConnection connection;

  public HttpUrlConnectionRequest(HttpRequestParams params,
                                  ErrorHandlerManager errorHandlerManager)
  {
    super(params, errorHandlerManager);
  }

  /**
   * Returns null when canceled before starting or at any checkpoint, and otherwise a response. Any
   * Throwable, such as no network from validateNetworkAvailable or a malformed URL, becomes an
   * error response built by handleError instead of propagating. shutdown always runs, and
   * loadState is set to FINISHED after the try.
   */
  @Override
  public UrlResponse run()
  {
    HttpUrlConnectionResponse response = null;
    try
    {
      if (isCanceled())
      {
        return null;
      }

      mParams.buildUrl();

      // A cache hit skips the network entirely; a miss leaves response null and falls through to
      // the request below.
      if (mParams.isCacheEnabled())
      {
        response = loadFromCache();
      }

      if (response == null)
      {
        String url = mParams.getUrl();

        // validate if there's network available
        NetworkAccessTools.validateNetworkAvailable(mParams.getContext());

        String methodName = mParams.getMethod();

        URL urlObject = new URL(url);
        connection = (HttpURLConnection) urlObject.openConnection();
        // Both timeouts are 15000 ms; a timeout surfaces as an exception and ends up as an error
        // response through the catch below.
        connection.setReadTimeout(15000);
        connection.setConnectTimeout(15000);
        connection.setInstanceFollowRedirects(true);

        connection.setRequestMethod(methodName);

        // add headers to connection
        Map<String, String> headers = mParams.getHeaders();
        for (Map.Entry<String, String> header : headers.entrySet())
        {
          connection.setRequestProperty(header.getKey(), header.getValue());
        }

        connection.setDoInput(true);

        // add body to connection
        if (mParams.getBody() != null)
        {
          // setDoOutput must come before getOutputStream, and writing the body already opens the
          // connection, so the later connect() call is then ignored.
          connection.setDoOutput(true);
          connection.getOutputStream().write(mParams.getBody());
        }

        if (Environment.isCommunicationDebug())
        {
          print();
        }

        // Started after the body is written, so the logged duration covers connecting and reading
        // the response.
        OperationTimer timer = new OperationTimer();

        if (isCanceled())
        {
          return null;
        }
        // initialize connection
        connection.connect();

        if (isCanceled())
        {
          return null;
        }

        // read the response
        response = readResponse(connection);
        if (isCanceled())
        {
          return null;
        }
        response.setRequestedUrl(url);

        // if an error has occurred, check it
        if (!response.isSuccessful())
        {
          // Failed statuses keep their body, read from the error stream, and also carry the error
          // produced by handleError.
          response.setErrorReceived(handleError(url, response));
        }
        else
        {
          // Stored-data bodies were already written to a cache file by cacheStream, so only
          // in-memory bodies are cached here.
          if (mParams.isResponseCacheable() && !mParams.shouldStoreData())
          {
            cacheResponse(connection, response.getData());
          }
        }

        if (Environment.isCommunicationDebug())
        {
          Log.d(LOG_TAG,
                "Request at " + mParams.getUrl() + " finished in " + timer.getDuration() + " milliseconds.");
          response.print();
        }
      }
    }
    catch (Throwable e)
    {
      // The IOException that cacheStream throws on a failed temp file also lands here and becomes
      // an error response.
      NorneRaException error = handleError(mParams.getUrl(), e);
      response = new HttpUrlConnectionResponse(error);
    }
    finally
    {
      shutdown();
    }

    // A cancellation seen after the work is done still discards the result, including an error
    // response built above.
    if (isCanceled())
    {
      loadState = LoadState.FINISHED;
      return null;
    }

    loadState = LoadState.FINISHED;

    return response;
  }

  private HttpUrlConnectionResponse readResponse(HttpURLConnection connection) throws IOException
  {
    HttpUrlConnectionResponse response = new HttpUrlConnectionResponse((byte[]) null);

    response.setHeaders(connection.getHeaderFields());

    String contentType = connection.getContentType();
    if (contentType != null)
    {
      // Keeps only the media type, e.g. "application/json; charset=utf-8" becomes
      // "application/json".
      response.setContentType(contentType.split(";")[0].trim());
    }

    try
    {
      response.setStatusCode(connection.getResponseCode());
      response.setStatusMessage(connection.getResponseMessage());
    }
    catch (IOException e)
    {
      // HttpURLConnection can throw this when a 401 arrives without an authentication challenge;
      // it is turned into a plain 401 so the normal error path handles it instead of the catch in
      // run.
      if (e.getMessage() != null && e.getMessage().contains("No authentication challenges"))
      {
        response.setStatusCode(HttpURLConnection.HTTP_UNAUTHORIZED);
        response.setStatusMessage("Unauthorized");
      }
      else
      {
        throw e;
      }
    }

    response.setData(readBody(response, connection));

    return response;
  }

  private byte[] readBody(HttpUrlConnectionResponse response, HttpURLConnection connection) throws IOException
  {
    InputStream inputStream;
    // Error statuses expose their body through getErrorStream, which can be null; readStream then
    // returns null data.
    if (response.isSuccessful())
    {
      inputStream = connection.getInputStream();
    }
    else
    {
      inputStream = connection.getErrorStream();
    }

    // Only successful bodies go to a file; error bodies are always read into memory.
    if (response.isSuccessful() && mParams.shouldStoreData())
    {
      return cacheStream(inputStream);
    }
    else
    {
      return readStream(inputStream);
    }
  }

  /**
   * Reads in 4096-byte chunks and closes the stream when done. On cancel it stops early and
   * returns the bytes read so far, which run then discards.
   */
  private byte[] readStream(InputStream stream) throws IOException
  {
    byte[] output = null;

    // if stream is null, we got an error
    if (stream != null)
    {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

      try
      {
        int size;
        byte[] buffer = new byte[4096];

        while (true)
        {
          if (isCanceled())
          {
            break;
          }

          size = stream.read(buffer);

          if (-1 == size)
          {
            break;
          }

          // append buffer to output stream
          outputStream.write(buffer, 0, size);
        }

        output = outputStream.toByteArray();
      }
      finally
      {
        stream.close();
      }
    }

    return output;
  }

  /**
   * Streams the body into the cache manager's temp file for the key instead of memory. It returns
   * the absolute path of the cached file as UTF-8 bytes, the same form loadFromCache produces for
   * stored data.
   */
  private byte[] cacheStream(InputStream stream) throws IOException
  {
    CacheManager cacheManager = mParams.getCacheConfig().getCacheManager();
    String key = mParams.getCacheConfig().getKey();

    File tmpFile = cacheManager.getTempFile(key);
    // A temp file left from an earlier attempt is removed so createNewFile starts from an empty
    // file.
    if (tmpFile.exists())
    {
      tmpFile.delete();
    }

    boolean isCreatedTmpFile = tmpFile.createNewFile();
    if (isCreatedTmpFile && stream != null)
    {
      FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);

      try
      {
        int size;
        byte[] buffer = new byte[4096];

        while (true)
        {
          if (isCanceled())
          {
            break;
          }

          size = stream.read(buffer);

          if (-1 == size)
          {
            break;
          }

          // append buffer to output stream
          fileOutputStream.write(buffer, 0, size);
        }

        // The temp file is marked complete only when the whole body was read; a canceled read
        // leaves it unmarked.
        if (!isCanceled())
        {
          cacheManager.setTempFileCompleted(key);
        }
      }
      finally
      {
        if (tmpFile.exists())
        {
          tmpFile.delete();
        }

        fileOutputStream.close();
        stream.close();
      }

      // The file registered and returned is the one getFile gives for the key, not the temp file.
      File cachedFile = cacheManager.getFile(key);
      cacheManager.put(cachedFile);

      String cachedFilePath = cachedFile.getAbsolutePath();
      return cachedFilePath.getBytes("UTF-8");
    }
    else
    {
      // Reached when the temp file cannot be created or there is no stream. The request is
      // canceled and the IOException goes to run's catch.
      cancel();
      throw new IOException();
    }
  }

  @Override
  public void shutdown()
  {
    super.shutdown();

    if (connection != null)
    {
      connection.disconnect();
    }
  }

  /**
   * Returns null on a miss. A hit builds a response from the cached data alone, with no status
   * code, headers or content type set.
   */
  private HttpUrlConnectionResponse loadFromCache() throws IOException
  {
    HttpUrlConnectionResponse response = null;

    CacheConfig cacheConfig = mParams.getCacheConfig();
    CacheManager cacheManager = cacheConfig.getCacheManager();

    if (cacheManager.isCached(cacheConfig.getKey()))
    {
      byte[] cacheData;

      if (mParams.shouldStoreData())
      {
        cacheData = cacheManager.getFilePath(cacheConfig.getKey()).getBytes("UTF-8");
      }
      else
      {
        cacheData = cacheManager.get(cacheConfig.getKey());
      }

      if (Environment.isCommunicationDebug())
      {
        Log.d(LOG_TAG, "Request at " + mParams.getUrl() + " finished with cached value");
      }

      response = new HttpUrlConnectionResponse(cacheData);
    }

    return response;
  }

  private void cacheResponse(HttpURLConnection connection, byte[] data)
  {
    String cacheControl = connection.getHeaderField("Cache-Control");
    if (cacheControl != null)
    {
      cacheControl = cacheControl.toLowerCase(Locale.US);
      // Lower-casing with Locale.US makes the directive match case-insensitive and independent of
      // the device locale.
      if (cacheControl.contains("no-cache") || cacheControl.contains("no-store"))
      {
        return;
      }
    }

    if (Environment.isCommunicationDebug())
    {
      Log.d(LOG_TAG, "Caching response for url " + mParams.getUrl());
    }

    mParams.getCacheConfig().getCacheManager().put(mParams.getCacheConfig().getKey(), data);
  }
}
