/*
 * Tests Router functions that are not specific to one kit: wiring at startup, lifecycle events
 * sent to the script, answers before init, answers for malformed JSON and for unsupported
 * features, how an ad network is chosen, and the mappers' fallbacks. Each test starts from the
 * activity that GameKitTestCase sets up. Callbacks are read back as "function arguments" strings
 * through takeCalls.
 */
package com.lorlabex.gamekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;

import com.lorlabex.adkit.AdType;
import com.lorlabex.adkit.AdTypeMapper;
import com.lorlabex.adkit.BannerAdLocation;
import com.lorlabex.adkit.BannerAdLocationMapper;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class RouterTest extends GameKitTestCase {

    private static final String BANNER = "ca-app-pub-0000000000000000/1000000001";

    @Test
    public void startJoinsTheRoutersAndTheSocialNetworks() throws Exception {
        assertNull(error(Router.ad__configure("{\"testDevices\":\"a\",\"automatic\":true,\"orientation\":1}")));
        assertNull(error(Router.social__configure("{\"service\":\"twitter\",\"config\":{\"key\":\"k\",\"secret\":\"s\"}}")));
        assertNull(error(Router.social__post("{\"service\":\"facebook\",\"message\":\"m\",\"link\":\"l\"}")));
        // The Facebook post needs no configure call; it starts an ACTION_SEND activity for result
        // at once.
        assertEquals(Intent.ACTION_SEND, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void lifecycleReachesTheScriptAndTheAds() throws Exception {
        controller.pause();
        // The trailing space comes from Host joining the function and its arguments with a space;
        // here the arguments are empty.
        assertEquals(Arrays.asList("app__willBecomeInactive "), takeCalls());

        // Whole seconds, so the time sent to the script must fall between the values taken before
        // and after the resume.
        long before = System.currentTimeMillis() / 1000;
        controller.resume();
        List<String> calls = takeCalls();
        assertEquals(2, calls.size());
        // The first of the two calls is "settime " followed by the time in seconds.
        long sent = Long.parseLong(calls.get(0).substring("settime ".length()));
        assertTrue(sent >= before && sent <= System.currentTimeMillis() / 1000);
        assertEquals("app__didBecomeActive ", calls.get(1));

        Router.ad__configure("{\"testDevices\":\"\",\"automatic\":false,\"orientation\":0}");
        Router.ad__register("{\"network\":\"AdMob\",\"ads\":\"1:" + BANNER + "\"}");
        Router.ad__show("{\"adid\":1}");
        idle();
        assertNotNull(visibleBanner());
        // Tearing the activity down is expected to remove the banner that was shown.
        controller.pause().stop().destroy();
        assertNull(visibleBanner());
    }

    @Test
    public void unsupportedFeaturesAnswerSo() {
        String unsupported = "Platform does not support this feature.";
        assertEquals(unsupported, error(Router.app__getNotifications()));
        assertEquals(unsupported, error(Router.app__setupNotification("{}")));
        assertEquals(unsupported, error(Router.iap__query("{}")));
        assertEquals(unsupported, error(Router.iap__purchase("{}")));
        assertEquals(unsupported, error(Router.iap__restore()));
    }

    @Test
    public void everyCallBeforeInitAnswersNotConfigured() throws Exception {
        // Clears the Router instance, so every function, including those answered as unsupported
        // above, is expected to answer as not configured.
        Router.setSingleton(null);
        String[] answers = {
                Router.ad__configure("{}"), Router.ad__register("{}"), Router.ad__cache("{}"),
                Router.ad__show("{}"), Router.ad__hideBanner(), Router.app__getNotifications(),
                Router.app__setupNotification("{}"), Router.iap__query("{}"), Router.iap__purchase("{}"),
                Router.iap__restore(), Router.social__configure("{}"), Router.social__post("{}")};
        for (String answer : answers) {
            assertEquals("com.lorlabex.gamekit.Router is not configured.", error(answer));
        }
    }

    @Test
    public void malformedJsonAnswersDecodeFailed() throws Exception {
        String failed = "Failed to decode JSON message.";
        // Each argument is cut off partway through, so it is not valid JSON.
        assertEquals(failed, error(Router.ad__configure("{\"testDevices\":")));
        assertEquals(failed, error(Router.ad__register("{\"network\"")));
        assertEquals(failed, error(Router.ad__cache("[1")));
        assertEquals(failed, error(Router.social__post("{")));
    }

    @Test
    public void adsStringsPlaceBannersByTheirLocation() throws Exception {
        Router.ad__configure("{\"testDevices\":\"\",\"automatic\":false,\"orientation\":0}");
        // The first ad's third field, 1, is expected to place it at the bottom; the second ad has
        // no location and is expected at the top.
        assertEquals("1,2", json(Router.ad__register(
                "{\"network\":\"AdMob\",\"ads\":\"1:" + BANNER + ":1,1:" + BANNER + "\"}")).get("adids").getAsString());

        Router.ad__show("{\"adid\":1}");
        idle();
        assertEquals(Gravity.BOTTOM, bannerGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        // Hidden first, because a second banner is refused while one is visible.
        Router.ad__hideBanner();
        Router.ad__show("{\"adid\":2}");
        idle();
        assertEquals(Gravity.TOP, bannerGravity() & Gravity.VERTICAL_GRAVITY_MASK);
    }

    @Test
    public void networkConstructorFollowsTheCredentialsGiven() throws Exception {
        String unsupported = "Network (%s) is not supported or configured for the Android platform";
        // AdMob given an appid is refused. AdColony is refused without an appid, and also with an
        // appid plus a signature, so only some sets of credentials match a network.
        assertEquals(String.format(unsupported, "AdMob"),
                error(Router.ad__register("{\"network\":\"AdMob\",\"appid\":\"app\",\"ads\":\"2:z\"}")));
        assertEquals(String.format(unsupported, "AdColony"),
                error(Router.ad__register("{\"network\":\"AdColony\",\"ads\":\"3:z\"}")));
        assertEquals(String.format(unsupported, "AdColony"),
                error(Router.ad__register("{\"network\":\"AdColony\",\"appid\":\"app\",\"signature\":\"s\",\"ads\":\"3:z\"}")));
    }

    @Test
    public void networkClassPathPointsRegisterElsewhere() throws Exception {
        // With the name filled into both places, "Mob" names
        // com.lorlabex.adkit.network.adMob.AdMobNetwork.
        Router.setNetworkClassPath("com.lorlabex.adkit.network.ad%s.Ad%sNetwork");
        try {
            assertEquals("1", json(Router.ad__register("{\"network\":\"Mob\",\"ads\":\"2:z\"}")).get("adids").getAsString());
        } finally {
            // Restores the default pattern even if the assertion fails, so later tests still find
            // their networks.
            Router.setNetworkClassPath("com.lorlabex.adkit.network.%s.%sNetwork");
        }
    }

    @Test
    public void mappersFallBackOnOutOfRangeValues() {
        // The fractions are expected to drop toward zero: 2.9 gives Landscape and 1.7 gives
        // Bottom, the same as location 1. Values out of range give Unknown.
        assertEquals(DeviceOrientation.Landscape, DeviceOrientationMapper.fromDouble(2.9));
        assertEquals(DeviceOrientation.Unknown, DeviceOrientationMapper.fromInt(3));
        assertEquals(DeviceOrientation.Unknown, DeviceOrientationMapper.fromInt(-1));
        assertEquals(AdType.Unknown, AdTypeMapper.fromInt(4));
        assertEquals(AdType.Unknown, AdTypeMapper.fromInt(0));
        assertEquals(BannerAdLocation.Top, BannerAdLocationMapper.fromInt(2));
        assertEquals(BannerAdLocation.Bottom, BannerAdLocationMapper.fromDouble(1.7));
    }
}
