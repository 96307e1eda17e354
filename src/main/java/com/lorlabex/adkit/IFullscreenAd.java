package com.lorlabex.adkit;

/**
 * AdManager calls cache only while isPresenting and isReady are both false.
 */
public interface IFullscreenAd<T extends Ad> {
    /**
     * Whether the ad is currently being presented to the user.
     *
     * @return
     */
    boolean isPresenting();

    /**
     * Whether the ad had been cached and ready to be shown.
     *
     * @return
     */
    boolean isReady();

    /**
     * Caches an ad for later presentation.
     */
     void cache() throws AdException;
}
