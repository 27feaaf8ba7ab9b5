// Stands in for Volley's toolbox.Volley under its short name com.a.a.a.o.
package com.a.a.a;

import android.content.Context;

import com.a.a.s;
import com.android.volley.toolbox.Volley;

public class o {

    /** newRequestQueue */
    public static s a(Context context) {
        return new s(Volley.newRequestQueue(context));
    }
}
