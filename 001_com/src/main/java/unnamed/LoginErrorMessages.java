/*
 * Maps numeric login error codes to user-facing messages.
 */
package unnamed;

import android.text.TextUtils;

public class LoginErrorMessages {

	public static String getLoginErrorMessage(int loginErrorCode, String message) {

		// A known code replaces whatever message the caller passed. For any other code, the
		// caller's message is kept unless it is null or empty, in which case a generic
		// login-failure text is used.
		switch (loginErrorCode) {
		case 460:
			message = "密码错误";
			break;
		case 503:
			message = "服务器正在维护";
			break;
		case 420:
			message = "用户名不存在";
			break;
		case 500:
			message = "服务器错误";
			break;
		case 602:
			message = "账号被冻结";
			break;
		case 422:
			message = "账号被锁定";
			break;
		case 411:
			message = "需要上行短信";
			break;
		case 412:
			message = "短信验证错误次数超过限制";
			break;
		case 413:
			message = "您的验证码不正确";
			break;
		case 600:
			message = "没有网络";
			break;
		default:
			if (TextUtils.isEmpty(message)) {
				message = "登录失败";
			}
		}
		return message;
	}
}
