package picker;

/**
 * Option (wheel) picker callbacks.
 */
public final class OptionPicker {
    public interface OnOptionSelectedListener {
        void onItemSelected(int position);
    }
}
