package plugin.feedback;

/** The feedback server did not answer in time. */
public class TimeoutException extends Exception {

    public TimeoutException(Throwable cause) {
        super(cause);
    }
}
