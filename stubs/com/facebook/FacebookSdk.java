// Stand-in for the Facebook SDK's FacebookSdk: no Facebook service is reached; it keeps the
// application context that the SDK was started with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
