/*
 * Lists the machine's site-local (private-range) addresses across all network interfaces and
 * reports whether any exist, through the static Companion instance.
 */
package app.printer6;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class NetworkAddresses {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final List<InetAddress> getSiteLocalAddresses() {
            List<InetAddress> result = new ArrayList();
            try {
                Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
                while (ifaces.hasMoreElements()) {

                    for (InterfaceAddress address : ifaces.nextElement().getInterfaceAddresses()) {
                        if (address.getAddress().isSiteLocalAddress()) {
                            InetAddress inetAddress = address.getAddress();
                            result.add(inetAddress);
                        }
                    }
                }
            } catch (SocketException e) {
            }
            return result;
        }

        public final boolean hasSiteLocalAddress() {
            // Enumerates the interfaces afresh on every call.
            return !getSiteLocalAddresses().isEmpty();
        }
    }
}
