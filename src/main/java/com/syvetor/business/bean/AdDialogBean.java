/*
 * Plain public fields filled by whoever shows the ad dialog; any of them may be null.
 */
package com.syvetor.business.bean;

/**
 * What a page's ad dialog shows: its ad, title, text and button.
 */
public class AdDialogBean {

    public String adId;
    public String title;
    public String content;
    public String buttonText;
}
