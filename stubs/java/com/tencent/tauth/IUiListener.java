// Stand-in for the QQ SDK's IUiListener (the outcome of a QQ sign-in or share); the code implements
// it with no methods, so it has none.
package com.tencent.tauth;

public interface IUiListener {
}
