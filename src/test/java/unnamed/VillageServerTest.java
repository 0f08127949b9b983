package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import hello.PlayerRecords;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

import stubs.GameServer;

public class VillageServerTest {
    @Test
    public void firstRunRegistersThenActivationIsRefusedUnpaidAndGrantedOnlyOncePaid() throws Exception {
        Emulator.captureOut();
        GameServer server = Emulator.startServer();
        Emulator.start();
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(VillageCanvas.class, 3000);
        // The stand-in's id becomes the player name, in TRIBERMS1 too.
        Emulator.printed("First time connect to server : SUCCESS", 3000);
        Thread.sleep(100);
        String id = PlayerRecords.playerName;
        assertNotEquals("NULL", id);
        // Record 1 of the store starts with the name, written by writeUTF.
        byte[] record = VillageCanvas.records.getStore().getRecord(1);
        assertEquals(id, new DataInputStream(new ByteArrayInputStream(record)).readUTF());

        // "Có" on the full-game offer sends the SMS (ending in the name and the JAD's Refcode) and
        // the check, which the unpaid stand-in refuses.
        VillageCanvas.screenState = 20;
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(Emulator.printed("SMS to ", 3000).endsWith(id + "1"));
        Emulator.printed("ID_CHECK_ACCOUNT_JAVA : FAIL", 3000);
        Thread.sleep(100);
        assertEquals(0, VillageCanvas.screenState);
        assertEquals(0, PlayerRecords.coins);

        // A first-run SUCCESS without an id leaves nothing behind that turns the next FAIL into one.
        Vector queue = new Vector();
        queue.addElement(Emulator.reply(5, "SUCCESS"));
        queue.addElement(Emulator.reply(4, "FAIL"));
        // Cleared so that printed only sees lines from here on.
        Emulator.out.setLength(0);
        new ServerMessageHandler((VillageCanvas) Emulator.current(), queue);
        assertEquals("ID_CHECK_ACCOUNT_JAVA : FAIL", Emulator.printed("ID_CHECK_ACCOUNT_JAVA", 3000));
        Thread.sleep(100);
        assertEquals(0, PlayerRecords.coins);

        server.markPaid(id);
        VillageCanvas.screenState = 20;
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.printed("ID_CHECK_ACCOUNT_JAVA : SUCCESS", 3000);
        Thread.sleep(100);
        assertEquals(0, VillageCanvas.screenState);
        assertEquals(1, PlayerRecords.coins);

        // A reply that comes in two reads is read whole.
        server.close();
        ServerSocket split = null;
        // The stand-in's port is free once its accepting thread has let go of it.
        for (int i = 0; split == null; i++) {
            try {
                split = new ServerSocket(8989, 50, InetAddress.getByName("127.0.0.1"));
            } catch (BindException e) {
                if (i == 40) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        split.setSoTimeout(5000);
        Emulator.out.setLength(0);
        VillageCanvas.screenState = 20;
        Emulator.press(Emulator.LEFT_SOFT);
        Socket socket = split.accept();
        InputStream in = socket.getInputStream();
        while (in.read() != 3) {
        }
        OutputStream out = socket.getOutputStream();
        // Header 2, 0, 0, code 4 and a spare byte, then "FA"; "IL" and the 0xC0 0x80 end follow
        // 300 ms later.
        out.write(new byte[] {2, 0, 0, 4, 0, 'F', 'A'});
        out.flush();
        Thread.sleep(300);
        out.write(new byte[] {'I', 'L', (byte) 0xC0, (byte) 0x80});
        out.flush();
        assertEquals("ID_CHECK_ACCOUNT_JAVA : FAIL", Emulator.printed("ID_CHECK_ACCOUNT_JAVA", 3000));
        split.close();
    }
}
