/*
 * A dialog showing the loading layout whose picture is loaded by Glide from an address, or hidden
 * when there is none.
 */
package com.syvetor.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvetor.business.R;

/**
 * A loading dialog, with the page's own picture when it gives one.
 */
public class LoadingV2Dialog extends Dialog {

    private final ImageView imageView;

    public LoadingV2Dialog(Activity activity) {
        super(activity);
        setContentView(R.layout.business_loading_dialog);
        imageView = findViewById(R.id.loading_image);
    }

    public void setImageUrl(String url) {
        // A null or empty address hides the picture, so an earlier one never stays visible. A real
        // address makes the picture visible again before loading.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(url).into(imageView);
        }
    }
}
