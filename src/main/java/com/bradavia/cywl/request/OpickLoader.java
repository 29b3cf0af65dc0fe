/*
 * Sends a form-encoded POST and turns the reply into a BaseBean. onPost wraps the blocking post
 * call in an Observable that runs on the IO scheduler, parses the body with the shared Gson,
 * delivers on the Android main thread and is bound to the lifecycle of the given provider, so
 * results stop arriving once that screen ends. Any exception from post or from parsing reaches the
 * observer's onError.
 */
package com.bradavia.cywl.request;

import com.bradavia.cywl.base.BaseBean;
import com.bradavia.cywl.utils.system.Tools;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 表单 POST: 在 IO 线程请求, 主线程回调, 随界面生命周期取消
 */
public class OpickLoader {

    public static void onPost(LifecycleProvider<?> provider, final String url, final Map<String, String> map, DefaultObserver observer) {
        Observable.fromCallable(new Callable<BaseBean>() {
            @Override
            public BaseBean call() throws Exception {
                return Tools.getGson().fromJson(post(url, map), BaseBean.class);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseBean>bindToLifecycle())
                .subscribe(observer);
    }

    public static String post(String url, Map<String, String> map) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // An ampersand goes before every pair except the first, e.g. a=1&b=2.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect within 10 seconds and read within 20; both values are in milliseconds.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // Any status other than 200 becomes an exception, which the observer receives as
        // onException.
        if (conn.getResponseCode() != 200) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies chunks until read signals the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
