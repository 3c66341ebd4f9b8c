/*
 * Runs after a permission request from WebBrowserActivity. When permission is granted and z is
 * set, it opens the system picker with request code 4, so the chosen image returns to the
 * activity's onActivityResult; otherwise it only shows a toast. On denial, a set z adds a jump to
 * the app's settings through PermissionHelper, while an unset z only shows a different toast.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import com.hjq.permissions.OnPermissionCallback;
import permission.PermissionHelper;

public final class WebBrowserGalleryPermissionListener implements OnPermissionCallback {
    public final WebBrowserActivity activity;

    public WebBrowserGalleryPermissionListener(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public final void onGranted(@NonNull ArrayList arrayList, boolean z) {
        WebBrowserActivity webBrowserActivity = this.activity;
        String str = "android.intent.action.PICK";
        if (z) {
            Intent intent = new Intent();
            intent.setAction(str);
            intent.setType("image/*");
            webBrowserActivity.startActivityForResult(intent, 4);
            return;
        }
        Toast.makeText(webBrowserActivity, webBrowserActivity.getString(2131886712), 0).show();
    }

    @Override
    public final void onDenied(@NonNull ArrayList arrayList, boolean z) {
        WebBrowserActivity webBrowserActivity = this.activity;
        String string;
        if (z) {
            string = webBrowserActivity.getString(2131886713);
            Toast.makeText(webBrowserActivity, string, 0).show();
            PermissionHelper.openSettings(webBrowserActivity, arrayList);
            return;
        }
        string = webBrowserActivity.getString(2131886349);
        Toast.makeText(webBrowserActivity, string, 0).show();
    }
}
