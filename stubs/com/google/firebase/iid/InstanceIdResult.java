// Stand-in for the push messaging library's instance-id result the app reads as InstanceIdResult:
// getToken() is the token.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
