/*
 * Declares the connection settings a SOAP call needs: host, a port that depends on whether SSL is
 * wanted, SSL and security flags, path parts and a certificate provider.
 */
package de.zalriza.android.tr064.soap;

import de.zalriza.android.tr064.tls.CertificateProvider;

public interface SoapSettings
{
    int getPort(final boolean supportSsl);

    String getHost();

    boolean isSslDisabled();

    boolean isSecure();

    String getPathPrefix();

    String getEndpointName();

    CertificateProvider getConnection();

    boolean isAuthenticated();
}
