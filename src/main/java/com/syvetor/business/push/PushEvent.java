/*
 * An event carrying a push's type, which is fixed at construction. TYPE_MESSAGE is the only type
 * defined.
 */
package com.syvetor.business.push;

/**
 * A push arrived; posted on the event bus.
 */
public class PushEvent {

    public static final int TYPE_MESSAGE = 1;

    private final int type;

    public PushEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
