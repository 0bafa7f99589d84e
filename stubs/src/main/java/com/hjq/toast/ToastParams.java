// Stands in for com.hjq.toast.ToastParams of the Toaster library (not served here): what one toast shows.
package com.hjq.toast;

import com.hjq.toast.style.CustomToastStyle;

public class ToastParams {
    public CharSequence text;
    public CustomToastStyle style;
}
