package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng analytics, which no registry here serves: the one event call the project
 * makes; it prints each event and records it as "eventId:label" for tests to read.
 */
public class MobclickAgent {
    private static final List<String> events = new ArrayList<>();

    /**
     * Real Umeng uploads the event, but here it never leaves the process.
     */
    public static void onEvent(Context context, String eventId, String label) {
        System.out.println("Umeng event " + eventId + ":" + label);
        events.add(eventId + ":" + label);
    }

    public static List<String> getEvents() {
        return events;
    }
}
