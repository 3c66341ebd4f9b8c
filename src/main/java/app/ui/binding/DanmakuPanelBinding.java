/*
 * Keeps references to a panel's views: a RelativeLayout, a DanmakuView from the danmaku library
 * and two text views. Each is handed in by the caller and stored once in a public final field.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class DanmakuPanelBinding {
   @NonNull
   public final RelativeLayout rootLayout;

   @NonNull
   public final DanmakuView danmakuView;

   @NonNull
   public final TextView firstText;

   @NonNull
   public final TextView secondText;

   /**
    * firstText and secondText share a type, so argument order alone decides which field gets which
    * view.
    */
   public DanmakuPanelBinding(@NonNull LinearLayout rootView,
                               @NonNull RelativeLayout rootLayout,
                               @NonNull DanmakuView danmakuView,
                               @NonNull TextView firstText,
                               @NonNull TextView secondText) {
      this.rootLayout = rootLayout;
      this.danmakuView = danmakuView;
      this.firstText = firstText;
      this.secondText = secondText;
   }
}
