/*
 * Shares a link through the Facebook share dialog and reports the outcome to the delegate.
 * onCreate initializes the SDK, builds the callback manager and dialog, and registers callbacks
 * that map success, cancel and error to the delegate methods. onActivityResult feeds activity
 * results to that callback manager so those callbacks fire. onCreate must therefore run before
 * onActivityResult or share, which use the fields it sets. The image argument is not used.
 */
package com.lorlabex.socialkit.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lorlabex.socialkit.ISocialNetwork;
import com.lorlabex.socialkit.ISocialNetworkDelegate;
import com.lorlabex.socialkit.SocialException;

import java.util.Map;

public class FacebookSocialNetwork implements ISocialNetwork
{
    private final String Tag = "FacebookSocialNetwork";
    private Context context;
    private ISocialNetworkDelegate delegate;
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    public FacebookSocialNetwork(Context context)
    {
        this.context = context;
    }

    public String getType()
    {
        return "facebook";
    }

    public void setDelegate(ISocialNetworkDelegate delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.i(Tag, "Initializing Facebook SDK...");

        FacebookSdk.sdkInitialize(this.context);

        callbackManager = CallbackManager.Factory.create();
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        shareDialog = new ShareDialog((Activity) context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result)
            {
                Log.d(Tag, "Facebook post was successful");
                // The delegate field is read when the callback fires, so it must be set by then.
                delegate.socialDidComplete(FacebookSocialNetwork.this);
            }

            @Override
            public void onCancel()
            {
                Log.d(Tag, "Facebook post cancelled");
                delegate.socialDidCancel(FacebookSocialNetwork.this);
            }

            @Override
            public void onError(FacebookException error)
            {
                Log.w(Tag, "Facebook post failed");
                // The SDK's error message is passed through unchanged as the failure text.
                delegate.socialDidFail(FacebookSocialNetwork.this, error.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void configure(Map<String, String> credentials)
    {

    }

    public void share(String message, String image, String link) throws SocialException
    {
        // A link is required because only link content is built; the message becomes the
        // description.
        if (link == null)
        {
            throw new SocialException("Can not share on Facebook without a link.");
        }

        Uri uri = Uri.parse(link);

        // When the dialog cannot show link content, the failure is thrown to the caller rather
        // than reported through the delegate.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle("Share")
                    .setContentDescription(message)
                    .setContentUrl(uri)
                    .build();
            shareDialog.show(linkContent);
        }
        else
        {
            throw new SocialException("Can not share on Facebook.");
        }
    }
}
