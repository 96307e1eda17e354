package com.lorlabex.adkit;

/**
 * Pure static class for helper functions & types.
 */
public class AdKit {
    /**
     * Keeps at most the first five characters for logging, e.g. "abcdefg" gives "abcde"; null
     * stays null.
     */
    public static String stripId(String id) {
        if ( id == null ) {
            return null;
        }
        
        return id.substring(0, Math.min(id.length(), 5));
    }
}
