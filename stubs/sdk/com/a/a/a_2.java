// Stands in for Volley's AuthFailureError under its short name com.a.a.a (written a_2, as the
// name com.a.a.a is the package of Volley's toolbox short names).
package com.a.a;

import com.android.volley.AuthFailureError;

public class a_2 extends AuthFailureError {
}
