// Stands in for Volley's RequestQueue under its short name com.a.a.s: wraps the real queue.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class s {

    private final RequestQueue queue;

    public s(RequestQueue queue) {
        this.queue = queue;
    }

    /** add */
    public <T> void a(Request<T> request) {
        queue.add(request);
    }

    /** getCache */
    public Cache b() {
        return queue.getCache();
    }
}
