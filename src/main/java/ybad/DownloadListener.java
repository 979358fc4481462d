/*
 * Receives the result of a settings download; a transport failure passes a null response.
 */
package ybad;

import okhttp3.Response;

public interface DownloadListener {
    void onDownloadSuccess(Response response);

    void onDownloadFailure(Response response);
}
