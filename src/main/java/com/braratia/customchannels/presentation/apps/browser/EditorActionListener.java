package com.braratia.customchannels.presentation.apps.browser;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.braratia.customchannels.presentation.apps.model.AppViewModel;

/**
 * Keyboard counterpart of UrlDialogClickListener for the same URL field.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
    final EditText text;
    final AlertDialog dialog;
    final BrowserPickerFragment fragment;
    final AppViewModel appViewModel;

    EditorActionListener(EditText editText, AlertDialog dialog, BrowserPickerFragment fragment, AppViewModel appViewModel) {
        this.text = editText;
        this.dialog = dialog;
        this.fragment = fragment;
        this.appViewModel = appViewModel;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Accepts 6 (IME_ACTION_DONE, set on the field), 5 (IME_ACTION_NEXT) and 1
        // (IME_ACTION_NONE). The dialog is dismissed even when the URL is rejected. Other actions
        // return false so default handling applies.
        if (actionId == 6 || actionId == 5 || actionId == 1) {
            this.fragment.returnWebShortcut(this.appViewModel, this.text.getText().toString());
            this.dialog.dismiss();
            return true;
        }
        return false;
    }
}
