// Stand-in for the Facebook SDK: there is never a current token (no Facebook account here).
package com.facebook;

public final class AccessToken {
    private final String mToken;

    private AccessToken(String token) {
        mToken = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return mToken;
    }
}
