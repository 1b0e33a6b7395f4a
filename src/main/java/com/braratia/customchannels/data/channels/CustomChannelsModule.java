/*
 * Limits the Realm schema opened by ChannelRepository to the Channel and AppInfo classes.
 */
package com.braratia.customchannels.data.channels;

import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.data.model.Channel;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {Channel.class, AppInfo.class})
public class CustomChannelsModule {
}
