package com.lorlabex.socialkit;

import android.content.Intent;
import android.os.Bundle;

import com.lorlabex.gamekit.IRouter;
import com.lorlabex.gamekit.RouterResponse;
import com.lorlabex.gamekit.ScriptEngine;
import com.lorlabex.gamekit.Serializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges script calls to SocialManager and sends share outcomes back through the
 * social__completed script function.
 */
public class SocialRouter implements ISocialNetworkDelegate, IRouter
{
    private static final String Tag = "SocialRouter";
    private SocialManager manager;
    private ScriptEngine scriptEngine;
    private Serializer serializer;
    /**
     * Zero means no share is in progress. Any other value is the id handed to the script and
     * echoed in the completion data.
     */
    private int requestId;

    public SocialRouter(Serializer serializer, ScriptEngine scriptEngine, SocialManager manager)
    {
        this.serializer = serializer;
        this.scriptEngine = scriptEngine;
        this.manager = manager;
        this.requestId = 0;

        // Networks registered after this point are given this router as their delegate.
        this.manager.setDelegate(this);
    }

    /**
     * Configures a registered social network
     * @param serviceName The type of the social network
     * @param credentials The configuration values for the network
     * @return A successful response, or an error response if the network is not registered
     */
    public RouterResponse configure(String serviceName, Map<String, String> credentials)
    {
        RouterResponse response = null;

        try
        {
            manager.configure(serviceName, credentials);
            response = RouterResponse.successfulResponse();
        }
        catch (SocialException se)
        {
            response = RouterResponse.responseWithError(se.getMessage());
        }

        return response;
    }

    /**
     * Shows the social share service
     * @param serviceName The name of the social share service
     * @param message The message to post
     * @param image The image to post
     * @param url The link to include in the post
     */
    public RouterResponse showService(String serviceName, String message, String image, String url)
    {
        RouterResponse result;

        // Only one share flow may run at a time. A second call is refused until a delegate
        // callback resets the id.
        if (requestId > 0)
        {
            result = RouterResponse.responseWithError("Another request to show the social flow is currently in progress.");
        }
        else
        {
            // The id is taken before sharing so that the completion data carries the same id the
            // script was given.
            requestId = serializer.getNextObjectId();

            try
            {
                manager.share(serviceName, message, image, url);
                result = RouterResponse.responseWithObjectId(requestId);
            }
            catch (SocialException se)
            {
                // Resetting here keeps a failed start from blocking later requests.
                requestId = 0;
                result = RouterResponse.responseWithError(se.getMessage());
            }
        }

        return result;
    }

    /**
     * Invoked when a social network completes the share
     *
     * @param network The network instance that triggered the delegate call
     */
    @Override
    public void socialDidComplete(ISocialNetwork network)
    {
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", requestId);
        data.put("success", true);

        // The script is called before the reset, so the callback still sees the active id.
        scriptEngine.executeFunction("social__completed", data);
        requestId = 0;
    }

    /**
     * Invoked when the social flow was cancelled
     *
     * @param network The network instance that triggered the delegate call
     */
    @Override
    public void socialDidCancel(ISocialNetwork network)
    {
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", requestId);
        data.put("success", false);
        // Code 1 marks a cancel and code 2 a failure. A completed share sends no code.
        data.put("code", 1);
        data.put("error", "User cancelled the social flow.");

        scriptEngine.executeFunction("social__completed", data);
        requestId = 0;
    }

    /**
     * Invoked when the network fails to complete the flow
     * @param network The network instance that triggered the delegate call
     * @param errorMessage The error message
     */
    @Override
    public void socialDidFail(ISocialNetwork network, String errorMessage)
    {
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", requestId);
        data.put("success", false);
        data.put("code", 2);
        data.put("error", errorMessage);

        scriptEngine.executeFunction("social__completed", data);
        requestId = 0;
    }

    @Override
    public void create(Bundle savedInstanceState)
    {
        manager.onCreate(savedInstanceState);
    }

    @Override
    public void update(int requestCode, int resultCode, Intent data)
    {
        manager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void pause() {}
    @Override
    public void resume() {}
    @Override
    public void destroy() {}

}
