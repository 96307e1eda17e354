/*
 * Shares to Twitter through the tweet composer. configure builds the auth config from the "key"
 * and "secret" credential entries and hands it to Fabric with the Twitter and composer kits. share
 * joins message and link into one text and opens the composer. It then queues a completion
 * callback through the context, which must implement IGameKitActivity or the cast throws
 * ClassCastException. The image argument is not used, and onCreate and onActivityResult do
 * nothing.
 */
package com.lorlabex.socialkit.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.lorlabex.gamekit.IGameKitActivity;
import com.lorlabex.socialkit.ISocialNetwork;
import com.lorlabex.socialkit.ISocialNetworkDelegate;
import com.lorlabex.socialkit.SocialException;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

public class TwitterSocialNetwork implements ISocialNetwork
{
    private final String Tag = "TwitterSocialNetwork";
    private Context context;
    private ISocialNetworkDelegate delegate;

    public TwitterSocialNetwork(Context context)
    {
        this.context = context;
    }

    @Override
    public String getType()
    {
        return "twitter";
    }

    @Override
    public void setDelegate(ISocialNetworkDelegate delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle bundle) { }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public void configure(Map<String, String> credentials)
    {
        // A missing key or secret entry is passed as null, since Map.get returns null for absent
        // keys.
        TwitterAuthConfig config = new TwitterAuthConfig(credentials.get("key"), credentials.get("secret"));
        Fabric.with(context, new Twitter(config), new TweetComposer());
    }

    @Override
    public void share(String message, String image, String link) throws SocialException
    {
        // A null link leaves only a trailing space: message "Hi" gives "Hi ".
        String text = String.format("%s %s", message, link == null ? "" : link);
        TweetComposer.Builder builder = new TweetComposer.Builder(context)
                  .text(text);

        builder.show();

        // The composer gives no result back, so the post is reported as completed right away
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
               Log.d(Tag, "Twitter posted...");
               // This runs later on the main thread, after the composer has been shown.
               delegate.socialDidComplete(TwitterSocialNetwork.this);
            }
        };

        ((IGameKitActivity)context).runOnMainThread(runnable);
    }
}
