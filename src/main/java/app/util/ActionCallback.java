package app.util;

/**
 * Result of a two-button action dialog (price, wallet, no-money). The go button calls onAction;
 * implementations override the one positive hook they need, and cancel for the close button.
 */
public interface ActionCallback {
    void cancel();

    default void onAction() {
        onConfirm();
    }

    default void onConfirm() {
        onNoMoney();
    }

    default void onNoMoney() {
    }
}
