/*
 * Keeps channels and their app entries in a local Realm database and mirrors each change to the TV
 * provider through TvChannelWriter. Provider writes come first, and the ids they return are stored
 * as providerId on the Realm objects, so later lookups, deletes and updates go by those ids. Reads
 * return detached copies: callers edit plain objects and hand them back to updateChannel, which
 * writes both stores. Channels, and the apps inside each channel, carry a userOrder that the
 * methods number from zero in list order when adding, removing and moving.
 */
package com.braratia.customchannels.data.channels;

import android.content.Context;

import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.data.model.Channel;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.List;

/**
 * ChannelRepository is a helper class that abstracts all the data store
 * implemented using realm.
 */

public final class ChannelRepository {

    private static String DB_NAME = "customchannels";
    private static int SCHEMA_VERSION = 1;

    private RealmConfiguration configuration;
    private TvChannelWriter tvWriter;
    private Context context;
    private IconUriResolver iconResolver;

    /**
     * Each construction calls Realm.init and replaces the default configuration. Every
     * getDefaultInstance call in this class then opens the named database, limited to the module's
     * two classes.
     */
    public ChannelRepository(Context context) {
        this.context = context;
        iconResolver = new IconUriResolver(context);
        Realm.init(this.context);
        configuration = new RealmConfiguration.Builder()
                .name(DB_NAME)
                .schemaVersion(SCHEMA_VERSION)
                .modules(new CustomChannelsModule())
                .build();
        Realm.setDefaultConfiguration(configuration);
        tvWriter = new TvChannelWriter(context);
    }

    /**
     * The icon URI is resolved and stored first because the program built by insertProgram reads
     * it. If no channel has this id, the program still exists in the provider but nothing is saved
     * locally. Otherwise the app is appended with userOrder equal to the old list size, so a
     * channel with 3 apps gives the new one order 3, and updateChannel persists it.
     */
    public long addApp(long channelId, AppInfo appInfo) {
        appInfo.setIconUri(String.valueOf(iconResolver.getIconUri(appInfo)));
        long programId = tvWriter.insertProgram(channelId, appInfo);
        appInfo.setProviderId(programId);
        Channel channel = getChannel(channelId);
        if( channel == null ) {
            return programId;
        }
        RealmList<AppInfo> apps = channel.getAppInfos();
        if( apps != null ) {
            appInfo.setUserOrder(apps.size());
            apps.add(appInfo);
        }
        updateChannel(channel);
        return programId;
    }

    /**
     * Looks up the channel by provider id and returns an unmanaged copy, because Realm objects
     * tied to an instance become unusable once it is closed. Returns null when no channel matches.
     */
    public Channel getChannel(long channelId) {
        Channel channel = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            channel = realm.where(Channel.class)
                .equalTo("providerId", channelId).findFirst();
            if (channel != null) {
                channel = realm.copyFromRealm(channel);
            }
        } finally {
            realm.close();
        }
        return channel;
    }

    public List<Channel> getChannels() {
        List<Channel> channelList;
        Realm realm = Realm.getDefaultInstance();
        try {
            // Sorting by userOrder makes the list match the order users set, and the whole result
            // is copied before the instance closes.
            RealmResults<Channel> result = realm.where(Channel.class).findAll().sort("userOrder");
            channelList = realm.copyFromRealm(result);
        } finally {
            realm.close();
        }
        return channelList;
    }

    /**
     * The provider channel is created first so its id can be stored as providerId before the Realm
     * insert. The new channel's order is the count of channels before the insert, so 2 existing
     * channels give order 2, placing it last.
     */
    public void addChannel(final Channel channel) {
        long channelId = tvWriter.createChannel(channel.getName(), channel.getIcon(), channel.getColor());
        channel.setProviderId(channelId);
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            channel.setUserOrder((int)realm.where(Channel.class).count());
            realm.insert(channel);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes the app's program by its stored provider id, drops the app from the channel's list,
     * then renumbers the rest by position, so orders 0,1,2,3 with 1 removed become 0,1,2. The
     * passed channel is edited in place, so the caller's object reflects the removal.
     */
    public void removeApp(Channel channel, AppInfo appInfo) {
        tvWriter.deleteProgram(appInfo.getProviderId());
        RealmList<AppInfo> apps = channel.getAppInfos();
        if( apps != null ) {
            apps.remove(appInfo);
        }
        apps = channel.getAppInfos();
        if( apps != null ) {
            int index = 0;
            for (AppInfo app : apps) {
                app.setUserOrder(index++);
            }
        }
        updateChannel(channel);
    }

    /**
     * Assumes list positions equal userOrder values. Moving from 3 up to 1 shifts the apps at
     * positions 2 and 1 to orders 3 and 2, and moving from 1 down to 3 shifts positions 2 and 3 to
     * orders 1 and 2. The moved app then gets the new order and the list is re-sorted by
     * userOrder.
     */
    public void moveApp(Channel channel, AppInfo appInfo, int oldUserOrder, int newUserOrder) {
        RealmList<AppInfo> apps = channel.getAppInfos();
        if( apps != null ) {
            if( oldUserOrder > newUserOrder ) {
                for (int k = oldUserOrder - 1; k >= newUserOrder; k--) {
                    AppInfo app = apps.get(k);
                    if (app != null)
                        app.setUserOrder(k + 1);
                }
            } else {
                for (int k = oldUserOrder + 1; k <= newUserOrder; k++) {
                    AppInfo app = apps.get(k);
                    if (app != null)
                        app.setUserOrder(k - 1);
                }
            }
            appInfo.setUserOrder(newUserOrder);
        }
        List<AppInfo> appInfos = channel.getAppInfos();
        if (appInfos != null && appInfos.size() > 1) {
            Collections.sort(appInfos, new UserOrderComparator<AppInfo>());
        }
        apps = channel.getAppInfos();
        if( apps != null ) {
            // Programs are recreated so the launcher shows them in the new order
            for (AppInfo app : apps) {
                // Every app gets a new provider id and a freshly rendered icon here, and
                // updateChannel below saves those ids.
                tvWriter.deleteProgram(app.getProviderId());
                app.setIconUri(String.valueOf(iconResolver.getIconUri(app)));
                long programId = tvWriter.insertProgram(channel.getProviderId(), app);
                app.setProviderId(programId);
            }
        }
        updateChannel(channel);
    }

    /**
     * The provider channel is removed before Realm is touched, so that delete happens even when no
     * local record matches. The local deletion and the renumbering share one transaction, so
     * orders 0,1,2 with 1 deleted leave 0,1.
     */
    public void deleteChannel(long channelId) {
        Realm realm = Realm.getDefaultInstance();
        tvWriter.deleteChannel(channelId);
        try {
            Channel channel = realm.where(Channel.class)
                .equalTo("providerId", channelId).findFirst();
            if (channel != null) {
                realm.beginTransaction();
                channel.deleteFromRealm();
                RealmResults<Channel> channelList = realm.where(Channel.class).findAll().sort("userOrder");
                int index = 0;
                for (Channel channel1 : channelList) {
                    channel1.setUserOrder(index);
                    ++index;
                }
                realm.commitTransaction();
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Uses the same Realm insert and ordering as addChannel but makes no provider write, so the
     * channel keeps whatever providerId it already carries.
     */
    public void insertChannel(final Channel channel) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            channel.setUserOrder((int)realm.where(Channel.class).count());
            realm.insert(channel);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Pushes the name, icon and color to the provider, then copies the whole object into Realm,
     * replacing the stored record with the same key. This is how detached copies are saved,
     * together with their app lists.
     */
    public void updateChannel(final Channel newChannel) {
        tvWriter.updateChannel(newChannel.getProviderId(), newChannel.getName(), newChannel.getIcon(), newChannel.getColor());
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(newChannel);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public static final class Companion {

        private Companion() {
        }

    }

}
