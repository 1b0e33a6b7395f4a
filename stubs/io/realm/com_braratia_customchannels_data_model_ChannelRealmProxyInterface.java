// Stand-in for the Realm-generated accessor interface of Channel.
package io.realm;

public interface com_braratia_customchannels_data_model_ChannelRealmProxyInterface {
    RealmList realmGet$appInfos();
    int realmGet$color();
    int realmGet$icon();
    String realmGet$name();
    long realmGet$providerId();
    int realmGet$userOrder();
    void realmSet$appInfos(RealmList appInfos);
    void realmSet$color(int color);
    void realmSet$icon(int icon);
    void realmSet$name(String name);
    void realmSet$providerId(long providerId);
    void realmSet$userOrder(int userOrder);
}
