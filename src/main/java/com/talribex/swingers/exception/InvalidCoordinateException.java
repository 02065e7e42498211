package com.talribex.swingers.exception;

/**
 * A missing or out-of-range coordinate given to a distance calculation.
 */
public class InvalidCoordinateException extends Exception {

    /**
     * Checked, so every caller must catch it or declare it.
     */
    public InvalidCoordinateException(String message) {
        super(message);
    }
}
