/*
 * Shows each app of a channel as an image card with its name and icon, and drives a two-step move.
 * A click opens a menu; choosing Move outlines the card and reports onMoveApp, and the next click
 * on that same card clears the outline and reports onAppClick instead of opening the menu. Remove
 * goes straight to the listener. Each holder keeps the bound AppInfo, so the handlers set once at
 * creation always report the app currently shown, and unbinding clears the move mark.
 */
package com.braratia.customchannels.presentation.cards

import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.braratia.customchannels.R
import com.braratia.customchannels.data.model.AppInfo

class ChannelAppPresenter : Presenter() {

    private val cardWidth = 250
    private val cardHeight = 141

    /**
     * Captured by each holder at creation; setting it later does not reach holders that already
     * exist.
     */
    private var listener: ChannelAppListener? = null

    override fun onCreateViewHolder(group: ViewGroup?): ViewHolder {
        val context = group?.context
        val cardView = ImageCardView(context)

        cardView.cardType = BaseCardView.CARD_TYPE_MAIN_ONLY
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true

        return ViewHolder(cardView, listener)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        // The holder may be bound to another app next, so the move mark goes with this one.
        val vh = viewHolder as ViewHolder
        vh.selected = false
        vh.card.foreground = null
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        val app = item as AppInfo
        val vh = viewHolder as ViewHolder
        // Stored so the click and menu handlers, which were attached once in init, report
        // whichever app is bound now.
        vh.appInfo = app
        vh.card.titleText = app.appName

        try {
            // Glide loads the image at the app's icon URI into the card's main image view.
            com.bumptech.glide.Glide.with(vh.card.context)
                    .load(Uri.parse(app.iconUri))
                    .into(vh.card.mainImageView)

        } catch (ex: PackageManager.NameNotFoundException) {
            // Show a placeholder image for an app that is not installed
            vh.card.setMainImage(
                    viewHolder.view.context.resources
                            .getDrawable(R.drawable.img_not_installed),
                    false
            )
        }
        // The main image is fixed at 250 by 141 whatever the icon's own size.
        vh.card.setMainImageDimensions(cardWidth, cardHeight)
    }

    fun setListener(l: ChannelAppListener?) {
        listener = l
    }

    class ViewHolder(view: View, listener: ChannelAppListener?) : Presenter.ViewHolder(view) {
        val card: ImageCardView = view as ImageCardView
        /**
         * Must be set by onBindViewHolder before any click, since every handler reads it with !!.
         */
        var appInfo: AppInfo? = null
        /**
         * Stays true from choosing Move until the next click on this card, or until it is unbound.
         */
        var selected = false

        private val popupMenu = PopupMenu(view.context, view)

        init {
            popupMenu.inflate(R.menu.channel_editor_app_card)
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_move_app -> {
                        // The white border is the only visible sign of move mode; it is cleared on
                        // the next click or on unbind.
                        card.foreground = view.context?.getDrawable(R.drawable.fg_white_border)
                        selected = true
                        listener?.onMoveApp(appInfo!!)
                    }
                    R.id.action_remove_app -> {
                        listener?.onRemoveApp(appInfo!!)
                    }
                }
                // Consumes every menu click, matched or not.
                true
            }
            card.setOnClickListener {
                // Example: click opens the menu, Move sets selected to true, then the next click
                // takes this branch, resets the card and reports onAppClick rather than showing
                // the menu again.
                if (selected) {
                    card.foreground = null
                    selected = false
                    listener?.onAppClick(appInfo!!)
                } else {
                    popupMenu.show()
                }
            }
        }
    }

    interface ChannelAppListener {
        fun onMoveApp(appInfo: AppInfo)
        fun onAppClick(appInfo: AppInfo)
        fun onRemoveApp(appInfo: AppInfo)
    }
}
