/*
 * Creates and registers AdMob banner and interstitial ads by zone id through the base network's
 * registerAd. configure() has no setup to do. The active banner is found by scanning the
 * registered ads.
 */
package com.lorlabex.adkit.network.admob;

import com.lorlabex.adkit.Ad;
import com.lorlabex.adkit.AdConfig;
import com.lorlabex.adkit.AdException;
import com.lorlabex.adkit.AdNetwork;
import com.lorlabex.adkit.IBannerAd;
import com.lorlabex.adkit.IBannerAdFactory;
import com.lorlabex.adkit.IFullscreenAd;
import com.lorlabex.adkit.IInterstitialAdFactory;

public class AdMobNetwork extends AdNetwork implements IBannerAdFactory, IInterstitialAdFactory {

    public AdMobNetwork(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void configure() {
    }

    @Override
    public IBannerAd getBannerAd() {
        // Returns the first registered banner that is active, in registration order, or null when
        // none is active.
        for (Ad ad : getRegisteredAds()) {
            if (ad instanceof IBannerAd && ((IBannerAd) ad).isActive()) {
                return (IBannerAd) ad;
            }
        }
        return null;
    }

    @Override
    public boolean isBannerAdActive() {
        return getBannerAd() != null;
    }

    @Override
    public IBannerAd getBannerAd(String zoneId) throws AdException {
        // The casts rely on AdMobBannerAd implementing IBannerAd and AdMobInterstitialAd
        // implementing IFullscreenAd.
        return (IBannerAd) registerAd(AdMobBannerAd.class, zoneId);
    }

    @Override
    public IFullscreenAd getInterstitialAd(String zoneId) {
        return (IFullscreenAd) registerAd(AdMobInterstitialAd.class, zoneId);
    }
}
