/*
 * A circular-styled Leanback card that inflates add_channel_card and keeps references to its main
 * view, image and title. While the card has focus, a white overlay foreground is laid over the
 * main view. The setters change the image resource, the image background color and the title text,
 * and each one does nothing if its view was not found.
 */
package com.braratia.customchannels.presentation.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.customchannels.R;

public class ChannelCardView extends androidx.leanback.widget.BaseCardView {

    private View mainView;
    private ImageView mainImage;
    private TextView titleView;

    public ChannelCardView(Context context) {
        // CircleCardStyle is passed as the default style, so the base card takes its attributes
        // from that style.
        super(context, null, R.style.CircleCardStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.add_channel_card, this);
        mainView = findViewById(R.id.main);
        mainImage = findViewById(R.id.main_image);
        titleView = findViewById(R.id.primary_text);

        // Focus on the card adds a ColorDrawable overlay on mainView, and losing focus clears it
        // back to null.
        OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mainView.setForeground(hasFocus ? new ColorDrawable(context.getColor(R.color.white_overlay)) : null);
            }
        };
        setOnFocusChangeListener(focusChangeListener);

        setFocusable(true);
        setClipToOutline(true);
    }

    /**
     * Exposes the image view so callers can work on it directly instead of going through
     * setMainImage.
     */
    public final ImageView getMainImageView() {
        return mainImage;
    }

    public CharSequence getTitleText() {
        return titleView == null ? null : titleView.getText();
    }

    public void setMainImage(int resource) {
        if (mainImage != null) {
            mainImage.setImageResource(resource);
        }
    }

    /**
     * The color argument is a color resource id that is resolved through the context, not a raw
     * ARGB value. The image's background is replaced with a new ColorDrawable.
     */
    public void setMainImageBackground(int color) {
        if (mainImage != null) {
            mainImage.setBackground(new ColorDrawable(getContext().getColor(color)));
        }
    }

    public void setTitleText(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

}
