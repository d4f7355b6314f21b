/*
 * Wraps a zajax client aimed at util.ccgi_host(), fixing the command and config at construction
 * and passing each request's parameters and JSON callback to it.
 */
package io.pelbenor.vpn_api;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.util.Map;

import org.json.JSONObject;

class ajax_ccgi 
{
	zajax ajaxClient;
	
	public ajax_ccgi(AQuery aq, String cmd, conf cfg) 
	{
		this(aq, cmd, cfg, false);
	}
	
	public ajax_ccgi(AQuery aq, String cmd, conf cfg, boolean server_post) 
	{
		ajaxClient = new zajax(aq, util.ccgi_host(), cmd, cfg, server_post); 
	}
	
	public void ajax(Map<String, ?> params, AjaxCallback<JSONObject> callback) 
	{
		ajaxClient.ajax(params, callback); 
	}
}
