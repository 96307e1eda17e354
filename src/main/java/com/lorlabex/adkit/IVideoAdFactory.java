package com.lorlabex.adkit;

/**
 * Interface for network with video ads.
 */
public interface IVideoAdFactory<T extends AdNetwork> {
    /**
     * Gets a video ad instance for a given zone.
     *
     * @param zoneId
     * @return
     */
    IFullscreenAd getVideoAd(String zoneId);
}
