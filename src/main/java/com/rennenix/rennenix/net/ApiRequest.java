package com.rennenix.rennenix.net;

import android.content.Intent;
import android.text.TextUtils;

import com.a.a.a.j;
import com.a.a.ab;
import com.a.a.m;
import com.a.a.n;
import com.a.a.o;
import com.a.a.p;
import com.a.a.u;
import com.a.a.v;
import com.a.a.w;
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

public class ApiRequest<T extends BaseResp> extends p {


	private static Gson gson = new Gson();

	private Class<T> responseClass;

	private Map<String,String> params;
	private w<T> listener;
	public ApiRequest(int method,String url,Map<String,String> params,
			Class<T> clazz,w<T> listeser,v errListener)
	{
		super(method,"https://api.shop.example"+url, errListener);
		this.params = params;
        this.listener = listeser;
		this.responseClass = clazz;
		a(true);
	}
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



    private String buildUrl()
    {
        StringBuilder builder = new StringBuilder(super.d());

        try {

            Map<String, String> params = n();
            if (params != null) {

                if (params.size() > 0) {
                    builder.append("?");
                }

                for (Map.Entry<String, String> entry: params.entrySet()) {

                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                }


                builder.deleteCharAt(builder.length()-1);

            }
        } catch (com.a.a.a_2 authFailureError) {
            authFailureError.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
       return builder.toString();
    }




    @Override
	protected u<T> a(m response) {
		//这里本来时要获取到原始数据的Object，这里获取的确实直接的json的String
		u<T> result;
		try {
			//存入cookie
			String cookie = response.c.get("Set-Cookie");
			String cookieString = findCookie(cookie,"PHPSESSID");
			saveCookie(cookieString);
			String json = new String(response.b, j.a(response.c));
			result = u.a((T)gson.fromJson(json, responseClass),j.a(response));
		} catch (UnsupportedEncodingException e) {
			result = u.a(new o(e));
		} catch (JsonSyntaxException e) {
			result = u.a(new o(e));
		}

		return result;
	}

    //for login expire
    protected void handleResponse(T response)
    {
        if ("90001".equals(response.errno) ||
        		"60047".equals(response.errno) || "90002".equals(response.errno)) {
            //直接调用登录界面，重新登录
            Intent loginIntent = new Intent("action_login");
            AppController.getBus().post(loginIntent);

            Intent logoutIntent = new Intent("action_logout");
            AppController.getBus().post(logoutIntent);
            b().a(new ab(response.getErr()));

        } else if (!response.isSuccess()) {

            b().a(new ab(response.getErr()));

        } else {
            listener.a(response);
        }

    }


	@Override
	public void b(ab error) {
		if (error instanceof n) {
			ab timeoutError = new ab("网络异常，请稍后重试", error.getCause());
			timeoutError.setErrorType(ErrorType.TIME_OUT);
			super.b(timeoutError);
		} else {
			super.b(error);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void b(Object response) {
		handleResponse((T) response);
	}

    //保存cookie
    protected void saveCookie(String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            PrefsUtil.put(AppController.getInstance(),"cookie", cookie);
        }
    }

	@Override
	public String d() {

		// method 0: GET
		if (a() == 0) {
			return buildUrl();
		} else {
			return super.d();
		}
	}

	@Override
	public Map<String, String> i() {

		String col = PrefsUtil.get(AppController.getInstance(),"cookie", "");

		if (!TextUtils.isEmpty(col)) {

			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Cookie", "PHPSESSID=" + col);
			headers.put("Channel", AppController.umengChannel);
			headers.put("Client", "android");
			headers.put("Deviceid",AppController.deviceToken);
			headers.put("Version", UpdateManager.getVersionName(AppController.getInstance()));
			return headers;
		}
		return super.i();

	}

	@Override
	protected Map<String, String> n() throws com.a.a.a_2 {
		if (params != null && !params.containsKey("city_code")) {

			params.put("city_code", TextUtils.isEmpty(AppController.lastCityCode) ? "110" : AppController.lastCityCode);
		}
		return params;
	}


}
