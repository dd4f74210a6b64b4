/*
 * A VolleyError that carries the backend's error code together with a message set after
 * construction.
 */
package com.xmiles.sceneadsdk.base.net;

import com.android.volley.VolleyError;

/**
 * The backend answered with an error code and its message.
 */
public class StarbabaServerError extends VolleyError {

    private int errorCode;
    private String message;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns only the message set through setMessage, null until it is called, never the one
     * VolleyError itself would hold.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
