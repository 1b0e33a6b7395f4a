/*
 * Receives bus traffic: posted actions arrive as trackEvent calls, posted values as
 * setUserProperty calls.
 */
package app.analytics;

public interface AnalyticsTracker {

    void trackEvent(AnalyticsEvent analyticsEvent);

    void setUserProperty(String propertyKey, String propertyValue);

}
