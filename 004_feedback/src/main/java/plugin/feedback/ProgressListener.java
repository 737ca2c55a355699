package plugin.feedback;

/** Download progress of a FeedbackTask, in percent. */
public interface ProgressListener {

    void onProgress(int progress);
}
