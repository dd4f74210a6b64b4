package com.syvetor.business.web;

import com.syvetor.business.fragment.LayoutBaseFragment;

/**
 * A fragment that holds a web page.
 */
public abstract class WebViewContainerFragment extends LayoutBaseFragment {
}
