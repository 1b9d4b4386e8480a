/*
 * Robolectric tests that call the bridge's info and cache methods on the app AppTest starts, and
 * check what reaches the recording callbacks. They cover the version map and the size and clearing
 * of the shared OkHttp cache, using a local HTTP server. They also check that an unopenable cache
 * gives only errors and that Fresco's main disk cache gets cleared.
 */
package cn.pelbeto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallbacks;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppInfoAndCacheTest extends AppTest {

    @Test
    public void getCurrentVersionGivesTheAppAndDeviceInfo() {
        final List<ReadableMap> info = new ArrayList<>();
        // The success callback stores the map it receives. If the error callback is called
        // instead, info stays empty and info.get(0) throws.
        bridge.getCurrentVersion(args -> info.add((ReadableMap) args[0]), callback("error"));
        ReadableMap map = info.get(0);
        assertEquals("1", map.getString("app_Version"));
        assertEquals("Pelbeto", map.getString("displayName"));
        // The three system fields are compared directly with Build, the same fields SystemUtil
        // reads.
        assertEquals(Build.VERSION.RELEASE, map.getString("systemVersion"));
        assertEquals(Build.BRAND, map.getString("systemName"));
        assertEquals(Build.MODEL, map.getString("systemModel"));
        assertEquals("official", map.getString("UMENG_CHANNEL"));
    }

    @Test
    public void httpCacheSizeShowsWhatTheSharedClientCachedAndClearCacheEmptiesIt() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            // max-age=600 makes the response storable, so OkHttp writes it to its disk cache and
            // the reported size becomes non-zero.
            exchange.getResponseHeaders().add("Cache-Control", "max-age=600");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The request goes through OkHttpClientProvider's shared client, whose cache the size
            // and clear calls are expected to report on.
            OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/a").build();
            try (Response response = client.newCall(request).execute()) {
                assertEquals("hello", response.body().string());
            }
            final List<Object> sizes = new ArrayList<>();
            bridge.getHttpCacheSize(args -> sizes.add(args[0]), callback("error"));
            // The size must arrive as a Double, or this cast throws.
            assertTrue((Double) sizes.get(0) > 0);

            bridge.clearCache(callback("success"), callback("error"));
            // clearCache calls success once with 0.0, and the error callback is never called.
            assertEquals(Arrays.asList("success:0.0"), calls);
            // A second fetch after clearing still returns the body, so the client keeps working
            // once its cache is emptied.
            try (Response response = client.newCall(request).execute()) {
                assertEquals("hello", response.body().string());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCacheThatCannotBeOpenedGivesOnlyTheError() throws Exception {
        // A plain file sits where the cache expects a folder, so OkHttp cannot open a cache at
        // this path.
        File notAFolder = new File(activity.getCacheDir(), "not-a-folder");
        assertTrue(notAFolder.createNewFile());
        // Replacing the provider's client makes the bridge see this broken cache instead of the
        // one from the previous test.
        OkHttpClientProvider.replaceOkHttpClient(new OkHttpClient.Builder().cache(new Cache(notAFolder, 1024)).build());
        bridge.getHttpCacheSize(callback("success"), callback("error"));
        bridge.clearCache(callback("success"), callback("error"));
        // Exactly two calls are expected: one error each from the size call and the clear call,
        // and no success from either.
        assertEquals(2, calls.size());
        // The clear error's text must start with the cache path, which ties the failure to
        // notAFolder.
        assertTrue(calls.get(0).startsWith("error:") && calls.get(1).startsWith("error:" + notAFolder));
    }

    @Test
    public void clearImageCacheEmptiesFrescosDiskCacheAndResolves() throws Exception {
        // MainApplication.onCreate initialized Fresco during setup, so this is the pipeline the
        // bridge clears.
        FileCache mainCache = ImagePipelineFactory.getInstance().getMainFileCache();
        CacheKey key = new SimpleCacheKey("image");
        // Three bytes under a fixed key give the disk cache a known entry to look for after
        // clearing.
        mainCache.insert(key, WriterCallbacks.from(new byte[] {1, 2, 3}));
        assertTrue(mainCache.hasKey(key));

        bridge.clearImageCache(value -> calls.add("resolved:" + value));
        assertFalse(mainCache.hasKey(key));
        // The single-argument callback receives null, so clearing finishes with no value, and it
        // is called exactly once.
        assertEquals(Arrays.asList("resolved:null"), calls);
    }
}
