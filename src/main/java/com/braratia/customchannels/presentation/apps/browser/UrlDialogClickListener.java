/*
 * Handles the URL dialog's positive button: on click it reads the field's current text and passes
 * it with the chosen browser to returnWebShortcut. AlertDialog closes itself after a button click,
 * so no explicit dismiss is needed here.
 */
package com.braratia.customchannels.presentation.apps.browser;

import android.content.DialogInterface;
import android.widget.EditText;

import com.braratia.customchannels.presentation.apps.model.AppViewModel;

final class UrlDialogClickListener implements DialogInterface.OnClickListener {
    final EditText text;
    final BrowserPickerFragment fragment;
    final AppViewModel appViewModel;

    UrlDialogClickListener(EditText editText, BrowserPickerFragment fragment, AppViewModel appViewModel) {
        this.text = editText;
        this.fragment = fragment;
        this.appViewModel = appViewModel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.returnWebShortcut(this.appViewModel, this.text.getText().toString());
    }
}
