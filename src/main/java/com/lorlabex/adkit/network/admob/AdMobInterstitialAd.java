/*
 * Loads and shows an AdMob interstitial for one zone. Each cache() builds a new InterstitialAd and
 * a listener, and posts the load to the main thread. The listener keeps two flags, loaded and
 * presenting, in step with the ad's lifecycle and passes each event on to the delegate. show()
 * needs a loaded ad that is not on screen. Opening the ad clears loaded, so each display needs
 * another cache().
 */
package com.lorlabex.adkit.network.admob;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorlabex.adkit.Ad;
import com.lorlabex.adkit.AdConfig;
import com.lorlabex.adkit.AdException;
import com.lorlabex.adkit.IFullscreenAd;

public class AdMobInterstitialAd extends Ad implements IFullscreenAd {
    private static final String Tag = "AdMobInterstitialAd";
    private InterstitialAd ad;
    /**
     * True only between onAdLoaded and the next open, close, leave-application or failed load.
     */
    private boolean loaded = false;
    private boolean presenting = false;

    public AdMobInterstitialAd(AdConfig adConfig, String zoneId) {
        super(adConfig, zoneId);
    }

    @Override
    public void show() throws AdException {
        // Checked before readiness, so an ad on screen is reported as presenting rather than as
        // not cached.
        if (isPresenting()) {
            throw new AdException("Ad is currently being shown.");
        }
        if (!isReady()) {
            throw new AdException("You can not show an ad that has not yet been cached. You must either cache the ad first OR set config 'autoCacheAds' to true.");
        }

        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                ad.show();
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public boolean isPresenting() {
        return presenting;
    }

    @Override
    public void cache() throws AdException {
        // Both flags reset and the previous ad object is replaced, so calling cache() while an ad
        // is on screen also clears presenting.
        loaded = false;
        presenting = false;
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        for (String testDevice : getTestDevices()) {
            requestBuilder.addTestDevice(testDevice);
        }

        final AdRequest adRequest = requestBuilder.build();
        // The object and its listener are made on the calling thread; only loadAd is posted to the
        // main thread.
        ad = new InterstitialAd(getContext());
        ad.setAdUnitId(getZoneId());
        ad.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.d(Tag, "Loaded");
                loaded = true;
                getDelegate().didCacheAd(AdMobInterstitialAd.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(Tag, "Failed to load");
                loaded = false;
                getDelegate().didFailToLoadAd(AdMobInterstitialAd.this, new Error("Failed to load AdMob interstitial ad."));
            }

            @Override
            public void onAdOpened() {
                Log.d(Tag, "Opened");
                // Clearing loaded as the ad opens stops the same ad from being shown twice.
                loaded = false;
                presenting = true;
                getDelegate().didShowAd(AdMobInterstitialAd.this);
            }

            @Override
            public void onAdClosed() {
                Log.d(Tag, "Closed");
                loaded = false;
                presenting = false;
                getDelegate().didCloseAd(AdMobInterstitialAd.this);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(Tag, "Left application");
                // Leaving the application clears loaded but leaves presenting as is; onAdClosed
                // clears it.
                loaded = false;
                getDelegate().didClickAd(AdMobInterstitialAd.this);
            }

        });

        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                ad.loadAd(adRequest);
            }
        });
    }
}
