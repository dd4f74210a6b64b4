/*
 * pos is the button's index in the list given to ActionBarButtonWindow.setButtons.
 */
package com.syvetor.business.web.actionbarbutton.view;

/**
 * The user tapped the action-bar button at the position.
 */
public interface ActionBarButtonCallback {

    void onItemClick(int pos);
}
