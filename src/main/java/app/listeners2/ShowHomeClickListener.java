package app.listeners2;

import android.view.View;

import event.EventDispatcher;

/**
 * Every click posts show_home with code 0. The clicked view is ignored.
 */
public final class ShowHomeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        EventDispatcher.post(0, "show_home");
    }
}
