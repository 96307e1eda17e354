// Stand-in for the AdColony SDK's rewarded video: no video plays. show reports the start, then, once
// the main looper runs again, an attempt finished as shown; or at once, as no fill, when the zone is
// not available.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyV4VCAd extends AdColonyAd {

    /** The one reward amount that this stand-in gives for every zone. */
    private static final int REWARD_AMOUNT = 10;

    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public int getRewardAmount() {
        return REWARD_AMOUNT;
    }

    public void show() {
        if (!AdColony.isZoneAvailable(zoneId)) {
            status = Status.NO_FILL;
            listener.onAdColonyAdAttemptFinished(this);
            return;
        }
        listener.onAdColonyAdStarted(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status = Status.SHOWN;
                listener.onAdColonyAdAttemptFinished(AdColonyV4VCAd.this);
            }
        });
    }
}
