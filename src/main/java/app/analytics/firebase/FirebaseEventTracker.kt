/*
 * Forwards analytics events and user properties to Firebase Analytics, copying each event's
 * parameter map into a typed Bundle before logging it under the event's name.
 */
package app.analytics.firebase

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker

class FirebaseEventTracker(context: Context) : AnalyticsTracker {
    private val analytics = FirebaseAnalytics.getInstance(context)

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        val bundle = Bundle()
        // When params is null, the event is still logged, with an empty bundle.
        analyticsEvent.params?.let {
            // Booleans become the strings "true" or "false", so true is sent as "true".
            for ((k, v) in it) {
                // Values of other types (and nulls) are skipped
                when (v) {
                    is Boolean -> bundle.putString(k, v.toString())
                    is Int -> bundle.putInt(k, v)
                    is Long -> bundle.putLong(k, v)
                    is Float -> bundle.putFloat(k, v.toFloat())
                    is Double -> bundle.putDouble(k, v)
                    is String -> bundle.putString(k, v)
                }
            }
        }
        analytics.logEvent(analyticsEvent.name, bundle)
    }

    override fun setUserProperty(propertyKey: String, propertyValue: String) {
        analytics.setUserProperty(propertyKey, propertyValue)
    }
}
