/*
 * Opens a real stage-2 battle from the village with known stores, drops the hero's hp to zero and
 * follows the defeat screen back to the village, where gold, wood and food are halved and the
 * stage is kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DefeatTest {
    @Test
    public void aFallenHeroLosesTheBattleAndHalfTheVillagesStores() throws Exception {
        VillageCanvas village = Emulator.village();
        village.gold = 1000;
        village.wood = 500;
        VillageCanvas.food = 300;
        BattleCanvas battle = Battles.open(2);

        BattleCanvas.player1.hp = 0;
        Battles.tick(battle, 1);
        assertEquals(3, Battles.state(battle));
        // The defeat text stays for 200 frames, then the village of the same stage opens.
        Battles.tick(battle, 199);
        // After 1 + 199 frames the battle is still shown.
        assertSame(battle, Emulator.current());
        Battles.tick(battle, 1);
        VillageCanvas back = Emulator.waitFor(VillageCanvas.class, 2000);
        assertEquals(500, back.gold);
        assertEquals(250, back.wood);
        assertEquals(150, VillageCanvas.food);
        assertEquals(2, MapCanvas.stageIndex);
    }
}
