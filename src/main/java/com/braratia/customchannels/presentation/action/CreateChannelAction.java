/*
 * Represents the "Create Channel" action, which has no attributes, so a() returns null rather than
 * an empty map.
 */
package com.braratia.customchannels.presentation.action;

import java.util.HashMap;

import d.a.a.a.a_2;

public final class CreateChannelAction implements a_2 {

    @Override
    public HashMap<String, Object> a() {
        return null;
    }

    @Override
    public String b() {
        return "Create Channel";
    }

}
