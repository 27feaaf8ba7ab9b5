// Stands in for Volley's Request (com.android.volley.Request) under its short name com.a.a.p:
// a thin subclass of the real Request that bridges the short member names to the real ones.
package com.a.a;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Map;

public abstract class p<T> extends Request<T> {

    private final v errorListener;

    public p(int method, String url, v errorListener) {
        super(method, url, errorListener);
        this.errorListener = errorListener;
    }

    /** setShouldCache */
    public final void a(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    /** getMethod */
    public int a() {
        return getMethod();
    }

    /** setTag */
    public void a(Object tag) {
        setTag(tag);
    }

    /** getErrorListener */
    public v b() {
        return errorListener;
    }

    /** cancel */
    public void g() {
        cancel();
    }

    /** getUrl */
    public String d() {
        return super.getUrl();
    }

    @Override
    public String getUrl() {
        return d();
    }

    /** getHeaders: Volley's own default, no headers. */
    public Map<String, String> i() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return i();
    }

    /** getParams: Volley's own default, none. An a_2 is an AuthFailureError and goes on as one. */
    protected Map<String, String> n() throws a_2 {
        return null;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return n();
    }

    /** parseNetworkResponse */
    protected abstract u<T> a(m response);

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return a(new m(response)).response;
    }

    /** deliverResponse */
    protected abstract void b(T response);

    @Override
    protected void deliverResponse(T response) {
        b(response);
    }

    /** deliverError */
    public void b(ab error) {
        super.deliverError(error);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof ab) {
            b((ab) error);
        } else if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            b(new n(error));
        } else {
            b(new ab(error.getMessage(), error));
        }
    }
}
