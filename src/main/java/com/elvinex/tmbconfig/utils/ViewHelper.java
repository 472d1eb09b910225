package com.elvinex.tmbconfig.utils;

import android.os.Handler;
import android.view.View;

/**
 * Funcione auxiliares relativas a las views
 */
public class ViewHelper {

    /**
     * Bloquea durante un corto tiempo la view
     * @param view view que se deshabilita durante un segundo
     */
    public static void blockViewShortTime(View view) {
        // Disables the view for 1000 ms to swallow repeated taps. Handler() binds to the calling
        // thread's Looper, so call this from the UI thread.
        view.setEnabled( Boolean.FALSE );
        Handler handler = new Handler();
        handler.postDelayed( () -> view.setEnabled( Boolean.TRUE ), 1000);
    }
}
