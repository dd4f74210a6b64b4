/*
 * Property names shared by statistics callers, so each property is spelled the same wherever it is
 * sent.
 */
package com.syvetor.business.statistics;

/**
 * Names of the properties of the app's statistics events.
 */
public class StatisticsKeys {

    public static final String PATH_ID = "path_id";
    public static final String EVENT_ACTION = "event_action";
    public static final String PAGE_TITLE = "page_title";
    public static final String SHARE_TYPE = "share_type";
}
