package com.braratia.customchannels.presenters

import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.braratia.customchannels.presentation.apps.model.AppViewModel

/**
 * Lists apps as cards to pick from, each showing the app's name and the best image the package
 * manager offers for it. Binding stores the AppViewModel on the holder, and the click handler
 * attached once at creation reports that stored item to the listener. With a null packageManager
 * every image lookup yields null and cards show no image.
 */
class AppSelectorPresenter(private var packageManager: PackageManager?) : Presenter() {

    private val cardWidth = 250
    private val cardHeight = 141

    /**
     * Captured per holder at creation; holders built before setListener keep a null listener and
     * clicks on them do nothing.
     */
    private var listener: OnAppClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup): Companion.ViewHolder {
        val context = parent.context
        val cardView = ImageCardView(context)

        cardView.cardType = BaseCardView.CARD_TYPE_INFO_UNDER
        // The info region is always visible, so the app name shows even when the card has no
        // focus.
        cardView.infoVisibility = BaseCardView.CARD_REGION_VISIBLE_ALWAYS
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true

        return Companion.ViewHolder(cardView, listener)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        val app = item as AppViewModel
        val vh = viewHolder as Companion.ViewHolder
        vh.item = app
        vh.card.titleText = app.appName
        // Prefer the TV banner, then the logo, then the launcher icon
        var image = packageManager?.getApplicationBanner(app.packageName)
        // Example: a package with no banner but with a logo stops here at the logo; only when both
        // are null is the launcher icon tried.
        if (image == null) {
            image = packageManager?.getApplicationLogo(app.packageName)
        }
        if (image == null) {
            image = packageManager?.getApplicationIcon(app.packageName)
        }
        vh.card.mainImage = image
        // Fixes the main image at 250 by 141, so banners, logos and icons all fill the same area.
        vh.card.setMainImageDimensions(cardWidth, cardHeight)
    }

    fun setListener(l: OnAppClickListener?) {
        listener = l
    }

    companion object {
        class ViewHolder(view: View, listener: OnAppClickListener?) : Presenter.ViewHolder(view) {
            val card: ImageCardView = view as ImageCardView
            var item: AppViewModel? = null

            init {
                card.setOnClickListener {
                    // Reports the item stored by the latest bind; a click before any bind would
                    // hit the !! on null.
                    listener?.onAppClick(item!!)
                }
            }
        }
    }

    interface OnAppClickListener {
        fun onAppClick(app: AppViewModel)
    }
}
