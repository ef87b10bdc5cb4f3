/*
 * Names the host to log in to; the activity reopens the login for it.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.events;

public class LoginRequestEvent {

    private String host;

    public LoginRequestEvent(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

}
