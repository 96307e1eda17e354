package com.lorlabex.adkit;

/**
 * Interface for all banner ads.
 */
public interface IBannerAd<T extends Ad> {
    /**
     * Gets the location of the banner ad.
     *
     * @return
     */
    BannerAdLocation getLocation();

    /**
     * Sets the location of the banner ad.
     *
     * @param value
     */
    void setLocation(BannerAdLocation value);

    /**
     * Whether the banner ad is visible or not.
     *
     * @return
     */
    boolean isActive();

    /**
     * Hides the banner ad.
     */
    void hide();
}
