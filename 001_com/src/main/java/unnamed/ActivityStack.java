package unnamed;

/**
 * Tells the order list that an order screen loaded or failed to load its order: the listener set
 * by the order list, and the order screens added to it.
 */
public class ActivityStack {
   private ActionListener listener;
    private ActionListener secondaryListener;
    private static ActivityStack instance=null;



    /**
     * Only one listener is held; a later call replaces it, and null detaches it.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void add(ActionListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }


    /**
     * Does nothing while no listener is set.
     */
    public void refresh() {
        if(this.listener != null) {
            this.listener.onActionStart();
        }

    }

    public void notifySecondary() {
        if(this.listener != null) {
            this.listener.onActionEnd();
        }

    }
}
