/*
 * Shows an editing screen built from Leanback rows. Each channel from ChannelRepository becomes a
 * horizontal row holding a header card, its app cards and an add-app card, and a final row holds
 * an add-channel placeholder. loadChannels rebuilds the whole adapter on every resume and after an
 * app is picked. addChannelAt wires per-row listeners that write removals, moves and additions
 * through channelManager and post events to EventBusHolder. Moving an app runs in three steps:
 * onMoveApp records the row, app and starting index in movingState, handleMoveKey shifts the card
 * as D-pad keys arrive, and a later click on the same card saves the move.
 */
package app.channel.editor

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ListRow
import com.braratia.customchannels.MainActivity
import com.braratia.customchannels.R
import com.braratia.customchannels.data.channels.ChannelRepository
import com.braratia.customchannels.data.model.AppInfo
import com.braratia.customchannels.data.model.Channel
import com.braratia.customchannels.presentation.apps.browser.BrowserLoader
import com.braratia.customchannels.presentation.action.AddAppAction
import com.braratia.customchannels.presentation.action.CreateChannelAction
import com.braratia.customchannels.presentation.action.DeleteAppAction
import com.braratia.customchannels.presentation.cards.AddAppCardPresenter
import com.braratia.customchannels.presentation.cards.AddChannelPresenter
import com.braratia.customchannels.presentation.cards.ChannelAppPresenter
import com.braratia.customchannels.presentation.cards.ChannelConfigPresenter
import com.braratia.customchannels.presentation.cards.NoSelectionRowPresenter
import com.braratia.customchannels.presentation.ui.placeholder.ChannelHeaderItem
import com.braratia.customchannels.presentation.ui.placeholder.PlaceholderItem
import com.braratia.customchannels.presentation.ui.placeholder.PlaceholderRow
import com.braratia.customchannels.presenters.AppPickerFragment
import lib.core.util.events.EventBusHolder
import io.realm.RealmList
import java.util.HashMap

class ChannelEditorFragment : RowsSupportFragment() {

    private val tag = "ChannelEditor"
    private var viewCache: HashMap<*, *>? = null
    
    /**
     * Snapshot of the repository's channels, reassigned on each load and after a saved move; rows
     * are built from the Channel objects passed to addChannelAt, not read back from this list.
     */
    lateinit var channels: List<Channel>
    
    lateinit var channelManager: ChannelRepository
    
    /**
     * Shared by every row's listeners and by handleMoveKey, so only one app move can be in
     * progress on the whole screen at a time.
     */
    val movingState = MovingState()
    
    private var addAppListener: AddAppCardPresenter.AddAppListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // context!! throws if the fragment is not attached; the repository is created once per
        // fragment creation and used by every later load.
        channelManager = ChannelRepository(context!!)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume rebuilds all rows, so changes made on the selector or settings
        // screens show up when the user returns.
        loadChannels()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    
    private fun setupAddAppListener() {
        addAppListener = object : AddAppCardPresenter.AddAppListener {
            override fun onAddWebShortcut(channelId: Long) {
                (activity as MainActivity).showWebBrowserSelector(channelId)
            }

            override fun onAddApp(channelId: Long) {
                (activity as MainActivity).showAppSelector(channelId)
            }
        }
    }
    
    private fun loadChannels() {
        Log.d(tag, "Loading channels")

        // The listener is rebuilt before any row is made, because addChannelAt hands its current
        // value to each row's add-app presenter.
        setupAddAppListener()

        val noSelectionRowPresenter = NoSelectionRowPresenter()
        
        val groupPresenter = ClassPresenterSelector()
        // Channel rows and the add-channel row are all ListRows, so every outer row is drawn by
        // the same no-selection presenter.
        groupPresenter.addClassPresenter(ListRow::class.java, noSelectionRowPresenter)

        channels = channelManager.getChannels()
        Log.d(tag, "Channels loaded:" + channels.size.toString())
        // The channel count is posted from the first fetch; the loop below fetches the list again
        // from the repository.
        EventBusHolder.postValue("Channel count", channels.size.toString())
        
        val rowsAdapter: ArrayObjectAdapter = ArrayObjectAdapter(groupPresenter)

        // Passing -1 through addChannel appends each row, so rows keep the order the repository
        // returns.
        for (channel in channelManager.getChannels()) {
            addChannel(rowsAdapter, channel)
        }
        
        //  Add Channel place holder
        val addChannelRowPresenter = AddChannelPresenter()
        groupPresenter.addClassPresenter(PlaceholderRow::class.java, addChannelRowPresenter)
        
        // This inner adapter reuses groupPresenter, which now also maps PlaceholderRow to
        // AddChannelPresenter, so its single item is drawn as the add-channel card.
        val addChannelRow: ArrayObjectAdapter = ArrayObjectAdapter(groupPresenter)
        addChannelRow.add(PlaceholderRow())

        addChannelRowPresenter.setListener(object: AddChannelPresenter.OnAddChannelClickListener {
            override fun onAddClick() {
                
                //  Add default config
                val channelName = getString(R.string.title_channel_default_name)
                
                val newChannel = Channel(
                    0,
                    channelName,
                    0, 0,
                    RealmList()
                )
                
                channelManager.addChannel(newChannel)
                
                // The last outer row is the add-channel row, so size - 1 inserts the new channel
                // just above it; with two channel rows plus the add row, size is 3 and the new row
                // goes to index 2. The clamp to 0 covers an empty adapter.
                var pos = rowsAdapter.size() - 1
                if (pos < 0) {
                    pos = 0
                }
                addChannelAt(rowsAdapter, newChannel, pos)

                (activity as MainActivity).hideEmptyList()

                Log.d(tag, "New channel added")
                EventBusHolder.postAction(CreateChannelAction())
            }
        })
        rowsAdapter.add(ListRow(addChannelRow))

        // A size of 1 means only the add-channel row exists, that is no channels, so the
        // empty-list view is shown.
        if (rowsAdapter.size() == 1) {
            (activity as MainActivity).showEmptyList()
        } else {
            (activity as MainActivity).hideEmptyList()
        }
        
        // Assigning the adapter replaces the previous one, dropping all rows and listeners built
        // by earlier loads.
        adapter = rowsAdapter
    }

    fun addChannel(rowsAdapter: ArrayObjectAdapter, channel: Channel) {
        addChannelAt(rowsAdapter, channel, -1)
    }

    /**
     * Builds one channel row with its own presenter selector and inner adapter, then inserts it at
     * the resolved index. The listeners capture this row's appsAdapter, channel and row value; for
     * example, pos -1 with three existing rows gives row 3.
     */
    fun addChannelAt(rowsAdapter: ArrayObjectAdapter, channel: Channel, pos: Int) {
        // A negative position appends the channel row at the end
        var row = pos
        if (pos < 0) {
            row = rowsAdapter.size()
        }
        
        val groupPresenter = ClassPresenterSelector()

        val channelAppPresenter = ChannelAppPresenter()
        val configPresenter = ChannelConfigPresenter()

        val browserLoader = BrowserLoader(context)
        // The add-app card gets the channel's providerId and whether BrowserLoader finds any
        // browser, checked once each time the row is built.
        val addAppCardPresenter = AddAppCardPresenter(channel.providerId, browserLoader.hasBrowsers())

        groupPresenter.addClassPresenter(ChannelHeaderItem::class.java, configPresenter)
        groupPresenter.addClassPresenter(AppInfo::class.java, channelAppPresenter)
        groupPresenter.addClassPresenter(PlaceholderItem::class.java, addAppCardPresenter)
        
        val appsAdapter: ArrayObjectAdapter = ArrayObjectAdapter(groupPresenter)

        // The header always sits at index 0 of the row adapter, so an app's adapter index is one
        // more than its index in the channel's app list, and the trailing PlaceholderItem is at
        // size - 1.
        appsAdapter.add(ChannelHeaderItem(
            channel.name,
            channel.icon,
            channel.color))

        val appsInfo = channel.appInfos
        // A channel with a null app list gets a row holding only the header and the add-app card.
        if (appsInfo != null) {
            for (app in appsInfo) {
                appsAdapter.add(app)
            }
        }

        appsAdapter.add(PlaceholderItem())
        
        channelAppPresenter.setListener(object : ChannelAppPresenter.ChannelAppListener {
            override fun onRemoveApp(appInfo: AppInfo) {
                // Removes the card at its current adapter index first, then deletes the app from
                // the stored channel.
                appsAdapter.removeItems(appsAdapter.indexOf(appInfo), 1)
                channelManager.removeApp(channel, appInfo)

                EventBusHolder.postAction(DeleteAppAction(appInfo.appName, appInfo.packageName))
                Log.d(tag, "Channel Deleted")
            }

            override fun onMoveApp(appInfo: AppInfo) {
                movingState.moving = true
                movingState.row = row
                movingState.providerId = appInfo.providerId
                // Subtracting 1 converts the adapter index to an app-list index by skipping the
                // header; the first app, at adapter index 1, is recorded as position 0.
                movingState.position = appsAdapter.indexOf(appInfo) - 1
                Log.d(tag, "Stop moving app")
            }

            override fun onAppClick(appInfo: AppInfo) {
                // A card can stay marked after another app's move; only the app being moved moves.
                if (!movingState.moving || movingState.providerId != appInfo.providerId) {
                    return
                }
                // By the time of this click handleMoveKey has already shifted the card in the
                // adapter, so its index here is the destination, and the repository gets the
                // origin and the destination as app-list indexes.
                val newPosition = appsAdapter.indexOf(appInfo) - 1
                channelManager.moveApp(channel, appInfo, movingState.position, newPosition)

                channels = channelManager.getChannels()
                
                // Notifying the whole range redraws every card in the row after the move.
                appsAdapter.notifyArrayItemRangeChanged(0, appsAdapter.size())
                
                // Resetting the state makes later clicks and D-pad keys skip the move logic until
                // onMoveApp runs again.
                movingState.moving = false
                movingState.row = 0
                movingState.providerId = 0
                movingState.position = 0
                
                Log.d(tag, "Start moving app")
            }
        })

        configPresenter.listener = object : ChannelConfigPresenter.ConfigClickListener {
            override fun onConfigClick() {
                (activity as MainActivity).showChannelSettings(channel.providerId)
            }
        }

        // Hands over whatever addAppListener holds at build time; loadChannels sets it before any
        // row is added.
        addAppCardPresenter.setListener(addAppListener)

        // Rows inserted at an index shift the rows after them, but those rows keep the row value
        // captured when they were built.
        rowsAdapter.add(row, ListRow(appsAdapter))
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        
        // When the fragment is detached, activity is null and no menu items are inflated.
        val inflater = activity?.menuInflater
        inflater?.inflate(R.menu.channel_editor_app_card, menu)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Handle key events to move app in a channel. When in move mode, up/down arrows
     * are consumed and ignored, left/right arrows move the app, other keys are not handled.
     */
    fun handleMoveKey(keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down events are examined; key-up and every key outside move mode return false
        // so normal handling goes on.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (movingState.moving) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // movingState.row picks the outer row, and the card being moved is then
                        // found in that row's inner adapter by providerId.
                        val rowsAdapter: ArrayObjectAdapter = (adapter.get(movingState.row) as ListRow).adapter as ArrayObjectAdapter

                        run {
                            var i = 0
                            while (i < rowsAdapter.size()) {
                                val item = rowsAdapter.get(i)
                                if (item is AppInfo && item.providerId == movingState.providerId) {
                                    // Requiring i > 1 keeps the header at index 0; an app already
                                    // at index 1 stays put, yet the key is still consumed below.
                                    if (i > 1) {
                                        rowsAdapter.move(i, i - 1)
                                        return true
                                    }
                                }
                                ++i
                            }
                        }

                        return true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        val rowsAdapter: ArrayObjectAdapter = (adapter.get(movingState.row) as ListRow).adapter as ArrayObjectAdapter

                        run {
                            var i = 0
                            while (i < rowsAdapter.size()) {
                                val item = rowsAdapter.get(i)
                                if (item is AppInfo && item.providerId == movingState.providerId) {
                                    // Requiring i < size - 2 keeps the app before the trailing
                                    // add-app card. With size 5 (header, three apps, placeholder),
                                    // apps at indexes 1 and 2 can move right but the one at 3
                                    // cannot.
                                    if (i < rowsAdapter.size() - 2) {
                                        rowsAdapter.move(i, i + 1)
                                        return true
                                    }
                                }
                                ++i
                            }
                        }

                        return true
                    }

                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> return true

                    else -> return false
                }
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for the picker's request code that carry an Intent are handled.
        if (requestCode == AppPickerFragment.Companion.getRequestCode() && data != null) {
            // A missing channel id falls back to 0, while a missing name, package or data URI
            // makes the !! throw.
            val channelProviderId = data.getLongExtra(AppPickerFragment.Companion.getExtraChannelIdKey(), 0)
            val name = data.getStringExtra(AppPickerFragment.Companion.getExtraAppNameKey())!!
            val packageName = data.getStringExtra(AppPickerFragment.Companion.getExtraAppPackageKey())!!
            val dataUri = data.getStringExtra(AppPickerFragment.Companion.getExtraAppDataUriKey())!!
            val type = data.getIntExtra(AppPickerFragment.Companion.getExtraAppTypeKey(), 0)

            val channelApp = AppInfo(
                0,
                name, packageName,
                "",
                dataUri, 0, type
            )
            
            // The app is stored under the channel whose provider id came back from the picker.
            channelManager.addApp(channelProviderId, channelApp)

            EventBusHolder.postAction(AddAppAction(name, packageName))

            // A full reload rebuilds every row so the new app card appears.
            loadChannels()
        }
    }

    /**
     * row is the outer adapter index of the channel, position is the app-list index where the move
     * started, and providerId identifies the card being moved; all three return to their defaults
     * once a move is saved.
     */
    class MovingState(
        var moving: Boolean = false,
        var row: Int = 0,
        var position: Int = 0,
        var providerId: Long = 0L
    )

}
