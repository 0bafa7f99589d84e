// Stands in for com.hjq.toast.style.CustomToastStyle of the Toaster library (not served here): a toast drawn from a layout.
package com.hjq.toast.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CustomToastStyle {
    private final int layoutId;

    public CustomToastStyle(int layoutId) {
        this.layoutId = layoutId;
    }

    /** The layout's view; its text goes in the TextView with id android.R.id.message. */
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
