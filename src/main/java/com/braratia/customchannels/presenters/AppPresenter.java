package com.braratia.customchannels.presenters;

import androidx.leanback.widget.VerticalGridPresenter;

/**
 * Adds nothing to VerticalGridPresenter; it gives the picker's row presenter its own type.
 */
public final class AppPresenter extends VerticalGridPresenter {}
