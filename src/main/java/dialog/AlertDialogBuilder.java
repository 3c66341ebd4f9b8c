package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import app.util.ConfirmListener;

/**
 * Builds the app's alert dialogs (android.app.AlertDialog): a title, a message or a list of items,
 * and up to two buttons. Listeners may be of any of the callback types below, a
 * DialogInterface.OnClickListener or a View.OnClickListener; see {@link #invokeListener}.
 */
public final class AlertDialogBuilder {

    /** Button callback of the SSL-error dialog. */
    public interface Listener {
        void onSslError(int which);
    }

    /** Button callback that gets the pressed button or picked position. */
    public interface OnActionListener {
        void onItemSelected(int position);
    }

    /** Item callback of a list dialog. */
    public interface OnChoiceListener {
        void handleChoice(int position);
    }

    public static class AlertDialogBuilderInner {
        public final Context context;
        public String title;
        public String titleText;
        public CharSequence message;
        public String positiveText;
        public Object positiveListener;
        public String negativeText;
        public Object negativeListener;
        public String cancelText;
        /** The cancel button's callback, or an OnCancel/OnDismiss listener of the dialog. */
        public Object cancelListener;
        public String confirmText;
        public Object confirmListener;
        public Object dismissListener;
        public boolean cancelable = true;
        public String[] itemsText;
        public int[] itemIcons;
        public Object listener;
        /** The dialog made by the last build(). */
        public Dialog dialog;

        public AlertDialogBuilderInner(Context context) {
            this.context = context;
        }

        public AlertDialogBuilderInner setMessage(String message) {
            this.message = message;
            return this;
        }

        public Dialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
            String heading = !TextUtils.isEmpty(title) ? title : titleText;
            if (!TextUtils.isEmpty(heading)) {
                builder.setTitle(heading);
            }
            if (itemsText != null) {
                builder.setItems(itemsText, (d, which) -> invokeListener(listener, d, null, which));
            } else if (message != null) {
                builder.setMessage(message);
            }
            String positive = positiveText != null ? positiveText : confirmText;
            Object onPositive = positiveListener != null ? positiveListener : confirmListener;
            if (positive != null) {
                builder.setPositiveButton(positive, (d, which) -> invokeListener(onPositive, d, ((AlertDialog) d).getButton(which), which));
            }
            String negative = negativeText != null ? negativeText : cancelText;
            Object onNegative = negativeText != null ? negativeListener : (cancelText != null ? cancelListener : null);
            if (negative != null) {
                builder.setNegativeButton(negative, (d, which) -> invokeListener(onNegative, d, ((AlertDialog) d).getButton(which), which));
            }
            if (cancelListener instanceof DialogInterface.OnCancelListener) {
                builder.setOnCancelListener((DialogInterface.OnCancelListener) cancelListener);
            }
            if (dismissListener instanceof DialogInterface.OnDismissListener) {
                builder.setOnDismissListener((DialogInterface.OnDismissListener) dismissListener);
            } else if (cancelListener instanceof DialogInterface.OnDismissListener) {
                builder.setOnDismissListener((DialogInterface.OnDismissListener) cancelListener);
            }
            dialog = builder.create();
            return dialog;
        }

        public Dialog create() {
            return build();
        }
    }

    /** Same builder under its shorter name. */
    public static final class Builder extends AlertDialogBuilderInner {
        public Builder(Context context) {
            super(context);
        }
    }

    /**
     * Calls a dialog listener of any of the supported types with the pressed button (or picked
     * item) as which. A null listener does nothing.
     */
    public static void invokeListener(Object listener, DialogInterface dialog, View view, int which) {
        if (listener instanceof OnActionListener) {
            ((OnActionListener) listener).onItemSelected(which);
        } else if (listener instanceof OnChoiceListener) {
            ((OnChoiceListener) listener).handleChoice(which);
        } else if (listener instanceof Listener) {
            ((Listener) listener).onSslError(which);
        } else if (listener instanceof DialogHelper.OnButtonClickListener) {
            ((DialogHelper.OnButtonClickListener) listener).onAction(which);
        } else if (listener instanceof ConfirmListener) {
            ((ConfirmListener) listener).onConfirm();
        } else if (listener instanceof DialogInterface.OnClickListener) {
            ((DialogInterface.OnClickListener) listener).onClick(dialog, which);
        } else if (listener instanceof View.OnClickListener && view != null) {
            ((View.OnClickListener) listener).onClick(view);
        } else if (listener instanceof Runnable) {
            ((Runnable) listener).run();
        }
    }
}
