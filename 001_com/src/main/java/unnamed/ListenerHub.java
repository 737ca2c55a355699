package unnamed;

public class ListenerHub {
   private EventListener listener;
    private OrderUpdateListener secondaryListener;
    private static ListenerHub instance=null;



    /**
     * Only one listener is held; a later call replaces it, and null detaches it.
     */
    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void setSecondaryListener(OrderUpdateListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    public static ListenerHub getInstance() {
        if (instance == null) {
            synchronized (ListenerHub.class) {
                if (instance == null) {
                    instance = new ListenerHub();
                }
            }
        }
        return instance;
    }


    /**
     * Does nothing while no listener is set.
     */
    public void notifyPrimary() {
        if(this.listener != null) {
            this.listener.onPrimaryEvent();
        }

    }

    public void notifySecondary() {
        if(this.listener != null) {
            this.listener.onSecondaryEvent();
        }

    }
}
