package com.iab.omid.library.amazon;

/**
 * Stand-in for the Open Measurement SDK, which no registry here serves: only the version query
 * that the project calls, answering this stand-in's own version.
 */
public final class Omid {
    private static final String VERSION = "1.0.0-standin";

    private Omid() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
