/*
 * A dialog that plays a frame animation and is not cancelled by outside touches; onCreate sets the
 * layout, loads the image and starts it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.R;

public final class LoadingDialog extends Dialog {
  public LoadingDialog(@NonNull Context context) { super(context, 2131952796); }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(2131493197);
    setCanceledOnTouchOutside(false);

    ImageView frameAnimation = findViewById(R.id.frame_animation);
    frameAnimation.setImageResource(2131230844);
    // The cast requires the loaded image to be an AnimationDrawable; otherwise it throws
    // ClassCastException.
    AnimationDrawable drawable = (AnimationDrawable)(frameAnimation.getDrawable());
    drawable.start();
  }
}
