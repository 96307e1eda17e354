/*
 * Wraps one AdColony V4VC video ad for one zone. Readiness needs two things: an ad object created
 * by cache() on the main thread, and an availability flag pushed in by the network through
 * setReady. Whichever of the two arrives second makes didCacheAd notify the delegate, and only
 * once per cache cycle. show() plays the ad. The SDK's attempt-finished callback then clears the
 * ad and reports either a failure, or a show with its reward followed by a close, so every play
 * needs a fresh cache().
 */
package com.lorlabex.adkit.network.adcolony;

import android.util.Log;

import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.lorlabex.adkit.Ad;
import com.lorlabex.adkit.AdConfig;
import com.lorlabex.adkit.AdException;
import com.lorlabex.adkit.IFullscreenAd;

public class AdColonyVideoAd extends Ad implements IFullscreenAd, AdColonyAdListener {
    private static final String Tag = "AdColonyVideoAd";
    private AdColonyV4VCAd ad = null;
    private boolean presenting = false;
    private boolean ready = false;
    /**
     * Guards against a second didCacheAd to the delegate; cache() resets it so each new ad object
     * gets exactly one notice.
     */
    private boolean didSendDidCacheAdMessage = false;

    public AdColonyVideoAd(AdConfig adConfig, String zoneId) {
        super(adConfig, zoneId);
    }

    /**
     * Only a change from not ready to ready calls didCacheAd. Example: setReady(true) before
     * cache() finds ad null and sends nothing; the cache runnable later calls didCacheAd again,
     * and that call notifies the delegate.
     */
    public void setReady(boolean ready) {
        final boolean previouslyReady = this.ready;
        this.ready = ready;
        if (ready && !previouslyReady) {
            didCacheAd();
        } else if (!ready && previouslyReady) {
            if (!isPresenting()) {
            }
        }
    }

    @Override
    public void show() throws AdException {
        // presenting turns true only when the SDK reports the ad started, so a second show()
        // issued before that start is not caught here.
        if (presenting) {
            throw new AdException("Ad is currently being shown.");
        }
        // ad stays null until the cache runnable has run, and is cleared again after every
        // finished attempt.
        if (ad == null) {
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

    private void didCacheAd() {
        Log.d(Tag, "AdColonyVideoAd.didCacheAd()");
        // Both the availability flag and the ad object must be present, and the notice must not
        // have been sent yet in this cache cycle.
        if (ready && ad != null && !didSendDidCacheAdMessage) {
            didSendDidCacheAdMessage = true;
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    getDelegate().didCacheAd(AdColonyVideoAd.this, getRewardAmount());
                }
            });
        }
    }

    /**
     * Checks the SDK outcome flags in this order and takes the first that is true; a shown ad
     * yields null, which callers treat as success.
     */
    private Error getError(AdColonyAd adColonyAd) {
        return (adColonyAd.shown()) ? null :
                (adColonyAd.notShown()) ? new Error("Ad failed to be shown.") :
                        (adColonyAd.skipped()) ? new Error("Ad was skipped.") :
                                (adColonyAd.canceled()) ? new Error("Ad was cancelled.") :
                                        (adColonyAd.noFill()) ? new Error("No fill.") :
                                                new Error("Unknown error prevented ad from being shown.");
    }

    @Override
    public boolean isReady() {
        return (ad != null) && ready;
    }

    @Override
    public boolean isPresenting() {
        return presenting;
    }

    @Override
    public void cache() throws AdException {
        Log.d(Tag, "AdColonyVideoAd.cache()");

        // cache() is rejected while an ad object exists; because a finished attempt clears ad,
        // cache() can be called again after each play.
        if (ad != null) {
            throw new AdException("Ad is already cached");
        }

        // Reset before the new object is made, so the didCacheAd call in the runnable below can
        // fire.
        didSendDidCacheAdMessage = false;
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                ad = new AdColonyV4VCAd(getZoneId()).withListener(AdColonyVideoAd.this);
                didCacheAd();
            }
        });
    }

    public int getRewardAmount() {
        // Reads 0 before caching and after a finished attempt has cleared the ad.
        return (ad == null) ? 0 : ad.getRewardAmount();
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
        Log.d(Tag, "onAdColonyAdStarted()");
        presenting = true;
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
        Log.d(Tag, "AdColonyVideoAd.onAdColonyAdAttemptFinished()");

        Error adError = getError(adColonyAd);
        // A finish with no ad object is always reported as a load failure; when the SDK flags show
        // success, a generic error is made up instead.
        if (ad == null) {
            presenting = false;

            if (adError == null) {
                adError = new Error("Attempting to finish an which doesn't exist.");
            }
            Log.d(Tag, String.format("Ad is NULL! ad error (%s)", adError.getMessage()));
            getDelegate().didFailToLoadAd(this, adError);
        } else if (adError != null) {
            Log.d(Tag, String.format("Ad failed to finish with error (%s)", adError.getMessage()));
            ad = null;
            presenting = false;
            getDelegate().didFailToLoadAd(this, adError);
        } else {
            // The reward must be read before ad is cleared, since the later getRewardAmount would
            // return 0.
            int rewardAmount = ad.getRewardAmount();

            ad = null;
            presenting = false;
            // The delegate always hears didShowAd with the reward before didCloseAd.
            getDelegate().didShowAd(this, rewardAmount);
            getDelegate().didCloseAd(this);
        }
    }
}
