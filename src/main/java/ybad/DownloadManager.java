/*
 * Lazily created singleton that fetches a channel's settings JSON asynchronously and reports the
 * result to a DownloadListener. A 2xx response goes to onDownloadSuccess, and any other status or
 * a transport error goes to onDownloadFailure. The callbacks run on OkHttp's background threads.
 */
package ybad;

import com.yb.adsdk.polyutils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static final String BASE_URL = "http://config.example:8000/";
    private static DownloadManager instance;
    /**
     * One client serves every download, so all requests share its connection pool and dispatcher
     * threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(String channelId, String fileUrl, final DownloadListener listener) {
        // For example, fileUrl "game" and channel "oppo" request the base URL followed by
        // "game_setting.json?channel=oppo".
        String url = BASE_URL + fileUrl + "_setting.json?channel=" + channelId;
        LogUtil.d("download:" + url);
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed when the listener returns, so listeners must read the
                // body within the callback and cannot keep it.
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        // isSuccessful means a status code from 200 to 299.
                        listener.onDownloadSuccess(r);
                    } else {
                        listener.onDownloadFailure(r);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("download:" + url, e);
                // Listeners must check for null here, since there is no response to pass.
                listener.onDownloadFailure(null);
            }
        });
    }
}
