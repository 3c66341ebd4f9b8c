// Stand-in for the Facebook SDK's WebDialog: a dialog for a Facebook web page (nothing is loaded here).
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;

public class WebDialog extends Dialog {
    protected WebDialog(Context context, String url) {
        super(context);
    }
}
