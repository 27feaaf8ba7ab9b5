// Stands in for Volley's Response under its short name com.a.a.u: wraps the real Response.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Response;

public class u<T> {

    final Response<T> response;

    private u(Response<T> response) {
        this.response = response;
    }

    /** Response.success */
    public static <T> u<T> a(T result, Cache.Entry cacheEntry) {
        return new u<T>(Response.success(result, cacheEntry));
    }

    /** Response.error */
    public static <T> u<T> a(ab error) {
        return new u<T>(Response.<T>error(error));
    }
}
