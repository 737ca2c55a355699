package plugin.feedback;

/**
 * What a FeedbackTask hands its ResultListener: the server's retcode and retdesc (200 is success),
 * or the task's own negative codes for network, server and data errors.
 */
public class FeedbackResponse {

    private int retcode;
    private String retdesc;
    private Exception exception;

    public boolean isSuccess() {
        return retcode == 200;
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetdesc() {
        return retdesc;
    }

    public void setRetdesc(String retdesc) {
        this.retdesc = retdesc;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
