package com.lorlabex.adkit;

/**
 * Ad types enum.
 */
public enum AdType {
    /**
     * Declaration order matches AdTypeMapper's integers, from Unknown 0 to Video 3.
     */
    Unknown,
    Banner,
    Interstitial,
    Video;
}
