package app.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import database.Database;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;
import operation.Operation;
import operation.ResultOperation;

import java.util.HashMap;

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
        Animation animation = AnimationUtils.loadAnimation(context, 2130772043);
        toast.startAnimation(animation);
        container.removeView(toast);
        break;
      case 1:
        // Run the operation on the database, tracking the transaction it opens or closes
        Database impl = (Database)target;
        Operation call = (Operation)argument;

        Object inTransactionArgument = call.getArgument("inTransaction");
        Boolean inTransaction = inTransactionArgument instanceof Boolean ? (Boolean)inTransactionArgument : null;
        // A new transaction starts only when inTransaction is true, hasTransactionId() holds and
        // the transactionId argument is null.
        boolean isStartTransaction = Boolean.TRUE.equals(inTransaction) && (call.hasTransactionId() && (Integer) call.getArgument("transactionId") == null);
        // The id is set before execute so the operation runs inside it. For example,
        // lastTransactionId 4 gives id 5.
        if (isStartTransaction)
          impl.currentTransactionId = ++impl.lastTransactionId;

        // On success, a new transaction replies with its id. Any other call replies with null, and
        // an explicit inTransaction of false ends the current transaction.
        if (impl.execute(call)) {
          if (isStartTransaction) {
            HashMap<String, Object> results = new HashMap<>();
            results.put("transactionId", impl.currentTransactionId);
            ((ResultOperation)call).sendResult(results);
          } else {
            if (Boolean.FALSE.equals(inTransaction))
              impl.currentTransactionId = null;

            ((ResultOperation)call).sendResult(null);
          }
        } else if (isStartTransaction)
          impl.currentTransactionId = null;

        break;
      default:
        // Any other type expects a JavaScriptChannel target and a String argument.
        JavaScriptChannel.b((JavaScriptChannel)(target), (String)(argument));
    }
  }
}
