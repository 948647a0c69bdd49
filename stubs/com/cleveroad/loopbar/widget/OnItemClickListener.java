// Stand-in for the LoopBar library's item click callback.
package com.cleveroad.loopbar.widget;

public interface OnItemClickListener {
    void onItemClicked(int position);
}
