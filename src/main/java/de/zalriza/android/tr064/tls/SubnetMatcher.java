/*
 * Finds a local IPv4 address on the same network as a given numeric IPv4 address. The text is
 * parsed into a 32-bit integer, and the non-loopback IPv4 addresses of every interface are
 * collected. Each is first compared using its own prefix length, then with fixed masks from /32
 * down to /8. Any failure is logged and gives null, so callers only ever get an address or null.
 */
package de.zalriza.android.tr064.tls;

import android.annotation.SuppressLint;
import android.os.Build;

import de.zalriza.android.tr064.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class SubnetMatcher
{
    private static final Logger.LogCategory logCategory = Logger.LogCategory.Network;

    @SuppressLint("NewApi")
    public static InetAddress findLocalAddressInSameSubnet(String remoteHost) {

        InetAddress result = null;

        // Below this API level nothing is checked and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                // Host names such as "router.local" do not split into four parts and end up as a
                // logged error and a null result.
                String[] remoteAddrParts = remoteHost.split("\\.");
                if (remoteAddrParts.length != 4) {
                    throw new IllegalArgumentException("Argument has to be a numeric IPv4 address");
                }

                byte[] remoteAddrBytes = new byte[remoteAddrParts.length];
                for (int i = 0; i < remoteAddrBytes.length; i++) {
                    // Parts that are not numbers throw NumberFormatException, which the catch
                    // below also turns into null.
                    int intPart = Integer.parseInt(remoteAddrParts[i]);
                    if (intPart < 0 || intPart > 255) {
                        throw new IllegalArgumentException("Argument has to be a numeric IPv4 address");
                    }

                    remoteAddrBytes[i] = (byte)intPart;
                }

                int remoteAddr = bytesToInt(remoteAddrBytes);

                List<InterfaceAddress> ifAddresses = listIpv4InterfaceAddresses();
                // First try each interface's own prefix, then fall back to masks from /32 down to /8
                result = findMatchingAddress(ifAddresses, remoteAddr, 0);
                if (result == null) {
                    for (short prefix = 32; prefix >= 8; prefix--) {
                        int mask = prefixToMask(prefix);

                        result = findMatchingAddress(ifAddresses, remoteAddr, mask);
                        if (result != null) break;
                    }
                }
            }
            catch (final Exception e) {
                Logger.warn(logCategory, "Error checking subnet for \"" + remoteHost + '\"', e);
            }
        }

        return result;
    }

    @SuppressLint("NewApi")
    private static List<InterfaceAddress> listIpv4InterfaceAddresses() throws SocketException
    {
        ArrayList<InterfaceAddress> result = new ArrayList<>();

        for (final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
             interfaces.hasMoreElements(); ) {
            final NetworkInterface cur = interfaces.nextElement();
            // Loopback interfaces are skipped, so 127.x addresses are never returned.
            if (cur.isLoopback()) {
                continue;
            }

            final List<InterfaceAddress> addresses = cur.getInterfaceAddresses();
            for (InterfaceAddress addr : addresses) {
                if (Inet4Address.class.isAssignableFrom(addr.getAddress().getClass())) {
                    result.add(addr);
                }
            }
        }

        return result;
    }

    @SuppressLint("NewApi")
    private static InetAddress findMatchingAddress(List<InterfaceAddress> addresses, int remoteAddrInt, int subnetMask) throws Exception
    {
        InetAddress result = null;
        Iterator<InterfaceAddress> iterator = addresses.iterator();
        while (iterator.hasNext()) {
            InterfaceAddress curAddr = iterator.next();

            // A subnetMask of 0 means "use this interface's own prefix". The fallback loop never
            // passes 0, because its prefixes stop at 8. An interface prefix of 0 also gives mask
            // 0, which matches any remote address.
            int mask = subnetMask != 0 ? subnetMask : prefixToMask(curAddr.getNetworkPrefixLength());
            int match = bytesToInt(curAddr.getAddress().getAddress());

            if ((mask & remoteAddrInt) == (mask & match)) {
                result = curAddr.getAddress();
                break;
            }
        }

        return result;
    }

    private static int bytesToInt(final byte[] bytes) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result = (result << 8) | bytes[i] & 0xFF;
        }

        return result;
    }

    /**
     * Sets the top prefixLength bits, for example 24 gives 0xFFFFFF00 and 0 gives 0. The unsigned
     * shift moves the single bit right without copying the sign bit.
     */
    private static int prefixToMask(short prefixLength) {
        int result = 0;
        int mask = 0x80000000;

        for (int i = prefixLength; i > 0; i--) {
            result |= mask;
            mask = mask >>> 1;
        }

        return result;
    }
}
