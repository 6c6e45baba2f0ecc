/*
 * Wraps one OkHttpClient in a process-wide singleton: 20-second connect timeout, 10-second read
 * and write timeouts, TlsSocketFactory and the platform's default trust manager. Requests go from
 * an HttpBody, or explicit arguments, to a form POST, which is enqueued on OkHttp's background
 * threads. Every outcome is posted to the main looper through mainHandler, so listeners run on the
 * UI thread. The successCodes varargs are never inspected here; they travel untouched to the
 * listener's onResult. download streams a response body into a file named by the MD5 of the URL.
 */
package com.lp.lpsdk.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lp.lpsdk.util.LogUtils;
import com.lp.lpsdk.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {

    private static volatile HttpManager instance;


    /**
     * Bound to the main looper; every listener callback in this class is posted through it.
     */
    Handler mainHandler;

    private HttpManager() {

        X509TrustManager trustManager;
        SSLSocketFactory sslSocketFactory;
        // The platform default trust manager. TlsSocketFactory's own context also uses the default
        // trust managers, so both agree.
        trustManager = createTrustManager();
        sslSocketFactory = createSslSocketFactory(trustManager);
        client = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                //只启用TLSv1.1和TLSv1.2的套接字工厂
                .sslSocketFactory(sslSocketFactory, trustManager)
                .build();

        mainHandler = new Handler(Looper.getMainLooper());
    }

    private X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Anything other than exactly one X509TrustManager throws IllegalStateException from
            // the constructor.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    private SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // The returned factory builds its own TLS context. The exceptions its constructor
            // declares are GeneralSecurityException subclasses, so they are caught below.
            return new TlsSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    /**
     * Reads only the URL, body map and request type; dataMap and showLoading are not used here.
     */
    public void send(HttpBody body,HttpListener listener,String...successCodes){
        postForm(body.getUrl() ,body.getBodyMap() ,listener ,body.getRequestType() ,successCodes);
    }

    public static HttpManager getInstance() {
        // The lock is taken on every call; only the first call builds the instance.
        synchronized (HttpManager.class) {
            if (instance == null) {
                instance = new HttpManager();
            }
        }
        return instance;
    }

    /**
     * Static but assigned in the constructor, so it exists once getInstance has run.
     */
    private static OkHttpClient client;
    public void post(HttpBody body , HttpListener listener){

        Map<String, String> stringMap = body.getBodyMap();
        // A null map is sent as an empty form body.
        if(stringMap == null) stringMap = new HashMap<>();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            // Null values are sent as empty strings rather than being left out.
            builder.add(entry.getKey(),entry.getValue() == null ? "" : entry.getValue());
        }
        FormBody requestBody = builder.build();
        try {
            Request request = new Request.Builder()
                    .url(body.getUrl())
                    .post(requestBody)
                    .build();

            // The fields carry the passport, so they are logged only in debug mode.
            LogUtils.logErrorIfDebug(" "+buildUrl(body.getUrl(),stringMap));
            // Callbacks run on OkHttp's dispatcher threads, which is why results are handed to
            // mainHandler.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    notifyResult(listener , e.getMessage() , body.getRequestType());

                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // For a non-2xx status the listener gets onFailure with the status message;
                    // the IOException thrown next never reaches the listener.
                    if (!response.isSuccessful()) {
                        notifyResult(listener , response.message() , body.getRequestType());
                        response.close();
                        throw new IOException("" + response);
                    }
                    response.networkResponse().request().headers();
                    // string() reads the whole body into memory and closes it.
                    String s = response.body().string();

                    LogUtils.logVerboseAlways(" "+ (s));

                    // No successCodes are passed here, so onResult receives an empty array.
                    notifyResultWithData(listener , s ,body.getRequestType());

                }
            });
        } catch (IllegalArgumentException e){
            e.printStackTrace();

            notifyResult(listener , e.getMessage() , body.getRequestType());
        }


    }

    /**
     * Same flow as post without the logging, and it passes successCodes on to onResult.
     */
    public void postForm(String url, Map<String, String> stringMap, final HttpListener listener,final int requestType, final String... successCodes) {

        if(stringMap == null) stringMap = new HashMap<>();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            builder.add(entry.getKey(),entry.getValue() == null ? "" : entry.getValue());
        }
        FormBody requestBody = builder.build();
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyResult(listener , e.getMessage() , requestType);
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        notifyResult(listener , response.message() , requestType);
                        response.close();
                        throw new IOException("" + response);
                    }
                    response.networkResponse().request().headers();
                    String s = response.body().string();
                    notifyResultWithData(listener , s ,requestType , successCodes);

                }
            });
        } catch (IllegalArgumentException e){
            e.printStackTrace();
            notifyResult(listener , e.getMessage() , requestType);
        }
    }

    private void notifyResult(final HttpListener listener , final String message ,int requestType){

        // With a null listener the result is dropped.
        if(listener != null)
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                listener.onFailure(requestType ,message);
            }
        });

    }

    private void notifyResultWithData(final HttpListener listener , final String message ,int requestType ,final String...successCodes){

        if(listener != null)
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // successCodes are handed on unchanged; deciding success from the content is up to
                // the listener.
                listener.onResult(requestType,message ,successCodes);
            }
        });

    }
    /**
     * 构建url地址
     * @param url 地址
     * @param params 参数
     * @return 拼接参数后的地址
     */
    private static String buildUrl(String url, Map<String,String> params) {
        StringBuilder builder = new StringBuilder(url);
        boolean isHasQuery = url.contains("?");
        if (params != null && params.size() > 0) {
            int i = 0;
            for (String key : params.keySet()) {
                if (i != 0) {
                    builder.append("&");
                } else {
                    builder.append(isHasQuery ? "&" : "?");
                }
                builder.append(key);
                String value = params.get(key);
                builder.append("=");
                builder.append(value);
                i ++;
            }
        }
        return builder.toString();
    }

    /**
     * onResult gets the raw response body. onFailure gets an exception or status message, which
     * may be null when the exception has no message.
     */
    public interface HttpListener{

       void onResult(int requestType , String content , String...successCodes);

       void onFailure(int requestType , String content);
    }

    public void download(String url, String savePath, DownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.logError("URL is null ? ");
            if (listener != null) listener.onFailure("URL is null");
            return;
        }
        // The file name is the MD5 of the URL, so the same URL always maps to the same file.
        String fileName = Md5Utils.md5(url);
        File file = new File(savePath, fileName);

        if (file.exists()) {
            // An earlier copy is removed before the request starts, so after a failed download
            // none of the old file remains.
            file.delete();
        }

        Request request = new Request.Builder().url(url).build();
        // savePath must already exist; FileOutputStream does not create directories, and its
        // FileNotFoundException is an IOException that ends up in onFailure.
        client.newCall(request).enqueue(new DownloadCallback(listener, file));
    }
    /**
     * An inner, non-static class, so it can use the enclosing manager's mainHandler.
     */
    class DownloadCallback implements Callback {

         final File         file;
         final DownloadListener listener;

        /**
         * @param file 下载好文件的保存
         */
         DownloadCallback(DownloadListener listener, File file) {
            this.listener = listener;
            this.file = file;
        }

        @Override
        public void onFailure(Call call, final IOException e) {

            if(listener != null)
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(e.toString());
                }
            });

        }

        @Override
        public void onResponse(Call call, Response response) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("" + response);
                }
                // Copies in 2 KB chunks, so the whole file is never held in memory.
                byte[] buf = new byte[2048];
                int len;

                inputStream = response.body().byteStream();//文件输入流
                fileOutputStream = new FileOutputStream(file);//文件输出流

                while ((len = inputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, len);
                }
                fileOutputStream.flush();

               // Success is posted only after every chunk has been written and flushed.
               if(listener != null)
               mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(file);
                    }
                });
            } catch (final IOException e) {
                if(listener != null)
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e.toString());
                    }
                });
            } finally {
                // Closing the body stream also releases the response.
                try {
                    if (inputStream != null) inputStream.close();
                    if (fileOutputStream != null) fileOutputStream.close();
                } catch (IOException e) {
                    LogUtils.logError(" "+e.toString());
                }
            }
        }
    }

    public interface DownloadListener {
        void onSuccess(File file);
        void onFailure(String msg);
    }
}
