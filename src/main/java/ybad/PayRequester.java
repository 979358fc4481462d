/*
 * Sends a GET request for a payment URL on one shared OkHttp client. onStart runs on the caller's
 * thread before the request is made. Later, on an OkHttp thread, onResponse gets the body and
 * status in a QueryOrderResponse, or onFailure gets the exception message in a PayErrorInfo.
 */
package ybad;

import com.yb.adsdk.polyutils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayRequester {
    private static final OkHttpClient client = new OkHttpClient();

    public static void request(String url, final PayCallback callback) {
        callback.onStart();
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                QueryOrderResponse qor = new QueryOrderResponse();
                try (Response r = response) {
                    // The body is read before the response closes; a missing body becomes an empty
                    // string.
                    qor.setBody(r.body() == null ? "" : r.body().string(), r.code());
                    qor.setMessage(r.code(), r.message());
                }
                // Every HTTP status reaches onResponse, including non-2xx ones, carried in the
                // response's code and message; only transport errors go to onFailure.
                callback.onResponse(qor);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("PayRequester:" + e.getMessage());
                PayErrorInfo error = new PayErrorInfo();
                error.message = e.getMessage();
                callback.onFailure(error);
            }
        });
    }
}
