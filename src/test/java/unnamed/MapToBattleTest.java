package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hello.PlayerRecords;

import org.junit.Test;

public class MapToBattleTest {
    @Test
    public void theMapWalksTheTrailToTheStageThenItsBattleIsFought() throws Exception {
        Emulator.village();
        MapCanvas.stageIndex = 3;
        MapCanvas.nodeIndex = 7;
        // Seven units in pool slot 5; fire sends five of them and leaves 2.
        Hero.pool[5] = 7;
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor(MapCanvas.class, 2000);
        BattleCanvas battle = Emulator.waitFor(BattleCanvas.class, 15000);
        // The trail has reached stage 3's flag; its battle is on the fire map, against a hero.
        assertEquals(11, MapCanvas.nodeIndex);
        assertTrue(BattleCanvas.stage instanceof FireMapBackground);
        assertNotNull(BattleCanvas.enemyHero);

        // Fire sends five of the seven archers; right scrolls the field.
        Emulator.press(Emulator.FIRE);
        assertEquals(2, Hero.pool[5]);
        assertEquals(5, Battles.units(battle, "playerUnits").size());
        Emulator.hold(Emulator.RIGHT, 300);
        assertTrue(((Integer) Battles.field(battle, "scrollX")).intValue() > 0);

        // Up opens the skill bar: a locked skill offers the unlock, and "Không" goes back.
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        assertEquals(8, Battles.state(battle));
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(0, Battles.state(battle));
        // Unlocked, the skill spends the hero's mana and is cast.
        PlayerRecords.level = 1;
        BattleCanvas.player1.mana = 100;
        Emulator.press(Emulator.FIRE);
        // Gives the cast time to start.
        Thread.sleep(1500);
        assertNotNull(BattleCanvas.player1.skillCast);
    }
}
