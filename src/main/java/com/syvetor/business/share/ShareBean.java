/*
 * A mutable holder of what a page shares: the address, title, text and icon address, each a plain
 * field with a getter and setter. No value is checked, so any field stays null until it is set.
 */
package com.syvetor.business.share;

/**
 * What a page shares: a web page with its title, text and icon.
 */
public class ShareBean {

    private String webUrl;
    private String title;
    private String content;
    private String iconUrl;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
