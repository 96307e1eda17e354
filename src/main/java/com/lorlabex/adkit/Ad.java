package com.lorlabex.adkit;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.lorlabex.gamekit.DeviceOrientation;

import java.util.ArrayList;

/**
 * The base class for all ads.
 */
public abstract class Ad {
    private static final String Tag = "Ad";

    private MediationNetwork network;
    /**
     * Package-private, so classes in this package can reach it directly. It stays null until
     * setDelegate runs, which AdNetwork.registerAd does with the network's delegate at that
     * moment.
     */
    IAdDelegate delegate;

    private String zoneId;
    private AdConfig adConfig;

    /**
     * Every accessor below reads through adConfig at call time, so later config changes apply to
     * this ad, and a null config makes them throw.
     */
    public Ad(AdConfig adConfig, String zoneId) {
        this.adConfig = adConfig;
        this.zoneId = zoneId;
    }

    /**
     * An AdException thrown here is passed up unchanged by AdManager.showAd.
     */
    public abstract void show() throws AdException;
    public abstract void pause();
    public abstract void resume();
    public abstract void destroy();

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Gets the current Android context for this ad.
     *
     * @return
     */
    public Context getContext() {
        return adConfig.getContext();
    }

    /**
     * Gets the current activity for this ad.
     *
     * @return
     */
    public Activity getActivity() {
        return adConfig.getActivity();
    }

    /**
     * Gets the main frame layout for this ad's activity.
     *
     * @return
     */
    public FrameLayout getLayout() {
        return adConfig.getLayout();
    }

    /**
     * Gets a list of device IDs used during testing.
     *
     * @return
     */
    public ArrayList<String> getTestDevices() {
        return adConfig.getTestDevices();
    }

    /**
     * Get whether ads should auto cache or not.
     *
     * @return
     */
    public boolean isAutoCacheAds() {
        return adConfig.isAutoCacheAds();
    }

    /**
     * Gets the device's current orientation.
     *
     * @return
     */
    public DeviceOrientation getOrientation() {
        return adConfig.getOrientation();
    }
    
    /**
     * Sets the ad delegate.
     * 
     * @param delegate 
     */
    public void setDelegate(IAdDelegate delegate) {
        // Replaces the delegate copied in by AdNetwork.registerAd.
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
     * Protected so only subclasses can post work to the UI thread through the config's activity.
     */
    protected void runOnMainThread(Runnable runnable) {
        adConfig.runOnMainThread(runnable);
    }
}
