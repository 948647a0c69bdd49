/*
 * Puts a LibraryObject's title text and drawable resource into the item_title and item_image views
 * of an inflated card. LibraryObject holds just that pair, which only its constructor sets.
 */
package com.zaldetec.savefromnet.Pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.savefromnet.R;

/**
 * Fills the cards of the main menu's pager.
 */
public class Utils {

    /**
     * The view must contain both ids, or setText or setImageResource is called on null and throws.
     */
    public static void setupItem(final View view, final LibraryObject libraryObject) {
        ((TextView) view.findViewById(R.id.item_title)).setText(libraryObject.getTitle());
        ((ImageView) view.findViewById(R.id.item_image)).setImageResource(libraryObject.getRes());
    }

    public static class LibraryObject {

        private int res;

        private String title;

        public LibraryObject(final int res, final String title) {
            this.res = res;
            this.title = title;
        }

        public int getRes() {
            return res;
        }

        public String getTitle() {
            return title;
        }
    }
}
