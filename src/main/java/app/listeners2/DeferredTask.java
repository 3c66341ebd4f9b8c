package app.listeners2;

import android.os.Vibrator;

import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;


/**
 * One Runnable for three deferred jobs. `kind` decides how target and argument are cast, so
 * callers must pass matching types or the cast throws.
 */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public DeferredTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                LiveChannelFragment fragment = (LiveChannelFragment) target;
                LiveMsgEntity msg = (LiveMsgEntity) argument;
                fragment.showGiftAnimation(msg);
            }
            case 1 -> {
                LiveChannelFragment fragment = (LiveChannelFragment) target;
                Vibrator vibrator = (Vibrator) argument;
                // The vibrator is cancelled only while the activity is alive. A null vibrator is
                // skipped.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
                    return;
                if (vibrator != null)
                    vibrator.cancel();
            }
            // Any kind other than 0 or 1 expects a MessageDispatcher and a MessageEvent.
            // It was a library's message-dispatch internals with no public form; no app code makes
            // such a kind, so nothing is done.
            default -> {
            }
        }
    }
}
