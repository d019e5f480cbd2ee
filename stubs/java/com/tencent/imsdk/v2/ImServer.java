// Stand-in for the Tencent IM SDK: the link to the backend replacement's /im endpoints (work off the main thread, answers on it).
package com.tencent.imsdk.v2;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The HTTP calls of the IM stand-in. Every answer is delivered on the main thread. */
public final class ImServer {
    public static final String BASE_URL = "https://api.shop.example/";
    /** Error code given when the server can't be reached or answers what isn't the envelope. */
    public static final int ERR_NETWORK = 9501;
    private static final int CODE_OK = 1511200;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "im-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private static OkHttpClient client;

    public interface Answer {
        void onData(JsonElement data);

        void onError(int code, String msg);
    }

    public interface BytesAnswer {
        /** bytes is null when the load failed. */
        void onBytes(byte[] bytes);
    }

    private ImServer() {
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void get(String pathAndQuery, Answer answer) {
        IO.execute(() -> deliver(new Request.Builder().url(BASE_URL + pathAndQuery).build(), answer));
    }

    public static void post(String path, JsonObject body, Answer answer) {
        IO.execute(() -> deliver(new Request.Builder().url(BASE_URL + path)
                .post(RequestBody.create(JSON, body.toString())).build(), answer));
    }

    /** Reads the picture at uri, posts it to /im/upload and answers {"url":...}. */
    public static void upload(ContentResolver resolver, Uri uri, Answer answer) {
        IO.execute(() -> {
            byte[] bytes;
            String type;
            try {
                type = resolver.getType(uri);
            } catch (RuntimeException e) { // as Android's ContentResolver, a provider that fails gives no type
                type = null;
            }
            try (InputStream in = resolver.openInputStream(uri)) {
                if (in == null) throw new IOException("cannot open " + uri);
                bytes = readAll(in);
            } catch (IOException | SecurityException e) {
                onMain(() -> answer.onError(ERR_NETWORK, "cannot read the picture: " + e.getMessage()));
                return;
            }
            MediaType mediaType = MediaType.parse(type != null && type.startsWith("image/") ? type : "image/jpeg");
            deliver(new Request.Builder().url(BASE_URL + "im/upload")
                    .post(RequestBody.create(mediaType, bytes)).build(), answer);
        });
    }

    /** Loads the bytes at an absolute URL (pictures and faces the server serves back). */
    public static void load(String url, BytesAnswer answer) {
        IO.execute(() -> {
            byte[] bytes = null;
            try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) bytes = body.bytes();
            } catch (IOException | IllegalArgumentException e) {
                bytes = null;
            }
            byte[] result = bytes;
            onMain(() -> answer.onBytes(result));
        });
    }

    public static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient.Builder().build();
        return client;
    }

    private static void deliver(Request request, Answer answer) {
        int code;
        String msg;
        JsonElement data = null;
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            JsonObject envelope;
            try {
                envelope = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                envelope = null;
            }
            if (envelope == null || !envelope.has("code")) {
                code = ERR_NETWORK;
                msg = "HTTP " + response.code();
            } else {
                code = envelope.get("code").getAsInt();
                msg = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : "";
                data = envelope.get("data");
            }
        } catch (IOException e) {
            code = ERR_NETWORK;
            msg = String.valueOf(e.getMessage());
        }
        int finalCode = code;
        String finalMsg = msg;
        JsonElement finalData = data;
        onMain(() -> {
            if (finalCode == CODE_OK) answer.onData(finalData);
            else answer.onError(finalCode, finalMsg);
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
