// Stands in for com.hjq.toast.Toaster of the Toaster library (not served here): shows ToastParams as an android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class Toaster {
    private static Application application;
    private static int gravity;
    private static Toast current;

    private Toaster() {}

    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int value) {
        gravity = value;
    }

    /** Shows on the main thread, replacing the toast still on screen. */
    public static void show(ToastParams params) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(params));
            return;
        }
        View view = params.style.createView(application);
        ((TextView) view.findViewById(android.R.id.message)).setText(params.text);
        if (current != null) {
            current.cancel();
        }
        current = new Toast(application);
        current.setView(view);
        current.setDuration(Toast.LENGTH_SHORT);
        if (gravity != 0) {
            current.setGravity(gravity, current.getXOffset(), current.getYOffset());
        }
        current.show();
    }
}
