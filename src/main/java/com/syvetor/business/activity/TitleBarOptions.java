package com.syvetor.business.activity;

/**
 * Title bar description of a {@link BaseTitleBarActivity}.
 */
public class TitleBarOptions {
}
