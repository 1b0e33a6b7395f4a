/*
 * Wraps one int icon value for the "Select Icon" action. a() puts it into a fresh map under the
 * key "icon", and b() returns the fixed label.
 */
package com.braratia.customchannels.presentation.action;

import java.util.HashMap;

import d.a.a.a.a_2;

public final class SelectIconAction implements a_2 {

    private int icon;

    public SelectIconAction(int icon) {
        this.icon = icon;
    }

    @Override
    public HashMap<String, Object> a() {
        HashMap<String, Object> attributes = new HashMap<>();
        // The int is autoboxed into an Integer because the map holds Object values.
        attributes.put("icon", icon);
        return attributes;
    }

    @Override
    public String b() {
        return "Select Icon";
    }

}
