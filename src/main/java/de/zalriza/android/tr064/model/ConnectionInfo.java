/*
 * Mutable holder for connection settings such as host, user credentials, URL, port and
 * authentication values like token, session, realm and nonce. Each field is assigned only through
 * its void setter, so calls cannot be chained. Port defaults to 0 and the string fields to null
 * until set.
 */
package de.zalriza.android.tr064.model;

public class ConnectionInfo {

    private String host;
    private String user;
    private String password;
    private String path;
    private String protocol;
    private String domain;
    private String url;
    private String token;
    private String session;
    private String realm;
    private int    port;
    private String nonce;

    public ConnectionInfo() {
    }

    public void setHost(String p) {
        this.host = p;
    }

    public void setUser(String p) {
        this.user = p;
    }

    public void setPassword(String p) {
        this.password = p;
    }

    public void setPath(String p) {
        this.path = p;
    }

    public void setProtocol(String p) {
        this.protocol = p;
    }

    public void setDomain(String p) {
        this.domain = p;
    }

    public void setUrl(String p) {
        this.url = p;
    }

    public void setToken(String p) {
        this.token = p;
    }

    public void setSession(String p) {
        this.session = p;
    }

    public void setRealm(String p) {
        this.realm = p;
    }

    /**
     * The value is stored as given, with no range check here.
     */
    public void setPort(int p) {
        this.port = p;
    }

    public void setNonce(String p) {
        this.nonce = p;
    }

}
