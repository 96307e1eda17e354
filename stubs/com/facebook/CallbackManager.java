// Stand-in for the Facebook SDK's CallbackManager: turns the activity result of a dialog into a
// call on the callback registered for its request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new Callbacks();
        }
    }

    /** The request codes that dialogs registered, each with what to do with its result. */
    final class Callbacks implements CallbackManager {

        public interface Handler {
            void onResult(int resultCode, Intent data);
        }

        private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();

        public void register(int requestCode, Handler handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Handler handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onResult(resultCode, data);
            return true;
        }

        /** Sends an activity result to the callback: OK succeeds, CANCELED cancels, anything else fails. */
        public static <RESULT> void deliver(FacebookCallback<RESULT> callback, int resultCode, RESULT result) {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException(
                        String.format("The dialog ended with result code (%d).", resultCode)));
            }
        }
    }
}
