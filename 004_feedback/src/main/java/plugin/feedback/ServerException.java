package plugin.feedback;

/** The feedback server answered with an HTTP error. */
public class ServerException extends Exception {

    private final String errorMessage;

    public ServerException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
