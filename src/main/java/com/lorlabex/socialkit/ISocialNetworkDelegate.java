/*
 * Callbacks a network uses to report how a share flow ended.
 */
package com.lorlabex.socialkit;

public interface ISocialNetworkDelegate
{
    void socialDidCancel(ISocialNetwork network);
    void socialDidComplete(ISocialNetwork network);
    void socialDidFail(ISocialNetwork network, String error);
}
