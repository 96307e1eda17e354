/*
 * Coordinates every registered ad network. Lifecycle calls fan out from here to each network,
 * which passes them on to its ads. Cache and show requests are checked against the state of all
 * networks before they reach the ad. The delegate is handed to each network when it is registered,
 * so setDelegate has to be called before registerNetwork for a network to receive it.
 */
package com.lorlabex.adkit;

import java.util.ArrayList;

/**
 * Manages multiple ads on Android.
 */
public class AdManager {
    private static final String Tag = "AdManager";

    private ArrayList<AdNetwork> registeredNetworks;
    private IAdDelegate delegate;

    public AdManager() {
        registeredNetworks = new ArrayList<AdNetwork>();
    }

    public void setDelegate(IAdDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Registers a mediation network.
     *
     * @param network
     */
    public void registerNetwork(AdNetwork network) {
        // Copies the delegate as it is now; a later setDelegate on this manager does not reach
        // networks that are already registered.
        network.setDelegate(delegate);

        registeredNetworks.add(network);
    }

    /**
     * Gets a list of all registered networks.
     *
     * @return
     */
    public ArrayList<AdNetwork> getRegisteredNetworks() {
        return registeredNetworks;
    }

    /**
     * Gets a network by name
     *
     * @param networkName
     * @return
     */
    public AdNetwork getNetwork(String networkName) {
        return null;
    }

    /**
     * Pause all registered networks.
     */
    public void pause() {
        for ( AdNetwork network : registeredNetworks ) {
            network.pause();
        }
    }

    /**
     * Resume all registered networks.
     */
    public void resume() {
        for ( AdNetwork network : registeredNetworks ) {
            network.resume();
        }
    }

    /**
     * Destroy all registered networks.
     */
    public void destroy() {
        for ( AdNetwork network : registeredNetworks ) {
            network.destroy();
        }
    }

    /**
     * Caches an ad for later displaying.
     *
     * @param ad
     * @throws AdException
     */
    public void cacheAd(IFullscreenAd ad) throws AdException {
        // An ad on screen is refused first, then an ad that already holds a cached ad, so cache()
        // only runs on an ad that is neither presenting nor ready.
        if ( ad.isPresenting() ) {
            throw new AdException("Ad is currently being presented.");
        }

        if ( ad.isReady() ) {
            throw new AdException("Ad is already cached.");
        }

        ad.cache();
    }

    /**
     * Shows a registered ad.
     *
     * @param ad
     * @throws AdException
     */
    public void showAd(Ad ad) throws AdException {
        // Fullscreen ads must be cached, and no network may be presenting a fullscreen ad. Banners
        // are refused while any network reports an active banner. Any other ad type is shown
        // without checks.
        if ( ad instanceof IFullscreenAd ) {
            IFullscreenAd fullscreenAd = (IFullscreenAd)ad;

            if ( !fullscreenAd.isReady() ) {
                throw new AdException("Ad has not yet been cached.");
            }

            if ( isFullscreenAdPresenting() ) {
                throw new AdException("Ad can not be shown as another fullscreen ad is currently being presented.");
            }
        } else if ( ad instanceof IBannerAd ) {
            if ( isBannerAdActive() ) {
                throw new AdException("Banner ad is already visible. Hide the banner first before attempting to show.");
            }
        }

        ad.show();
    }

    /**
     * Hide any visible banner ads.
     */
    public void hideBannerAd() {
        for ( AdNetwork network : registeredNetworks ) {
            IBannerAd bannerAd = network.getBannerAd();
            if ( bannerAd != null && bannerAd.isActive() ) {
                bannerAd.hide();
                // Stops after the first active banner; showAd refuses a second banner while one is
                // active, so through this manager at most one is visible.
                break;
            }
        }
    }

    private boolean isFullscreenAdPresenting() {
        for ( AdNetwork network : registeredNetworks ) {
            if ( network.isFullscreenAdPresenting() ) {
                return true;
            }
        }

        return false;
    }

    private boolean isBannerAdActive() {
        for ( AdNetwork network : registeredNetworks ) {
            if ( network.isBannerAdActive() ) {
                return true;
            }
        }

        return false;
    }
}
