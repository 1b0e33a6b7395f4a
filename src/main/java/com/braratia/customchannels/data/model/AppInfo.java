/*
 * Holds one entry stored in a channel: a provider id, display name, package name, icon URI, data
 * URI, user order and a type code, either TYPE_APP (0) or TYPE_WEB_URL_SHORTCUT (1). Every public
 * getter and setter delegates to a realmGet$ or realmSet$ accessor of the Realm proxy interface,
 * and only those accessors touch the fields, so a proxy subclass overriding them decides where
 * values are read and written. Both constructors call realm$injectObjectContext when the instance
 * is a RealmObjectProxy.
 */
package com.braratia.customchannels.data.model;

import io.realm.RealmObject;
import io.realm.com_braratia_customchannels_data_model_AppInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AppInfo extends RealmObject implements com_braratia_customchannels_data_model_AppInfoRealmProxyInterface {
    /**
     * Type codes exposed through Companion; BootBroadcastReceiver grants icon access only for
     * TYPE_APP entries, while BrowserPickerFragment tags URL shortcuts with TYPE_WEB_URL_SHORTCUT.
     */
    private static final int TYPE_APP = 0;
    private static int TYPE_WEB_URL_SHORTCUT = 1;
    public static final Companion Companion = new Companion();

    private long providerId;
    private String appName;
    private String packageName;
    private String iconUri;
    private String dataUri;
    /**
     * Position of this entry as the user ordered it; BrowserPickerFragment sends 0 for a new URL
     * shortcut.
     */
    private int userOrder;
    private int type;

    /**
     * Fills empty strings and zeros; type 0 makes a default entry count as TYPE_APP.
     */
    public AppInfo() {
        this(0L, "", "", "", "", 0, 0);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the proxy context first, then sets every field through the realmSet$ accessors, so
     * on a proxy the values go through the overridden setters rather than the raw fields.
     */
    public AppInfo(long providerId, String appName, String packageName, String iconUri, String dataUri,
                   int userOrder, int type) {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$providerId(providerId);
        realmSet$appName(appName);
        realmSet$packageName(packageName);
        realmSet$iconUri(iconUri);
        realmSet$dataUri(dataUri);
        realmSet$userOrder(userOrder);
        realmSet$type(type);
    }

    public final String getAppName() {
        return realmGet$appName();
    }

    public final String getDataUri() {
        return realmGet$dataUri();
    }

    public final String getIconUri() {
        return realmGet$iconUri();
    }

    public final String getPackageName() {
        return realmGet$packageName();
    }

    public final long getProviderId() {
        return realmGet$providerId();
    }

    /**
     * setType accepts any int; only 0 and 1 have named codes in Companion.
     */
    public final int getType() {
        return realmGet$type();
    }

    public final int getUserOrder() {
        return realmGet$userOrder();
    }

    @Override
    public String realmGet$appName() {
        return appName;
    }

    @Override
    public String realmGet$dataUri() {
        return dataUri;
    }

    @Override
    public String realmGet$iconUri() {
        return iconUri;
    }

    @Override
    public String realmGet$packageName() {
        return packageName;
    }

    @Override
    public long realmGet$providerId() {
        return providerId;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public int realmGet$userOrder() {
        return userOrder;
    }

    @Override
    public void realmSet$appName(String appName) {
        this.appName = appName;
    }

    @Override
    public void realmSet$dataUri(String dataUri) {
        this.dataUri = dataUri;
    }

    @Override
    public void realmSet$iconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    @Override
    public void realmSet$packageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void realmSet$providerId(long providerId) {
        this.providerId = providerId;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$userOrder(int userOrder) {
        this.userOrder = userOrder;
    }

    public final void setAppName(String appName) {
        realmSet$appName(appName);
    }

    public final void setDataUri(String dataUri) {
        realmSet$dataUri(dataUri);
    }

    public final void setIconUri(String iconUri) {
        realmSet$iconUri(iconUri);
    }

    public final void setPackageName(String packageName) {
        realmSet$packageName(packageName);
    }

    public final void setProviderId(long providerId) {
        realmSet$providerId(providerId);
    }

    public final void setType(int type) {
        realmSet$type(type);
    }

    public final void setUserOrder(int userOrder) {
        realmSet$userOrder(userOrder);
    }

    /**
     * Exposes the private type codes; the private constructor leaves AppInfo.Companion as the
     * single instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getTYPE_APP() {
            return AppInfo.TYPE_APP;
        }

        public final int getTYPE_WEB_URL_SHORTCUT() {
            return AppInfo.TYPE_WEB_URL_SHORTCUT;
        }
    }
}
