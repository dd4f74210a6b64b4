/*
 * Callbacks for the three outcomes of an Alipay authorisation: success, failure with a message, or
 * cancellation.
 */
package com.syvetor.business.router.account.alipay;

/**
 * Result of an Alipay authorisation.
 */
public interface AlipayAuthHandler {

    void onSuccess(AlipayAuthBean bean);

    void onFailure(String error);

    void onCancel();
}
