package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import hello.PlayerRecords;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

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
        Emulator.waitFor(GameCanvas2.class, 3000);
        // The stand-in's id becomes the player name, in TRIBERMS1 too.
        Emulator.printed("First time connect to server : SUCCESS", 3000);
        Thread.sleep(100);
        String id = PlayerRecords.playerName;
        assertNotEquals("NULL", id);
        byte[] record = GameCanvas2.records.getStore().getRecord(1);
        assertEquals(id, new DataInputStream(new ByteArrayInputStream(record)).readUTF());

        // "Có" on the full-game offer sends the SMS (ending in the name and the JAD's Refcode) and
        // the check, which the unpaid stand-in refuses.
        GameCanvas2.screenState = 20;
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(Emulator.printed("SMS to ", 3000).endsWith(id + "1"));
        Emulator.printed("ID_CHECK_ACCOUNT_JAVA : FAIL", 3000);
        Thread.sleep(100);
        assertEquals(0, GameCanvas2.screenState);
        assertEquals(0, PlayerRecords.coins);

        server.markPaid(id);
        GameCanvas2.screenState = 20;
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.printed("ID_CHECK_ACCOUNT_JAVA : SUCCESS", 3000);
        Thread.sleep(100);
        assertEquals(0, GameCanvas2.screenState);
        assertEquals(1, PlayerRecords.coins);
    }
}
