/*
 * Holds one app's registration as three strings and converts it to and from a flat JSON object
 * keyed appId, packageName and product. PushManager.register fills it and sends the toJson text as
 * an Intent extra.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRegistration {

    private String appId;
    private String product;
    private String packageName;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns null only if building the JSON fails. A null field leaves its key out of the text,
     * because JSONObject.put with a null value removes the key.
     */
    public String toJson() {
        String ret = null;
        JSONObject obj = new JSONObject();
        try {
            obj.put("appId", this.appId);
            obj.put("packageName", this.packageName);
            obj.put("product", this.product);
            ret = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * All three keys are required. getString throws on the first missing one, fields already
     * assigned keep their new values, and the method returns false.
     */
    public boolean parseJson(String bodyString) {
        boolean ret = false;
        try {
            JSONObject obj = new JSONObject(bodyString);
            this.appId = obj.getString("appId");
            this.packageName = obj.getString("packageName");
            this.product = obj.getString("product");
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
