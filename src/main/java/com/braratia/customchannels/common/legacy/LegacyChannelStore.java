/*
 * Moves channels out of the old JSON file in internal storage into ChannelRepository.
 * hasLegacyFile tells whether there is anything to move; migrate then reads the whole file as
 * text, parses it with Gson into LegacyChannel objects, maps each through LegacyChannelMapper,
 * replaces every app's icon URI with one from IconUriResolver, inserts the channel and finally
 * deletes the file.
 */
package com.braratia.customchannels.common.legacy;

import android.content.Context;

import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.channels.IconUriResolver;
import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.data.model.Channel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Loads the channels from the old Gson file storage, converts them
 * and stores them in the new channel storage.
 */
public final class LegacyChannelStore {

    /**
     * getFileStreamPath and openFileInput both use this name, so hasLegacyFile, readFileText and
     * deleteFile all act on one file in the app's private files directory.
     */
    private static String FILE_NAME = "channels";

    private Context context;
    private LegacyChannelMapper mapper;
    private ChannelRepository channelRepository;
    private IconUriResolver iconRepository;
    private Gson gson;

    public LegacyChannelStore(Context context) {
        this.context = context;
        mapper = new LegacyChannelMapper(this.context);
        channelRepository = new ChannelRepository(this.context);
        iconRepository = new IconUriResolver(this.context);
        gson = new GsonBuilder().create();
    }

    public final boolean hasLegacyFile() {
        File file = context.getFileStreamPath(FILE_NAME);
        return file.exists();
    }

    /**
     * The file is deleted only after every channel has been inserted, so an exception part-way
     * leaves it in place for hasLegacyFile to find again.
     */
    public final void migrate() {
        // Read old channels and store them in the new storage.
        for (LegacyChannel legacyChannel : readChannels()) {
            Channel channel = mapper.toChannel(legacyChannel);
            Iterable<AppInfo> appInfos = channel.getAppInfos();
            if (appInfos != null) {
                for (AppInfo appInfo : appInfos) {
                    // This overwrites the URI the mapper set, so the resolver decides the stored
                    // icon location.
                    appInfo.setIconUri(String.valueOf(iconRepository.getIconUri(appInfo)));
                }
            }
            channelRepository.insertChannel(channel);
        }

        // Delete legacy store.
        deleteFile();
    }

    private final void deleteFile() {
        File file = context.getFileStreamPath(FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
    }

    private final ArrayList<LegacyChannel> readChannels() {
        Type listType = new TypeToken<ArrayList<LegacyChannel>>() {}.getType();
        String text = readFileText();
        return gson.fromJson(text, listType);
    }

    private final String readFileText() {
        try (FileInputStream fileInputStream = context.openFileInput(FILE_NAME)) {
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            // readLine drops line breaks and the lines are joined with nothing between them, which
            // keeps JSON intact because raw newlines in JSON appear only as whitespace between
            // tokens.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and T is inferred as RuntimeException at the call site, so the
        // same IOException object is thrown unchanged, and the throw in readFileText only
        // satisfies the compiler.
        throw (T) thrown;
    }
}
