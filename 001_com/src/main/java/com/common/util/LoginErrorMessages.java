/*
 * Maps a login error code, and for some codes the text of message, to the Chinese text shown to
 * the user. Codes not listed give "".
 */
package com.common.util;

public class LoginErrorMessages {

  public static String getLoginErrorMessage(int code, String message){

    String text = "";
    switch (code){
      case 412:   //账号登录的访问或手机号的访问次数过多
        // Sub-codes are found by substring search anywhere in message, and a null message takes
        // the else branch.
        if (message != null && (message.contains("414") || message.contains("415")))
        {
          text = "登录失败次数过多，请明天再试";
        }else{
          text = "登录失败次数过多，请用电脑登录cp.example";
        }
        break;
      case 420: //账号不存在
        text = "该帐号不存在";
        break;
      case 422: //账号已经被锁定
        text = "该帐号已被锁定，请解锁后重试";
        break;
      case 423: //账号冻结中
        text = "该帐号冻结中，请续费后重试";
        break;
      case 427:
      case 433:
      case 401: //登录失败
        text = "登录失败,请重试";
        break;
      case 460: //密码错误
        // 416 to 418 are checked before 419, so a message containing both gets the try-tomorrow
        // text.
        if (message != null && (message.contains("416") || message.contains("417") || message.contains("418"))){
          text = "登录失败次数过多，请明天再试";
        }else if (message != null && message.contains("419")){   //登录操作过于频繁
          text = "登录操作过于频繁，请稍后再试";
        }else{
          text = "密码错误";
        }
        break;
      case 500:
      case 503:  //系统异常
        text = "系统忙,请稍后重试";
        break;
      default: break;
    }

    return text;
  }
}
