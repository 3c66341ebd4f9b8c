/*
 * Cleans up when a toast view leaves its window: cancels the given callback posted on that view
 * and frees the view's slot in MessageDialog.viewMap.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

public final class DetachCleanupListener implements View.OnAttachStateChangeListener {
  public final Runnable callback;

  public DetachCleanupListener(DispatchRunnable callback) {
    this.callback = callback;
  }

  @Override
  public void onViewAttachedToWindow(@NonNull View attachedView) {
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull View detachedView) {
    detachedView.removeCallbacks(callback);

    // Freeing the slot lets ToastCallback show the next queued toast on that activity.
    int index = MessageDialog.viewMap.indexOfValue(detachedView);
    if (index >= 0)
      MessageDialog.viewMap.removeAt(index);
  }
}
