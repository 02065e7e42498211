package com.talribex.swingers;

/**
 * Build switches.
 */
public final class AppConfig {

    /**
     * A debug build uses the analytics debug key; this is the release build.
     */
    public static final boolean debug = false;

    /**
     * Holds constants only, so no instance is ever made.
     */
    private AppConfig() {
    }
}
