package com.braratia.customchannels.presentation.cards;

import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ListRowPresenter;

/**
 * Row presenter that returns false for both boolean options of its base class.
 */

public final class NoSelectionRowPresenter extends ListRowPresenter {

    @Override
    protected void onSelectLevelChanged(RowPresenter.ViewHolder viewHolder) {
        super.onSelectLevelChanged(viewHolder);
    }

    /**
     * Both overrides always return false, whatever the base class would return.
     */
    @Override
    public boolean isUsingDefaultListSelectEffect() {
        return false;
    }

    @Override
    public boolean isUsingDefaultShadow() {
        return false;
    }
}
