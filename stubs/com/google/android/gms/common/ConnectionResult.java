// Stand-in for Google Play services: result of a failed connection (never produced here).
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
