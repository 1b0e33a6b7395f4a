/*
 * Maps a palette index to an Android colour resource id, kept in one fixed list that callers read
 * through the static Companion, either one id at a time or as a copy of the whole list.
 */
package com.braratia.customchannels.common.colors;

import com.braratia.customchannels.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the palette of colour resources, looked up by index.
 */
public final class ColorPalette {
    public static final Companion Companion = new Companion();
    private static final ArrayList<Integer> COLORS = new ArrayList<>(Arrays.asList(
            R.color.blue, R.color.light_red, R.color.red, R.color.pink,
            R.color.purple, R.color.violet, R.color.dark_blue, R.color.light_blue,
            R.color.turquoise, R.color.dark_green, R.color.green, R.color.light_green,
            R.color.green_yellow, R.color.yellow, R.color.light_orange, R.color.orange,
            R.color.brown, R.color.grey, R.color.dark_grey, R.color.black,
            R.color.white));

    public static final class Companion {
        private Companion() {}

        /**
         * Valid indexes are 0 to 20: getColor(0) gives R.color.blue and getColor(20) gives
         * R.color.white, while any other index throws IndexOutOfBoundsException.
         */
        public static final int getColor(int colorId) {
            return COLORS.get(colorId);
        }

        /**
         * Each call builds a new list, so changes by the caller never reach the shared palette.
         */
        public final ArrayList<Integer> getColors() {
            return new ArrayList<>(COLORS);
        }
    }
}
