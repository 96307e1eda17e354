package com.lorlabex.adkit;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.lorlabex.gamekit.DeviceOrientation;
import com.lorlabex.gamekit.IGameKitActivity;

import java.util.ArrayList;

/**
 * Configuration options for all ads.
 */
public class AdConfig {
    /**
     * Must be an Activity as well as an IGameKitActivity, because getContext and getActivity cast
     * it and throw ClassCastException otherwise.
     */
    private IGameKitActivity activity;
    private ArrayList<String> testDevices;
    private boolean autoCacheAds;
    private DeviceOrientation orientation;
    
    /**
     * Test devices and orientation stay null and auto caching stays false until the setters run,
     * which AdRouter.configure does.
     */
    public AdConfig(IGameKitActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Gets the Android context for ad activities.
     * 
     * @return 
     */
    public Context getContext() {
        return (Context)activity;
    }
    
    /**
     * Gets the Android activity for ad presentations.
     * 
     * @return 
     */
    public Activity getActivity() {
        return (Activity)activity;
    }
    
    /**
     * Gets the main interactive frame layout for ads.
     * 
     * @return 
     */
    public FrameLayout getLayout() {
        return activity.getLayout();
    }
    
    /**
     * Performs code on the main UI thread.
     * 
     * @param runnable 
     */
    public void runOnMainThread(Runnable runnable) {
        // Scheduling is left entirely to the activity's own runOnMainThread.
        activity.runOnMainThread(runnable);
    }
    
    /**
     * Sets whether to configure ad networks for testing.
     * 
     * @param testDevices 
     */
    public void setTestDevices(ArrayList<String> testDevices) {
        // Stores the caller's list itself, so later changes to that list show through here.
        this.testDevices = testDevices;
    }
    
    /**
     * Gets whether to configure ad networks for testing.
     * 
     * @return 
     */
    public ArrayList<String> getTestDevices() {
        return testDevices;
    }
    
    /**
     * Sets whether ads should auto cache or not.
     * 
     * @param autoCacheAds 
     */
    public void setAutoCacheAds(boolean autoCacheAds) {
        this.autoCacheAds = autoCacheAds;
    }
    
    /**
     * Gets whether ads should auto cache or not.
     * 
     * @return 
     */
    public boolean isAutoCacheAds() {
        return autoCacheAds;
    }
    
    /**
     * Sets the current device orientation.
     * 
     * @param orientation 
     */
    public void setOrientation(DeviceOrientation orientation) {
        this.orientation = orientation;
    }
    
    /**
     * Gets the current device orientation.
     * 
     * @return 
     */
    public DeviceOrientation getOrientation() {
        return orientation;
    }
}
