/*
 * Callback for a pay request: a start, then either a response or a failure.
 */
package ybad;

public interface PayCallback {
    void onStart();

    // 返回成功
    void onResponse(PayErrorInfo response);

    // 错误
    void onFailure(PayErrorInfo err);
}
