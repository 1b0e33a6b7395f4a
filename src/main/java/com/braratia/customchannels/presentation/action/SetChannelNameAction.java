/*
 * Holds a channel name for the "Set Channel Name" action. a() returns it in a fresh map under the
 * key "name", and b() returns the fixed label.
 */
package com.braratia.customchannels.presentation.action;

import java.util.HashMap;

import d.a.a.a.a_2;

public final class SetChannelNameAction implements a_2 {

    private String channelName;

    public SetChannelNameAction(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public HashMap<String, Object> a() {
        HashMap<String, Object> attributes = new HashMap<>();
        // The key "name" is the same key that the app actions use for the app name.
        attributes.put("name", channelName);
        return attributes;
    }

    @Override
    public String b() {
        return "Set Channel Name";
    }

}
