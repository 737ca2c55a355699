/*
 * Posts the caller's parameter map to the account service's login.do path.
 */
package unnamed;

import java.util.HashMap;

/**
 * 用户名、密码登录
 */
public class PlainLoginRequest extends LoginRequest {

    public PlainLoginRequest(HashMap<String, String> params) {
        super("login.do", params);
    }
}
