/*
 * Builds a check.do request whose parameters are the given account and password.
 */
package unnamed;

import java.util.HashMap;

/**
 * 用应用的账号与密钥向账号服务换取账号 id（id、id2）
 */
public class AccountCheckRequest extends LoginRequest {

    public AccountCheckRequest(String account, String password) {
        super("check.do", new HashMap<String, String>());
        params.put("account", account);
        params.put("password", password);
    }
}
