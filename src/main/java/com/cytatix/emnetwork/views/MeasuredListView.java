package com.cytatix.emnetwork.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView for the module rows: it can stop a fling before edited text is committed, and keeps a
 * given number of row views alive, so EditText rows are not recycled while they are edited.
 */
public class MeasuredListView extends ListView {
    private final List<View> keptViews = new ArrayList<>();
    private int viewCacheCount = 0;

    public MeasuredListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (keptViews.size() < viewCacheCount && !keptViews.contains(view)) {
                    keptViews.add(view);
                }
            }
        });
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
}
