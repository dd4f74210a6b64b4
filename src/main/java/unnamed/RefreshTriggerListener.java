/*
 * Called once at the start of each refresh, from a drag release or from autoRefresh.
 */
package unnamed;

/**
 * The user pulled a {@link RefreshableLayout} down to refresh it.
 */
public interface RefreshTriggerListener {

    void onRefresh(RefreshableLayout refreshLayout);
}
