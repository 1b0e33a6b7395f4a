/*
 * Stores one user-defined channel keyed by providerId, with a name, an icon and a color as ints, a
 * user order and a RealmList of AppInfo entries. As in AppInfo, the public getters and setters go
 * through the realmGet$/realmSet$ proxy accessors, and the constructors inject the proxy context
 * first. BootBroadcastReceiver walks these lists to grant icon access again after boot.
 */
package com.braratia.customchannels.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_braratia_customchannels_data_model_ChannelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Channel extends RealmObject implements com_braratia_customchannels_data_model_ChannelRealmProxyInterface {
    /**
     * Primary key, so the value is unique among stored channels.
     */
    @PrimaryKey
    private long providerId;

    private String name;
    private int icon;
    private int color;
    /**
     * May be null: the no-argument constructor passes null, so readers such as
     * BootBroadcastReceiver check it before iterating.
     */
    private RealmList<AppInfo> appInfos;
    /**
     * Neither constructor sets this, so it stays 0 until setUserOrder is called.
     */
    private int userOrder;

    /**
     * Delegates with id 0, an empty name, zero icon and color and a null list, then injects the
     * proxy context.
     */
    public Channel() {
        this(0, "", 0, 0, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets every field except userOrder through the realmSet$ accessors.
     */
    public Channel(long providerId, String name, int icon, int color, RealmList<AppInfo> appInfos) {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$providerId(providerId);
        realmSet$name(name);
        realmSet$icon(icon);
        realmSet$color(color);
        realmSet$appInfos(appInfos);
    }

    public final RealmList<AppInfo> getAppInfos() {
        return realmGet$appInfos();
    }

    public final int getColor() {
        return realmGet$color();
    }

    public final int getIcon() {
        return realmGet$icon();
    }

    public final String getName() {
        return realmGet$name();
    }

    public final long getProviderId() {
        return realmGet$providerId();
    }

    public final int getUserOrder() {
        return realmGet$userOrder();
    }

    /**
     * Returns a raw RealmList to match the proxy interface; getAppInfos narrows it to
     * RealmList<AppInfo>.
     */
    @Override
    public RealmList realmGet$appInfos() {
        return appInfos;
    }

    @Override
    public int realmGet$color() {
        return color;
    }

    @Override
    public int realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public long realmGet$providerId() {
        return providerId;
    }

    @Override
    public int realmGet$userOrder() {
        return userOrder;
    }

    @Override
    public void realmSet$appInfos(RealmList appInfos) {
        this.appInfos = appInfos;
    }

    @Override
    public void realmSet$color(int color) {
        this.color = color;
    }

    @Override
    public void realmSet$icon(int icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$providerId(long providerId) {
        this.providerId = providerId;
    }

    @Override
    public void realmSet$userOrder(int userOrder) {
        this.userOrder = userOrder;
    }

    public final void setAppInfos(RealmList<AppInfo> list) {
        realmSet$appInfos(list);
    }

    public final void setColor(int color) {
        realmSet$color(color);
    }

    public final void setIcon(int icon) {
        realmSet$icon(icon);
    }

    public final void setName(String name) {
        realmSet$name(name);
    }

    public final void setProviderId(long providerId) {
        realmSet$providerId(providerId);
    }

    public final void setUserOrder(int userOrder) {
        realmSet$userOrder(userOrder);
    }
}
