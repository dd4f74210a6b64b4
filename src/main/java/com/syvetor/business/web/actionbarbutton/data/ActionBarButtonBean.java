/*
 * A mutable holder with no checks: fields start as null, 0 or false, any type value is stored as
 * given, and clearRedPoint is setRedPoint(false) under another name, after which
 * ActionBarButtonList.hasRedpoint stops counting this button.
 */
package com.syvetor.business.web.actionbarbutton.data;

/**
 * One of a page's action-bar buttons: an icon (type 0), a text (type 1) or both (else), with an optional red
 * point, and the script it runs in the page.
 */
public class ActionBarButtonBean {

    /**
     * The class comment's meanings for 0 and 1 are not enforced here.
     */
    private int type;
    private String src;
    private String text;
    private boolean redPoint;
    private String javascript;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean hasRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    public void clearRedPoint() {
        redPoint = false;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }
}
