/*
 * Finishes VoiceGoToChatActivity whenever the dialog it listens to is dismissed, however the
 * dismissal happens.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.DialogInterface;

public final class GoToChatDismissListener implements DialogInterface.OnDismissListener {

   public final VoiceGoToChatActivity activity;


   public GoToChatDismissListener(VoiceGoToChatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      int defaultCode = VoiceGoToChatActivity.DEFAULT_MODE;
      this.activity.finish();
   }
}
