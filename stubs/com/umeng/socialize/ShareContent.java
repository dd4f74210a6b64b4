/*
 * Stand-in for Umeng share (not served): the text and media of a share.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {

    public String mText;
    public BaseMediaObject mMedia;
}
