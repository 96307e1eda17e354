package com.lorlabex.adkit;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Base for one ad network, holding its config, credentials and the ads made through registerAd.
 */
public abstract class AdNetwork {
    private static final String Tag = "AdNetwork";

    private AdConfig adConfig;
    private String appId;
    private String signature;
    private ArrayList<Ad> registeredAds;
    /**
     * Set by AdManager.registerNetwork; ads made by registerAd copy whatever value it holds at
     * that moment.
     */
    private IAdDelegate delegate;

    public AdNetwork(AdConfig adConfig) {
        this(adConfig, null, null);
    }

    public AdNetwork(AdConfig adConfig, String appId) {
        this(adConfig, appId, null);
    }

    public AdNetwork(AdConfig adConfig, String appId, String signature) {
        this.adConfig = adConfig;
        this.appId = appId;
        this.signature = signature;
        registeredAds = new ArrayList<Ad>();
    }

    /**
     * Sets the ad delegate.
     * 
     * @param delegate 
     */
    public void setDelegate(IAdDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Gets the ad delegate.
     * 
     * @return 
     */
    public IAdDelegate getDelegate() {
        return delegate;
    }

    /**
     * Gets the parent activity.
     * 
     * @return 
     */
    public Activity getActivity() {
        return adConfig.getActivity();
    }

    /**
     * Gets the ad config
     *
     * @return
     */
    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Gets the network-specific app ID.
     * 
     * @return 
     */
    public String getAppId() {
        return appId;
    }
    
    /**
     * Gets the network-specific signature.
     * 
     * @return 
     */
    public String getSignature() {
        return signature;
    }
    
    /**
     * Performs configuration for the ads service.
     */
    public abstract void configure();

    /**
     * Whether the network has a banner ad currently active.
     * 
     * @return 
     */
    public boolean isBannerAdActive() {
        // Subclasses showing banners must override this for AdManager's single-banner check to see
        // them.
        return false;
    }

    /**
     * Retrieves the current banner ad.
     * 
     * @return 
     */
    public IBannerAd getBannerAd() {
        // AdManager.hideBannerAd reaches a banner only through this; the default null means
        // nothing to hide.
        return null;
    }
    
    /**
     * Whether the network has a fullscreen ad currently visible.
     * 
     * @return 
     */
    public boolean isFullscreenAdPresenting() {
        // Sees the fullscreen ads made through registerAd; AdManager refuses a second one on top.
        for ( Ad ad : registeredAds ) {
            if ( ad instanceof IFullscreenAd && ((IFullscreenAd) ad).isPresenting() ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to instantiate ad objects that can be easily managed through the network.
     *
     * @param clazz
     * @param zoneId
     * @return
     */
    protected Ad registerAd(Class<?> clazz, String zoneId) {
        try {
            // The class needs a public (AdConfig, String) constructor; otherwise the error is
            // logged and null returned. A class that is not an Ad throws ClassCastException, which
            // is not caught here.
            Constructor<?> ctor = clazz.getConstructor(AdConfig.class, String.class);
            Ad ad = (Ad)ctor.newInstance(adConfig, zoneId);
            ad.setDelegate(delegate);

            // Only ads built successfully are added, so only they receive pause, resume and
            // destroy.
            registeredAds.add(ad);

            return ad;
        } catch (NoSuchMethodException e) {
            Log.e(Tag, "Failed to find constructor method");
        } catch (InstantiationException e) {
            Log.e(Tag, "Failed to instantiate class");
        } catch (InvocationTargetException e) {
            Log.e(Tag, "Failed to invoke class target");
        } catch (IllegalAccessException e) {
            Log.e(Tag, "Failed to access class");
        }

        return null;
    }

    public ArrayList<Ad> getRegisteredAds() {
        return registeredAds;
    }

    /**
     * Reaches only ads made through registerAd.
     */
    public void pause() {
        for ( Ad ad : registeredAds ) {
            ad.pause();
        }
    }

    public void resume() {
        for ( Ad ad : registeredAds ) {
            ad.resume();
        }
    }

    public void destroy() {
        for ( Ad ad : registeredAds ) {
            ad.destroy();
        }
    }
}
