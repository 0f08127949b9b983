package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VictoryTest {
    @Test
    public void aWonBattleOffersTheGiftBoxThenGoesOnToTheNextStage() throws Exception {
        Emulator.village();
        // A marker value in the pool, to see that it survives the return to the village.
        Hero.pool[5] = 7;
        BattleCanvas battle = Battles.open(1);
        // A unit past the end of the field wins a stage that has no enemy hero.
        Battles.units(battle, "playerUnits").addElement(new Troop(BattleCanvas.stage.screenWidth + 11, BattleCanvas.groundY, 0, true, false, false));
        Battles.tick(battle, 1);
        // A won battle enters state 6, and RIGHT_SOFT moves it on to state 4.
        assertEquals(6, Battles.state(battle));
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(4, Battles.state(battle));
        Battles.tick(battle, 1);
        // These are set and noted before leaving, so the save made on the way out can be checked
        // after a reload.
        Hero.score = 37;
        int maxHp = (int) BattleCanvas.player1.maxHp;
        int damage = BattleCanvas.player1.damage;
        int level = Hero.level;

        // "Từ chối" on the victory menu: the village, with the pool, at the next stage.
        Emulator.press(Emulator.RIGHT_SOFT);
        Battles.tick(battle, 1);
        Emulator.waitFor(VillageCanvas.class, 2000);
        assertEquals(2, MapCanvas.stageIndex);
        assertEquals(7, Hero.pool[5]);
        // The hero's progress went to pisaved: a new hero reads it back, as after a restart.
        BattleCanvas.player1 = new Hero(null, 1, 500, 100, 0, 10, 10, BattleCanvas.groundY, 1, false, 30);
        Hero.score = 0;
        Hero.level = 0;
        // Building a ProgressStore reads the saved progress into player1 and into Hero's statics.
        new ProgressStore();
        assertEquals(maxHp, (int) BattleCanvas.player1.maxHp);
        assertEquals(damage, BattleCanvas.player1.damage);
        assertEquals(37, Hero.score);
        assertEquals(level, Hero.level);
        BattleCanvas.player1 = null;

        // Won again, "Đồng ý" goes straight on to the next map.
        battle = Battles.open(2);
        Battles.units(battle, "playerUnits").addElement(new Troop(BattleCanvas.stage.screenWidth + 11, BattleCanvas.groundY, 0, true, false, false));
        Battles.tick(battle, 1);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        Battles.tick(battle, 1);
        Emulator.waitFor(MapCanvas.class, 2000);
        assertEquals(3, MapCanvas.stageIndex);
    }
}
