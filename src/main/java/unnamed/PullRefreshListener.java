/*
 * Handlers receive the subclass type, so they need no cast.
 */
package unnamed;

/**
 * The user pulled a {@link PullRefreshLayout} down to refresh it.
 */
public interface PullRefreshListener {

    void onPullRefresh(PullRefreshLayout refreshLayout);
}
