/*
 * Implements WebContainer for a fragment by passing loading and refresh requests to the first
 * WebContainer view in its layout, searched anew on each call. If there is none, or the fragment
 * has no view, such calls do nothing. Pull-to-refresh switching, action buttons and tip status are
 * ignored here, and close finishes the hosting activity. Subclasses supply the web view and the
 * remaining WebContainer methods.
 */
package com.syvetor.business.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvetor.business.fragment.LayoutBaseFragment;

import java.util.function.Consumer;

/**
 * A fragment that holds a web page. The page's loading, refresh and pull-to-refresh are those of the page view
 * (a {@link WebContainer} view) in its layout; closing it closes its screen.
 */
public abstract class WebViewContainerFragment extends LayoutBaseFragment implements WebContainer {

    public abstract WebView getWebView();

    /**
     * @return the first view under the view that holds a page, or null
     */
    private static WebContainer find(View view) {
        if (view instanceof WebContainer) {
            return (WebContainer) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebContainer found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void withPageView(Consumer<WebContainer> action) {
        // getView is null before the view is created and after it is destroyed, so calls made then
        // are dropped.
        WebContainer page = find(getView());
        if (page != null) {
            action.accept(page);
        }
    }

    @Override
    public void showLoadingPage() {
        withPageView(WebContainer::showLoadingPage);
    }

    @Override
    public void hideLoadingPage() {
        withPageView(WebContainer::hideLoadingPage);
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
    }

    @Override
    public void pullToRefresh() {
        withPageView(WebContainer::pullToRefresh);
    }

    @Override
    public void onRefreshComplete() {
        withPageView(WebContainer::onRefreshComplete);
    }

    @Override
    public void setActionButtons(String buttons) {
    }

    @Override
    public void updateTipStatus(int status) {
    }

    @Override
    public void close() {
        // getActivity is null once the fragment is detached, so closing then does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
