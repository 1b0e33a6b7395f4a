/*
 * Builds and binds the leanback card that lets the user add a channel. onCreateViewHolder makes an
 * always-visible, info-under ChannelCardView titled from resources, and onBindViewHolder gives it
 * a white overlay background and a click handler. The handler forwards each click to whichever
 * listener setListener last stored.
 */
package com.braratia.customchannels.presentation.cards;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.braratia.customchannels.R;
import com.braratia.customchannels.presentation.card.ChannelCardView;

/**
 * Presenter for the "add channel" card. Clicks on the card are passed to the listener.
 */


public final class AddChannelPresenter extends Presenter {
    /**
     * May stay null. Clicks are then ignored, because the handler checks for null at click time.
     */
    private OnAddChannelClickListener listener;

    static {
        new Companion();
    }

    @Override
    public Companion.AddChannelViewHolder onCreateViewHolder(ViewGroup viewGroup) {

        // With a null parent the card gets a null context and a null title, so callers are
        // expected to pass the row's parent.
        ChannelCardView card = new ChannelCardView(viewGroup != null ? viewGroup.getContext() : null);
        card.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
        card.setInfoVisibility(BaseCardView.CARD_REGION_VISIBLE_ALWAYS);
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        card.setTitleText(viewGroup != null ? viewGroup.getContext().getString(R.string.title_add_channel) : null);
        return new Companion.AddChannelViewHolder(card);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The cast assumes every holder reaching this presenter was made by onCreateViewHolder
        // above.
        Companion.AddChannelViewHolder holder = (Companion.AddChannelViewHolder) viewHolder;
        holder.getCard().setMainImageBackground(R.color.white_overlay);
        holder.getCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Read when the click happens, not at bind time, so a listener set after binding
                // still receives clicks.
                OnAddChannelClickListener listener = getListener();
                if (listener!=null) {
                    listener.onAddClick();
                }
            }
        });
    }

    // Add channel click listener
    public final OnAddChannelClickListener getListener() {
        return listener;
    }

    public final void setListener(OnAddChannelClickListener onAddChannelClickListener) {
        listener = onAddChannelClickListener;
    }

    // Add channel click callback interface
    public interface OnAddChannelClickListener {
        void onAddClick();
    }

    public static final class Companion {
        private Companion() {
        }

        // View holder for the add channel card
        public static final class AddChannelViewHolder extends Presenter.ViewHolder {
            private final ChannelCardView card;

            public AddChannelViewHolder(View view) {
                super(view);
                // The cast requires the view to be a ChannelCardView, which onCreateViewHolder
                // always supplies.
                this.card = (ChannelCardView) view;
            }

            public final ChannelCardView getCard() {
                return this.card;
            }
        }
    }
}
