// Stand-in for the Realm-generated accessor interface of AppInfo.
package io.realm;

public interface com_braratia_customchannels_data_model_AppInfoRealmProxyInterface {
    String realmGet$appName();
    String realmGet$dataUri();
    String realmGet$iconUri();
    String realmGet$packageName();
    long realmGet$providerId();
    int realmGet$type();
    int realmGet$userOrder();
    void realmSet$appName(String appName);
    void realmSet$dataUri(String dataUri);
    void realmSet$iconUri(String iconUri);
    void realmSet$packageName(String packageName);
    void realmSet$providerId(long providerId);
    void realmSet$type(int type);
    void realmSet$userOrder(int userOrder);
}
