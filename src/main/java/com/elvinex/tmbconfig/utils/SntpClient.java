/*
 * Sends one UDP request to a public NTP pool and stores the server's timestamp as Unix
 * milliseconds. Call requestTime and check that it returned true before reading getNtpTime, which
 * otherwise returns 0 or the last successful value.
 */
package com.elvinex.tmbconfig.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpClient {
    private static final String NTP_SERVER = "pool.ntp.org";
    private static final int NTP_PORT = 123;
    private static final int NTP_TIMEOUT = 3000;
    private long ntpTime;

    public boolean requestTime() {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(NTP_TIMEOUT);
            InetAddress address = InetAddress.getByName(NTP_SERVER);
            byte[] buffer = new byte[48];
            buffer[0] = 0x23;
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
            socket.send(request);
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            // The reply is received into the request buffer. Bytes 40 to 43 are combined
            // big-endian as an unsigned 32-bit count, e.g. bytes 0,0,1,0 give 256. The fraction
            // bytes after them are ignored, so the result is whole seconds.
            long secondsSince1900 = ((long) (buffer[40] & 0xFF) << 24) | ((long) (buffer[41] & 0xFF) << 16) | ((long) (buffer[42] & 0xFF) << 8) | (long) (buffer[43] & 0xFF);
            ntpTime = (secondsSince1900 - 2208988800L) * 1000L; // Convert to milliseconds since 1970
            socket.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }
}
