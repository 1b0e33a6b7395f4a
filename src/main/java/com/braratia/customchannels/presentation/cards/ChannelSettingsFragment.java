/*
 * Shows a guided-step settings screen for one stored channel, where the user can rename it, pick
 * an icon or color from the palettes, or delete it. newInstance puts the channel ID in the
 * arguments. onCreateActions reads that ID, loads the channel through ChannelRepository and builds
 * the four top-level actions. Each edit or sub-action click writes the change back through the
 * repository, refreshes the affected row where needed and posts an event on the shared
 * EventBusHolder bus. The handlers use channel, channelManager, iconAction and colorAction, which
 * are assigned only in onCreateActions.
 */
package com.braratia.customchannels.presentation.cards;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import androidx.fragment.app.FragmentManager;

import com.braratia.customchannels.R;
import com.braratia.customchannels.common.colors.ColorPalette;
import com.braratia.customchannels.common.icons.IconPalette;
import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.model.Channel;
import com.braratia.customchannels.presentation.action.DeleteChannelAction;
import com.braratia.customchannels.presentation.action.SelectColorAction;
import com.braratia.customchannels.presentation.action.SelectIconAction;
import com.braratia.customchannels.presentation.action.SetChannelNameAction;

import lib.core.util.events.EventBusHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Channel settings fragment - changes channel name, color, icon
 */

public final class ChannelSettingsFragment extends GuidedStepSupportFragment {

    public static final Companion Companion = new Companion();

    /**
     * Read from the "CHANNEL_ID" argument written by Companion.newInstance.
     */
    private long channelId;
    /**
     * Kept so a color pick can swap its icon and then locate its row with indexOf for
     * notifyActionChanged.
     */
    public GuidedAction colorAction;
    public GuidedAction iconAction;
    /**
     * The loaded channel, mutated in place by each handler before it is passed to updateChannel.
     */
    public Channel channel;
    private HashMap viewCache;
    public ChannelRepository channelManager;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onCreateActions(List<GuidedAction> list, Bundle bundle) {
        super.onCreateActions(list, bundle);
        // The repository is created here rather than earlier, so every handler depends on
        // onCreateActions having run first.
        this.channelManager = new ChannelRepository(getContext());

        Bundle settingsBundle = getArguments();

        // getArguments() is assumed non-null, which holds when the fragment is built through
        // newInstance.
        this.channelId = settingsBundle.getLong("CHANNEL_ID");
        Channel settingsChannel = channelManager.getChannel(channelId);

        if (settingsChannel != null) {
            channel = settingsChannel;
        } else {
            // Fails immediately when no channel exists for the ID, instead of building rows around
            // a missing channel.
            throw new NullPointerException();
        }

        GuidedAction.Builder builder;
        builder = new GuidedAction.Builder();
        // Action IDs: 1 name, 2 icon, 3 color, 4 delete, 5 yes, 6 no.
        // onGuidedActionEditedAndProceed and onSubGuidedActionClicked dispatch on these values.
        builder.id(1L);
        // The name row is editable and starts with the current name, so the edited title is the
        // new name.
        builder.title(channel.getName());
        builder.description(getContext().getString(R.string.settings_option_change_name));
        builder.editable(true);

        GuidedAction action = builder.build();
        list.add(action);

        // Order of calls sets the row order: name, icon, color, delete.
        addIconActions(list);
        addColorActions(list);
        addDeleteActions(list);
    }

    @Override
    public View onCreateBackgroundView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateBackgroundView(layoutInflater, viewGroup, bundle);
        view.setBackgroundColor(getResources().getColor(R.color.app_color));
        return view;
    }

    // Add color option elements to the settings rows
    public final void addColorActions(List<GuidedAction> list) {
        GuidedAction.Builder builder;
        GuidedAction action;

        // Each sub-action's ID is its color resource ID, so a clicked ID maps back to a
        // palette index.
        ArrayList<GuidedAction> colors = new ArrayList();

        // Builds one swatch per palette color, using the resource ID both as the swatch color and
        // as the sub-action ID.
        for (int resId : ColorPalette.Companion.getColors()) {

            ShapeDrawable badge = new ShapeDrawable(new OvalShape());
            // The same 200 by 200 oval is rebuilt in onSubGuidedActionClicked after a color change.
            badge.setIntrinsicWidth(200);
            badge.setIntrinsicHeight(200);
            Paint badgePaint = badge.getPaint();
            badgePaint.setColor(getContext().getColor(resId));

            builder = new GuidedAction.Builder(getContext());
            builder.id((long) resId);
            builder.icon(badge);

            action = builder.build();
            colors.add(action);

        }

        // The parent row's badge shows the current color: the stored palette index is mapped back
        // to a color resource.
        ShapeDrawable badge = new ShapeDrawable(new OvalShape());
        badge.setIntrinsicWidth(200);
        badge.setIntrinsicHeight(200);
        Paint badgePaint = badge.getPaint();
        badgePaint.setColor(getContext().getColor(ColorPalette.Companion.getColor(channel.getColor())));

        builder = new GuidedAction.Builder(getContext());
        builder.id(3L);
        builder.icon(badge);
        builder.title(R.string.settings_option_change_color);
        builder.subActions(colors);

        action = builder.build();

        // Kept in a field so onSubGuidedActionClicked can replace its badge after a new color is
        // picked.
        colorAction = action;
        list.add(colorAction);
    }

    // Add channel deletion elements to the settings rows
    public final void addDeleteActions(List<GuidedAction> list) {
        GuidedAction.Builder yesNoAction;
        GuidedAction.Builder builder;
        GuidedAction action;

        // Yes (5) and No (6) are sub-actions of delete (4). Only 5 has its own click branch.
        ArrayList<GuidedAction> options = new ArrayList();

        // Built without a context, unlike the icon and color sub-actions, because these rows only
        // need a title.
        yesNoAction = new GuidedAction.Builder();
        yesNoAction.id(5L);
        yesNoAction.title(getContext().getString(android.R.string.yes));

        builder = yesNoAction;
        action = builder.build();
        options.add(action);

        yesNoAction = new GuidedAction.Builder();
        yesNoAction.id(6L);
        yesNoAction.title(getContext().getString(android.R.string.no));

        builder = yesNoAction;
        action = builder.build();
        options.add(action);

        yesNoAction = new GuidedAction.Builder();
        yesNoAction.id(4L);
        yesNoAction.title(getContext().getString(R.string.settings_option_delete_channel));
        yesNoAction.subActions(options);

        // Delete has no action of its own. Only choosing its Yes sub-action deletes the channel.
        action = yesNoAction.build();

        list.add(action);
    }

    // Add icon options elements to the settings rows
    public final void addIconActions(List<GuidedAction> list) {
        GuidedAction.Builder builder;
        GuidedAction action;

        ArrayList<GuidedAction> icons = new ArrayList();

        // Each icon sub-action uses its drawable resource ID as both its ID and its icon, just as
        // the color swatches do.
        for (int resId : IconPalette.Companion.getIcons()) {
            builder = new GuidedAction.Builder(getContext());
            builder.id((long) resId);
            builder.icon(resId);

            action = builder.build();
            icons.add(action);
        }

        builder = new GuidedAction.Builder(getContext());
        builder.id(2L);
        // channel.getIcon() is a palette index, set in onSubGuidedActionClicked via indexOf.
        builder.icon(IconPalette.Companion.getIcon(channel.getIcon()));
        builder.title(R.string.settings_option_change_icon);
        builder.subActions(icons);

        this.iconAction = builder.build();

        list.add(this.iconAction);
    }

    @Override
    public long onGuidedActionEditedAndProceed(GuidedAction action) {
        Long actionId = null;

        if (action != null) {
            actionId = action.getId();
        }
        // Only the name row (ID 1) is editable, so other IDs fall through unchanged to the base
        // behavior.
        if (actionId!=null && actionId == 1) {
            // Change channel name, save the channel and post the new name
            channel.setName(action.getTitle().toString());
            channelManager.updateChannel(channel);

            EventBusHolder.bus.post(new SetChannelNameAction(channel.getName()));

        }
        return super.onGuidedActionEditedAndProceed(action);
    }

    @Override
    public boolean onSubGuidedActionClicked(GuidedAction action) {
        Long actionId = null;

        if (action != null) {
            actionId = action.getId();
        }
        // The Yes check runs before the palette loops, so ID 5 is handled as a delete even if a
        // palette resource shared that value.
        if (actionId != null && actionId == 5) {
            // The channel is removed by its provider ID, not by the local channelId used to load
            // it.
            channelManager.deleteChannel(channel.getProviderId());
            EventBusHolder.EventBus eventBus = EventBusHolder.bus;
            DeleteChannelAction deleteAction = new DeleteChannelAction();
            eventBus.post(deleteAction);

            androidx.fragment.app.FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (fragmentManager != null) {
                    // After the delete event is posted, popping the back stack leaves this screen.
                    // Without an activity, the screen simply stays open.
                    fragmentManager.popBackStack();
                }
            }
        } else {
            // Check if the selected option is icon or color and update parameters
            for (int resId : IconPalette.Companion.getIcons()) {
                if (action != null) {
                    if (action.getId() == resId) {
                        channel.setIcon(IconPalette.Companion.getIcons().indexOf(resId));
                        channelManager.updateChannel(channel);

                        this.iconAction.setIcon(getContext().getDrawable(resId));
                        // The row position is looked up on every click rather than cached, so
                        // notifyActionChanged refreshes whatever row currently holds iconAction.
                        List<GuidedAction> list = getActions();
                        int position = list.indexOf(this.iconAction);
                        notifyActionChanged(position);

                        EventBusHolder.EventBus eventBus = EventBusHolder.bus;
                        SelectIconAction iconSelectAction = new SelectIconAction(channel.getIcon());
                        eventBus.post(iconSelectAction);

                        return true;
                    }
                }
            }
            // Same mapping for colors: the clicked resource becomes its palette index, and a fresh
            // 200 by 200 oval in that color replaces the row badge.
            for (int resId : ColorPalette.Companion.getColors()) {
                if (action != null) {
                    if (action.getId() == (resId)) {
                        channel.setColor(ColorPalette.Companion.getColors().indexOf(resId));
                        channelManager.updateChannel(channel);

                        ShapeDrawable badge = new ShapeDrawable(new OvalShape());
                        badge.setIntrinsicWidth(200);
                        badge.setIntrinsicHeight(200);
                        Paint badgePaint = badge.getPaint();
                        badgePaint.setColor(getContext().getColor(resId));

                        this.colorAction.setIcon(badge);
                        List<GuidedAction> list = getActions();
                        int position = list.indexOf(this.colorAction);
                        notifyActionChanged(position);

                        EventBusHolder.EventBus eventBus = EventBusHolder.bus;
                        SelectColorAction colorSelectAction = new SelectColorAction(channel.getColor());
                        eventBus.post(colorSelectAction);

                        return true;
                    }
                }
            }
            // Reached when the ID matches no palette entry, for example No (6), so the base class
            // decides what happens.
            return super.onSubGuidedActionClicked(action);
        }
        // Reached only after the delete branch has run.
        return super.onSubGuidedActionClicked(action);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        Context context = getContext();

        // Throws NullPointerException when there is no context, since both title and subtitle need
        // it.
        String title;
        if (context != null) {
            title = context.getString(R.string.title_channel_settings);
        } else {
            throw new NullPointerException();
        }
        Context subtitleContext = getContext();

        String subtitle;
        if (subtitleContext != null) {
            subtitle = subtitleContext.getString(R.string.subtitle_channel_settings);
        } else {
            throw new NullPointerException();
        }
        // The two nulls leave the guidance breadcrumb and icon empty.
        return new GuidanceStylist.Guidance(title, subtitle,null,null);
    }

    /**
     * Empties viewCache if it was ever created. onDestroyView calls it after the view is torn
     * down.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The only construction path shown that supplies the "CHANNEL_ID" argument that
         * onCreateActions requires.
         */
        public final ChannelSettingsFragment newInstance(long channelId) {

            Bundle bundle = new Bundle();
            // Stored under the same key that onCreateActions reads back.
            bundle.putLong("CHANNEL_ID", channelId);
            ChannelSettingsFragment fragment = new ChannelSettingsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
