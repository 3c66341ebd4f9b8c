package app.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.sollenix.salviaplus.R;

import io.flutter.plugins.webviewflutter.JavaScriptChannel;


/**
 * The meaning and expected types of target and argument depend on type.
 */
public final class DispatchRunnable implements Runnable {
  public final int type;
  public final Object target;
  public final Object argument;

  public DispatchRunnable(int type, Object target, Object argument) {
    this.type = type;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public void run() {
    switch (type) {
      case 0:
        // Fade out the toast view and remove it from its container
        View toast = (View)target;
        FrameLayout container = (FrameLayout)argument;

        Context context = toast.getContext();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.toast_exit);

        toast.startAnimation(animation);
        container.removeView(toast);
        break;
      case 1:
        // sqflite's transaction bookkeeping (a Flutter plugin, not in the build); no app code
        // makes this kind, so nothing is done.
        break;
      default:
        // Any other type expects a JavaScriptChannel target and a String argument.
        JavaScriptChannel.b((JavaScriptChannel)(target), (String)(argument));
    }
  }
}
