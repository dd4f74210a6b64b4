/*
 * A plain dialog with no layout or behaviour of its own beyond the framework's.
 */
package com.syvetor.business.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog through which the user updates the picture or info a page asks for.
 */
public class InfoUpdateDialog extends Dialog {

    public InfoUpdateDialog(Context context) {
        super(context);
    }
}
