/*
 * Reports ad outcomes as messages, empty for a normal close, plus a success flag for videos.
 */
package com.evsarex.lianliankan.sdk;

public interface ThirdAdCallback {
    //广告回调
    void onVideoAdCallback(String message,Boolean isSuccess);
    //广告回调
    void onInterAdCallback(String message);
    //广告回调
    void onBannerAdCallback(String message);
}
