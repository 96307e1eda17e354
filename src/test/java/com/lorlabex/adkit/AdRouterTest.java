/*
 * Tests the ad functions of Router against the example activity that the base class starts:
 * register, cache, show and hideBanner. Answers are JSON, read through the base class's error and
 * id helpers. Results that arrive later come as script callbacks, and the tests check them only
 * after the main looper has been idled. Registering gives ad ids in order, counting across
 * networks within a test, so registerAds yields ids 1 to 4.
 */
package com.lorlabex.adkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import com.lorlabex.gamekit.GameKitTestCase;
import com.lorlabex.gamekit.Router;

import org.junit.Test;

public class AdRouterTest extends GameKitTestCase {

    /**
     * Tests append a digit to this text, as in UNIT + "1", to give each registered ad its own
     * unit.
     */
    private static final String UNIT = "ca-app-pub-0000000000000000/100000000";

    /**
     * Fails the test unless the register call succeeded, then returns its comma-separated ad ids,
     * such as "1,2".
     */
    private static String adids(String answer) {
        assertNull(error(answer));
        return json(answer).get("adids").getAsString();
    }

    /** Ad 1 is a bottom banner, 2 and 3 interstitials, 4 an AdColony video. */
    private void registerAds() throws Exception {
        Router.ad__configure("{\"testDevices\":\"a,b\",\"automatic\":true,\"orientation\":1}");
        // The ads text is a comma-separated list of type:unit, with an optional third field on
        // banners. Here it makes three ads, ids 1, 2 and 3, and the AdColony line below adds id 4.
        adids(Router.ad__register("{\"network\":\"AdMob\",\"ads\":\"1:" + UNIT + "1:1,2:" + UNIT + "2,2:" + UNIT + "3\"}"));
        adids(Router.ad__register("{\"network\":\"AdColony\",\"appid\":\"app\",\"ads\":\"3:vz1\"}"));
        idle();
    }

    /**
     * The answer carries only the request id; whether the cache succeeded arrives later as an
     * ad__cached callback, which is why the looper is idled before returning.
     */
    private String cache(int adId) {
        String id = id(Router.ad__cache("{\"adid\":" + adId + "}"));
        idle();
        return id;
    }

    /**
     * Runs a single posted task, where idle would run them all, so the test can act while a
     * fullscreen show has started but not yet finished.
     */
    private static void runOneMainTask() {
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @Test
    public void configuredTestDevicesGoIntoAdMobRequests() throws Exception {
        assertNull(error(Router.ad__configure("{\"testDevices\":\"a,b\",\"automatic\":true,\"orientation\":1}")));
        Router.ad__register("{\"network\":\"AdMob\",\"ads\":\"2:" + UNIT + "2\"}");
        // The only ad registered is an interstitial, so it gets id 1, and its cache is expected to
        // succeed with the configured test devices.
        String id = cache(1);
        assertCallback("ad__cached", "{\"success\":true,\"id\":" + id + "}");
    }

    @Test
    public void registerAnswersTheAdIdsOfKnownNetworksAndTypes() throws Exception {
        assertEquals("1,2", adids(Router.ad__register("{\"network\":\"AdMob\",\"ads\":\"1:u,2:u\"}")));
        assertEquals("3", adids(Router.ad__register("{\"network\":\"AdColony\",\"appid\":\"app\",\"ads\":\"3:z\"}")));
        assertEquals("Network (Nowhere) is not supported or configured for the Android platform",
                error(Router.ad__register("{\"network\":\"Nowhere\",\"ads\":\"1:z\"}")));
        assertEquals("Ad type (0) with zone (zone1) is not supported",
                error(Router.ad__register("{\"network\":\"AdMob\",\"ads\":\"0:zone123\"}")));
    }

    @Test
    public void unsupportedTypeKeepsTheNetworkAndTheAdsBeforeIt() throws Exception {
        Router.ad__configure("{\"testDevices\":\"\",\"automatic\":false,\"orientation\":0}");
        // Registration fails on type 4, yet ad 1, listed before it, stays registered and can be
        // shown.
        assertNotNull(error(Router.ad__register("{\"network\":\"AdMob\",\"ads\":\"1:" + UNIT + "1,4:z\"}")));
        assertNull(error(Router.ad__show("{\"adid\":1}")));
        idle();
        assertNotNull(visibleBanner());
        Router.ad__hideBanner();
        assertNull(visibleBanner());
    }

    @Test
    public void cacheAnswersAnIdThenReportsCached() throws Exception {
        registerAds();
        String id = cache(2);
        assertCallback("ad__cached", "{\"success\":true,\"id\":" + id + "}");
        id = cache(4);
        // A cache on the AdColony ad reports a reward of 10 along with success.
        assertCallback("ad__cached", "{\"success\":true,\"id\":" + id + ",\"reward\":10}");

        // The banner is refused because banners are not cached. Id 9 was never registered, so both
        // cache and show refuse it.
        assertEquals("ID (1): This type of ad does not have caching support.", error(Router.ad__cache("{\"adid\":1}")));
        assertEquals("ID (9): Ad has not been registered.", error(Router.ad__cache("{\"adid\":9}")));
        assertEquals("ID (9): Ad has not been registered.", error(Router.ad__show("{\"adid\":9}")));
    }

    @Test
    public void failedLoadBeforeCachingAnswersThroughCached() throws Exception {
        Router.ad__configure("{\"testDevices\":\"\",\"automatic\":false,\"orientation\":0}");
        Router.ad__register("{\"network\":\"AdMob\",\"ads\":\"2:not-a-unit\"}");
        String id = cache(1);
        // The load failure is not in the answer to ad__cache; it arrives later as a failed
        // ad__cached callback with the same id.
        assertCallback("ad__cached", "{\"success\":false,\"id\":" + id + ",\"error\":\"Failed to load AdMob interstitial ad.\"}");
    }

    @Test
    public void failedShowAfterCachingAnswersThroughCompleted() throws Exception {
        registerAds();
        cache(4);
        // Drops the ad__cached callback, and after the pause the app__willBecomeInactive call, so
        // assertCallback sees only the show's outcome.
        takeCalls();
        controller.pause();
        takeCalls();
        String id = id(Router.ad__show("{\"adid\":4}"));
        assertCallback("ad__completed", "{\"success\":false,\"id\":" + id + ",\"error\":\"No fill.\"}");
    }

    @Test
    public void showEndsInCompletedWithTheShowsId() throws Exception {
        registerAds();
        // A show before any cache is refused in the answer itself, with no callback.
        assertEquals("ID (2): Ad has not yet been cached..", error(Router.ad__show("{\"adid\":2}")));
        cache(2);
        takeCalls();
        String id = id(Router.ad__show("{\"adid\":2}"));
        assertCallback("ad__completed", "{\"success\":true,\"id\":" + id + "}");

        cache(4);
        takeCalls();
        id = id(Router.ad__show("{\"adid\":4}"));
        assertCallback("ad__completed", "{\"success\":true,\"id\":" + id + ",\"reward\":10}");
    }

    @Test
    public void hideBannerHidesTheVisibleBanner() throws Exception {
        registerAds();
        assertNull(error(Router.ad__show("{\"adid\":1}")));
        idle();
        assertNotNull(visibleBanner());
        // Kept so the test can check later that this same popup was dismissed.
        PopupWindow popup = latestPopup();
        assertNull(error(Router.ad__hideBanner()));
        assertNull(visibleBanner());
        idle();
        assertFalse(popup.isShowing());
        // Show and hide run with no idle between them; after the idle, the newest popup must still
        // not be showing.
        Router.ad__show("{\"adid\":1}");
        Router.ad__hideBanner();
        idle();
        assertFalse(latestPopup().isShowing());
        assertNull(error(Router.ad__show("{\"adid\":1}")));
        idle();
        // Showing again after a hide must open a new popup rather than reuse the dismissed one.
        assertNotSame(popup, latestPopup());
        // Destroying the activity is expected to dismiss a banner that is still showing.
        controller.destroy();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void secondBannerIsRefusedWhileOneIsVisible() throws Exception {
        Router.ad__configure("{\"testDevices\":\"\",\"automatic\":false,\"orientation\":0}");
        Router.ad__register("{\"network\":\"AdMob\",\"ads\":\"1:" + UNIT + "1,1:" + UNIT + "2\"}");
        Router.ad__show("{\"adid\":1}");
        // The refusal comes in the answer right away; the first banner has not even been laid out,
        // since no idle ran.
        assertEquals("ID (2): Banner ad is already visible. Hide the banner first before attempting to show..",
                error(Router.ad__show("{\"adid\":2}")));
    }

    @Test
    public void fullscreenAdsAreRefusedWhileOneIsPresenting() throws Exception {
        registerAds();
        cache(2);
        cache(3);
        cache(4);
        takeCalls();
        String presenting = "Ad can not be shown as another fullscreen ad is currently being presented..";

        Router.ad__show("{\"adid\":2}");
        // After this one task, ad 2 is presenting, so any other fullscreen show and a new cache of
        // ad 2 are refused until the idle below lets it finish.
        runOneMainTask();
        assertEquals("ID (3): " + presenting, error(Router.ad__show("{\"adid\":3}")));
        assertEquals("ID (2): Ad is currently being presented.", error(Router.ad__cache("{\"adid\":2}")));
        idle();

        Router.ad__show("{\"adid\":4}");
        runOneMainTask();
        assertEquals("ID (3): " + presenting, error(Router.ad__show("{\"adid\":3}")));
        idle();
        // The refused show did not use up ad 3's cache, so caching it again is refused as already
        // cached.
        assertEquals("ID (3): Ad is already cached.", error(Router.ad__cache("{\"adid\":3}")));
    }
}
