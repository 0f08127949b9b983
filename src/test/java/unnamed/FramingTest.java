/*
 * Uses a loopback ServerSocket as the server and checks the exact bytes that one SocketClient.send
 * puts on the wire. It then writes two replies in a single write and expects the client's reader
 * to queue them as two LabeledEntity items, each with its own kind, code and label.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * The wire format both ways, over a real socket on 127.0.0.1:8989, without the
 * emulator: MicroEmulator's Connector opens socket:// on its own.
 */
public class FramingTest {
    @Test
    public void requestIsPrefixedAndEndsInThreeAndTwoRepliesInOneWriteAreBothParsed() throws Exception {
        ServerSocket server = new ServerSocket(8989, 1, InetAddress.getByName("127.0.0.1"));
        SocketClient client = new SocketClient("127.0.0.1", 8989, null);
        Socket peer = server.accept();
        client.send("NULL");
        byte[] expected = "03RQ##BLPP##NULL\003".getBytes("UTF-8");
        byte[] sent = new byte[expected.length];
        peer.setSoTimeout(2000);
        // readFully takes exactly the expected length, and the two-second timeout turns a short
        // frame into a failure rather than a hang.
        new DataInputStream(peer.getInputStream()).readFully(sent);
        assertArrayEquals(expected, sent);

        // Each reply holds kind 2, code 5 or 4 and its label, and ends in 0xC0 0x80, modified
        // UTF-8's form of a NUL character.
        peer.getOutputStream().write(new byte[] {2, 0, 0, 5, 0, 'S', 'U', 'C', 'C', 'E', 'S', 'S', '&', '7', (byte) 0xC0, (byte) 0x80,
                2, 0, 0, 4, 0, 'F', 'A', 'I', 'L', (byte) 0xC0, (byte) 0x80});
        for (int i = 0; i < 100 && client.queue.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, client.queue.size());
        LabeledEntity first = (LabeledEntity) client.queue.elementAt(0);
        LabeledEntity second = (LabeledEntity) client.queue.elementAt(1);
        assertEquals(2, first.kind);
        assertEquals(5, first.code);
        assertEquals("SUCCESS&7", first.label);
        assertEquals(2, second.kind);
        assertEquals(4, second.code);
        assertEquals("FAIL", second.label);
        client.disconnect();
        peer.close();
        server.close();
    }
}
