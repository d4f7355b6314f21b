/*
 * Wraps each OkHttp call. A request answered with 404, or with any status of 500 and up, is sent
 * again. After the third such answer, it is rewritten to the backup base URL and sent once more. A
 * socket timeout sends it straight to the backup, and the backup response is returned as is,
 * whatever its status.
 */
package com.sylano.governor.fallback

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Fallback interceptor that handles HTTP errors and performs retry attempts, Final attempt it will be on the backup url.
 *
 * @property maxRetries is the number of retries before calling the fallback url.
 * @property fallbackBaseUrl is the backup url.
 */
internal class FallbackInterceptor(
    private val governorUrl: String,
    private val fallbackBaseUrl: String
) : Interceptor {

    /**
     * Counts every failed answer, the first included, so the original URL is tried three times in
     * all before the backup: fail, retry, fail, retry, fail, fallback.
     */
    private val maxRetries = 3

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var shouldRetry = true
        var retryCount = 0
        var response: Response
        var useFallback = false
        try {
            response = chain.proceed(request)
            while (shouldRetry) {
                if (response.code() >= HttpURLConnection.HTTP_INTERNAL_ERROR || response.code() == HttpURLConnection
                        .HTTP_NOT_FOUND
                ) {
                    if (++retryCount == maxRetries) {
                        shouldRetry = false
                        useFallback = true
                    } else {
                        // Earlier response bodies are closed before being replaced.
                        response.close()
                        response = executeOriginalRequest(request, chain)
                    }
                } else {
                    shouldRetry = false
                }
            }

            // The last failed response is closed before the backup call replaces it.
            if (useFallback) {
                response.close()
                response = executeFallbackRequest(request, chain)
            }
        } catch (e: SocketTimeoutException) {
            // Reached on a timeout in the first call or in any retry; other IOExceptions pass to
            // the caller.
            response = executeFallbackRequest(request, chain)
        }

        return response
    }

    @Throws(IOException::class)
    fun executeOriginalRequest(originalRequest: Request, chain: Interceptor.Chain): Response =
        chain.proceed(originalRequest)

    @Throws(IOException::class)
    fun executeFallbackRequest(originalRequest: Request, chain: Interceptor.Chain): Response {
        return chain.proceed(
            originalRequest.newBuilder()
                .url(
                    getFallbackUrl(
                        originalRequest.url().url().toString(),
                        governorUrl,
                        fallbackBaseUrl
                    )
                )
                .build()
        )
    }

    /**
     * Swaps every occurrence of governorUrl in the full URL string; if it does not appear, the
     * request goes to the same URL again.
     */
    fun getFallbackUrl(originalUrl: String, governorUrl: String, fallbackBaseUrl: String): String =
        originalUrl.replace(governorUrl, fallbackBaseUrl)
}
