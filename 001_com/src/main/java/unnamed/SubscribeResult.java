/*
 * Response type carrying an array of PushMessage2 subscriptions and a message string, which
 * getMessage returns from the message2 field.
 */
package unnamed;

import com.common.push.async_http.Response;

public class SubscribeResult extends Response {

    private PushMessage2[] subscriptions;
    private String message2;

    public String getMessage() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public PushMessage2[] getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(PushMessage2[] subscriptions) {
        this.subscriptions = subscriptions;
    }

}
