package unnamed;

/**
 * Told by ActivityStack when an order screen has loaded its order (start) or failed to (end).
 */
public interface ActionListener {

    default void onActionStart() {
    }

    default void onActionEnd() {
    }
}
