/*
 * Every method has an empty default, so an implementer overrides only the events it cares about.
 */
package com.syvetor.business.cocos.feed_display_support;

/**
 * What becomes of an ad a page or the game asked for: whether it loaded, and each of its steps as JSON
 * ({"adId": ..., "status": ...}, see {@link AdDisplaySupport}).
 */
public interface AdDisplayCallback {

    default void onAdLoadSuccess(String adId) {
    }

    default void onAdLoadError(String adId, String code, String message) {
    }

    default void call(String result) {
    }
}
