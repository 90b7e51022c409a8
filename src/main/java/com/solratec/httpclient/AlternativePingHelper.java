/*
 * Picks a reachable base address before a request is sent. A URL on one of the four configured
 * server domains is probed with a two-second socket connect on a background thread. On failure its
 * host is swapped one step down a chain and checked again: main domain to backup domain to IP, or
 * token domain to backup token domain to IP. The listener receives the first address that
 * connects, or the unchanged address at once when no probe is needed.
 */
package com.solratec.httpclient;

import android.util.Log;

import com.solratec.listener.IZSHttpCheckListenter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class AlternativePingHelper {
    private static final int PRIMARY_DEFAULT_PING_PORT 	 = 443;
    private static final int SECONDARY_DEFAULT_PING_PORT = 80;

    // Checks whether the url's host accepts a socket connection.
    // If it doesn't, the check is repeated with the fallback domain or IP.
    public static void checkUrl(final String hostAddress, final IZSHttpCheckListenter cals){

        // Server type "nc", or a URL on none of the four configured domains, skips probing; the
        // listener then runs synchronously on the caller's thread.
        if (needPing(hostAddress) == false) {
            cals.onCall(hostAddress);
            return;
        }
        // The probe can block for the DNS lookup plus up to two seconds, so it runs on its own
        // thread, and the listener is called from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isConnected = connectToSocket(hostAddress);
                System.out.println("checkUrl : url->"+hostAddress+"  "+isConnected);
                if (isConnected) {
                    cals.onCall(hostAddress);
                }
                else {
                    // Each recursive call passes through needPing again, so an IP replacement that
                    // contains none of the domain names reaches the listener without being probed
                    // itself.
                    if (hostAddress.contains(ZSServerUrl.getDomainName())) {
                        checkUrl(hostAddress.replaceAll(ZSServerUrl.getDomainName(), ZSServerUrl.getDomainNameBeyong()), cals);
                    }
                    else if (hostAddress.contains(ZSServerUrl.getTokenDomainName())) {
                        checkUrl(hostAddress.replaceAll(ZSServerUrl.getTokenDomainName(), ZSServerUrl.getTokenDomainNameBeiyong()), cals);
                    }
                    else if (hostAddress.contains(ZSServerUrl.getDomainNameBeyong())) {
                        checkUrl(hostAddress.replaceAll(ZSServerUrl.getDomainNameBeyong(), ZSServerUrl.getDomainNameIP()), cals);
                    }
                    else if (hostAddress.contains(ZSServerUrl.getTokenDomainNameBeiyong())) {
                        checkUrl(hostAddress.replaceAll(ZSServerUrl.getTokenDomainNameBeiyong(), ZSServerUrl.getDomainNameIP()), cals);
                    }
                }
            }
        }).start();
    }

    private static boolean needPing(String url) {
        if ("nc".equals(ZSServerUrl.getServerType())) {
            return false;
        }

        if (url.contains(ZSServerUrl.getDomainName()))
            return true;

        if (url.contains(ZSServerUrl.getDomainNameBeyong()))
            return true;

        if (url.contains(ZSServerUrl.getTokenDomainName()))
            return true;

        if (url.contains(ZSServerUrl.getTokenDomainNameBeiyong()))
            return true;

        return false;
    }


    /**
     * Returns true only when a TCP connection to the URL's host and port completes within 2000 ms;
     * a malformed URL, unknown host, timeout or refusal yields false. Nothing is sent, and the
     * socket is closed in every case.
     */
    private static boolean connectToSocket(String hostAddress) {
        Socket sock = null;
        boolean isConnected = false;
        try {
            URL url = new URL(hostAddress);
            // host and port from the URL
            String host = url.getHost();
            int port = url.getPort();
            // URL.getPort returns -1 when the url has no explicit port; the scheme's port is probed.
            port = port == -1?url.getDefaultPort():port;
            // connect socket
            sock =  new Socket();
            // InetAddress.getByName does the DNS lookup here, and that lookup is not bounded by
            // the 2000 ms connect timeout.
            sock.connect(new InetSocketAddress(InetAddress.getByName(host), port), 2000);
            isConnected = sock.isConnected();

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {

                if (sock != null) sock.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d("zshttp","connectToSocket: "+hostAddress+"  -> "+isConnected);
        return isConnected;
    }

}
