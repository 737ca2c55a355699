/*
 * Carries an app id, a package name and a product string, and converts them to and from a JSON
 * object keyed appId, packageName and product.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PushConfig {
    /** app id字段 */
    private String appId;
    /** 包名 */
    private String packageName;

    private String product;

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
     * Returns null if building the JSON fails; the exception is only printed.
     */
    public String toJson() {
        JSONObject holder = new JSONObject();
        String ret = null;
        try {
            holder.put("appId", appId);
            holder.put("packageName", packageName);
            holder.put("product", product);
            ret = holder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns false if the text is not a JSON object or any of the three keys is missing. Fields
     * read before the failing key keep their new values.
     */
    public boolean fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            this.appId = obj.getString("appId");
            this.packageName = obj.getString("packageName");
            this.product = obj.getString("product");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
