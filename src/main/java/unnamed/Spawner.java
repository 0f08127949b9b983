/*
 * Adds batches of enemy Troops to a shared list on a randomised timer. update counts calls; when
 * the count reaches nextSpawn, it inserts up to spawnCount troops at spawnX on the ground and
 * restarts the count. The interval base is static, so shortenInterval and resetBaseInterval affect
 * every Spawner.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class Spawner {
    private int tick = 0;
    private static int baseInterval = 110;
    private int nextSpawn;
    private int spawnX;
    private Random rng;
    private Vector list;
    private int speedBase = 0;
    private int spawnCount;

    public Spawner(Vector list, int spawnX, int level) {
        this.speedBase = level * 6;
        this.spawnX = spawnX;
        this.list = list;
        this.rng = new Random();
        this.nextSpawn = baseInterval;
        // Levels 16 and 17 allow 5 per batch, other levels above 13 allow 4, levels 9 to 13 allow
        // 3, and the rest allow 2.
        if (level == 16) {
            this.spawnCount = 5;
        } else if (level == 17) {
            this.spawnCount = 5;
        } else if (level > 13) {
            this.spawnCount = 4;
        } else if (level > 8) {
            this.spawnCount = 3;
        } else {
            this.spawnCount = 2;
        }
    }

    public static void resetBaseInterval() {
        baseInterval = 110;
    }

    public static void shortenInterval() {
        baseInterval -= 2;
    }

    public final void update() {
        ++this.tick;
        if (this.tick == this.nextSpawn) {
            Troop newUnit;
            // The next gap is baseInterval plus −5 to 4, so with 110 it is 105 to 114 calls.
            this.nextSpawn = baseInterval + this.rng.nextInt(10) - 5;
            int count = this.rng.nextInt(this.spawnCount) + 1;

            for(int i = 0; i < count; ++i) {
                // Types 12 to 20: 16 becomes 8 with speedBase (level × 6), 17 becomes 9, 18 and 19
                // become 6, 20 becomes 7, and 12 to 15 are kept.
                int type = this.rng.nextInt(9) + 12;
                if (type == 16) {
                    newUnit = new Troop(this.spawnX, BattleCanvas.groundY, 8, false, true, false, this.speedBase);
                } else if (type == 17) {
                    newUnit = new Troop(this.spawnX, BattleCanvas.groundY, 9, false, true, false);
                } else if (type != 18 && type != 19) {
                    if (type == 20) {
                        newUnit = new Troop(this.spawnX, BattleCanvas.groundY, 7, false, true, false);
                    } else {
                        newUnit = new Troop(this.spawnX, BattleCanvas.groundY, type, false, true, false);
                    }
                } else {
                    newUnit = new Troop(this.spawnX, BattleCanvas.groundY, 6, false, true, false);
                }

                // keep the list sorted by y
                Vector vector = this.list;
                int pos = 0;

                Troop other;
                while(pos < vector.size() && !((other = (Troop)vector.elementAt(pos)).y >= newUnit.y)) {
                    ++pos;
                }

                vector.insertElementAt(newUnit, pos);
            }

            this.tick = 0;
        }

    }
}
