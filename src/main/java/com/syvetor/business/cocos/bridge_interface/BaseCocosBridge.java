/*
 * Holds the game page that bridge subclasses act on and drops it on destroy.
 */
package com.syvetor.business.cocos.bridge_interface;

import android.app.Activity;

import unnamed.CocosGamePage;

/**
 * What the Cocos game's bridge acts on: the game page, until the bridge is destroyed.
 */
public abstract class BaseCocosBridge implements ICocosBridgeHandle {

    protected CocosGamePage mGamePage;

    public BaseCocosBridge(CocosGamePage gamePage) {
        mGamePage = gamePage;
    }

    protected Activity getActivity() {
        // After destroy, or with a null page, this returns null, so callers must check it.
        return mGamePage == null ? null : mGamePage.getActivity();
    }

    public void destroy() {
        // Dropping the page lets it be collected even while the bridge is still referenced.
        mGamePage = null;
    }
}
