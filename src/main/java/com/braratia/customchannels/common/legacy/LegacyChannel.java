/*
 * Holds one channel of the old channel file as Gson reads it, with JSON keys a to e filling id,
 * name, icon, colour and app list, and offers value-based equals, hashCode and toString that all
 * cover the same five fields.
 */
package com.braratia.customchannels.common.legacy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public final class LegacyChannel {
    @SerializedName("a")
    private long providerId;
    @SerializedName("b")
    private String name;
    @SerializedName("c")
    private int icon;
    @SerializedName("d")
    private int color;
    @SerializedName("e")
    private ArrayList<LegacyAppInfo> appInfos;

    public final ArrayList<LegacyAppInfo> getAppInfos() {
        return appInfos;
    }

    public final int getColor() {
        return color;
    }

    public final int getIcon() {
        return icon;
    }

    public final String getName() {
        return name;
    }

    public final long getProviderId() {
        return providerId;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once; otherwise the other object must be a LegacyChannel
        // whose five fields all match, with null-tolerant comparison for name and appInfos.
        if (this != o) {
            if (o instanceof LegacyChannel) {
                LegacyChannel other = (LegacyChannel) o;
                if (providerId == other.providerId && Objects.equals(name, other.name) && icon == other.icon
                        && color == other.color && Objects.equals(appInfos, other.appInfos)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with multiplier 31, the long id first reduced to an int by
        // xoring its high and low halves; e.g. providerId 0, null name, icon 2, colour 3 and null
        // appInfos give ((0*31+0)*31+2)*31+3 = 65, then 65*31 = 2015, plus 0.
        int result = ((((int) (providerId ^ providerId >>> 32) * 31 + (name != null ? name.hashCode() : 0)) * 31
                + icon) * 31 + color) * 31;
        return result + (appInfos != null ? appInfos.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LegacyChannel(providerId=" + providerId + ", name=" + name + ", icon=" + icon + ", color=" + color
                + ", appInfos=" + appInfos + ")";
    }
}
