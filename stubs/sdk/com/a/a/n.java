// Stands in for Volley's TimeoutError under its short name com.a.a.n: p turns a real
// TimeoutError into an n, keeping the real one as its cause.
package com.a.a;

import com.android.volley.VolleyError;

public class n extends ab {

    public n(VolleyError timeout) {
        super(timeout.getMessage(), timeout);
    }
}
