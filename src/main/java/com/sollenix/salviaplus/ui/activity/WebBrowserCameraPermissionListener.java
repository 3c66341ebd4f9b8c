/*
 * Runs after a camera permission request from WebBrowserActivity. When permission is granted and z
 * is set, it builds a JPEG path named by time under the app's external Pictures folder. It stores
 * that file's URI in cameraUri and starts the camera with request code 2, so the result returns to
 * the activity. When z is unset, it only shows a toast. On denial, z decides between a toast plus
 * a jump to the app settings, or a different toast alone.
 */
package com.sollenix.salviaplus.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import com.hjq.permissions.OnPermissionCallback;
import permission.PermissionHelper;

public final class WebBrowserCameraPermissionListener implements OnPermissionCallback {
    public final WebBrowserActivity activity;

    public WebBrowserCameraPermissionListener(WebBrowserActivity webBrowserActivity) {
        this.activity = webBrowserActivity;
    }

    @Override
    public final void onGranted(@NonNull ArrayList arrayList, boolean z) {
        WebBrowserActivity webBrowserActivity = this.activity;
        String str = "android.media.action.IMAGE_CAPTURE";
        if (z) {
            StringBuilder sb = new StringBuilder();
            sb.append(webBrowserActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            sb.append(File.separator);
            sb.append("images");
            String str2 = File.separator;
            sb.append(str2);
            String sb2 = sb.toString();
            StringBuilder sb3 = new StringBuilder();
            // The file name is the wall-clock time in ms followed by .jpg.
            sb3.append(System.currentTimeMillis());
            sb3.append(".jpg");
            // The path is <external Pictures dir>/images/<millis>.jpg; missing parent folders are
            // created so the camera has a place to write.
            File file = new File(sb2, sb3.toString());
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            webBrowserActivity.cameraUri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= 24) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(webBrowserActivity.getPackageName());
                sb4.append(".fileProvider");
                webBrowserActivity.cameraUri = FileProvider.getUriForFile(webBrowserActivity, sb4.toString(), file);
            }
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= 24) {
                // FLAG_GRANT_READ_URI_PERMISSION and FLAG_GRANT_WRITE_URI_PERMISSION let the
                // camera app use the content URI.
                intent.addFlags(1);
                intent.addFlags(2);
            }
            intent.setAction(str);
            // The "output" extra tells the camera where to save the full image, and cameraUri
            // keeps that location for reading the result.
            intent.putExtra("output", webBrowserActivity.cameraUri);
            try {
                webBrowserActivity.startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException unused) {
                // With no app able to take the picture, the activity's result handler is still
                // called for request code 2, as a cancellation with no data.
                webBrowserActivity.onActivityResult(2, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        Toast.makeText(webBrowserActivity, webBrowserActivity.getString(2131886709), 0).show();
    }

    @Override
    public final void onDenied(@NonNull ArrayList arrayList, boolean z) {
        WebBrowserActivity webBrowserActivity = this.activity;
        String string;
        if (z) {
            string = webBrowserActivity.getString(2131886714);
            Toast.makeText(webBrowserActivity, string, 0).show();
            PermissionHelper.openSettings(webBrowserActivity, arrayList);
            return;
        }
        string = webBrowserActivity.getString(2131886347);
        Toast.makeText(webBrowserActivity, string, 0).show();
    }
}
