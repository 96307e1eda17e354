package com.lorlabex.adkit;

/**
 * Ad delegate to receive messages from active ads.
 */
public interface IAdDelegate {

    /**
     * The ad did successfully get cached.
     *
     * @param ad
     */
    void didCacheAd(Ad ad);

    /**
     * The ad did successfully get cached with a reward.
     *
     * @param ad
     */
    void didCacheAd(Ad ad, int reward);

    /**
     * The ad did successfully get shown to the user.
     *
     * @param ad
     */
    void didShowAd(Ad ad);

    /**
     * The ad did successfully get displayed to the user with an earned reward.
     *
     * @param ad
     * @param reward
     */
    void didShowAd(Ad ad, int reward);

    /**
     * The ad was clicked.
     *
     * @param ad
     */
    void didClickAd(Ad ad);

    /**
     * The ad was closed.
     *
     * @param ad
     */
    void didCloseAd(Ad ad);

    /**
     * The ad was hidden.
     *
     * @param ad
     */
    void didHideAd(Ad ad);

    /**
     * The ad failed to get loaded.
     *
     * @param ad
     * @param error
     */
    void didFailToLoadAd(Ad ad, Error error);
}
