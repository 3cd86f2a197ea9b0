// Stand-in for Google Analytics: builders of hit parameter maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
    private HitBuilders() {
    }

    public static class EventBuilder {
        private final Map<String, String> mParams = new HashMap<>();

        public EventBuilder setCategory(String category) {
            mParams.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mParams.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mParams.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            mParams.put("value", String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mParams);
        }
    }

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            // Empty here, while the real builder sets the hit type to screenview.
            return new HashMap<>();
        }
    }
}
