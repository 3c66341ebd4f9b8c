/*
 * Status bar helpers: a light status bar with dark icons chosen per system build, a transparent
 * status bar, and padding a view below it. setStatusBarDarkIcons first classifies the device from
 * the build display string and, if needed, from the MIUI version code in build.prop, then applies
 * the MIUI extra flag, the Flyme window flag or the standard system UI flags. Reflection and file
 * errors are ignored, leaving the window as it was or falling back to the standard flags.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public final class StatusBarUtils {
    /**
     * Accepts an Activity or a Window; any other object, including null, does nothing.
     */
    public static void setLightStatusBar(Object obj) {
        View decorView = null;
        if (obj instanceof Activity) {
            decorView = ((Activity) obj).getWindow().getDecorView();
        } else if (obj instanceof Window) {
            decorView = ((Window) obj).getDecorView();
        }
        if (decorView == null) {
            return;
        }
        // 9216 combines SYSTEM_UI_FLAG_LIGHT_STATUS_BAR with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
        // giving dark icons over content drawn under the bar.
        decorView.setSystemUiVisibility(9216);
    }

    public static void setStatusBarDarkIcons(Window window) {
        // 1: MIUI, 2: Flyme 4 or later, 3: standard light status bar
        int i = 0;
        String str = Build.DISPLAY;
        if (!TextUtils.isEmpty(str) && str.contains("Flyme")) {
            for (String str2 : str.split(" ")) {
                if (str2.matches("^[4-9]\\.(\\d+\\.)+\\S*")) {
                    i = 2;
                    break;
                }
            }
        }
        if (i == 0) {
            // When OsVersionUtils.supportsLightStatusBar() is true, the standard path is chosen
            // without reading build.prop.
            if (OsVersionUtils.supportsLightStatusBar()) {
                i = 3;
            } else {
                try {
                    Properties properties = new Properties();
                    try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                        properties.load(in);
                    }
                    String property = properties.getProperty("ro.miui.ui.version.code", null);
                    // A version code of 4 or more picks the MIUI path; a missing property, a lower
                    // value or any read or parse error falls back to the standard path.
                    i = (property == null || Integer.parseInt(property) < 4) ? 3 : 1;
                } catch (Exception unused) {
                    i = 3;
                }
            }
        }
        if (i == 1) {
            if ((Object) window instanceof Activity) {
                window = ((Activity) (Object) window).getWindow();
            } else if (!(window instanceof Window)) {
                window = null;
            }
            if (window != null) {
                Class<?> cls = window.getClass();
                try {
                    Class<?> cls2 = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    // The flag value is read by reflection, and passing it as both value and mask
                    // sets just that bit.
                    int i5 = cls2.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(cls2);
                    cls.getMethod("setExtraFlags", int.class, int.class).invoke(window, i5, i5);
                    if (OsVersionUtils.supportsLightStatusBar()) {
                        // The standard flags are added as well when OsVersionUtils allows them.
                        window.getDecorView().setSystemUiVisibility(9216);
                    }
                } catch (Exception unused2) {
                }
            }
        } else if (i == 2) {
            // Above API 23, Flyme uses the standard flags; older versions set a private window
            // attribute instead.
            if (Build.VERSION.SDK_INT > 23) {
                setLightStatusBar(window);
            } else {
                if ((Object) window instanceof Activity) {
                    window = ((Activity) (Object) window).getWindow();
                } else if (!(window instanceof Window)) {
                    window = null;
                }
                if (window != null) {
                    try {
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                        Field declaredField2 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                        declaredField.setAccessible(true);
                        declaredField2.setAccessible(true);
                        // The flag is ORed into the existing meizuFlags so other bits are kept,
                        // and setAttributes applies the change.
                        declaredField2.setInt(attributes, declaredField.getInt(null) | declaredField2.getInt(attributes));
                        window.setAttributes(attributes);
                    } catch (Exception unused3) {
                    }
                }
            }
        } else if (i == 3) {
            setLightStatusBar(window);
        }
    }

    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // Clears FLAG_TRANSLUCENT_STATUS (67108864) and adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // (Integer.MIN_VALUE), which setStatusBarColor needs to take effect.
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        // 1280 is LAYOUT_FULLSCREEN plus LAYOUT_STABLE, so content is laid out under the status
        // bar.
        window.getDecorView().setSystemUiVisibility(1280);
    }

    /**
     * With a transparent status bar the content starts at the top of the screen, so the given view
     * is padded down by the status bar height.
     */
    public static void fitStatusBar(Activity activity, View view) {
        if (view == null) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing dimension resource gives a height of 0, which leaves the padding unchanged.
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // The height is added to the existing top padding, so calling this twice pads twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
