// Stand-in for the sign-in SDK's URSAccount: the answer to a successful sign-in; the account's id
// and token are then in NEConfig.
package com.netease.loginapi.expose.vo;

public class URSAccount {
}
