/*
 * Stand-in for the account module and its sign-in (WeChat and Alipay authorisation, not available here). It keeps
 * the signed-in user in the app's preferences. A sign-in or an authorisation answers as a user who cancels it,
 * unless a test named the user who signs in next (signInNextAs).
 */
package com.syvetor.business.router.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvetor.business.router.account.alipay.AlipayAuthBean;
import com.syvetor.business.router.account.alipay.AlipayAuthHandler;
import com.syvetor.business.utils.AppContext;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountCallback;
import unnamed.AccountInfo;
import unnamed.ApiRequest;
import unnamed.LoginCallback;

public class SignInAccountService implements IAccountService {

    private static final String PREFS = "account_standin";
    private static final String KEY_ID = "account_id";
    private static final String KEY_TOKEN = "access_token";
    private static final String CANCELLED = "The user cancelled the sign-in";

    private static AccountInfo sNextUser;

    /**
     * The next sign-in or authorisation succeeds as this user.
     */
    public static void signInNextAs(AccountInfo user) {
        sNextUser = user;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    @Override
    public String getUserId() {
        return prefs().getString(KEY_ID, null);
    }

    @Override
    public void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    @Override
    public void logout() {
        prefs().edit().clear().apply();
        EventBus.getDefault().post(new AccountEvent(AccountEvent.TYPE_LOGOUT));
    }

    @Override
    public AccountInfo getAccountInfo() {
        String id = getUserId();
        return id == null ? null : new AccountInfo(id, getToken());
    }

    /**
     * @return the user who signed in, or null when the user cancelled
     */
    private AccountInfo signIn() {
        AccountInfo user = sNextUser;
        sNextUser = null;
        if (user != null) {
            prefs().edit().putString(KEY_ID, user.accountId).putString(KEY_TOKEN, user.accessToken).apply();
            EventBus.getDefault().post(new AccountEvent(AccountEvent.TYPE_LOGIN));
        }
        return user;
    }

    @Override
    public void registerCallback(AccountCallback callback) {
        AccountInfo user = getAccountInfo();
        if (user == null) {
            user = signIn();
        }
        if (user != null) {
            callback.onSuccess(user);
        } else {
            callback.onFailure(CANCELLED);
        }
    }

    @Override
    public void bindAccount(Context context, LoginCallback callback) {
        if (signIn() != null) {
            callback.onSuccess(new ApiRequest());
        } else {
            callback.onCancel();
        }
    }

    @Override
    public void loginWithAlipay(Context context, AlipayAuthHandler handler) {
        AccountInfo user = signIn();
        if (user != null) {
            handler.onSuccess(new AlipayAuthBean(user.accessToken));
        } else {
            handler.onCancel();
        }
    }
}
