/*
 * Stand-in for the ad SDK's own pages (not served): a plain page that shows which SDK page was asked for.
 */
package com.telmeno.core.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class SdkPageActivity extends Activity {

    public static final String EXTRA_TITLE = "sdk_page_title";
    public static final String EXTRA_TEXT = "sdk_page_text";

    public static void open(Context context, String title, String text) {
        Intent intent = new Intent(context, SdkPageActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(getIntent().getStringExtra(EXTRA_TITLE) + "\n" + getIntent().getStringExtra(EXTRA_TEXT));
        setContentView(text);
    }
}
