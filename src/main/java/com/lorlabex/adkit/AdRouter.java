/*
 * Bridges script commands and ad events. Commands such as registerNetwork, cacheAd and showAd are
 * checked through the AdManager and answered with a RouterResponse. The same object, set as the
 * manager's delegate, receives ad callbacks and calls the script functions ad__cached and
 * ad__completed. Each registered ad gets an AdMap that pairs the ad with the numeric ID the script
 * uses and with the request ID issued by the latest cacheAd or showAd. Because the delegate is set
 * in the constructor, networks must be registered after this router is built to receive it.
 */
package com.lorlabex.adkit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorlabex.gamekit.DeviceOrientation;
import com.lorlabex.gamekit.IRouter;
import com.lorlabex.gamekit.RouterResponse;
import com.lorlabex.gamekit.ScriptEngine;
import com.lorlabex.gamekit.Serializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles ad-related commands.
 */
public class AdRouter implements IAdDelegate, IRouter {
    private static final String Tag = "AdRouter";

    /**
     * Holds one entry per mapped ad across all networks. Entries are found by ad ID for commands
     * and by object identity for callbacks.
     */
    private ArrayList<AdMap> registeredAds;
    /**
     * Last ad ID handed out; starts at 0 so the first ad gets 1.
     */
    private int adIdCounter;

    private AdConfig adConfig;
    private AdManager adManager;
    private ScriptEngine scriptEngine;
    private Serializer serializer;

    public AdRouter(Serializer serializer, ScriptEngine scriptEngine, AdConfig adConfig, AdManager adManager) {
        this.serializer = serializer;
        this.scriptEngine = scriptEngine;
        this.adConfig = adConfig;
        this.adManager = adManager;

        adIdCounter = 0;
        registeredAds = new ArrayList<AdMap>();

        // Networks copy the manager's delegate when they are registered, so this must happen
        // before any registerNetwork call.
        adManager.setDelegate(this);
    }

    /**
     * Initializes the ads subsystem.
     *
     * @param testDevices
     * @return
     */
    public RouterResponse configure(ArrayList<String> testDevices, boolean autoCacheAds, DeviceOrientation orientation) {
        // Stored on the AdConfig held by this router; Ad getters read their config on each call
        // rather than keeping their own values.
        adConfig.setTestDevices(testDevices);
        adConfig.setAutoCacheAds(autoCacheAds);
        adConfig.setOrientation(orientation);

        return RouterResponse.successfulResponse();
    }

    /**
     * Registers the current network with the ad manager.
     *
     * @param network
     * @param ads
     * @return
     */
    public RouterResponse registerNetwork(AdNetwork network, ArrayList<ParsedAd> ads) {
        // Registered first, which sets the network's delegate to this router before any factory
        // call below creates ads.
        adManager.registerNetwork(network);

        RouterResponse response;

        ArrayList<Integer> adIds = new ArrayList<Integer>();
        for ( ParsedAd parsedAd : ads ) {
            AdType adType = parsedAd.getType();
            String zoneId = parsedAd.getZoneId();

            Log.d(Tag, String.format("Registering AdType (%s) zone (%s)", adType, AdKit.stripId(zoneId)));

            int adId;
            switch ( adType ) {
                case Interstitial:
                    // A network that does not implement the factory for the requested type skips
                    // the ad silently: no ID is issued and nothing is reported.
                    if ( network instanceof IInterstitialAdFactory ) {
                        IFullscreenAd ad = ((IInterstitialAdFactory)network).getInterstitialAd(zoneId);

                        // Issued only for ads that get mapped; on a fresh router, three accepted
                        // ads receive 1, 2 and 3.
                        adId = getNextAdId();
                        adIds.add(adId);

                        AdMap adMap = new AdMap(adId, (Ad)ad);
                        registeredAds.add(adMap);
                    }
                    break;

                case Video:
                    if ( network instanceof IVideoAdFactory ) {
                        IFullscreenAd ad = ((IVideoAdFactory)network).getVideoAd(zoneId);

                        adId = getNextAdId();
                        adIds.add(adId);

                        AdMap adMap = new AdMap(adId, (Ad)ad);
                        registeredAds.add(adMap);
                    }
                    break;

                case Banner:
                    if ( network instanceof IBannerAdFactory ) {
                        try {
                            IBannerAd ad = ((IBannerAdFactory) network).getBannerAd(zoneId);
                            // The location parsed from the script is applied before the ad is
                            // mapped. A getBannerAd failure skips just this ad, and the loop goes
                            // on.
                            ad.setLocation(parsedAd.getLocation());

                            adId = getNextAdId();
                            adIds.add(adId);

                            AdMap adMap = new AdMap(adId, (Ad) ad);
                            registeredAds.add(adMap);

                        } catch ( AdException exception ) {
                            Log.e(Tag, String.format("Failed to register banner ad. %s", exception.getMessage()));
                        }
                    }
                    break;

                default:
                    // An Unknown type ends registration with an error at this point. Configure is
                    // not called, while the network stays registered with the manager and ads
                    // mapped earlier in the loop stay mapped.
                    response = RouterResponse.responseWithError(
                            String.format("Ad type (%d) with zone (%s) is not supported",
                                AdTypeMapper.toInt(adType), AdKit.stripId(zoneId)));
                    return response;
            }

        }

        // Runs once, after every ad of the list has been created.
        network.configure();

        HashMap<String, Object> payload = new HashMap<String, Object>();
        // The script receives the IDs as one comma-separated string, for example "1,2,3".
        payload.put("adids", TextUtils.join(",", adIds));
        response = new RouterResponse(true, payload);

        return response;
    }

    /**
     * Caches an ad for later display.
     *
     * @param adId
     * @return
     */
    public RouterResponse cacheAd(int adId) {
        Log.d(Tag, String.format("cacheAd(%d)", adId));

        RouterResponse response;

        // Only fullscreen ads can be cached. The manager refuses ads that are presenting or
        // already ready, and those refusals come back as errors prefixed with the ad ID.
        AdMap adMap = getAdMap(adId);
        if ( adMap == null ) {
            response = RouterResponse.responseWithError(
                    String.format("ID (%d): Ad has not been registered.", adId));

        } else {
            Ad ad = adMap.getAd();

            if ( ad instanceof IFullscreenAd ) {
                try {
                    adManager.cacheAd((IFullscreenAd)ad);
                } catch (AdException exception) {
                    Log.e(Tag, exception.toString());
                    return RouterResponse.responseWithError(
                            String.format("ID (%d): %s", adId, exception.getMessage()));
                }

                // A fresh object ID is issued per request and stored as the map's request ID, so
                // the later ad__cached or failure callback carries the same id the script got back
                // here.
                int objectId = serializer.getNextObjectId();
                adMap.setRequestId(objectId);

                response = RouterResponse.responseWithObjectId(objectId);

            } else {
                Log.e(Tag, "Not a fullscreen ad");
                response = RouterResponse.responseWithError(
                        String.format("ID (%d): This type of ad does not have caching support.", adId));
            }
        }

        return response;
    }

    /**
     * Displays an ad to the user.
     *
     * @param adId
     * @return
     */
    public RouterResponse showAd(int adId) {
        RouterResponse response;

        AdMap adMap = getAdMap(adId);
        if ( adMap == null ) {
            response = RouterResponse.responseWithError(
                    String.format("ID (%d): Ad has not been registered.", adId));

        } else {
            try {
                // All checks live in AdManager.showAd; the exception message becomes the error
                // text.
                adManager.showAd(adMap.getAd());
            } catch (AdException exception) {
                return RouterResponse.responseWithError(
                        String.format("ID (%d): %s.", adId, exception.getMessage()));
            }

            // Replaces the request ID from cacheAd, so close and failure callbacks for this
            // showing report the show request's id.
            int objectId = serializer.getNextObjectId();
            adMap.setRequestId(objectId);

            response = RouterResponse.responseWithObjectId(objectId);
        }

        return response;
    }

    /**
     * Hides a visible banner ad.
     *
     * @return
     */
    public RouterResponse hideBanner() {
        adManager.hideBannerAd();

        return RouterResponse.successfulResponse();
    }

    /**
     * Gets the ad config.
     *
     * @return
     */
    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * The counter is bumped before it is returned, so IDs start at 1 and are not reused within
     * this router.
     */
    private int getNextAdId() {
        adIdCounter++;
        return adIdCounter;
    }

    private AdMap getAdMap(int adId) {
        for ( AdMap map : registeredAds ) {
            // IDs are unique, so the first match is the only one.
            if ( map.getAdId() == adId ) {
                return map;
            }
        }

        return null;
    }

    private AdMap getAdMap(Ad ad) {
        for ( AdMap map : registeredAds ) {
            // Matched by reference, since callbacks hand back the ad object itself.
            if ( map.getAd() == ad ) {
                return map;
            }
        }

        return null;
    }

    /**
     * The ad did successfully get cached.
     *
     * @param ad
     */
    public void didCacheAd(Ad ad) {
        Log.d(Tag, String.format("didCacheAd(Ad) - Did cache ad with zone (%s)", AdKit.stripId(ad.getZoneId())));

        AdMap map = getAdMap(ad);
        if ( map == null ) {
            Log.e(Tag, String.format("didCacheAd(Ad) failed to find map for Ad (%s)", AdKit.stripId(ad.getZoneId())));

        } else {
            // Marks the map as cached, so a later didFailToLoadAd is reported as a completion
            // rather than a cache result.
            map.setCached(true);

            scriptEngine.executeFunction("ad__cached", map.getResponse());
        }
    }

    /**
     * The ad did successfully get cached with a reward.
     *
     * @param ad
     * @param reward
     */
    public void didCacheAd(Ad ad, int reward) {
        AdMap map = getAdMap(ad);
        if ( map == null ) {
            Log.e(Tag, String.format("didCacheAd(Ad, int) failed to find map for Ad (%s)", AdKit.stripId(ad.getZoneId())));

        } else {
            map.setCached(true);
            // The reward is kept, so it appears in this response and in the one sent when the ad
            // closes, unless a reset clears it first.
            map.setReward(reward);

            scriptEngine.executeFunction("ad__cached", map.getResponse());
        }
    }

    /**
     * The ad did successfully get shown to the user.
     *
     * @param ad
     */
    public void didShowAd(Ad ad) {

    }

    /**
     * The ad did successfully get displayed to the user with an earned reward.
     *
     * @param ad
     * @param reward
     */
    public void didShowAd(Ad ad, int reward) {
        Log.d(Tag, String.format("didShowAd(zone=%s, reward=%d)", AdKit.stripId(ad.getZoneId()), reward));

        AdMap map = getAdMap(ad);
        if ( map == null ) {
            Log.e(Tag, String.format("didShowAd(Ad, int) failed to find map for Ad (%s)", AdKit.stripId(ad.getZoneId())));

        } else {
            // Only recorded here; the script sees the reward in the ad__completed response sent by
            // didCloseAd.
            map.setReward(reward);
        }
    }

    /**
     * The ad was clicked.
     *
     * @param ad
     */
    public void didClickAd(Ad ad) {
        AdMap adMap = getAdMap(ad);
        if ( adMap == null ) {
            Log.e(Tag, String.format("didClickAd(Ad) failed to find map for Ad (%s)", AdKit.stripId(ad.getZoneId())));

        } else {
            // Recorded for the close response; nothing is sent to the script at click time.
            adMap.setClicked(true);
        }
    }

    /**
     * The ad was closed.
     *
     * @param ad
     */
    public void didCloseAd(Ad ad) {
        Log.d(Tag, String.format("didCloseAd(zone=%s", AdKit.stripId(ad.getZoneId())));

        AdMap adMap = getAdMap(ad);
        if ( adMap == null ) {
            Log.e(Tag, String.format("didCloseAd(Ad) failed to find map for Ad (%s)", AdKit.stripId(ad.getZoneId())));

        } else {
            // The response is taken before reset so the clicked flag and reward of this showing
            // reach the script. Reset then clears them for the next cycle, keeping the ad and
            // request IDs.
            Map<String, Object> response = adMap.getResponse();
            adMap.reset();

            scriptEngine.executeFunction("ad__completed", response);
        }
    }

    /**
     * The ad was hidden.
     *
     * @param ad
     */
    public void didHideAd(Ad ad) {

    }

    /**
     * The ad failed to get loaded.
     *
     * @param ad
     * @param error
     */
    public void didFailToLoadAd(Ad ad, Error error) {
        AdMap adMap = getAdMap(ad);
        if ( adMap == null ) {
            Log.e(Tag, String.format("didFailToLoadAd(Ad, Error) failed to find map for Ad (%s)", AdKit.stripId(ad.getZoneId())));

        } else {
            // Builds its own failure response instead of using getResponse, with success false and
            // the error message.
            HashMap<String, Object> response = new HashMap<String, Object>();
            response.put("success", false);
            response.put("id", adMap.getRequestId());
            response.put("error", error.getMessage());

            // Read before reset, which clears it. A failure after caching goes to ad__completed,
            // and one before caching goes to ad__cached.
            boolean isCached = adMap.isCached();
            adMap.reset();

            if ( isCached ) {
                scriptEngine.executeFunction("ad__completed", response);

            } else {
                scriptEngine.executeFunction("ad__cached", response);
            }
         }
    }

    /**
     * Application activity was created by the Android OS.
     *
     * @param savedInstanceState
     */
    public void create(Bundle savedInstanceState) {

    }

    /**
     * An application activity was paused by the Android OS.
     */
    public void pause() {
        // Lifecycle calls pass to the manager, which forwards them to each network and from there
        // to each ad the network registered through registerAd.
        adManager.pause();
    }

    /**
     * An application activity was resumed by the Android OS.
     */
    public void resume() {
        adManager.resume();
    }

    /**
     * An application activity was destroyed by the Android OS.
     */
    public void destroy() {
        adManager.destroy();
    }

    /**
     * A specified activity returned a result.
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void update(int requestCode, int resultCode, Intent data) {

    }
}
