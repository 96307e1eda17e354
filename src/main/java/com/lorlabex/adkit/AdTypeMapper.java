/*
 * Converts ad types to and from the integers used on the script side: 1 is Banner, 2 is
 * Interstitial, 3 is Video, and everything else is Unknown, which maps back to 0.
 */
package com.lorlabex.adkit;

/**
 * Helper functions to convert AdType enums to integers.
 */
public class AdTypeMapper {
    public static AdType fromDouble(Double i) {
        // intValue truncates toward zero, so 2.9 becomes 2 and maps to Interstitial; a null Double
        // throws NullPointerException.
        return fromInt(i.intValue());
    }

    public static AdType fromInt(int i) {
        AdType type;
        switch ( i ) {
            case 1:
                type = AdType.Banner;
                break;
            case 2:
                type = AdType.Interstitial;
                break;
            case 3:
                type = AdType.Video;
                break;
            default:
                type = AdType.Unknown;
                break;
        }

        return type;
    }

    public static int toInt(AdType type) {
        int value;
        switch ( type ) {
            case Banner:
                value = 1;
                break;
            case Interstitial:
                value = 2;
                break;
            case Video:
                value = 3;
                break;
            // Unknown gives 0, which fromInt turns back into Unknown, so all four values survive a
            // round trip.
            default:
                value = 0;
                break;
        }

        return value;
    }
}
