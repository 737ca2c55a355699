package plugin.feedback;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** Turns the answer of a FeedbackRequest into a FeedbackResponse; text answers go to parseText. */
public abstract class ResponseParser {

    public FeedbackResponse parse(InputStream in) throws Exception {
        return parseStream(in instanceof BufferedInputStream ? (BufferedInputStream) in
                : new BufferedInputStream(in));
    }

    public FeedbackResponse parseStream(BufferedInputStream s) throws Exception {
        return parseText(new String(FeedbackUtils.readStream(s), "UTF-8"));
    }

    protected abstract FeedbackResponse parseText(String s) throws Exception;

    /** Reads the server's JSON envelope (retcode, retdesc) into the response. */
    protected static JSONObject envelope(String s, FeedbackResponse response) throws Exception {
        JSONObject json = new JSONObject(s);
        response.setRetcode(json.optInt("retcode"));
        response.setRetdesc(json.optString("retdesc"));
        return json;
    }
}
