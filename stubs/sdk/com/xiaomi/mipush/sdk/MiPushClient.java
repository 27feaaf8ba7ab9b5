// Stands in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk): registerPush is a
// no-op (the app has no push receiver).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
