/*
 * Wraps one int color for the "Select Color" action. a() puts it into a fresh map under the key
 * "color", and b() returns the fixed label.
 */
package com.braratia.customchannels.presentation.action;

import java.util.HashMap;

import d.a.a.a.a_2;

public final class SelectColorAction implements a_2 {

    private int color;

    public SelectColorAction(int color) {
        this.color = color;
    }

    @Override
    public HashMap<String, Object> a() {
        HashMap<String, Object> attributes = new HashMap<>();
        // The int is autoboxed into an Integer because the map holds Object values.
        attributes.put("color", color);
        return attributes;
    }

    @Override
    public String b() {
        return "Select Color";
    }

}
