/*
 * A circular Leanback card for channel settings that inflates channel_settings_card and keeps its
 * image, background, title and subtitle views. On focus it lays a white overlay over the main
 * view, hides the title and shows the subtitle. When focus leaves, it removes the overlay and
 * swaps the two texts back. The setters change the image resource, the background color and the
 * title text.
 */
package com.braratia.customchannels.presentation.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.customchannels.R;

public class ChannelSettingsCardView extends androidx.leanback.widget.BaseCardView {

    private View mainView;
    private ImageView mainImage;
    private ImageView mainBackground;
    private TextView titleView;
    private TextView subtitleView;

    public ChannelSettingsCardView(Context context) {
        super(context, null, R.style.CircleCardStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.channel_settings_card, this);
        mainView = findViewById(R.id.main);
        mainImage = findViewById(R.id.main_image);
        mainBackground = findViewById(R.id.main_background);
        titleView = findViewById(R.id.primary_text);
        subtitleView = findViewById(R.id.secondary_text);

        OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only one of the title and the subtitle is visible at a time. The focused state
                // shows the subtitle and the unfocused state shows the title, and each change of
                // focus sets both views.
                if (hasFocus) {
                    mainView.setForeground(new ColorDrawable(context.getColor(R.color.white_overlay)));
                    titleView.setVisibility(View.GONE);
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    mainView.setForeground(null);
                    titleView.setVisibility(View.VISIBLE);
                    subtitleView.setVisibility(View.GONE);
                }
            }
        };
        setOnFocusChangeListener(focusChangeListener);

        // The card must be focusable, or the listener above never runs and the title and subtitle
        // never swap.
        setFocusable(true);
        setClipToOutline(true);
    }

    public final ImageView getMainImageView() {
        return mainImage;
    }

    public CharSequence getTitleText() {
        return titleView == null ? null : titleView.getText();
    }

    /**
     * Sets a drawable resource id on the image view. Nothing happens when the layout has no
     * main_image view.
     */
    public void setMainImage(int resource) {
        if (mainImage != null) {
            mainImage.setImageResource(resource);
        }
    }

    /**
     * The color is a color resource id resolved through the context. It is drawn as the image
     * drawable of the separate main_background view, not as the background of the image view
     * itself.
     */
    public void setMainImageBackground(int color) {
        if (mainImage != null) {
            mainBackground.setImageDrawable(new ColorDrawable(getContext().getColor(color)));
        }
    }

    public void setTitleText(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

}
