// Stands in for Volley's Response.ErrorListener under its short name com.a.a.v: a(ab) is
// onErrorResponse; a plain VolleyError is wrapped into an ab.
package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface v extends Response.ErrorListener {

    void a(ab error);

    @Override
    default void onErrorResponse(VolleyError error) {
        a(error instanceof ab ? (ab) error : new ab(error.getMessage(), error));
    }
}
