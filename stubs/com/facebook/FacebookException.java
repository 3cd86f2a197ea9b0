// Stand-in for the Facebook SDK: a login error.
package com.facebook;

public class FacebookException extends RuntimeException {
}
