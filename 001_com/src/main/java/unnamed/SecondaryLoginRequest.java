/*
 * Same login.do post as PlainLoginRequest; setMainAccountId adds the mainaccountid field, so call
 * it before sending.
 */
package unnamed;

import java.util.HashMap;

/**
 * 挂在主账号（id2）下的登录
 */
public class SecondaryLoginRequest extends LoginRequest {

    public SecondaryLoginRequest(HashMap<String, String> params) {
        super("login.do", params);
    }

    public void setMainAccountId(String mainAccountId) {
        params.put("mainaccountid", mainAccountId);
    }
}
