/*
 * Tests the social functions of Router. Configure looks services up by name; post starts a share
 * and answers with a request id. The outcome comes later through a social__completed callback.
 * Twitter completes as soon as its composer is started. Facebook completes only when the share
 * activity's result is passed back through the activity's onActivityResult, and only one Facebook
 * share may be in progress at a time.
 */
package com.lorlabex.socialkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorlabex.gamekit.GameKitTestCase;
import com.lorlabex.gamekit.Router;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SocialRouterTest extends GameKitTestCase {

    /**
     * Shared by more than one test; only the service name and the presence of a config object
     * matter here.
     */
    private static final String TWITTER = "{\"service\":\"twitter\",\"config\":{\"key\":\"k\",\"secret\":\"s\"}}";
    private static final String FACEBOOK_POST = "{\"service\":\"facebook\",\"message\":\"m\",\"link\":\"l\"}";

    /** Ends the share activity with the result code, back through the activity's onActivityResult. */
    private void finishShare(int resultCode) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(started.intent, resultCode, null);
    }

    @Test
    public void configureFindsServicesByNameInAnyCase() {
        assertNull(error(Router.social__configure(TWITTER)));
        // "FaceBook" is accepted, so names match regardless of case, and an empty config is
        // enough.
        assertNull(error(Router.social__configure("{\"service\":\"FaceBook\",\"config\":{}}")));
        assertEquals("Network with type (myspace) is not registered.",
                error(Router.social__configure("{\"service\":\"myspace\",\"config\":{}}")));
    }

    @Test
    public void twitterPostOpensTheComposerAndCompletes() {
        Router.social__configure(TWITTER);
        String id = id(Router.social__post("{\"service\":\"twitter\",\"message\":\"m\",\"link\":\"l\"}"));
        // Twitter uses a plain startActivity rather than one for result, so its completion does
        // not wait for any result.
        Intent composer = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, composer.getAction());
        // The message and the link are joined by a single space.
        assertEquals("m l", composer.getStringExtra(Intent.EXTRA_TEXT));
        assertCallback("social__completed", "{\"success\":true,\"id\":" + id + "}");

        // A Twitter post without a link also succeeds, and does not count as a share in progress.
        assertNull(error(Router.social__post("{\"service\":\"twitter\",\"message\":\"again\"}")));
    }

    @Test
    public void facebookPostCompletesWithTheActivityResult() {
        String id = id(Router.social__post(FACEBOOK_POST));
        // The first share's activity has not returned yet, so a second Facebook post is refused.
        assertEquals("Another request to show the social flow is currently in progress.",
                error(Router.social__post(FACEBOOK_POST)));
        // Clears anything recorded so far, so the only callback left is the one that the result
        // causes.
        takeCalls();
        finishShare(Activity.RESULT_OK);
        assertCallback("social__completed", "{\"success\":true,\"id\":" + id + "}");
    }

    @Test
    public void facebookCancelAndFailureFreeTheFlowWithTheirCodes() {
        String id = id(Router.social__post(FACEBOOK_POST));
        // A cancel is reported with code 1 and the cancel message.
        finishShare(Activity.RESULT_CANCELED);
        assertCallback("social__completed",
                "{\"success\":false,\"id\":" + id + ",\"code\":1,\"error\":\"User cancelled the social flow.\"}");

        id = id(Router.social__post(FACEBOOK_POST));
        // 7 is neither RESULT_OK nor RESULT_CANCELED, so the dialog fails, and the failure is
        // reported with code 2 and the text of the dialog's error.
        finishShare(7);
        assertCallback("social__completed",
                "{\"success\":false,\"id\":" + id + ",\"code\":2,\"error\":\"The dialog ended with result code (7).\"}");
    }

    @Test
    public void failedStartFreesTheFlow() {
        assertEquals("Network with type (myspace) is not registered.",
                error(Router.social__post("{\"service\":\"myspace\",\"message\":\"m\"}")));
        assertEquals("Can not share on Facebook without a link.",
                error(Router.social__post("{\"service\":\"facebook\",\"message\":\"m\"}")));
        // Neither failed post left a share in progress, so this one is accepted.
        assertNull(error(Router.social__post(FACEBOOK_POST)));
    }
}
