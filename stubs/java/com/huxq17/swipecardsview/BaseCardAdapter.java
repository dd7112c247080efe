// Stand-in for huxq17 SwipeCardsView's BaseCardAdapter: supplies the card count, the card layout and binds a card view to a position.
package com.huxq17.swipecardsview;

import android.view.View;

public abstract class BaseCardAdapter {

    public abstract int getCount();

    public abstract int getCardLayoutId();

    public abstract void onBindData(int position, View cardview);

    /** 同时叠放的卡片数 */
    public int getVisibleCardCount() {
        return 3;
    }
}
