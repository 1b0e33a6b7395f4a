package com.braratia.customchannels.presentation.cards;

import androidx.leanback.widget.c1;
import androidx.leanback.widget.i0;

/**
 * Row presenter that returns false for both boolean options of its base class.
 */

public final class NoSelectionRowPresenter extends i0 {

    @Override
    protected void a(c1.b_2 viewHolder) {
        super.a(viewHolder);
    }

    /**
     * Both overrides always return false, whatever the base class would return.
     */
    @Override
    public boolean l() {
        return false;
    }

    @Override
    public boolean m() {
        return false;
    }
}
