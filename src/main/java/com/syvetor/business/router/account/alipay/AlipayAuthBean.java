/*
 * A plain holder for the authorisation code, which stays public and can be changed after
 * construction.
 */
package com.syvetor.business.router.account.alipay;

/**
 * The result of an Alipay authorisation: the code the backend binds the Alipay account with.
 */
public class AlipayAuthBean {

    public String authCode;

    public AlipayAuthBean(String authCode) {
        this.authCode = authCode;
    }
}
