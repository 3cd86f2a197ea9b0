// Stand-in for the Facebook SDK: result of a successful login (never produced here).
package com.facebook.login;

public final class LoginResult {
    private LoginResult() {
    }
}
