package unnamed;

import hello.Tribe;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Leads a test from the village through the map into a battle, with the map's and the battle's
 * loops held so that the test runs their frames itself, and reads the battle's private fields.
 */
final class Battles {
    /** Leaves the village for the map of a stage and runs the map's frames until its battle opens. */
    static BattleCanvas open(int stage) throws Exception {
        Tribe tribe = Emulator.tribe();
        MapCanvas.stageIndex = stage;
        Emulator.press(Emulator.LEFT_SOFT);
        MapCanvas map = Emulator.waitFor(MapCanvas.class, 2000);
        // Holding the map loop and waiting lets this thread be the only one calling updateFrame.
        tribe.mapLoop.running = false;
        Thread.sleep(100);
        // The loop only ends once the map opens a battle.
        while (tribe.battleLoop == null) {
            map.updateFrame();
        }
        // The battle's loop is held the same way, so tests drive it with tick.
        tribe.battleLoop.running = false;
        Thread.sleep(100);
        return Emulator.waitFor(BattleCanvas.class, 2000);
    }

    static void tick(BattleCanvas battle, int frames) {
        for (int i = 0; i < frames; i++) {
            battle.tick();
        }
    }

    static int state(BattleCanvas battle) throws Exception {
        // Reflection boxes the int field as an Integer.
        return ((Integer) field(battle, "state")).intValue();
    }

    static Vector units(BattleCanvas battle, String side) throws Exception {
        return (Vector) field(battle, side);
    }

    static Object field(BattleCanvas battle, String name) throws Exception {
        Field field = BattleCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(battle);
    }
}
