package com.cytatix.emnetwork.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * A ListView for the module rows: it can stop a fling before edited text is committed, and keeps up
 * to a given number of row views for their own rows (transient state), so EditText rows are not
 * recycled into other rows while they are edited. A row view the list removes no longer counts.
 */
public class MeasuredListView extends ListView {
    private final Set<View> keptViews = new HashSet<>();
    private int viewCacheCount = 0;

    public MeasuredListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopScroll() {
        long now = System.currentTimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        onTouchEvent(cancel);
        cancel.recycle();
        smoothScrollBy(0, 0);
    }

    public void setViewCacheCount(int count) {
        viewCacheCount = count;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (keptViews.size() < viewCacheCount && keptViews.add(child)) {
            child.setHasTransientState(true);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        keptViews.remove(child);
    }
}
