// Stands in for Volley's Response.Listener under its short name com.a.a.w: a(T) is onResponse.
package com.a.a;

import com.android.volley.Response;

public interface w<T> extends Response.Listener<T> {

    void a(T response);

    @Override
    default void onResponse(T response) {
        a(response);
    }
}
