/*
 * Checks what reaches the trackers, as read back through TestHost.events(): first the
 * channel-count value set at start-up followed by a create action, then how attribute values of
 * each Java type are rendered. Each expected entry is the event name followed by key=value pairs.
 */
package com.braratia.customchannels;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import d.a.a.a.a_2;
import lib.core.util.events.EventBusHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AnalyticsTest {
    @Test
    public void channelCountAndEditorActionsReachFirebase() {
        // No channel is stored, so row 0 holds only the add-channel card, and clicking it creates
        // a channel.
        TestHost.registerTvProvider();
        MainActivity activity = TestHost.start();
        TestHost.cards(activity, 0).get(0).performClick();
        TestHost.idle();

        // "Channel count=0" comes from start-up with no stored channels, and it is logged before
        // the click's "Create Channel".
        assertEquals(List.of("Channel count=0", "Create Channel"), TestHost.events());
    }

    @Test
    public void attributesAreTypedAsTheTrackerConvertsThem() {
        TestHost.registerTvProvider();
        TestHost.start();
        // Clears the log so the start-up events, such as the channel count, are not in the list
        // compared below.
        ShadowLog.clear();
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("bool", true);
        attributes.put("int", 7);
        // Beyond the int range (about 2.1 billion), so the expected "3000000000" shows that the
        // long is not narrowed.
        attributes.put("long", 3_000_000_000L);
        // Expected as "0.1". Widened to double, this value would print as 0.10000000149011612.
        attributes.put("float", 0.1f);
        // Too small for a float, where it would become 0, so the expected "1.0E-50" shows that it
        // stays a double.
        attributes.put("double", 1e-50);
        attributes.put("string", "x");
        attributes.put("null", null);
        attributes.put("list", Arrays.asList(1, 2));
        EventBusHolder.postAction(action("Typed", attributes));
        // A null attribute map must still produce an event, rendered as the bare name.
        EventBusHolder.postAction(action("Bare", null));

        // Keys appear in sorted order, and the null value and the list value are left out of the
        // rendered event.
        assertEquals(List.of("Typed bool=true double=1.0E-50 float=0.1 int=7 long=3000000000 string=x", "Bare"), TestHost.events());
    }

    /**
     * Wraps a name and attributes in an a_2, the type EventBusHolder.postAction accepts.
     */
    private static a_2 action(String name, HashMap<String, Object> attributes) {
        return new a_2() {
            @Override
            public HashMap<String, Object> a() {
                return attributes;
            }

            @Override
            public String b() {
                return name;
            }
        };
    }
}
