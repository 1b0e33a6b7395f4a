/*
 * Static helpers pass actions and values to the single EventBus, which delivers each call to its
 * trackers in the order they were registered. Trackers are only ever added: there is no removal
 * and no duplicate check. Registering the same kind of tracker twice therefore delivers everything
 * twice, which is why callers guard their register calls.
 */
package lib.core.util.events;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsTracker;
import d.a.a.a.a_2;

/**
 * Holds the app's one event bus, which hands posted actions and values to the registered trackers.
 */
public final class EventBusHolder {

    public static final EventBus bus = new EventBus();

    private EventBusHolder() {
    }

    public static void postAction(a_2 action) {
        bus.post(action);
    }

    public static void postValue(String key, String value) {
        bus.postValue(key, value);
    }

    public static final class EventBus {

        /**
         * Order of addition is order of delivery. While the list is empty, every post and
         * postValue is dropped without notice.
         */
        private final List<AnalyticsTracker> trackers = new ArrayList<>();

        private EventBus() {
        }

        public void register(AnalyticsTracker tracker) {
            trackers.add(tracker);
        }

        /**
         * Every tracker gets an event made of the action's name and attributes (which may be null).
         */
        public void post(a_2 action) {
            // The name comes from b() and the params from a(), so a null map reaches the trackers
            // as null. The single event instance, and so the same map, is shared by all trackers.
            AnalyticsEvent event = new AnalyticsEvent(action.b(), action.a());
            for (AnalyticsTracker tracker : trackers) {
                tracker.trackEvent(event);
            }
        }

        /**
         * Sets the value as a user property on every tracker.
         */
        public void postValue(String key, String value) {
            for (AnalyticsTracker tracker : trackers) {
                tracker.setUserProperty(key, value);
            }
        }
    }

}
