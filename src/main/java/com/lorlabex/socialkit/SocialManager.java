/*
 * Keeps a list of share networks and routes work to them. Lifecycle calls go to every registered
 * network. configure and share pick one network by its case-insensitive type and throw
 * SocialException when none matches.
 */
package com.lorlabex.socialkit;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

public class SocialManager
{
    private ArrayList<ISocialNetwork> networks;
    private ISocialNetworkDelegate delegate;

    public SocialManager()
    {
        this.networks = new ArrayList<>();
    }

    public void setDelegate(ISocialNetworkDelegate delegate)
    {
        this.delegate = delegate;
    }

    /**
     * The delegate is copied into the network at registration, so setDelegate must be called
     * first; a later setDelegate does not reach networks already added. Duplicates are not
     * rejected.
     */
    public void registerNetwork(ISocialNetwork network)
    {
        network.setDelegate(delegate);
        networks.add(network);
    }

    public void onCreate(Bundle bundle)
    {
        for (ISocialNetwork network : networks)
        {
            network.onCreate(bundle);
        }
    }

    /**
     * Forwarded to all registered networks in registration order without filtering by request
     * code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (ISocialNetwork network : networks)
        {
            network.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void configure(String type, Map<String, String> credentials) throws SocialException
    {
        ISocialNetwork network = getNetwork(type);

        if (network == null)
        {
            throw new SocialException(String.format("Network with type (%s) is not registered.", type));
        }

        network.configure(credentials);
    }

    public void share(String type, String message, String image, String link) throws SocialException
    {
        ISocialNetwork network = getNetwork(type);

        if (network == null)
        {
            throw new SocialException(String.format("Network with type (%s) is not registered.", type));
        }

        network.share(message, image, link);
    }

    /**
     * Gets a registered social network by the associated type
     * @param type The social network type
     * @return Returns the social network if found, otherwise null
     */
    public ISocialNetwork getNetwork(String type)
    {
        ISocialNetwork responseNetwork = null;
        // Both sides are lowercased, so "Facebook" matches a network whose getType returns
        // "facebook"; a null type throws NullPointerException here.
        String lowercaseType = type.toLowerCase();

        for (ISocialNetwork network : networks)
        {
            String networkType = network.getType();

            if (lowercaseType.equals(networkType.toLowerCase()))
            {
                responseNetwork = network;
                // Stops at the first match, so with two networks of the same type the one
                // registered earlier wins.
                break;
            }
        }

        return responseNetwork;
    }
}
