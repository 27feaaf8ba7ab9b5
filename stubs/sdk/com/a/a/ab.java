// Stands in for Volley's VolleyError under its short name com.a.a.ab, with the ErrorType the
// app's modified Volley added (setErrorType / a()).
package com.a.a;

import com.android.volley.VolleyError;
import com.rennenix.rennenix.net.ErrorType;

public class ab extends VolleyError {

    // Errors nobody typed (all but ApiRequest's timeouts) carry DEFAULT.
    private ErrorType errorType = ErrorType.DEFAULT;

    public ab(String message) {
        super(message);
    }

    public ab(String message, Throwable cause) {
        super(message, cause);
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorType a() {
        return errorType;
    }
}
