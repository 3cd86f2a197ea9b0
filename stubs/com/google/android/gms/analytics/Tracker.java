// Stand-in for Google Analytics: a tracker that drops every hit.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {
    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void setAnonymizeIp(boolean anonymize) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    /**
     * Ignored, while real trackers send it with later hits.
     */
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
