/*
 * A stateless singleton that turns an intent's data uri into its string form; a null intent or one
 * without data gives null.
 */
package com.syvetor.vipgift;

import android.content.Intent;
import android.net.Uri;

/**
 * Reads the page a launch intent links to.
 */
public class SchemeParser {

    private static final SchemeParser INSTANCE = new SchemeParser();

    public static SchemeParser getInstance() {
        return INSTANCE;
    }

    /**
     * @return the intent's link, or null when it has none
     */
    public String parse(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        return data == null ? null : data.toString();
    }
}
