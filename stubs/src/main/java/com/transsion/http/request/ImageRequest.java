/* Stand-in for the Transsion http library: downloads, decodes and optionally caches one image. */
package com.transsion.http.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.transsion.http.impl.BitmapCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageRequest {

    private static final String TAG = "HttpClient";
    private static final String CACHE_DIR = "transsion_http_images";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 20000;
    private static final int NO_RESPONSE = -1;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "transsion-http-image-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final String url;
    private final boolean cache;
    private final boolean log;

    public ImageRequest(Context context, String url, boolean cache, boolean log) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.url = url;
        this.cache = cache;
        this.log = log;
    }

    /**
     * Runs the request on a background thread and reports to callback on the main thread.
     */
    public void execute(final BitmapCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    load(callback);
                } catch (Throwable t) {
                    log("failed " + url + ": " + t);
                    fail(callback, NO_RESPONSE, t);
                }
            }
        });
    }

    private void load(BitmapCallback callback) {
        File cacheFile = cache ? cacheFile() : null;
        if (cacheFile != null && cacheFile.isFile()) {
            Bitmap cached = null;
            try {
                byte[] bytes;
                InputStream in = new FileInputStream(cacheFile);
                try {
                    bytes = readAll(in);
                } finally {
                    in.close();
                }
                cached = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Throwable t) {
                log("cache read failed: " + t);
            }
            if (cached != null) {
                log("from cache: " + url);
                succeed(callback, HttpURLConnection.HTTP_OK, cached);
                return;
            }
            log("unreadable cache file dropped: " + cacheFile);
            cacheFile.delete();
        }

        int code = NO_RESPONSE;
        HttpURLConnection connection = null;
        try {
            if (url == null) {
                throw new IOException("no url");
            }
            log("GET " + url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            byte[] bytes;
            InputStream in = connection.getInputStream();
            try {
                bytes = readAll(in);
            } finally {
                in.close();
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("not a decodable image: " + url);
            }
            if (cacheFile != null) {
                writeCache(cacheFile, bytes);
            }
            log("loaded " + url + " (" + code + ", " + bytes.length + " bytes)");
            succeed(callback, code, bitmap);
        } catch (Throwable t) {
            log("failed " + url + ": " + t);
            fail(callback, code, t);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private File cacheFile() {
        if (context == null || url == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        return new File(dir, hash(url));
    }

    private void writeCache(File file, byte[] bytes) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            log("cannot create cache dir " + dir);
            return;
        }
        File tmp = new File(dir, file.getName() + ".tmp");
        try {
            OutputStream out = new FileOutputStream(tmp);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot rename " + tmp + " to " + file);
            }
        } catch (IOException e) {
            log("cache write failed: " + e);
            tmp.delete();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    private void succeed(final BitmapCallback callback, final int code, final Bitmap bitmap) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(code, bitmap);
            }
        });
    }

    private void fail(final BitmapCallback callback, final int code, final Throwable throwable) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, null, throwable);
            }
        });
    }

    private void log(String message) {
        if (log) {
            Log.d(TAG, message);
        }
    }
}
