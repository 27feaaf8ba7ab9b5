// Stands in for the Volley error under the short name com.a.a.n that ApiRequest turns into a
// TIME_OUT "网络异常" error. By name order it sits between NetworkResponse (m) and ParseError (o),
// which is NoConnectionError; the gaps inventory reads it as TimeoutError. p turns either real
// error into an n, keeping the real one as its cause.
package com.a.a;

import com.android.volley.VolleyError;

public class n extends ab {

    public n(VolleyError error) {
        super(error.getMessage(), error);
    }
}
