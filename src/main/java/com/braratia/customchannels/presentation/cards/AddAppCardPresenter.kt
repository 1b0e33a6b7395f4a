/*
 * Builds the focusable "add app" tile shown at the end of a channel row. Each holder wires its
 * click once, when it is created. With a menu, the click opens a popup whose two entries report to
 * the listener. Without one, the click asks for an app directly. Binding only sizes the card and
 * never reads the bound item.
 */
package com.braratia.customchannels.presentation.cards

import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.Presenter
import com.braratia.customchannels.R
import com.braratia.customchannels.presentation.card.AddCardView

/**
 * All cards from one presenter report the same channelId. hasMenu chooses between a popup menu and
 * adding an app directly.
 */
class AddAppCardPresenter(
        private val channelId: Long,
        private val hasMenu: Boolean
) : Presenter() {

    /**
     * Width and height handed to the card's setSize on every bind, giving 250 by 141.
     */
    private val cardWidth = 250
    private val cardHeight = 141

    /**
     * Read only when a holder is created, so setListener must run before the row builds its views;
     * holders made earlier keep whatever listener they got, including null.
     */
    private var listener: AddAppListener? = null

    override fun onCreateViewHolder(group: ViewGroup?): ViewHolder {
        val context = group?.context
        val cardView = AddCardView(context)
        cardView.cardType = BaseCardView.CARD_TYPE_INFO_UNDER
        cardView.infoVisibility = BaseCardView.CARD_REGION_VISIBLE_SELECTED
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        cardView.titleText = context?.getString(R.string.title_add_app)

        return ViewHolder(cardView, channelId, hasMenu, listener)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        val vh = viewHolder as ViewHolder
        // Size is reapplied on each bind; the item argument is not used at all.
        vh.card.setSize(cardWidth, cardHeight)
    }

    fun setListener(l: AddAppListener?) { listener = l }

    class ViewHolder(
            view: View,
            channelId: Long,
            hasMenu: Boolean,
            listener: AddAppListener?
    ) : Presenter.ViewHolder(view) {
        val card: AddCardView = view as AddCardView

        private val popupMenu = PopupMenu(view.context, view)

        init {
            if (hasMenu) {
                popupMenu.inflate(R.menu.add_app_card)
                // The channelId captured in the holder goes with both menu actions, so the
                // listener can tell which channel the tile belongs to.
                popupMenu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.action_add_app -> { listener?.onAddApp(channelId) }
                        R.id.action_add_web_shortcut -> { listener?.onAddWebShortcut(channelId) }
                    }
                    // Returning true marks every menu click as handled, including ids other than
                    // the two listed.
                    true
                }
                card.setOnClickListener { popupMenu.show() }
            } else {
                // Without a menu, the web shortcut choice is unreachable and the click always
                // reports onAddApp.
                card.setOnClickListener { listener?.onAddApp(channelId) }
            }
        }

    }

    interface AddAppListener {
        fun onAddWebShortcut(channelId: Long)
        fun onAddApp(channelId: Long)
    }
}
