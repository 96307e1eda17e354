package com.lorlabex.adkit;

/**
 * Specifies the location of a banner ad.
 */
public enum BannerAdLocation {
    /**
     * In BannerAdLocationMapper, Top is 0 and Bottom is 1.
     */
    Top, Bottom;
}
