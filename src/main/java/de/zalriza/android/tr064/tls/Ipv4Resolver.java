/*
 * Resolves a host name and returns its first IPv4 address, ignoring any IPv6 results.
 */
package de.zalriza.android.tr064.tls;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public class Ipv4Resolver
{
    public static InetAddress resolveIpv4(String host) throws UnknownHostException
    {
        // getAllByName throws UnknownHostException itself when the name cannot be resolved at all;
        // the exception below covers names that resolve only to non-IPv4 addresses.
        InetAddress[] addresses = InetAddress.getAllByName(host);
        for (int i = 0; i < addresses.length; i++) {
            InetAddress addr = addresses[i];

            if (addr instanceof Inet4Address) return addr;
        }

        throw new UnknownHostException(String.format(Locale.US, "No IPv4 address found for \"%s\"", host));
    }
}
