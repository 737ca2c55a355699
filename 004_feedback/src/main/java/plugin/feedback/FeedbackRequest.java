package plugin.feedback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of a FeedbackTask: its url, its form parameters and an optional file to upload.
 * NetworkClient sends it as a GET when it has neither, else as a POST.
 */
public class FeedbackRequest {

    /** Where the feedback server's paths are. */
    public static final String HOST = "http://api.feedback.example/feedback/";

    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private File file;
    private boolean gzip;
    private boolean rawStream;
    private boolean encrypted;
    private boolean jsonRequest;
    private boolean binary;

    /** A request to a path of the feedback server, on behalf of this install's user. */
    public static FeedbackRequest toServer(String path) {
        FeedbackRequest request = new FeedbackRequest();
        request.setUrl(HOST + path);
        request.addParam("userId", FeedbackManager.getInstance().getUserId());
        return request;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void addParam(String name, String value) {
        params.put(name, value == null ? "" : value);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /** Whether the answer comes gzip-compressed. */
    public boolean isGzip() {
        return gzip;
    }

    public void setRawStream(boolean rawStream) {
        this.rawStream = rawStream;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setJsonRequest(boolean jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    public void setBinary(boolean binary) {
        this.binary = binary;
    }
}
