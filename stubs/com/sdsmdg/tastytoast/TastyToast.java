// Stand-in for the TastyToast library: a plain Toast, shown at once, tinted by its type.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static final int SUCCESS = 1;
    public static final int ERROR = 2;
    public static final int INFO = 3;

    public static Toast makeText(Context context, String msg, int length, int type) {
        // Only the background tint marks the type here, while the library draws its own animated
        // icon for each type.
        Toast toast = Toast.makeText(context, msg, length);
        View view = toast.getView();
        if (view != null) {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(colorFor(type)));
        }
        toast.show();
        return toast;
    }

    private static int colorFor(int type) {
        switch (type) {
            case SUCCESS:
                return 0xFF4CAF50;
            case ERROR:
                return 0xFFF44336;
            default:
                return 0xFF2196F3;
        }
    }
}
