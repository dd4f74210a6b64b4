/*
 * Two outcomes with no data: a caller learns only whether the activation succeeded.
 */
package com.syvetor.vipgift;

/**
 * Result of the device activation.
 */
public interface ActivateCallback {

    void onSuccess();

    void onFail();
}
