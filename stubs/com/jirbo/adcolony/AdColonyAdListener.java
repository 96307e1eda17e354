// Stand-in for the AdColony SDK's AdColonyAdListener: the start and end of an attempt to show.
package com.jirbo.adcolony;

public interface AdColonyAdListener {

    void onAdColonyAdStarted(AdColonyAd ad);

    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
