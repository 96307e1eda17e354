// Stand-in for Fabric's entry point: no Fabric service is reached; it keeps the kits it was
// started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static List<Kit> kits;

    public static synchronized void with(Context context, Kit... kits) {
        Fabric.kits = Arrays.asList(kits);
    }
}
