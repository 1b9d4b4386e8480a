/*
 * Shows a short toast with the application as context, so it needs MainApplication.onCreate to
 * have run.
 */
package cn.pelbeto.shop.utils;

import android.widget.Toast;

import cn.pelbeto.shop.base.MainApplication;

public class Toastutils {

    public static void show(String text) {
        Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
