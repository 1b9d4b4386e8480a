/*
 * Turns a file into a Uri: a FileProvider content URI from API 24, whose fixed authority must
 * match a declared provider, otherwise a plain file URI.
 */
package cn.pelbeto.shop.utils.version;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtil {

    public static Uri file2Uri(final Context ctx, final File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(ctx, "com.mvvm.openuniversity.fileprovider", file)
                : Uri.fromFile(file);
    }
}
