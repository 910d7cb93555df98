/*
 * Shows a short toast, reusing one static Toast so a rapid second call replaces the text instead
 * of queueing another; the first call's context is kept.
 */
package com.qualerio.keepappalive.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    private static Toast toast;

    public static void show(Context context,String msg) {
        if (context == null){
            return;
        }
        if (toast == null){
            toast = Toast.makeText(context,msg,Toast.LENGTH_SHORT);
        }else{
            toast.setText(msg);
        }
        toast.show();
    }
}
