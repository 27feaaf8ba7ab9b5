// Stands in for Volley's toolbox.HttpHeaderParser under its short name com.a.a.a.j.
package com.a.a.a;

import com.a.a.m;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class j {

    /** parseCharset */
    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    /** parseCacheHeaders */
    public static Cache.Entry a(m response) {
        return HttpHeaderParser.parseCacheHeaders(response.response);
    }
}
