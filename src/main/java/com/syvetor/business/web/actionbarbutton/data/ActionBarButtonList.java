/*
 * Holds a page's action-bar buttons and whether they hide behind one "more" button. The list
 * starts empty, not null, and the getter hands out the live list, so changes made through it
 * change this object.
 */
package com.syvetor.business.web.actionbarbutton.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's action-bar buttons: side by side, or behind one "more" button that opens them in a list.
 */
public class ActionBarButtonList {

    private boolean moreType;
    private List<ActionBarButtonBean> buttons = new ArrayList<>();

    public boolean isMoreType() {
        return moreType;
    }

    public void setMoreType(boolean moreType) {
        this.moreType = moreType;
    }

    public List<ActionBarButtonBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ActionBarButtonBean> buttons) {
        this.buttons = buttons;
    }

    /**
     * @return whether a button still shows its red point
     */
    public boolean hasRedpoint() {
        // Stops at the first button whose point is on; an empty list gives false, and a list set
        // to null makes this throw.
        for (ActionBarButtonBean button : buttons) {
            if (button.hasRedPoint()) {
                return true;
            }
        }
        return false;
    }
}
