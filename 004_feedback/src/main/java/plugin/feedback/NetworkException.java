package plugin.feedback;

/** The feedback server could not be reached. */
public class NetworkException extends Exception {

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
