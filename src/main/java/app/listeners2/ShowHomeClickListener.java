/*
 * Any click posts the show_home event on the EventBus with the value 0.
 */
package app.listeners2;

import android.view.View;

import bus.EventBus;

public final class ShowHomeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        EventBus.post(0, "show_home");
    }
}
