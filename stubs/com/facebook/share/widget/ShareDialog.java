// Stand-in for the Facebook SDK's ShareDialog: no Facebook service is reached. show starts an
// ACTION_SEND activity for result with the link; the CallbackManager that the callback was
// registered with turns that result into onSuccess, onCancel or onError.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    /** The request code that the share activity is started with. */
    private static final int REQUEST_CODE = 0x5348;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Callbacks) callbackManager).register(REQUEST_CODE, new CallbackManager.Callbacks.Handler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                CallbackManager.Callbacks.deliver(callback, resultCode, new Sharer.Result());
            }
        });
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        intent.putExtra(Intent.EXTRA_TEXT, String.format("%s %s", content.getContentDescription(), content.getContentUrl()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
