/*
 * Error callback for the update-check request; it ignores the error, so no update state is stored.
 */
package com.rennenix.rennenix.util;

import com.a.a.ab;

final class UpdateErrorListener implements com.a.a.v {
    UpdateErrorListener() {
    }

    @Override
    public void a(ab error) {
    }
}
