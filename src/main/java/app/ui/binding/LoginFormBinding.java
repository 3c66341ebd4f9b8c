/*
 * Holds the views of a two-field form. Each field has an EditText, an icon, a label and a hint
 * text, named Primary and Secondary. All references are final and set once, so the binding stays
 * tied to the views it was built with.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class LoginFormBinding {
    @NonNull
    public final EditText inputPrimary;
    @NonNull
    public final EditText inputSecondary;
    @NonNull
    public final ImageView iconPrimary;
    @NonNull
    public final ImageView iconSecondary;
    @NonNull
    public final TextView labelPrimary;
    @NonNull
    public final TextView labelSecondary;
    @NonNull
    public final TextView hintPrimary;
    @NonNull
    public final TextView hintSecondary;

    /**
     * Each primary and secondary pair shares a type, so only the argument order ties a view to its
     * field. Swapping two TextViews still compiles.
     */
    public LoginFormBinding(@NonNull LinearLayout layout, @NonNull EditText inputPrimary,
            @NonNull EditText inputSecondary, @NonNull ImageView iconPrimary, @NonNull ImageView iconSecondary,
            @NonNull TextView labelPrimary, @NonNull TextView labelSecondary, @NonNull TextView hintPrimary,
            @NonNull TextView hintSecondary) {
        this.inputPrimary = inputPrimary;
        this.inputSecondary = inputSecondary;
        this.iconPrimary = iconPrimary;
        this.iconSecondary = iconSecondary;
        this.labelPrimary = labelPrimary;
        this.labelSecondary = labelSecondary;
        this.hintPrimary = hintPrimary;
        this.hintSecondary = hintSecondary;
    }
}
