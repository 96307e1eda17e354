package com.lorlabex.gamekit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlabex.example.ExampleActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Starts the example game's activity, which wires GameKit as a game does, and records the script
 * functions that the library calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameKitTestCase {

    public static class Host extends ExampleActivity {
        public final List<String> calls = new ArrayList<String>();

        @Override
        public void callFunction(String function, String arguments) {
            calls.add(function + " " + arguments);
        }
    }

    protected ActivityController<Host> controller;
    protected Host host;

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        idle();
        host.calls.clear();
    }

    /** Lets the main looper run what the call posted, as a game's main thread would. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The script calls made since the last look, cleared. */
    protected List<String> takeCalls() {
        idle();
        List<String> calls = new ArrayList<String>(host.calls);
        host.calls.clear();
        return calls;
    }

    /** Asserts the only script call made since the last look: its function, and its JSON in any key order. */
    protected void assertCallback(String function, String expectedJson) {
        List<String> calls = takeCalls();
        assertEquals(calls.toString(), 1, calls.size());
        String call = calls.get(0);
        assertEquals(function, call.substring(0, call.indexOf(' ')));
        assertEquals(json(expectedJson), json(call.substring(call.indexOf(' ') + 1)));
    }

    protected static String error(String answer) {
        JsonObject object = json(answer);
        return object.get("success").getAsBoolean() ? null : object.get("error").getAsString();
    }

    protected static String id(String answer) {
        return json(answer).get("id").getAsString();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The last banner popup's ad view, or null when none is visible. */
    protected static View visibleBanner() {
        PopupWindow popup = latestPopup();
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        View adView = ((LinearLayout) popup.getContentView()).getChildAt(0);
        return adView.getVisibility() == View.VISIBLE ? adView : null;
    }

    protected static int bannerGravity() {
        return ((WindowManager.LayoutParams) latestPopup().getContentView().getRootView().getLayoutParams()).gravity;
    }
}
