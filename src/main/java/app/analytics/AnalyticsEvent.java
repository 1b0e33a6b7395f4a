/*
 * Holds an event name and its parameter map exactly as passed in. EventBus.post builds one of
 * these per action and hands the same instance to every registered AnalyticsTracker.
 */
package app.analytics;

import java.util.Map;

/**
 * One event for the trackers: a name and its parameters (null when there are none).
 */
public final class AnalyticsEvent {

    private final String name;
    private final Map<String, Object> params;

    public AnalyticsEvent(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    public final String getName() {
        return name;
    }

    public final Map<String, Object> getParams() {
        return params;
    }

}
