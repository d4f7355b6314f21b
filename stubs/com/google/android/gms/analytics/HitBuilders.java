package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics): builds a hit's parameters
 * under the Measurement Protocol's keys.
 */
public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>();
            params.put("&t", "screenview");
            return params;
        }
    }
}
