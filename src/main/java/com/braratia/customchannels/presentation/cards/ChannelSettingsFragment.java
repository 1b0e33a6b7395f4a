package com.braratia.customchannels.presentation.cards;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.h;
import androidx.leanback.widget.q;
import androidx.leanback.widget.r;

import b.g.a.i;

import com.braratia.customchannels.R;
import com.braratia.customchannels.common.colors.ColorPalette;
import com.braratia.customchannels.common.icons.IconPalette;
import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.model.Channel;
import com.braratia.customchannels.presentation.action.DeleteChannelAction;
import com.braratia.customchannels.presentation.action.SelectColorAction;
import com.braratia.customchannels.presentation.action.SelectIconAction;
import com.braratia.customchannels.presentation.action.SetChannelNameAction;

import events.bus.core.holder.EventBusHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Channel settings fragment - changes channel name, color, icon
 */

public final class ChannelSettingsFragment extends h {

    public static final Companion Companion = new Companion();

    /**
     * Read from the CHANNEL_ID argument written by Companion.newInstance.
     */
    private long channelId;
    /**
     * Kept so a selection can swap the drawable and find the row again by identity in the action
     * list.
     */
    public r colorAction;
    public r iconAction;
    public Channel channel;
    private HashMap viewCache;
    public ChannelRepository channelManager;

    @Override
    public void O() {
        super.O();
        clearViewCache();
    }

    @Override
    public void a(List<r> list, Bundle bundle) {
        super.a(list, bundle);
        this.channelManager = new ChannelRepository(k());

        Bundle settingsBundle = i();

        // Bundle.getLong returns 0 when CHANNEL_ID is absent.
        this.channelId = settingsBundle.getLong("CHANNEL_ID");
        Channel settingsChannel = channelManager.getChannel(channelId);

        // An unknown channel ID throws NullPointerException before any action is added.
        if (settingsChannel != null) {
            channel = settingsChannel;
        } else {
            throw new NullPointerException();
        }

        r.a_2 builder;
        builder = new r.a_2();
        // Action IDs: 1 name, 2 icon, 3 color, 4 delete, 5 yes, 6 no. g() and h() dispatch on
        // these values.
        builder.a(1L);
        builder.b(channel.getName());
        builder.a(k().getString(R.string.settings_option_change_name));
        builder.a(true);

        r action = builder.b();
        list.add(action);

        // The call order sets the row order: name, icon, color, delete.
        addIconActions(list);
        addColorActions(list);
        addDeleteActions(list);
    }

    @Override
    public View c(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.c(layoutInflater, viewGroup, bundle);
        view.setBackgroundColor(v().getColor(R.color.app_color));
        return view;
    }

    // Add color option elements to the settings rows
    public final void addColorActions(List<r> list) {
        r.a_2 builder;
        r action;

        // Each sub-action's ID is its color resource ID, so h() can map a clicked ID back to a
        // palette index.
        ArrayList<r> colors = new ArrayList();

        for (int resId : ColorPalette.Companion.getColors()) {

            ShapeDrawable badge = new ShapeDrawable(new OvalShape());
            // The same 200 by 200 oval is rebuilt in h() after a color change.
            badge.setIntrinsicWidth(200);
            badge.setIntrinsicHeight(200);
            Paint badgePaint = badge.getPaint();
            badgePaint.setColor(k().getColor(resId));

            builder = new r.a_2(k());
            builder.a((long) resId);
            builder.a(badge);

            action = builder.b();
            colors.add(action);

        }

        ShapeDrawable badge = new ShapeDrawable(new OvalShape());
        badge.setIntrinsicWidth(200);
        badge.setIntrinsicHeight(200);
        Paint badgePaint = badge.getPaint();
        // The channel stores a palette index, not a resource, so it is resolved through getColor
        // first.
        badgePaint.setColor(k().getColor(ColorPalette.Companion.getColor(channel.getColor())));

        builder = new r.a_2(k());
        builder.a(3L);
        builder.a(badge);
        builder.b(R.string.settings_option_change_color);
        builder.a(colors);

        action = builder.b();

        colorAction = action;
        list.add(colorAction);
    }

    // Add channel deletion elements to the settings rows
    public final void addDeleteActions(List<r> list) {
        r.a_2 yesNoAction;
        r.a_2 builder;
        r action;

        // Yes (5) and No (6) are sub-actions of delete (4). Only 5 has its own branch in h().
        ArrayList<r> options = new ArrayList();

        yesNoAction = new r.a_2();
        yesNoAction.a(5L);
        yesNoAction.b(k().getString(android.R.string.yes));

        builder = yesNoAction;
        action = builder.b();
        options.add(action);

        yesNoAction = new r.a_2();
        yesNoAction.a(6L);
        yesNoAction.b(k().getString(android.R.string.no));

        builder = yesNoAction;
        action = builder.b();
        options.add(action);

        yesNoAction = new r.a_2();
        yesNoAction.a(4L);
        yesNoAction.b(k().getString(R.string.settings_option_delete_channel));
        yesNoAction.a(options);

        action = yesNoAction.b();

        list.add(action);
    }

    // Add icon options elements to the settings rows
    public final void addIconActions(List<r> list) {
        r.a_2 builder;
        r action;

        ArrayList<r> newList = new ArrayList();

        // As with colors, each sub-action ID is the icon's drawable resource ID.
        for (int resId : IconPalette.Companion.getIcons()) {
            builder = new r.a_2(k());
            builder.a((long) resId);
            builder.a(resId);

            action = builder.b();
            newList.add(action);
        }

        builder = new r.a_2(k());
        builder.a(2L);
        // channel.getIcon() is a palette index, set in h() via indexOf.
        builder.a(IconPalette.Companion.getIcon(channel.getIcon()));
        builder.b(R.string.settings_option_change_icon);
        builder.a(newList);

        r iconAction = builder.b();
        this.iconAction = iconAction;

        list.add(this.iconAction);
    }

    @Override
    public long g(r action) {
        Long actionId = null;

        if (action != null) {
            actionId = action.b();
        }
        // Only the name action (ID 1) is handled. The new name is saved before it is posted on the
        // bus.
        if (actionId!=null && actionId == 1) {
            // Change channel name, save the channel and post the new name
            channel.setName(action.o().toString());
            channelManager.updateChannel(channel);

            EventBusHolder.bus.post(new SetChannelNameAction(channel.getName()));

        }
        return super.g(action);
    }

    @Override
    public boolean h(r action) {
        Long actionId = null;

        if (action != null) {
            actionId = action.b();
        }
        // Yes under delete: the channel is removed by provider ID and the deletion posted. Each
        // later step is skipped when the activity or its fragment manager is null.
        if (actionId != null && actionId == 5) {
            channelManager.deleteChannel(channel.getProviderId());
            EventBusHolder.EventBus eventBus = EventBusHolder.bus;
            DeleteChannelAction deleteAction = new DeleteChannelAction();
            eventBus.post(deleteAction);

            b.g.a.e_2 activity = d();
            if (activity != null) {
                i fragmentManager = activity.c();
                if (fragmentManager != null) {
                    fragmentManager.d();
                }
            }
        } else {
            // Check if the selected option is icon or color and update parameters
            for (int resId : IconPalette.Companion.getIcons()) {
                // A clicked resource ID becomes the palette index via indexOf. That index is
                // stored on the channel and posted on the bus.
                if (action != null) {
                    if (action.b() == resId) {
                        channel.setIcon(IconPalette.Companion.getIcons().indexOf(resId));
                        channelManager.updateChannel(channel);

                        androidx.leanback.widget.a_2 iconAction = this.iconAction;
                        iconAction.a(k().getDrawable(resId));
                        List<r> list = g0();
                        r iconA = this.iconAction;
                        // Found by identity, so iconAction must be the same object that
                        // addIconActions added to the list.
                        int position = list.indexOf(iconA);
                        d(position);

                        EventBusHolder.EventBus eventBus = EventBusHolder.bus;
                        SelectIconAction iconSelectAction = new SelectIconAction(channel.getIcon());
                        eventBus.post(iconSelectAction);

                        // Returning true ends handling without calling the base class.
                        return true;
                    }
                }
            }
            for (int resId : ColorPalette.Companion.getColors()) {
                if (action != null) {
                    if (action.b() == (resId)) {
                        channel.setColor(ColorPalette.Companion.getColors().indexOf(resId));
                        channelManager.updateChannel(channel);

                        // Rebuilt at the same size as in addColorActions, filled with the chosen
                        // color.
                        ShapeDrawable badge = new ShapeDrawable(new OvalShape());
                        badge.setIntrinsicWidth(200);
                        badge.setIntrinsicHeight(200);
                        Paint badgePaint = badge.getPaint();
                        badgePaint.setColor(k().getColor(resId));

                        androidx.leanback.widget.a_2 colorAction = this.colorAction;
                        colorAction.a(badge);
                        List<r> list = g0();
                        r colorA = this.colorAction;
                        int position = list.indexOf(colorA);
                        d(position);

                        EventBusHolder.EventBus eventBus = EventBusHolder.bus;
                        SelectColorAction colorSelectAction = new SelectColorAction(channel.getColor());
                        eventBus.post(colorSelectAction);

                        return true;
                    }
                }
            }
            // IDs matching no palette entry, including No (6), fall through to the base class.
            return super.h(action);
        }
        return super.h(action);
    }

    @Override
    public q.a_2 n(Bundle bundle) {
        Context context = k();

        // Throws NullPointerException when k() returns null, since both title and subtitle need
        // it.
        String title;
        if (context != null) {
            title = context.getString(R.string.title_channel_settings);
        } else {
            throw new NullPointerException();
        }
        Context subtitle = k();

        String subtitleRes;
        if (subtitle != null) {
            subtitleRes = subtitle.getString(R.string.subtitle_channel_settings);
        } else {
            throw new NullPointerException();
        }
        return new q.a_2(title, subtitleRes,null,null);
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final ChannelSettingsFragment newInstance(long channelId) {

            Bundle bundle = new Bundle();
            // Stored under the same key that a(List, Bundle) reads back.
            bundle.putLong("CHANNEL_ID", channelId);
            ChannelSettingsFragment fragment = new ChannelSettingsFragment();
            fragment.m(bundle);
            return fragment;
        }
    }
}
