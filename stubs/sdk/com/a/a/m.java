// Stands in for Volley's NetworkResponse under its short name com.a.a.m: b = data, c = headers.
package com.a.a;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class m {

    public final byte[] b;
    public final Map<String, String> c;
    /** The real response this one copies, for com.a.a.a.j. */
    public final NetworkResponse response;

    m(NetworkResponse response) {
        this.response = response;
        this.b = response.data;
        this.c = response.headers;
    }
}
