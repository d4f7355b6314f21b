/*
 * Records one HTTP exchange with its duration and a timestamp, and derives nullable report figures
 * from it: body sizes, the URL without its query string and the error state.
 */
package com.nornera.android.core.communication;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nornera.android.core.communication.requests.params.HttpRequestParams;
import com.nornera.android.core.communication.responses.UrlResponse;

public class RequestOverview
{

	private long timestamp;
	private HttpRequestParams request;
	private UrlResponse response;
	/**
	 * Boxed to match the nullable getter, though the constructor and setter always store a value.
	 */
	private Long duration;

	public RequestOverview(@NonNull HttpRequestParams request, @NonNull UrlResponse response, 
			long duration, long currentTimeMillis)
	{
		this.timestamp = currentTimeMillis;
		this.request = request;
		this.response = response;
		this.duration = duration;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public long getTimestamp()
	{
		return timestamp;
	}
	
	@Nullable
	public Long getDuration()
	{
		return duration;
	}

	@Nullable
	public Integer getRequestBodySize()
	{
		// Array length of the request body, or null without a request or a body.
		return (request != null && request.getBody() != null) ? 
				request.getBody().length : null;
	}

	@Nullable
	public String getRequestUrl()
	{
		// Strips the query string from the url
		return request != null ? request.getUrl().replaceAll("\\?.*$", "") : null;
	}

	@Nullable
	public Integer getResponseBodySize()
	{
		return (response != null && response.getData() != null) ? 
				response.getData().length : null;
	}

	@Nullable
	public Boolean hasRequestError()
	{
		// Null only without a response; a conversion failure recorded by Communication also counts
		// as an error.
		return response != null ? response.getErrorReceived() != null : null;
	}

	@Nullable
	public String requestErrorMessage()
	{
		return response != null && response.getErrorReceived() != null ? 
				response.getErrorReceived().getFormattedMessage() : null;
	}
}
