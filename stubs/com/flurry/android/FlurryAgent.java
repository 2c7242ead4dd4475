package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent, a service that can't be reached here. It keeps the key
 * its session was opened with and the events it was asked to log, and sends nothing.
 */
public final class FlurryAgent {
    public static String apiKey;
    public static final List<String> events = new ArrayList<>();

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        events.add(eventId + " " + parameters);
    }

    public static class Builder {
        public void build(Context context, String key) {
            apiKey = key;
        }
    }
}
