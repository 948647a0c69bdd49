// Stand-in for the LoopBar library's LoopBarView: a LinearLayout whose items are the child views
// declared in the layout XML; a tap on child i reports i to the listeners.
package com.cleveroad.loopbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LoopBarView extends LinearLayout {
    private final List<OnItemClickListener> listeners = new ArrayList<>();

    public LoopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> {
                for (OnItemClickListener listener : listeners) {
                    listener.onItemClicked(position);
                }
            });
        }
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void clearOnScrollListeners() {
        // This bar does not scroll, so it holds no scroll listeners to drop.
    }
}
