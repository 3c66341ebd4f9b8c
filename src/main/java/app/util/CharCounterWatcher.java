/*
 * Watches an edit field and, on each text change, sets the counter view's background according to
 * whether any text is present and shows the current length out of 300 in the limit view.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.sollenix.salviaplus.R;

public final class CharCounterWatcher implements TextWatcher {
    public final TextView counterView;
    public final TextView limitView;

    public CharCounterWatcher(TextView textView, TextView textView2) {
        this.counterView = textView;
        this.limitView = textView2;
    }

    /**
     * Only onTextChanged does any work; the other two callbacks are empty.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        boolean z;
        // Null text changes neither view.
        if (charSequence != null) {
            if (charSequence.length() > 0) {
                z = true;
            } else {
                z = false;
            }
            TextView textView = this.counterView;
            if (z) {
                if (textView != null) {
                    // Non-empty text uses guanbi_shape and empty text uses yuan_shape; a null
                    // counter view is skipped.
                    textView.setBackgroundResource(R.drawable.guanbi_shape);
                }
            } else if (textView != null) {
                textView.setBackgroundResource(R.drawable.yuan_shape);
            }
            TextView textView2 = this.limitView;
            if (textView2 != null) {
                // Example: 12 characters show "12/300"; the 300 is only displayed and no limit is
                // enforced here.
                textView2.setText(String.valueOf(charSequence.length()).trim() + "/300");
            }
        }
    }
}
