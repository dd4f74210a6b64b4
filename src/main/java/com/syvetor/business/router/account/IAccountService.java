/*
 * Declares the account module's service, obtained through ARouter as an IProvider: reading and
 * saving the token, reading the user id, logout, Alipay login through a handler, account binding
 * with a login callback, account info and callback registration.
 */
package com.syvetor.business.router.account;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.business.router.account.alipay.AlipayAuthHandler;

import unnamed.AccountCallback;
import unnamed.AccountInfo;
import unnamed.LoginCallback;

/**
 * 帐号模块服务
 */
public interface IAccountService extends IProvider {

    /**
     * 获取帐号token
     *
     * @return token
     */
    String getToken();

    String getUserId();

    void saveToken(String token);

    void logout();

    void loginWithAlipay(Context context, AlipayAuthHandler handler);

    void bindAccount(Context context, LoginCallback callback);

    AccountInfo getAccountInfo();

    void registerCallback(AccountCallback callback);

}
