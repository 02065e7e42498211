package com.talribex.swingers.exception;

/**
 * Invalid form input; the message is the text shown to the user.
 */
public class ValidationException extends Exception {

    /**
     * Checked, so every caller must catch it or declare it.
     */
    public ValidationException(String message) {
        super(message);
    }
}
