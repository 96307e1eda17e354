/*
 * Converts banner locations to and from integers: 1 means Bottom, and any other value, including 0
 * and negatives, means Top.
 */
package com.lorlabex.adkit;

/**
 * Helper methods to convert BannerAdLocation enums to integers.
 */
public class BannerAdLocationMapper {
    public static BannerAdLocation fromDouble(Double i) {
        // Truncated by intValue, so 1.7 becomes 1 and gives Bottom.
        return fromInt(i.intValue());
    }

    public static BannerAdLocation fromInt(int i) {
        BannerAdLocation location;
        switch ( i ) {
            case 1:
                location = BannerAdLocation.Bottom;
                break;
            default:
                location = BannerAdLocation.Top;
                break;
        }

        return location;
    }

    public static int toInt(BannerAdLocation location) {
        int value;
        switch ( location ) {
            case Bottom:
                value = 1;
                break;
            // Top maps to 0, which fromInt turns back into Top.
            default:
                value = 0;
                break;
        }

        return value;
    }
}
