/*
 * Tests SNTP time against a local UDP responder, plus the local and elapsed-time calls.
 * responder() answers a single request on a loopback port and then closes. Each test points
 * SntpConnect at it through the sntp.host and sntp.port properties, and waitForAnswer polls for
 * the answer posted to invokeindexSTRING.
 */
package Bluepin.lib;

import static org.junit.Assert.*;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** SNTP time against a local UDP responder, and the engine's time calls. */
@RunWith(RobolectricTestRunner.class)
public class SntpClientTest {

	/** 2020-01-01 00:00:00.250 UTC as an NTP timestamp. */
	static final long SERVER_TIME = 1577836800250L;

	/** Answers one request: originate = the client's transmit time, receive = transmit = SERVER_TIME. */
	static DatagramSocket responder() throws Exception {
		final DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		// The 10 s timeout ends the thread when no request arrives; the exception is swallowed and
		// finally closes the socket.
		server.setSoTimeout(10000);
		new Thread(() -> {
			try {
				byte[] b = new byte[48];
				DatagramPacket p = new DatagramPacket(b, b.length);
				server.receive(p);
				// Copies the client's transmit timestamp (bytes 40–47) into the originate field
				// (bytes 24–31), as a reply needs.
				System.arraycopy(b, 40, b, 24, 8);
				// The seconds count is taken from the 1900 NTP epoch. The fraction scales the
				// milliseconds to 2^32 units: 250 ms gives 1073741824, or 2^30.
				long secs = SERVER_TIME / 1000 + 2208988800L, frac = (SERVER_TIME % 1000 << 32) / 1000;
				for (int i = 0; i < 4; i++) {
					// Writes both values big-endian into the receive timestamp (bytes 32–39) and
					// the transmit timestamp (bytes 40–47).
					b[32 + i] = b[40 + i] = (byte) (secs >> (24 - 8 * i));
					b[36 + i] = b[44 + i] = (byte) (frac >> (24 - 8 * i));
				}
				// Sets leap indicator 0, version 3 and mode 4 (server) in the header byte.
				b[0] = 0x1c;
				server.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
			} catch (Exception e) {
			} finally {
				server.close();
			}
		}).start();
		return server;
	}

	@After
	public void clear() {
		// Clears the properties the test set, so later tests in the same JVM don't inherit the
		// port.
		System.clearProperty("sntp.host");
		System.clearProperty("sntp.port");
	}

	@Test
	public void sntpConnectAnswersTheTimeOrNothing() throws Exception {
		DatagramSocket server = responder();
		System.setProperty("sntp.host", "127.0.0.1");
		System.setProperty("sntp.port", "" + server.getLocalPort());
		// Clears earlier calls, so waitForAnswer sees only this request's answer.
		NativeMethod.reset();
		// the answer is the server's time at the moment of the request, whatever the device clock reads
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		NDKActivity.SntpConnect(4);
		Object[] answer = waitForAnswer();
		assertEquals(4, answer[0]);
		// A delta of 1 ms allows for rounding; the 5 s clock shift set above must not show up in
		// the answer.
		assertEquals(SERVER_TIME, Long.parseLong((String) answer[1]), 1);

		// nothing answers on the closed port
		server.close();
		NativeMethod.reset();
		NDKActivity.SntpConnect(4);
		// With nothing listening on the port, the answer is an empty string under the same id.
		assertArrayEquals(new Object[] { 4, "" }, waitForAnswer());
	}

	@Test
	public void localAndSystemTime() {
		assertTrue(NDKActivity.getLocalTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Moves elapsed time to exactly 90500 ms; getSystemTime returns whole seconds, so 90.
		ShadowSystemClock.advanceBy(Duration.ofMillis(90500 - SystemClock.elapsedRealtime()));
		assertEquals(90, NDKActivity.getSystemTime());
	}

	private static Object[] waitForAnswer() throws InterruptedException {
		// Polls up to 300 times at 20 ms, about 6 s, because the answer comes from another thread.
		for (int i = 0; i < 300 && NativeMethod.last("invokeindexSTRING") == null; i++) Thread.sleep(20);
		return NativeMethod.last("invokeindexSTRING");
	}
}
