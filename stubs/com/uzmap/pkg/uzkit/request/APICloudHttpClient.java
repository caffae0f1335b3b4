package com.uzmap.pkg.uzkit.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the APICloud request kit's client: each request goes over HTTP on a thread of its
 * own, and its callback runs on the main thread.
 */
public class APICloudHttpClient {

    private static final APICloudHttpClient INSTANCE = new APICloudHttpClient();

    public static class ImageOption {
        final String url;

        ImageOption(String url) {
            this.url = url;
        }
    }

    public static APICloudHttpClient instance() {
        return INSTANCE;
    }

    public static ImageOption builder(String url) {
        return new ImageOption(url);
    }

    public void request(final HttpGet request) {
        background(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = new HttpResult();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    for (Map.Entry<String, String> header : request.headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        if (request instanceof HttpDownload) {
                            String savePath = ((HttpDownload) request).savePath;
                            try (OutputStream out = new FileOutputStream(savePath)) {
                                copy(in, out);
                            }
                            result.data = savePath;
                        } else {
                            ByteArrayOutputStream body = new ByteArrayOutputStream();
                            copy(in, body);
                            result.data = body.toString(StandardCharsets.UTF_8.name());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.callback != null) {
                            request.callback.onFinish(result);
                        }
                    }
                });
            }
        });
    }

    public void disPlayImage(final ImageOption option, final ImageView imageView) {
        background(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(option.url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void background(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
