/*
 * An immutable event carrying the kind of account change, TYPE_LOGIN or TYPE_LOGOUT, set once at
 * construction.
 */
package com.syvetor.business.router.account;

/**
 * A change of the signed-in account, posted on the event bus.
 */
public class AccountEvent {

    public static final int TYPE_LOGIN = 3;
    public static final int TYPE_LOGOUT = 4;

    private final int type;

    public AccountEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
