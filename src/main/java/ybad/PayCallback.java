package ybad;

public interface PayCallback {
    void onStart();

    // 返回成功
    void onResponse(PayErrorInfo err);

    // 错误
    void onFailure(PayErrorInfo err);
}
