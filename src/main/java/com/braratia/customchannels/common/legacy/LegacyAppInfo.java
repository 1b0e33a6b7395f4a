/*
 * Holds one app entry of the old channel file as Gson reads it; the single-letter JSON keys a, b
 * and c fill the id, name and package name.
 */
package com.braratia.customchannels.common.legacy;

import com.google.gson.annotations.SerializedName;

public final class LegacyAppInfo {

    @SerializedName("a")
    private long id;

    @SerializedName("b")
    private String name;

    @SerializedName("c")
    private String packageName;

    public final String getName() {
        return name;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final long getId() {
        return id;
    }
}
