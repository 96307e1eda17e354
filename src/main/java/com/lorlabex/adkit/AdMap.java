/*
 * Holds the per-ad bookkeeping for the script side: a fixed ad ID, the request ID of the latest
 * cache or show call, and the cached, clicked and reward state that reset clears between display
 * cycles while keeping both IDs.
 */
package com.lorlabex.adkit;

import java.util.HashMap;
import java.util.Map;

public class AdMap {
    private int adId;
    private int requestId;
    private Ad ad;
    private boolean clicked;
    private boolean cached;
    private int reward;

    public AdMap(int adId, Ad ad) {
        this.adId = adId;
        this.ad = ad;
    }

    public int getAdId() {
        return adId;
    }

    public Ad getAd() {
        return ad;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void reset() {
        cached = false;
        clicked = false;
        reward = 0;
    }

    /**
     * Always reports success with the request ID. Clicked is added only when true and reward only
     * when positive, so requestId 7, clicked, reward 0 gives {success: true, id: 7, clicked:
     * true}.
     */
    public Map<String, Object> getResponse() {
        HashMap<String, Object> response = new HashMap<String, Object>();
        response.put("success", true);
        response.put("id", requestId);

        if ( clicked ) {
            response.put("clicked", true);
        }

        if ( reward > 0 ) {
            response.put("reward", reward);
        }

        return response;
    }
}
