package plugin.feedback;

/** Receives the response of a FeedbackTask on the main thread. */
public interface ResultListener {

    void onResult(FeedbackResponse response);
}
