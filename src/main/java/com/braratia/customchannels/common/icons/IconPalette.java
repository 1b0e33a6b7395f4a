/*
 * Maps a palette index to an Android drawable resource id for a channel icon, kept in one fixed
 * list that callers read through the static Companion, one id at a time or as a copy of the whole
 * list.
 */
package com.braratia.customchannels.common.icons;

import com.braratia.customchannels.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the palette of icon resources, looked up by index.
 */
public final class IconPalette {
    public static final Companion Companion = new Companion();
    private static final ArrayList<Integer> ICONS = new ArrayList<>(Arrays.asList(
            R.drawable.ic_ondemand_video, R.drawable.ic_important_devices,
            R.drawable.ic_video_library, R.drawable.ic_movie_filter,
            R.drawable.ic_library_music, R.drawable.ic_music_note,
            R.drawable.ic_music_video, R.drawable.ic_radio,
            R.drawable.ic_videogame, R.drawable.ic_games,
            R.drawable.ic_desktop, R.drawable.ic_laptop,
            R.drawable.ic_tablet, R.drawable.ic_phone,
            R.drawable.ic_photo_camera, R.drawable.ic_photo,
            R.drawable.ic_headset, R.drawable.ic_grade,
            R.drawable.ic_folder, R.drawable.ic_play_arrow,
            R.drawable.ic_visibility, R.drawable.ic_visibility_off,
            R.drawable.ic_videocam, R.drawable.ic_pets,
            R.drawable.ic_shop, R.drawable.ic_thumb_up,
            R.drawable.ic_android));

    public static final class Companion {
        private Companion() {}

        /**
         * Valid indexes are 0 to 26: getIcon(0) gives R.drawable.ic_ondemand_video and getIcon(26)
         * gives R.drawable.ic_android, and any other index throws IndexOutOfBoundsException; the
         * result depends only on list position, so reordering the list changes which icon an index
         * means.
         */
        public static final int getIcon(int iconId) {
            return ICONS.get(iconId);
        }

        /**
         * Each call builds a new list that callers may sort or edit without touching the palette.
         */
        public final ArrayList<Integer> getIcons() {
            return new ArrayList<>(ICONS);
        }
    }
}
