/*
 * Runs an in-app toast queue kept in MessageDialog's static fields. Message 1000 appends a toast
 * and starts the 1001 loop if the queue was empty. Each 1001 tries to place the head toast on the
 * current activity's decor view and, while entries remain, reschedules itself 100 ms later. A
 * toast still listed in viewMap for the activity holds back the next one until
 * DetachCleanupListener removes the entry.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.R;

/**
 * Queues toast messages (1000) and shows the queued ones on the current activity (1001).
 */
public final class ToastCallback implements Handler.Callback {
  @Override
  public boolean handleMessage(@NonNull Message message) {
    switch (message.what) {
      case 1000:
        MessageDialog.ToastInfo info = (MessageDialog.ToastInfo)message.obj;
        MessageDialog.queue.add(info);
        // A size of 1 means the queue was empty, so no 1001 loop is pending; later adds join the
        // running loop.
        if (MessageDialog.queue.size() == 1)
          MessageDialog.handler.sendEmptyMessage(1001);

        break;
      case 1001:
        boolean shown = false;
        info = MessageDialog.queue.get(0);
        if (MessageDialog.activity != null) {
          // While this activity still shows a toast, the head stays queued and is marked shown so
          // it uses up no attempts; the loop retries in 100 ms.
          if (MessageDialog.viewMap.get(MessageDialog.activity.hashCode()) == null) {
            Window window = null;
            FrameLayout activityRoot = null;
            if (MessageDialog.activity != null && !MessageDialog.activity.isFinishing()) {
              window = MessageDialog.activity.getWindow();
              if ((window != null) && (window.peekDecorView() != null)) {
                View decorView = window.peekDecorView();
                if (decorView instanceof FrameLayout)
                  activityRoot = (FrameLayout)decorView;
              }
            }

            View toast = null;
            if (activityRoot != null) {
              LayoutInflater inflater = LayoutInflater.from(window.getContext());
              toast = inflater.inflate(2131493027, null);
              TextView message_text = toast.findViewById(R.id.message_text);
              message_text.setText(info.text);

              // Posted for info.duration ms below, this runnable fades the toast out and removes
              // it; that removal fires DetachCleanupListener, which clears the viewMap entry.
              DispatchRunnable dispatchRunnable = new DispatchRunnable(0, toast, activityRoot);

              toast.setClickable(false);
              toast.setFocusable(false);
              toast.addOnAttachStateChangeListener(new DetachCleanupListener(dispatchRunnable));

              FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
              layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
              layoutParams.bottomMargin = toast.getResources().getDimensionPixelSize(2131166219);
              activityRoot.addView(toast, layoutParams);

              Context context = toast.getContext();
              Animation animation = AnimationUtils.loadAnimation(context, R.anim.toast_enter);

              toast.startAnimation(animation);

              toast.postDelayed(dispatchRunnable, info.duration);
            }
            if (toast != null) {
              MessageDialog.viewMap.put(MessageDialog.activity.hashCode(), toast);
              MessageDialog.queue.remove(0);
              shown = true;
            }
          } else
            shown = true;
        }

        // Failing to place the toast (no activity, a finishing one or no FrameLayout decor view)
        // costs an attempt, and once attempts passes 3 the whole queue is dropped.
        if (!shown)
          info.attempts++;
        if (info.attempts > 3)
          MessageDialog.queue.clear();
        if (!MessageDialog.queue.isEmpty())
          MessageDialog.handler.sendEmptyMessageDelayed(1001, 100);

        break;
    }

    return true;
  }
}
