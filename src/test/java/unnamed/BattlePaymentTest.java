/*
 * Drives the game on an emulator against a stub game server to check that the battle's paid
 * features depend on the account being paid. Private BattleCanvas fields are read and set by
 * reflection to put the battle into the unlock (8) or gift box (6) screen. After each confirm key
 * the test waits for the printed check result and then checks the state and the static
 * PlayerRecords.level. The unpaid account must fail both offers, and only after server.markPaid do
 * they succeed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import hello.PlayerRecords;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import stubs.GameServer;

public class BattlePaymentTest {
    @Test
    public void skillUnlockAndGiftBoxFailUnpaidAndSucceedOnlyOncePaid() throws Exception {
        Emulator.captureOut();
        GameServer server = Emulator.startServer();
        Emulator.village();
        Emulator.press(Emulator.LEFT_SOFT);
        BattleCanvas battle = Emulator.waitFor(BattleCanvas.class, 20000);
        // state is private, so reflection is the only way to read and set the battle screen.
        Field state = BattleCanvas.class.getDeclaredField("state");
        state.setAccessible(true);

        // The locked skill offers the unlock; unpaid, "Có" ends back in the battle (state 0).
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        // Up and fire on the locked skill open the unlock offer, state 8.
        assertEquals(8, state.getInt(battle));
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.printed("SMS to ", 3000);
        Emulator.printed("ID_CHECK_ACCOUNT_JAVA : FAIL", 3000);
        // The short pause lets the reply be applied after its line is printed, before the state is
        // read.
        Thread.sleep(100);
        assertEquals(0, state.getInt(battle));
        assertEquals(0, PlayerRecords.level);

        // A first-run SUCCESS without an id leaves nothing behind that turns the next FAIL into one.
        Field choice = BattleCanvas.class.getDeclaredField("choice");
        choice.setAccessible(true);
        choice.setInt(battle, 1);
        Vector queue = new Vector();
        queue.addElement(Emulator.reply(5, "SUCCESS"));
        queue.addElement(Emulator.reply(4, "FAIL"));
        Emulator.out.setLength(0);
        // The reader is fed the queue directly, so the SUCCESS then FAIL order is exact, with no
        // server round trip.
        new ServerResponseReader(battle, queue);
        // printed returns the matching output line, so the last reply decides the result.
        assertEquals("ID_CHECK_ACCOUNT_JAVA : FAIL", Emulator.printed("ID_CHECK_ACCOUNT_JAVA", 3000));
        Thread.sleep(100);
        assertEquals(0, PlayerRecords.level);

        // The gift box after a win; unpaid, "Có" ends in the victory menu (state 4).
        Emulator.out.setLength(0);
        state.setInt(battle, 6);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.printed("ID_CHECK_ACCOUNT_JAVA : FAIL", 3000);
        Thread.sleep(100);
        assertEquals(4, state.getInt(battle));

        // From here the same account is paid, so the same key paths must now succeed.
        server.markPaid(PlayerRecords.playerName);
        Emulator.out.setLength(0);
        state.setInt(battle, 8);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.printed("ID_CHECK_ACCOUNT_JAVA : SUCCESS", 3000);
        Thread.sleep(100);
        // A paid unlock returns to the battle and raises the level from 0 to 1.
        assertEquals(0, state.getInt(battle));
        assertEquals(1, PlayerRecords.level);

        Emulator.out.setLength(0);
        state.setInt(battle, 6);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.printed("ID_CHECK_ACCOUNT_JAVA : SUCCESS", 3000);
        Thread.sleep(100);
        // A paid gift box moves on to state 7, not to the victory menu.
        assertEquals(7, state.getInt(battle));
    }
}
