package com.lorlabex.adkit;

/**
 * Interface for network with banner ads.
 */
public interface IBannerAdFactory<T extends AdNetwork> {
    /**
     * Gets a banner ad instance for a given zone.
     *
     * @param zoneId
     * @return
     */
    IBannerAd getBannerAd(String zoneId) throws AdException;
}
