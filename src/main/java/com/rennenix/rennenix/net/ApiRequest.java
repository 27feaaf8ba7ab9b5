/*
 * Wraps a Volley request to the app's API. The relative path gets a fixed base prefix, and GET
 * params are encoded into the query string with a city_code added. Once a session id is stored,
 * every request carries it as a PHPSESSID cookie along with client headers. On the worker thread,
 * the response's PHPSESSID is saved and the body is parsed with Gson into the caller's BaseResp
 * subtype. On delivery, session-expiry errno values trigger login and logout bus events, other
 * failures go to the error listener, and successes go to the response listener.
 */
package com.rennenix.rennenix.net;

import android.content.Intent;
import android.text.TextUtils;

import com.a.a.ab;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.util.UpdateManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ApiRequest<T extends BaseResp> extends Request {


	private static Gson gson = new Gson();

	private Class<T> responseClass;

	private Map<String,String> params;
	private Response.Listener<T> listener;
	public ApiRequest(int method,String url,Map<String,String> params,
			Class<T> clazz,Response.Listener<T> listener,Response.ErrorListener errListener)
	{
		// url is a path such as "/user/order/wxPay" and is appended directly to the fixed base
		// prefix. params is kept by reference, so getParams later writes into the caller's map.
		super(method,"https://api.shop.example"+url, errListener);
		this.params = params;
        this.listener = listener;
		this.responseClass = clazz;
		// Lets Volley cache responses, using the cache entry built from the headers in
		// parseNetworkResponse.
		setShouldCache(true);
	}
    /**
     * Returns the value for key from a "k=v;k=v" header, or null when either input is empty or no
     * segment matches. Keys are compared exactly as split, with no trimming. For example,
     * "PHPSESSID=abc;path=/" with key PHPSESSID gives "abc".
     */
    private String findCookie(String cookieText,String key)
    {
        String result = null;
        if (!TextUtils.isEmpty(cookieText) && !TextUtils.isEmpty(key))
        {
            String[] cookies = cookieText.split(";");
            if (cookies != null) {
                for (String c : cookies) {
                    String[] coo = c.split("=");
                    if (coo != null && coo[0].equals(key))
                    {
                        return coo [1];
                    }
                }
            }
        }
        return result;
    }



    /**
     * Builds the GET URL as base?k=v&k=v, in the map's iteration order, from the params after
     * getParams has added city_code. For a single entry {q="a b"}, the loop appends "q=a+b&" and
     * the final delete drops the '&'.
     */
    private String buildUrl()
    {
        StringBuilder builder = new StringBuilder(super.getUrl());

        try {

            Map<String, String> params = getParams();
            if (params != null) {

                if (params.size() > 0) {
                    builder.append("?");
                }

                for (Map.Entry<String, String> entry: params.entrySet()) {

                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                }


                // Removes the '&' appended after the last pair.
                builder.deleteCharAt(builder.length()-1);

            }
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
       return builder.toString();
    }




    /**
     * Runs on a Volley worker thread. It stores the session id from the response, then decodes the
     * body and maps it with Gson onto responseClass.
     */
    @Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		//这里本来时要获取到原始数据的Object，这里获取的确实直接的json的String
		Response<T> result;
		try {
			//存入cookie
			String cookie = response.headers.get("Set-Cookie");
			// If the header or key is missing, this gives null. saveCookie ignores null, so the
			// stored session survives responses without Set-Cookie.
			String cookieString = findCookie(cookie,"PHPSESSID");
			saveCookie(cookieString);
			// Decodes the bytes using the charset declared in the response headers.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// Malformed JSON ends in the JsonSyntaxException branch and becomes a ParseError.
			result = Response.success(gson.fromJson(json, responseClass),HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		}

		return result;
	}

    //for login expire
    protected void handleResponse(T response)
    {
        // Runs on delivery with the parsed body. Any of the three errno values listed here posts
        // action_login and then action_logout on the app bus. The error is still reported
        // afterwards, so the caller's error listener also runs.
        if ("90001".equals(response.errno) ||
        		"60047".equals(response.errno) || "90002".equals(response.errno)) {
            //直接调用登录界面，重新登录
            Intent loginIntent = new Intent("action_login");
            AppController.getBus().post(loginIntent);

            Intent logoutIntent = new Intent("action_logout");
            AppController.getBus().post(logoutIntent);
            getErrorListener().onErrorResponse(new ab(response.getErr()));

        } else if (!response.isSuccess()) {

            // Any other response that fails isSuccess reaches the error listener with
            // response.getErr(). Only successful responses reach the response listener.
            getErrorListener().onErrorResponse(new ab(response.getErr()));

        } else {
            listener.onResponse(response);
        }

    }


	/**
	 * Timeouts and lost connections are replaced by an ab that carries a fixed retry-later
	 * message, the original cause and ErrorType.TIME_OUT, so callers can tell them apart from
	 * server errors. All other errors pass through unchanged.
	 */
	@Override
	public void deliverError(VolleyError error) {
		if (error instanceof TimeoutError || error instanceof NoConnectionError) {
			ab timeoutError = new ab("网络异常，请稍后重试", error.getCause());
			timeoutError.setErrorType(ErrorType.TIME_OUT);
			super.deliverError(timeoutError);
		} else {
			super.deliverError(error);
		}
	}

	/**
	 * Volley calls this on the main thread. The raw Request supertype forces this unchecked cast,
	 * which holds because parseNetworkResponse only produces values from gson.fromJson(json,
	 * responseClass).
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void deliverResponse(Object response) {
		handleResponse((T) response);
	}

    //保存cookie
    protected void saveCookie(String cookie) {
        // Null or empty values are skipped, so an earlier session id is not overwritten.
        if (!TextUtils.isEmpty(cookie)) {
            PrefsUtil.put(AppController.getInstance(),"cookie", cookie);
        }
    }

	/**
	 * Only GET puts params in the URL. Other methods keep the plain URL, and Volley takes the body
	 * from getParams.
	 */
	@Override
	public String getUrl() {

		if (getMethod() == Method.GET) {
			return buildUrl();
		} else {
			return super.getUrl();
		}
	}

	/**
	 * Custom headers are sent only once a session id is stored. Before that the superclass headers
	 * are used, so Channel, Client, Deviceid and Version are absent as well.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		String sessionId = PrefsUtil.get(AppController.getInstance(),"cookie", "");

		if (!TextUtils.isEmpty(sessionId)) {

			Map<String, String> headers = new HashMap<String, String>();
			// The stored value is the bare id that findCookie extracted, so the cookie name is
			// added back here.
			headers.put("Cookie", "PHPSESSID=" + sessionId);
			headers.put("Channel", AppController.umengChannel);
			headers.put("Client", "android");
			headers.put("Deviceid",AppController.deviceToken);
			headers.put("Version", UpdateManager.getVersionName(AppController.getInstance()));
			return headers;
		}
		return super.getHeaders();

	}

	/**
	 * Writes into the caller's map: city_code is inserted only when absent, using lastCityCode, or
	 * "110" when that is empty. A null map stays null, so no city_code is sent.
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		if (params != null && !params.containsKey("city_code")) {

			params.put("city_code", TextUtils.isEmpty(AppController.lastCityCode) ? "110" : AppController.lastCityCode);
		}
		return params;
	}


}
