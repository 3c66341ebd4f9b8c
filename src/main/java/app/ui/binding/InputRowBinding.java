/*
 * Holds one labelled input row, with a TextView label, an EditText and a separator view. These are
 * fixed at construction, so callers can read or set the entered text directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class InputRowBinding {
    @NonNull
    public final View separator;
    @NonNull
    public final EditText input;
    @NonNull
    public final TextView label;

    public InputRowBinding(@NonNull LinearLayout layout, @NonNull View separator, @NonNull EditText input,
            @NonNull TextView label) {
        this.separator = separator;
        this.input = input;
        this.label = label;
    }
}
