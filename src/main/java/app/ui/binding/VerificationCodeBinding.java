/*
 * Holds the views of a code entry screen: two EditText inputs, each with a clear ImageView, a code
 * row, hint and resend texts, a CountDownViewForCode and two dividers. The references are final
 * and set once at construction, so the binding always points at the views it was given. Callers
 * read input or drive the countdown through these fields without further lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.ui.widget.CountDownViewForCode;
import com.sollenix.salviaplus.ui.widget.CustomFontTextView;

public final class VerificationCodeBinding {
    @NonNull
    public final EditText firstDigit;
    @NonNull
    public final EditText secondDigit;
    @NonNull
    public final ImageView clearFirst;
    @NonNull
    public final ImageView clearSecond;
    @NonNull
    public final RelativeLayout codeRow;
    @NonNull
    public final CustomFontTextView hintText;
    @NonNull
    public final CountDownViewForCode countdown;
    @NonNull
    public final CustomFontTextView resendText;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;

    /**
     * Paired parameters such as firstDigit and secondDigit share types, so swapping them compiles
     * and silently crosses the two inputs.
     */
    public VerificationCodeBinding(@NonNull RelativeLayout layout, @NonNull EditText firstDigit,
            @NonNull EditText secondDigit, @NonNull ImageView clearFirst, @NonNull ImageView clearSecond,
            @NonNull RelativeLayout codeRow, @NonNull CustomFontTextView hintText,
            @NonNull CountDownViewForCode countdown, @NonNull CustomFontTextView resendText,
            @NonNull View dividerTop, @NonNull View dividerBottom) {
        this.firstDigit = firstDigit;
        this.secondDigit = secondDigit;
        this.clearFirst = clearFirst;
        this.clearSecond = clearSecond;
        this.codeRow = codeRow;
        this.hintText = hintText;
        this.countdown = countdown;
        this.resendText = resendText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }
}
