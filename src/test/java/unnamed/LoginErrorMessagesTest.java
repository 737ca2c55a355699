package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The sign-in services' error codes as the two sign-in screens word them. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorMessagesTest {

    /** The phone screen's: fixed texts for the service's codes, else the service's own text. */
    @Test
    public void phoneSignInCodes() {
        assertEquals("您的验证码不正确", LoginErrorMessages.getLoginErrorMessage(413, "wrong"));
        assertEquals("短信验证错误次数超过限制", LoginErrorMessages.getLoginErrorMessage(412, null));
        assertEquals("已发送验证码", LoginErrorMessages.getLoginErrorMessage(201, "已发送验证码"));
        assertEquals("登录失败", LoginErrorMessages.getLoginErrorMessage(999, ""));
    }

    /** The mail screen's: some codes read their sub-code from the text; an unknown code has none. */
    @Test
    public void mailSignInCodes() {
        assertEquals("登录失败次数过多，请明天再试", com.common.util.LoginErrorMessages.getLoginErrorMessage(412, "414"));
        assertEquals("登录失败次数过多，请用电脑登录cp.example", com.common.util.LoginErrorMessages.getLoginErrorMessage(412, null));
        assertEquals("登录操作过于频繁，请稍后再试", com.common.util.LoginErrorMessages.getLoginErrorMessage(460, "419"));
        assertEquals("密码错误", com.common.util.LoginErrorMessages.getLoginErrorMessage(460, "密码错误"));
        assertEquals("", com.common.util.LoginErrorMessages.getLoginErrorMessage(404, "not found"));
    }
}
