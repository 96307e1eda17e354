/*
 * Connects registered AdColony video ads to the AdColony SDK. configure() runs on the main thread:
 * it passes the zone ids of the ads registered by then to AdColony.configure and subscribes this
 * network to availability changes. Each availability change is routed to the registered
 * AdColonyVideoAd with that zone through setReady, which drives that ad's caching notice. pause()
 * and resume() forward to the SDK only once the configure runnable has finished, and always pass
 * on to the base class afterwards.
 */
package com.lorlabex.adkit.network.adcolony;

import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.lorlabex.adkit.Ad;
import com.lorlabex.adkit.AdConfig;
import com.lorlabex.adkit.AdNetwork;
import com.lorlabex.adkit.IFullscreenAd;
import com.lorlabex.adkit.IVideoAdFactory;

import java.util.ArrayList;

public class AdColonyNetwork extends AdNetwork implements IVideoAdFactory, AdColonyAdAvailabilityListener {
    final static private String Tag = "AdColonyNetwork";
    /**
     * Set only inside the main-thread runnable, so pause() or resume() called before that runnable
     * runs skip the SDK calls.
     */
    private boolean isConfigured = false;

    public AdColonyNetwork(AdConfig adConfig, String appId) {
        super(adConfig, appId);
    }

    @Override
    public void configure() {
        getAdConfig().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Snapshot taken when the runnable runs: an ad registered through getVideoAd after
                // this point is not in the zone list given to AdColony.configure.
                ArrayList<String> zoneIds = getZoneIds();
                AdColony.configure(
                        getActivity(),
                        "version:2.1,store:google",
                        getAppId(),
                        zoneIds.toArray(new String[zoneIds.size()]));
                // Without this subscription onAdColonyAdAvailabilityChange is never called, and no
                // video ad would ever become ready.
                AdColony.addAdAvailabilityListener(AdColonyNetwork.this);
                isConfigured = true;
            }
        });
    }

    @Override
    public void pause() {
        if (isConfigured) {
            AdColony.pause();
        }
        super.pause();
    }

    @Override
    public void resume() {
        if (isConfigured) {
            AdColony.resume(getActivity());
        }
        super.resume();
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
        Log.d(Tag, String.format("onAdColonyAdAvailabilityChange(available=%b, zoneId=%s)", available, zoneId));

        // Uses the first registered ad with this zone id; an ad of any other type, or no match at
        // all, leaves availability unrecorded.
        Ad ad = getAd(zoneId);
        if (ad != null && ad instanceof AdColonyVideoAd) {
            ((AdColonyVideoAd) ad).setReady(available);
        }
    }

    @Override
    public IFullscreenAd getVideoAd(String zoneId) {
        // registerAd builds or returns an Ad for this zone; the cast relies on AdColonyVideoAd
        // implementing IFullscreenAd.
        return (IFullscreenAd) registerAd(AdColonyVideoAd.class, zoneId);
    }

    private ArrayList<String> getZoneIds() {
        ArrayList<String> zoneIds = new ArrayList<String>();
        for (Ad ad : getRegisteredAds()) {
            zoneIds.add(ad.getZoneId());
        }
        return zoneIds;
    }

    /**
     * Linear search in registration order; returns null when no registered ad has the zone id.
     */
    private Ad getAd(String zoneId) {
        for (Ad ad : getRegisteredAds()) {
            if (ad.getZoneId().equals(zoneId)) {
                return ad;
            }
        }
        return null;
    }
}
