/*
 * Checked exception carrying a readable message for configuration and sharing failures.
 */
package com.lorlabex.socialkit;

public class SocialException extends Exception
{
    public SocialException(String message)
    {
        super(message);
    }
}
