// Stand-in for the AdColony SDK's entry point: no video service is reached. configure keeps the
// app's zones, and every zone so configured is reported available to each availability listener added.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {

    private static final List<String> zoneIds = new ArrayList<String>();
    private static boolean paused;

    public static void configure(Activity activity, String clientOptions, String appId, String... zones) {
        zoneIds.clear();
        zoneIds.addAll(Arrays.asList(zones));
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        for (String zoneId : new ArrayList<String>(zoneIds)) {
            listener.onAdColonyAdAvailabilityChange(true, zoneId);
        }
    }

    public static void pause() {
        paused = true;
    }

    public static void resume(Activity activity) {
        paused = false;
    }

    /** A zone's video can play while the app is active and the zone was configured. */
    static boolean isZoneAvailable(String zoneId) {
        return !paused && zoneIds.contains(zoneId);
    }
}
