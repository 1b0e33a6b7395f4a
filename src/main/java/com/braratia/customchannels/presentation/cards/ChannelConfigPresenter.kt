/*
 * Renders the channel header item as a settings card with its icon, background color and title,
 * and forwards clicks on it to a ConfigClickListener. The holder only keeps the cast card view.
 * All content and the click handler are applied at bind time, so a recycled card always shows the
 * header it was last bound to.
 */
package com.braratia.customchannels.presentation.cards

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.Presenter
import com.braratia.customchannels.common.colors.ColorPalette
import com.braratia.customchannels.common.icons.IconPalette
import com.braratia.customchannels.presentation.card.ChannelSettingsCardView
import com.braratia.customchannels.presentation.ui.placeholder.ChannelHeaderItem

class ChannelConfigPresenter : Presenter() {

    /**
     * Read when the card is clicked rather than when it is bound, so assigning it later still
     * takes effect for cards already on screen.
     */
    var listener: ConfigClickListener? = null

    override fun onCreateViewHolder(group: ViewGroup?): Companion.ConfigViewHolder {
        val context = group?.context
        val cardView = ChannelSettingsCardView(context)

        cardView.cardType = BaseCardView.CARD_TYPE_INFO_UNDER
        cardView.infoVisibility = BaseCardView.CARD_REGION_VISIBLE_SELECTED
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true

        return Companion.ConfigViewHolder(cardView)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // The item must be a ChannelHeaderItem; any other type fails this cast.
        val headerItem = item as ChannelHeaderItem
        val vh = viewHolder as Companion.ConfigViewHolder
        // The header's icon and color fields are passed through IconPalette and ColorPalette to
        // get what the card actually draws.
        vh.card.setMainImage(IconPalette.Companion.getIcon(headerItem.icon))
        vh.card.setMainImageBackground(ColorPalette.Companion.getColor(headerItem.color))
        vh.card.titleText = headerItem.title
        // Set on every bind, replacing any earlier handler; it passes no item data, only the fact
        // of the click.
        vh.card.setOnClickListener {
            listener?.onConfigClick()
        }
    }

    interface ConfigClickListener {
        fun onConfigClick()
    }

    companion object {
        class ConfigViewHolder(view: View) : Presenter.ViewHolder(view) {
            val card: ChannelSettingsCardView = view as ChannelSettingsCardView
        }
    }
}
