/*
 * Shows an AdMob banner inside a PopupWindow pinned to the top or bottom of the host layout.
 * show() builds the AdView and a listener that forwards open, close and leave-application events
 * to the delegate. It then posts to the main thread the building of the popup and the ad request.
 * A non-null ad marks the banner as active. hide() and destroy() destroy the view, clear it and
 * dismiss the popup, and a stale pending show is dropped by comparing the captured view.
 */
package com.lorlabex.adkit.network.admob;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorlabex.adkit.Ad;
import com.lorlabex.adkit.AdConfig;
import com.lorlabex.adkit.AdException;
import com.lorlabex.adkit.BannerAdLocation;
import com.lorlabex.adkit.IBannerAd;

public class AdMobBannerAd extends Ad implements IBannerAd {
    private static final String Tag = "AdMobBannerAd";
    private AdView ad;
    private PopupWindow popup;
    /**
     * Read when the popup is placed; a value must be set before show(), because a switch on a null
     * enum throws NullPointerException.
     */
    private BannerAdLocation location;

    public AdMobBannerAd(AdConfig adConfig, String zoneId) {
        super(adConfig, zoneId);
    }

    @Override
    public void setLocation(BannerAdLocation location) {
        this.location = location;
    }

    @Override
    public BannerAdLocation getLocation() {
        return this.location;
    }

    @Override
    public boolean isActive() {
        // True from show() until hide() or destroy(), even before the banner has loaded or
        // appeared.
        return (ad != null);
    }

    @Override
    public void show() throws AdException {
        // Only one banner per instance: show() again is rejected until hide() or destroy() clears
        // ad.
        if (ad != null) {
            throw new AdException("Ad is currently being shown.");
        }

        // The view is built on the calling thread; only the popup and the load request happen in
        // the posted runnable.
        ad = new AdView(getContext());
        ad.setAdSize(AdSize.BANNER);
        ad.setAdUnitId(getZoneId());
        ad.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.d(Tag, "Loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(Tag, String.format("Failed to load errorCode (%d)", errorCode));
            }

            @Override
            public void onAdOpened() {
                Log.d(Tag, "Opened");
                AdMobBannerAd.this.getDelegate().didShowAd(AdMobBannerAd.this);
            }

            @Override
            public void onAdClosed() {
                Log.d(Tag, "Closed");
                AdMobBannerAd.this.getDelegate().didHideAd(AdMobBannerAd.this);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(Tag, "Clicked");
                AdMobBannerAd.this.getDelegate().didClickAd(AdMobBannerAd.this);
            }

        });
        final AdView shownAd = ad;
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // A hide() that came first has cleared or replaced ad, and this show is void.
                if (ad == shownAd) {
                    createBannerAd();
                }
            }
        });
    }

    /**
     * Runs on the main thread with ad already set; it wraps the view in a layout, puts it in a
     * popup, loads an ad request and places the popup.
     */
    private void createBannerAd() {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.setMargins(0, 0, 0, 0);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setPadding(-5, -5, -5, -5); // Negative padding pulls the ad view out to the popup's edges.
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ad, margin);
        popup = new PopupWindow(getActivity());
        // A fixed 320 by 50 size is set, but the WRAP_CONTENT layout mode below tells the window
        // manager to size the window to its content instead.
        popup.setWidth(320);
        popup.setHeight(50);
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Disabled clipping lets the popup extend past the screen bounds, which the negative
        // padding above can need.
        popup.setClippingEnabled(false);
        popup.setContentView(layout);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Every configured test device is added to the request before it is built.
        for (String testDevice : getTestDevices()) {
            requestBuilder.addTestDevice(testDevice);
        }
        AdRequest adRequest = requestBuilder.build();
        ad.loadAd(adRequest);
        // Bottom places the banner at the bottom of the layout; any other location puts it at the
        // top.
        switch (location) {
            case Bottom:
                popup.showAtLocation(getLayout(), Gravity.BOTTOM, 0, 0);
                break;
            default:
                popup.showAtLocation(getLayout(), Gravity.TOP, 0, 0);
                break;
        }
        popup.update();
    }

    @Override
    public void hide() {
        // Does nothing when no banner is active; the view is destroyed at once on the calling
        // thread, while the popup goes later on the main thread.
        if (ad != null) {
            ad.destroy();
            ad = null;
            // The popup was shown on the main thread, so it is dismissed there too.
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    dismissPopup();
                }
            });
        }
    }

    /**
     * Safe to call twice: popup is cleared after dismissal, so a second call finds null.
     */
    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void pause() {
        // Before show() or after hide() there is no view, so pause and resume do nothing.
        if (ad != null) {
            ad.pause();
        }
    }

    @Override
    public void resume() {
        if (ad != null) {
            ad.resume();
        }
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        // destroy() comes with the activity's onDestroy, on the main thread, so the popup goes
        // before its window would leak.
        dismissPopup();
    }
}
