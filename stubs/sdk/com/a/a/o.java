// Stands in for Volley's ParseError under its short name com.a.a.o.
package com.a.a;

public class o extends ab {

    public o(Throwable cause) {
        super(cause.toString(), cause);
    }
}
