/*
 * Stand-in for the ad SDK's support functions (not served): which items its settings page shows.
 */
package com.telmeno.core.support.functions.setting;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettingBean {

    private final Map<String, Boolean> items = new LinkedHashMap<>();

    public void setShowPrivacy(boolean show) {
        items.put("Privacy policy", show);
    }

    public void setShowUserTerm(boolean show) {
        items.put("User terms", show);
    }

    public void setShowSDKList(boolean show) {
        items.put("SDK list", show);
    }

    public void setShowPermission(boolean show) {
        items.put("Permissions", show);
    }

    public void setShowRollback(boolean show) {
        items.put("Withdraw consent", show);
    }

    public void setShowFeedback(boolean show) {
        items.put("Feedback", show);
    }

    public void setShowLogoutAccount(boolean show) {
        items.put("Delete account", show);
    }

    public void setShowPushMessage(boolean show) {
        items.put("Push messages", show);
    }

    /**
     * @return the items shown, by name
     */
    public Map<String, Boolean> items() {
        return items;
    }
}
