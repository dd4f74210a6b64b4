/*
 * Builds the web page's action bar buttons from an ActionBarButtonList into a given LinearLayout
 * and turns taps into JavaScript run in the web view. In the plain layout loadButtons inflates one
 * view per button, tagged with its list index. In the more type it inflates a single button that
 * opens an ActionBarButtonWindow listing the buttons, with this controller as the window's
 * callback. Both paths end in onItemClick, which looks up the bean by position and evaluates its
 * script. loadButtons must run before onItemClick because it sets the list, web view and
 * container, and release drops them afterwards.
 */
package com.syvetor.business.web.actionbarbutton.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvetor.business.R;
import com.syvetor.business.view.BaseWebView;
import com.syvetor.business.web.WebUtils;
import com.syvetor.business.web.actionbarbutton.data.ActionBarButtonBean;
import com.syvetor.business.web.actionbarbutton.data.ActionBarButtonList;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ActionBarButtonController implements ActionBarButtonCallback {
    /**
     * Set by loadButtons; click handlers and onItemClick read it by index, so it must stay in step
     * with the views built from it.
     */
    public ActionBarButtonList buttonList;
    public Context context;
    private BaseWebView webView;
    /**
     * Created on the first more-type load and reused by later loads until release clears it.
     */
    private ActionBarButtonWindow popupWindow;
    private LinearLayout container;

    public ActionBarButtonController(Context context) {
        this.context = context;
    }

    public void loadButtons(ActionBarButtonList buttons, LinearLayout container,BaseWebView webView) {
        this.buttonList = buttons;
        this.webView = webView;
        this.container = container;
        // Clearing first lets loadButtons be called again with a new list without leaving the old
        // buttons in the bar.
        container.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (!buttonList.isMoreType()) {
            int i = 0;
            for (final ActionBarButtonBean bean : buttons.getButtons()) {
                final RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.webview_action_bar_button, null);
                container.addView(layout);
                // Type 0 shows only the image loaded from src, type 1 shows src as text, and any
                // other type shows the image from src plus getText in the second text view.
                if (bean.getType() == 0) {
                    Glide.with(layout.getContext()).load(bean.getSrc()).into((ImageView) layout.findViewById(R.id.icon));
                    layout.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                } else if (bean.getType() == 1) {
                    TextView textView = layout.findViewById(R.id.text);
                    textView.setText(bean.getSrc());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(layout.getContext()).load(bean.getSrc()).into((ImageView) layout.findViewById(R.id.icon));
                    layout.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                    TextView textView = layout.findViewById(R.id.text2);
                    textView.setText(bean.getText());
                    textView.setVisibility(View.VISIBLE);
                }
                if(bean.hasRedPoint()){
                    layout.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
                }
                // The tag is the bean's index in buttons.getButtons(), so the third button gets 2;
                // the listener reads it back to find the bean, which is why views and list order
                // must stay aligned.
                layout.setTag(i++);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        onItemClick(tag);
                        ActionBarButtonBean buttonBean = buttonList.getButtons().get(tag);
                        // Only the first tap on a marked button clears the bean's red point and
                        // hides it on this view; later taps skip this.
                        if(buttonBean.hasRedPoint()){
                            buttonBean.clearRedPoint();
                            v.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            final RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.webview_action_bar_button_more, null);
            container.addView(layout);
            if(buttonList.hasRedpoint()){
                layout.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }
            if (popupWindow == null) {
                popupWindow = new ActionBarButtonWindow(context);
            }
            // Passing this as the callback sends taps in the popup to onItemClick with the tapped
            // position.
            popupWindow.setButtons(buttons.getButtons(),this);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The x offset is minus the popup width plus 30% of the button width, so a 400
                    // px popup under a 100 px button shifts by -370 px and hangs mostly left of
                    // the button.
                    popupWindow.showAsDropDown(layout, -popupWindow.getWidth() + (int) (layout.getWidth() * 0.3f),0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Does nothing until loadButtons has set a web view, and again after release.
        if(webView != null && buttonList.getButtons().get(pos) != null) {
            ActionBarButtonBean buttonBean = buttonList.getButtons().get(pos);
            // The script run is the string from StringDecryptor.decrypt followed by the bean's
            // javascript.
            String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + buttonBean.getJavascript();
            WebUtils.evaluateJavascript(webView,url);
            // In more mode the container's only child is the more button, whose red point is
            // hidden once the list reports no red points left.
            if(buttonList.isMoreType() && !buttonList.hasRedpoint()) {
                container.getChildAt(0).findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
            }

        }


    }

    /**
     * After this onItemClick does nothing, and a later loadButtons must supply a container and web
     * view again.
     */
    public void release(){
        webView = null;
        container = null;
        if(popupWindow != null){
            popupWindow.release();
            popupWindow = null;
        }
    }

}
