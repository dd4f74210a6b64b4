/*
 * Callback pair: a typed result on success, or a message on failure.
 */
package com.xmiles.sceneadsdk.base.net;

/**
 * Result of a request.
 */
public interface RequestCallback<T> {

    void onSuccess(T data);

    void onFail(String msg);
}
