/*
 * Holds three values fixed at construction and returns them through getters. Nothing here checks
 * that the title is non-null or that the two ints are in any range, so callers must keep them
 * valid.
 */
package com.braratia.customchannels.presentation.ui.placeholder;

/**
 * The header card's item: the channel's name, icon index and colour index.
 */
public final class ChannelHeaderItem {
    private final String title;
    private final int icon;
    private final int color;

    public ChannelHeaderItem(String title, int icon, int color) {
        this.title = title;
        this.icon = icon;
        this.color = color;
    }

    public final String getTitle() {
        return title;
    }

    public final int getIcon() {
        return icon;
    }

    public final int getColor() {
        return color;
    }
}
