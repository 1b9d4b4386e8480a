// Stand-in for React Native's OkHttpClientProvider: the one OkHttp client that the whole app
// shares, with a disk cache in the app's cache folder.
package com.facebook.react.modules.network;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpClientProvider {
    private static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024;
    private static OkHttpClient sClient;

    public static OkHttpClient createClient(Context context) {
        Cache cache = new Cache(new File(context.getCacheDir(), "http-cache"), HTTP_CACHE_SIZE);
        return new OkHttpClient.Builder().cache(cache).build();
    }

    public static void replaceOkHttpClient(OkHttpClient client) {
        sClient = client;
    }

    public static OkHttpClient getOkHttpClient() {
        return sClient;
    }
}
