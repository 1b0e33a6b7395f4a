/*
 * Holds an app name and a package name for the "Add App" action. a() returns them in a map keyed
 * "package" and "name", and b() returns the fixed label.
 */
package com.braratia.customchannels.presentation.action;

import java.util.HashMap;

import d.a.a.a.a_2;

public final class AddAppAction implements a_2 {

    private String appName;
    private String packageName;

    public AddAppAction(String appName, String packageName) {
        this.appName  = appName;
        this.packageName = packageName;
    }

    @Override
    public HashMap<String, Object> a() {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("package", packageName);
        attributes.put("name", appName);
        return attributes;
    }

    @Override
    public String b() {
        return "Add App";
    }

}
