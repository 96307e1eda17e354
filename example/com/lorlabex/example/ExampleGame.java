/*
 * Runs a script against the library one line at a time: run builds the activity through
 * Robolectric, echoes each line, and either drives the activity's lifecycle through the controller
 * or calls a Router function by name. call finds the function by reflection and prints its answer.
 * giveResult answers the newest activity that was started for result. After every line the main
 * looper is idled, so work the activity posted to the main thread, and the script callbacks it
 * prints, appear before the next line is echoed.
 */
package com.lorlabex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorlabex.gamekit.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays a game's script against the library: run with -Dtest=ExampleGame -Dscript=FILE. Each line of
 * FILE is a Router function and its JSON, or a host event: pause, resume, destroy, result OK|CANCELED.
 * Lines that are empty or start with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so GameKit.init and
        // GameKit.onCreate have run before the first line is read.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        // Runs anything posted to the main thread during startup, so it is not mixed into the
        // output of the first script line.
        shadowOf(Looper.getMainLooper()).idle();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of 2 keeps JSON that contains spaces whole: "ad__show {\"adid\": 1}" gives
            // the function ad__show and the argument {"adid": 1}.
            String[] words = line.split("\\s+", 2);
            String argument = words.length > 1 ? words[1] : null;

            switch (words[0]) {
                case "pause":
                    controller.pause();
                    break;
                case "resume":
                    controller.resume();
                    break;
                case "destroy":
                    controller.destroy();
                    break;
                case "result":
                    // Only the exact word OK gives RESULT_OK; any other word, or none at all,
                    // gives RESULT_CANCELED.
                    giveResult(activity, "OK".equals(argument) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    break;
                default:
                    System.out.println("  answer " + call(words[0], argument));
                    break;
            }
            // Idled after every line, so a callback that a call or event posts is printed under
            // that line.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Gives the activity last started for result that result, through onActivityResult. */
    private static void giveResult(Activity activity, int resultCode) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult last = null;
        // Drains the whole queue and keeps only the newest entry, so older requests that were
        // never answered are dropped.
        for (ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult(); next != null;
                next = shadow.getNextStartedActivityForResult()) {
            last = next;
        }
        if (last == null) {
            System.out.println("  no activity was started for result");
            return;
        }
        // Robolectric matches the intent to its request code and calls onActivityResult, which
        // passes the result on to GameKit. The result carries no data intent.
        shadow.receiveResult(last.intent, resultCode, null);
    }

    private static String call(String function, String argument) throws IllegalAccessException {
        for (Method method : Router.class.getMethods()) {
            if (method.getName().equals(function)) {
                try {
                    // A function with no parameters is called without the argument, even when the
                    // line has one. A function with a parameter gets null when the line has only
                    // one word.
                    Object answer = method.getParameterCount() == 0
                            ? method.invoke(null) : method.invoke(null, argument);
                    return (String) answer;
                } catch (InvocationTargetException e) {
                    // An exception inside the Router function is printed as the answer, so the run
                    // goes on to the next line.
                    return "threw " + e.getCause();
                }
            }
        }
        return "no Router function " + function;
    }
}
