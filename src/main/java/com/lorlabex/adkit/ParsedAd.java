/*
 * Holds an ad type, a zone id and a banner location; all three are set only in the constructor and
 * read through getters, with no setters.
 */
package com.lorlabex.adkit;

public class ParsedAd {
    private AdType type;
    private String zoneId;
    private BannerAdLocation location;

    public ParsedAd(AdType type, String zoneId, BannerAdLocation location) {
        this.type = type;
        this.zoneId = zoneId;
        this.location = location;
    }

    public AdType getType() {
        return type;
    }

    public String getZoneId() {
        return zoneId;
    }

    public BannerAdLocation getLocation() {
        return location;
    }
}
