/*
 * A Leanback card that inflates the add_card layout into itself and keeps references to the inner
 * main view and the title text. While the card has focus, the main view gets a white overlay
 * foreground. setSize resizes only the inner main view, and the title accessors go through the
 * inflated primary_text view.
 */
package com.braratia.customchannels.presentation.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.customchannels.R;

public class AddCardView extends androidx.leanback.widget.BaseCardView {

    private View mainView;
    private TextView titleView;

    public AddCardView(Context context) {
        super(context, null);

        LayoutInflater.from(getContext()).inflate(R.layout.add_card, this);
        mainView = findViewById(R.id.main);
        ImageView mainImage = findViewById(R.id.main_image);
        titleView = findViewById(R.id.primary_text);

        // The card's own focus drives the overlay. On focus a new ColorDrawable is made from the
        // white_overlay color, and when focus is lost the foreground goes back to null.
        OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mainView.setForeground(hasFocus ? new ColorDrawable(context.getColor(R.color.white_overlay)) : null);
            }
        };
        setOnFocusChangeListener(focusChangeListener);

        // The card must be focusable, or the listener above never fires during D-pad navigation.
        setFocusable(true);
        // Clipping to the outline keeps the overlay and children inside the card's outline shape.
        setClipToOutline(true);
    }

    public void setSize(int width, int height) {
        // The existing layout params are changed and then set again, because setLayoutParams is
        // what asks for a new layout.
        ViewGroup.LayoutParams layoutParams = mainView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mainView.setLayoutParams(layoutParams);
    }

    public CharSequence getTitleText() {
        // Returns null when the layout has no primary_text view.
        return titleView == null ? null : titleView.getText();
    }

    public void setTitleText(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

}
