/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.miletro.EarthworksAssistant.Exceptions;

public class DatabaseNotFoundException extends Exception {
    public DatabaseNotFoundException(String message) {
        super(message);
    }
}
