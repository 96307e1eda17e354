package com.lorlabex.adkit;

/**
 * Interface for network with interstitial ads.
 */
public interface IInterstitialAdFactory<T extends AdNetwork> {
    /**
     * Gets an interstitial ad instance for a given zone.
     *
     * @param zoneId
     * @return
     */
    IFullscreenAd getInterstitialAd(String zoneId);
}
