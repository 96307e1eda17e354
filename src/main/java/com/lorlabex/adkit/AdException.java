package com.lorlabex.adkit;

/**
 * Wraps up common ad exceptions.
 */
public class AdException extends Exception {
    /**
     * Carries only a message, which AdRouter places into its error responses.
     */
    public AdException(String message) {
        super(message);
    }
}
