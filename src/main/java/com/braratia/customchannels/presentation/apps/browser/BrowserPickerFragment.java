/*
 * Lets the user pick an installed browser and type a URL, then hands a web shortcut back to the
 * fragment that started this one. loadInstalledApps fills the list from BrowserLoader.
 * returnResult, given the chosen browser, opens a URL dialog whose OK button and keyboard action
 * both call returnWebShortcut. That method checks the URL, then either sends the shortcut as an
 * Intent to the target fragment's onActivityResult and pops the back stack, or shows an error
 * dialog. onCreate must run before loadInstalledApps for the list to be filled.
 */
package com.braratia.customchannels.presentation.apps.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.braratia.customchannels.R;
import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.presentation.apps.model.AppViewModel;

import java.util.HashMap;

public final class BrowserPickerFragment extends com.braratia.customchannels.presenters.AppPickerFragment {
    /**
     * Request code and argument key of this class; the result that returnWebShortcut sends uses
     * AppPickerFragment.Companion.getRequestCode() instead.
     */
    private static int requestCode = 1;
    private static String channelIdKey = "CHANNEL_ID";
    public static final Companion Companion = new Companion();
    private BrowserLoader browserLoader;
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public final int getRequestCode() {
            return BrowserPickerFragment.requestCode;
        }

        public final String getChannelIdKey() {
            return BrowserPickerFragment.channelIdKey;
        }

        /**
         * Stores the channel id in the fragment arguments under the CHANNEL_ID key; the new
         * fragment receives it only through these arguments.
         */
        public final BrowserPickerFragment newInstance(long channelId) {
            Bundle bundle = new Bundle();
            bundle.putLong(getChannelIdKey(), channelId);
            BrowserPickerFragment browserPickerFragment = new BrowserPickerFragment();
            browserPickerFragment.setArguments(bundle);
            return browserPickerFragment;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * browserLoader is created only in onCreate(Bundle). Before that call the adapter receives null
     * instead of a list.
     */
    @Override
    public void loadInstalledApps(androidx.leanback.widget.ArrayObjectAdapter appAdapter) {
        BrowserLoader browserLoader = this.browserLoader;
        // Inserts the browsers at position 0, ahead of anything already in the adapter.
        appAdapter.addAll(0, browserLoader != null ? browserLoader.loadBrowsers() : null);
    }

    @Override
    public void returnResult(final AppViewModel appViewModel) {
        // Without an attached context no dialog is shown and the choice is dropped.
        Context context = getContext();
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.label_write_url));
            final EditText editText = new EditText(context);
            // URL text input with a "done" keyboard action
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            builder.setView(editText);
            // OK and the keyboard DONE action share one path: both pass the field text and the
            // chosen browser to returnWebShortcut.
            builder.setPositiveButton(getString(android.R.string.ok), new UrlDialogClickListener(editText, this, appViewModel));
            final AlertDialog dialog = builder.create();
            // One of the action ids EditorActionListener accepts.
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Prefilled prefix; if left unchanged it fails the check, because it has a scheme but
            // an empty authority.
            editText.setText("http://");
            editText.setOnEditorActionListener(new EditorActionListener(editText, dialog, this, appViewModel));
            dialog.show();
        }
    }

    public final void returnWebShortcut(AppViewModel appViewModel, String url) {
        if (url != null) {
            if (url.length() > 0) {
                Uri uri = Uri.parse(url);
                CharSequence scheme = uri.getScheme();
                if (!(scheme == null || scheme.length() == 0)) {
                    CharSequence authority = uri.getAuthority();
                    if (!(authority == null || authority.length() == 0)) {
                        Intent intent = new Intent();
                        intent.putExtra(com.braratia.customchannels.presenters.AppPickerFragment.Companion.getExtraChannelIdKey(), getChannelId());
                        intent.putExtra(com.braratia.customchannels.presenters.AppPickerFragment.Companion.getExtraAppNameKey(), appViewModel.getAppName());
                        intent.putExtra(com.braratia.customchannels.presenters.AppPickerFragment.Companion.getExtraAppPackageKey(), appViewModel.getPackageName());
                        // Marks the entry as a URL shortcut that carries the browser package, the
                        // typed URL as its data URI and user order 0.
                        intent.putExtra(com.braratia.customchannels.presenters.AppPickerFragment.Companion.getExtraAppTypeKey(), AppInfo.Companion.getTYPE_WEB_URL_SHORTCUT());
                        intent.putExtra(com.braratia.customchannels.presenters.AppPickerFragment.Companion.getExtraAppDataUriKey(), url);
                        intent.putExtra(com.braratia.customchannels.presenters.AppPickerFragment.Companion.getExtraAppUserOrderKey(), 0);
                        // Delivers the result straight to the target fragment; with no target set
                        // the shortcut is dropped, but the back stack is still popped.
                        Fragment targetFragment = getTargetFragment();
                        if (targetFragment != null) {
                            targetFragment.onActivityResult(com.braratia.customchannels.presenters.AppPickerFragment.Companion.getRequestCode(), Activity.RESULT_OK, intent);
                        }
                        androidx.fragment.app.FragmentActivity activity = getActivity();
                        if (activity != null) {
                            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            if (fragmentManager != null) {
                                fragmentManager.popBackStack();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                // Reached when the scheme or authority is missing; a null or empty URL ends at the
                // call below.
                showUrlError();
                return;
            }
        }
        showUrlError();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getString(R.string.title_select_browser));
        // The loader keeps this context; a null context makes it return an empty list.
        this.browserLoader = new BrowserLoader(getContext());
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Shows a message dialog whose OK button only dismisses it; the URL dialog is not opened
     * again.
     */
    public final void showUrlError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.label_url_error));
        builder.setPositiveButton(getString(android.R.string.ok), null);
        builder.show();
    }
}
