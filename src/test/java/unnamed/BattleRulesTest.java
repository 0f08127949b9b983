/*
 * Checks the battle's rules for shots, melee, scoring and its end by building a battle whose loop
 * never runs, putting units, shots and heroes into it directly, and stepping its frames with
 * Battles.tick. The class opens the village once and halts its loop. Before each test the stage
 * statics, Hero.level and Hero.score, which all tests share, are set again, and enemyHero is
 * cleared so that only tests that call enemyHero(int) fight one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BattleRulesTest {
    private BattleCanvas battle;

    @BeforeClass
    public static void openVillage() throws Exception {
        Emulator.village();
        Emulator.tribe().villageLoop.running = false;
        // The pause gives the loop time to see the cleared flag before any battle is built.
        Thread.sleep(100);
    }

    /** A battle of stage 1 at difficulty 0.5 whose frames the test runs; the hero is at level 1. */
    @Before
    public void openBattle() {
        MapCanvas.stageIndex = 1;
        BattleCanvas.enemyHero = null;
        BattleCanvas.stage = new FireMapBackground();
        battle = new BattleCanvas(Emulator.tribe(), false, 0.5f, 1);
        Hero.level = 1;
        Hero.score = 0;
    }

    private static Hero enemyHero(int hp) throws Exception {
        Sprite sprite = new Sprite(Image.createImage("/battle/image/hero/Tuonglua.png"), 75, 75);
        return BattleCanvas.enemyHero = new Hero(sprite, 1, hp, 100, 0, 10, 430, BattleCanvas.groundY, 1, true, 30);
    }

    @Test
    public void aShotTakesItsDamageTimesTheDifficultyLessArmourAndItsKillScores() throws Exception {
        // Enemy kind 12: 80 hp, armour 3, worth 10.
        Troop enemy = new Troop(300, BattleCanvas.groundY, 12, false, false, false);
        Battles.units(battle, "enemyUnits").addElement(enemy);
        Effect arrow = new Effect(0, BattleCanvas.groundY - 13, true, 8, 0, 0);
        // The arrow's right edge touches the enemy's left edge, so the next frame hits.
        arrow.x = enemy.x - arrow.getWidth();
        Troop.playerProjectiles.addElement(arrow);
        Battles.tick(battle, 1);
        // 80 - (1.5 × 8 - 3) = 80 - 9 = 71 hp.
        assertEquals(80 - (1.5f * 8 - 3), enemy.hp, 0f);
        assertEquals(0, Troop.playerProjectiles.size());

        // 5 hp is less than the 9 a shot takes, so this hit kills: state 2 and the kind's 10
        // points.
        enemy.hp = 5;
        arrow.x = enemy.x - arrow.getWidth();
        Troop.playerProjectiles.addElement(arrow);
        Battles.tick(battle, 1);
        assertEquals(2, enemy.state);
        assertEquals(10, Hero.score);
    }

    @Test
    public void anEnemyShotOnTheHeroTakesItsDamageTimesTheDifficultyLessTwo() {
        BattleCanvas.player1.hp = 500;
        Troop.enemyProjectiles.addElement(new Effect(BattleCanvas.player1.posX, BattleCanvas.groundY - 18, false, 7, 3, 0));
        Battles.tick(battle, 1);
        // 500 - (10.5 - 2) = 491.5, expected as 491.
        assertEquals((int) (500 - (1.5f * 7 - 2)), BattleCanvas.player1.hp);
        assertEquals(0, Troop.enemyProjectiles.size());
    }

    @Test
    public void inMeleeEachSideStrikesOnceForItsAttackLessTheOthersArmour() throws Exception {
        // A club (kind 0: 50 hp, attack 8, armour 1) meets a swordsman (kind 14: 95 hp, attack 13,
        // armour 4); the enemy gets no share of the difficulty.
        Troop club = new Troop(200, BattleCanvas.groundY, 0, true, false, false);
        Troop sword = new Troop(220, BattleCanvas.groundY, 14, false, false, false);
        Battles.units(battle, "playerUnits").addElement(club);
        Battles.units(battle, "enemyUnits").addElement(sword);
        // At most 100 frames, stopping once both sides have been struck.
        for (int i = 0; i < 100 && (sword.hp == 95 || club.hp == 50); i++) {
            battle.tick();
        }
        assertEquals(95 - (1.5f * 8 - 4), sword.hp, 0f);
        // 50 - (13 - 1) = 38, with no 1.5 factor on the enemy's blow.
        assertEquals(50 - (13 - 1), club.hp, 0f);
    }

    @Test
    public void theHerosFallLosesEvenWhenTheEnemyHeroFallsInTheSameFrame() throws Exception {
        enemyHero(800).hp = 0;
        BattleCanvas.player1.hp = 0;
        Battles.tick(battle, 1);
        assertEquals(3, Battles.state(battle));
    }

    @Test
    public void aShotThatEmptiesTheEnemyHerosHpWinsTheStage() throws Exception {
        Hero hero = enemyHero(8);
        Effect arrow = new Effect(hero.posX, BattleCanvas.groundY - 13, true, 8, 0, 0);
        Troop.playerProjectiles.addElement(arrow);
        Battles.tick(battle, 1);
        // 8 - (12 - 2) = -2; the win state 6 only shows one frame later.
        assertEquals((int) (8 - (1.5f * 8 - 2)), hero.hp);
        assertEquals(0, Battles.state(battle));
        Battles.tick(battle, 1);
        assertEquals(6, Battles.state(battle));
    }
}
