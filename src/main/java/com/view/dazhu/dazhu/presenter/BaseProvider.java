/*
 * Builds an OkHttp request from a url and a BaseBehavior.Clause, sends it, and reports the result
 * to a ResultListener on the main thread. init must run once before execute, since it creates the
 * shared client and the main-thread handler. GET puts the clauses in the query string. Any other
 * method posts a multipart body when the condition "@contains_file" is "true", and a url-encoded
 * form otherwise. Each call gets an incrementing id that comes back with every callback, so a
 * listener can tell concurrent requests apart.
 */
package com.view.dazhu.dazhu.presenter;

import android.os.Handler;
import android.os.Looper;

import com.view.dazhu.dazhu.modle.BaseBehavior;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 网络请求基类：GET 参数放在 url 上，PULL 以表单或 multipart 提交；回调都在主线程
 */
public class BaseProvider {

    /**
     * Shared by every provider, and null until init is called.
     */
    private static OkHttpClient client;
    private static Handler mainHandler;
    /**
     * Counter behind request ids, shared by all providers.
     */
    private static int requestId;

    protected String TAG = getClass().getSimpleName();
    private String url;
    private BaseBehavior.Clause clause;
    Object owner; // 请求的 tag，由 ProviderFactory 设置

    public static void init() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public BaseProvider setUrl(String url) {
        this.url = url;
        return this;
    }

    public BaseProvider addClause(BaseBehavior.Clause clause) {
        this.clause = clause;
        return this;
    }

    public void execute(final ResultListener<String> listener) {
        // Pre-increment makes ids start at 1. Every callback of this request captures the same id.
        final int id = ++requestId;
        Request.Builder builder = new Request.Builder().tag(owner);
        if (clause.getMethod() == BaseBehavior.Clause.Method.GET) {
            // HttpUrl.parse returns null for a malformed url, so url must be an absolute http or
            // https url here.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> e : clause.getClauses().entrySet()) {
                // addQueryParameter encodes each value. Clauses come out in insertion order
                // because the map behind getClauses is a LinkedHashMap.
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(urlBuilder.build());
        } else if ("true".equals(clause.getCondition("@contains_file"))) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : clause.getClauses().entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : clause.getFiles().entrySet()) {
                File file = e.getValue();
                // The MIME type is guessed from the file extension, e.g. photo.jpg gives
                // image/jpeg. Unknown extensions fall back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                body.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
            // Only the multipart branch is wrapped for progress, so GET and form posts never call
            // inProgress.
            builder.url(url).post(progressBody(body.build(), listener, id));
        } else {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : clause.getClauses().entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
            builder.url(url).post(body.build());
        }
        // enqueue runs the call on OkHttp's dispatcher threads, and each callback is reposted to
        // mainHandler before it reaches the listener.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // The body is read on the network thread because string() blocks and closes the
                // body. Only the resulting text crosses to the main thread.
                final String body = response.body().string();
                final int code = response.code();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx codes count as success. For example, a 404 reaches onError as
                        // IOException("HTTP 404") and its body is dropped.
                        if (code >= 200 && code < 300) {
                            listener.onResponse(body, id);
                        } else {
                            listener.onError(call, new IOException("HTTP " + code), id);
                        }
                    }
                });
            }
        });
    }

    /**
     * 包装上传体，写出时统计字节数并回报进度
     */
    private RequestBody progressBody(final RequestBody body, final ResultListener<String> listener, final int id) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                // A ForwardingSink counts each chunk on its way to the real sink. Okio.buffer lets
                // the wrapped body write to it as a BufferedSink.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Fraction of the whole upload. For example, after 512 of 2048 bytes it is
                        // 0.25.
                        final float progress = written * 1f / total;
                        // progress is captured per chunk, so each posted Runnable reports the
                        // value from its own write.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.inProgress(progress, total, id);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                // Flush pushes the buffered tail through the counting sink, so the last bytes
                // reach the real sink and the final progress is reported.
                counting.flush();
            }
        };
    }

    /**
     * Every method is called on the main thread, each with the id that execute assigned.
     */
    public interface ResultListener<T> {
        void onResponse(T response, int id);

        void onError(Call call, Exception e, int id);

        void inProgress(float progress, long total, int id);
    }
}
