package app.util;

/**
 * Receives the text entered in an input dialog. The dialog calls onInput; implementations handle
 * onSend.
 */
public interface InputCallback {
    void onSend(String content);

    default void onInput(String content) {
        onSend(content);
    }
}
