/*
 * A small working replacement for the StyleableToast library, which no registry here serves: a
 * toast showing the text for the given length, its text colour and background taken from the
 * android:textColor and android:background of the given style resource.
 */
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    private static final int[] STYLE_ATTRS = {android.R.attr.textColor, android.R.attr.background};

    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    public static StyleableToast makeText(Context context, String text, int length, int style) {
        TextView view = new TextView(context);
        view.setText(text);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        TypedArray attributes = context.obtainStyledAttributes(style, STYLE_ATTRS);
        view.setTextColor(attributes.getColor(0, Color.WHITE));
        view.setBackground(attributes.getDrawable(1));
        attributes.recycle();
        Toast toast = new Toast(context);
        toast.setDuration(length);
        toast.setView(view);
        return new StyleableToast(toast);
    }

    public void show() {
        toast.show();
    }
}
