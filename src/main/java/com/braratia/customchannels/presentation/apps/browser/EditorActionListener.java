package com.braratia.customchannels.presentation.apps.browser;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
        // DONE is the action set on the field. The dialog is dismissed even when the URL is
        // rejected. Other actions return false so default handling applies.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_NONE) {
            this.fragment.returnWebShortcut(this.appViewModel, this.text.getText().toString());
            this.dialog.dismiss();
            return true;
        }
        return false;
    }
}
