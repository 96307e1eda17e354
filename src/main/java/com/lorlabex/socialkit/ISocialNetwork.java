/*
 * Contract each share backend fulfils: it reports a type key, takes a delegate and credentials,
 * shares content, and receives activity lifecycle callbacks.
 */
package com.lorlabex.socialkit;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public interface ISocialNetwork
{
    String getType();

    void setDelegate(ISocialNetworkDelegate delegate);
    void configure(Map<String, String> credentials);
    void share(String message, String image, String link) throws SocialException;
    void onCreate(Bundle bundle);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
