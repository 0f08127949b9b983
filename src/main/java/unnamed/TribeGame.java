/*
 * Saves and restores a village game's state in a store of numbered records, turning every number
 * into a string with encodeNumber, writing it with writeUTF and reading it back with decodeNumber.
 * The constructor builds default fish, holes and objects on the shared VillageCanvas, opens the
 * store, and then calls onOpened. onOpened overwrites those defaults index by index, rebuilds the
 * wheat plots, and loads values into the canvas, into static fields of GameState, Hero, MapCanvas
 * and Troop, and into this object's fields. onCreated resets each part to its defaults and adds
 * one record per part, and saveRecords later overwrites those records in place. Readers and
 * writers must list every field in the same order, and some records are read against list lengths
 * that the init methods set up beforehand.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import static unnamed.NumberCodec.decodeNumber;
import static unnamed.NumberCodec.encodeNumber;

/**
 * Persists game state in ten numbered records: 1 objects, 2 holes, 3 fish, 4 wheat
 * plots, 5 resources, 6 troop pool, 7 player stats and map position, 8 unit type levels, 9 view
 * positions and sound, 10 stage. Reads, writes and the initial add order must keep these numbers
 * in step.
 */
public final class TribeGame extends RecordStoreBase
{
    /**
     * Loaded only from record 10, and only while GameState.stepCount is below 7; otherwise it
     * keeps 0 or its last loaded value. saveRecords never writes this field, because it stores
     * stageView.stageValue instead.
     */
    public int stage;
    /**
     * Stored as 1 or 0 in the last slot of record 9; on load, any value other than 1 turns sound
     * off. saveRecords first copies game.soundEnabled into this field.
     */
    public boolean soundOn = true;
    /**
     * These four defaults are the same values resetPositions restores. While piView exists,
     * saveRecords refreshes them from the originX and originY of piView and poView.
     */
    public int piX = 600;
    public int piY = 600;
    public int poX = 650;
    public int poY = 600;
    /**
     * These four defaults are the same values resetExtents restores. While the views exist,
     * saveRecords fills the widths from anchorX and the heights from anchorY.
     */
    public int piWidth = 560;
    public int piHeight = 530;
    public int poWidth = 560;
    public int poHeight = 530;

    // game whose state is saved and restored here
    private VillageCanvas game;

    /**
     * Builds the default fish, holes and objects before opening, so the lengths of those lists
     * tell onOpened how many entries to read from records 3, 2 and 1. The wheat plot list starts
     * empty because onOpened rebuilds it from record 4. open and onOpened are in separate try
     * blocks, so a failure in open is printed and onOpened still runs, and a failure in onOpened
     * is also printed instead of stopping construction.
     */
    public TribeGame(VillageCanvas canvas) {
        super("TRIBEtribe");
        game = canvas;
        game.fishes = new Vector();
        initFishes();
        game.holes = new Vector();
        initHoles();
        game.objects = new Vector();
        initObjects();
        game.wheatPlots = new Vector();
        try {
            open();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            onOpened();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads records 1 to 10 in order. Record 1 must come before record 4, because the number of
     * wheat plots depends on the expand sign loaded from record 1. A store or stream failure,
     * including readUTF running past the end of a record with EOFException, leaves earlier fields
     * already set and is rethrown unchecked.
     */
    public final void onOpened() {
        try {
            byte[] data = getStore().getRecord(1);
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            // Reads exactly as many entries as initObjects placed in game.objects, so the record
            // only fits if its entry count matches that list; each entry replaces the default
            // object at the same index.
            for (int i = 0; i < game.objects.size(); i++) {
                int kind;
                // Kind 10 marks a plant followed by four more values. Kinds 0 to 5 are buildings
                // followed by three more values, and each building is also stored in its matching
                // game field, so code that uses game.village, game.tower and the others sees the
                // loaded instance instead of the default one from initObjects.
                if ((kind = decodeNumber(dataInputStream.readUTF())) == 10) {
                    PlantObject plant = new PlantObject(decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()));
                    game.objects.setElementAt(plant, i);
                }
                else {
                switch (kind) {
                    case 0: {
                        // The record holds kind, then x, y and frame. The kind already read is
                        // therefore passed as the third constructor argument, between the two
                        // coordinates and the frame.
                        game.village = new Building(decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), kind, decodeNumber(dataInputStream.readUTF()));
                        game.objects.setElementAt(game.village, i);
                        break;
                    }
                    case 1: {
                        game.barracks = new Building(decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), kind, decodeNumber(dataInputStream.readUTF()));
                        game.objects.setElementAt(game.barracks, i);
                        break;
                    }
                    case 2: {
                        game.storehouse = new Building(decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), kind, decodeNumber(dataInputStream.readUTF()));
                        game.objects.setElementAt(game.storehouse, i);
                        break;
                    }
                    case 3: {
                        game.mainHouse = new Building(decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), kind, decodeNumber(dataInputStream.readUTF()));
                        game.objects.setElementAt(game.mainHouse, i);
                        break;
                    }
                    case 4: {
                        game.tower = new Building(decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), kind, decodeNumber(dataInputStream.readUTF()));
                        game.objects.setElementAt(game.tower, i);
                        break;
                    }
                    case 5: {
                        game.expandSign = new Building(decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), kind, decodeNumber(dataInputStream.readUTF()));
                        game.objects.setElementAt(game.expandSign, i);
                        break;
                    }
                }
                }
            }
            // Asks the runtime to collect garbage so the previous record's buffer and stream can
            // be reclaimed before the next record is loaded; the same call follows every record
            // here and in both writers.
            Runtime.getRuntime().gc();
            data = getStore().getRecord(2);
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            // Reads as many entries as initHoles created. Each entry holds type, x, y, state and
            // timer in that order, matching saveRecords.
            for (int i = 0; i < game.holes.size(); i++) {
                // The first three values are passed to the constructor. The fourth is set as state
                // on the new hole, and the fifth, read after the hole is placed in the list, is
                // set as timer, which keeps the written order type, x, y, state, timer.
                final Hole hole;
                (hole = new Hole(decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), 0)).state = decodeNumber(dataInputStream.readUTF());
                game.holes.setElementAt(hole, i);
                hole.timer = decodeNumber(dataInputStream.readUTF());
            }
            Runtime.getRuntime().gc();
            data = getStore().getRecord(3);
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            // The count comes from initFishes, and the field order x, y, frameIndex, mode,
            // timer matches the writer.
            for (int i = 0; i < game.fishes.size(); i++) {
                // Each fish takes five values as constructor arguments in the order they were
                // written.
                Fish sprite = new Fish(decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()));
                game.fishes.setElementAt(sprite, i);
            }
            Runtime.getRuntime().gc();
            // The wheat plot list is cleared and rebuilt from the record, not replaced index
            // by index, because its length is derived from the expand sign position.
            if (game.wheatPlots == null) {
                game.wheatPlots = new Vector();
            }
            game.wheatPlots.removeAllElements();
            data = getStore().getRecord(4);
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            // The number of wheat plots read depends on the expand sign Y position just loaded
            // from record 1, so record 1 must be read first. With the default expand sign at Y 693
            // this gives (693 - 693) / 32 + 1 = 1 row, or 6 entries, the same count
            // initWheatPlots writes; Y 725 would give 2 rows and 12 entries.
            final int rows = (game.expandSign.posY - 693) / 32 + 1;
            // Each row holds 6 plots, and each plot is stored as x, y and stage. The plots are
            // appended, which is why the list was cleared first.
            for (int i = 0; i < rows * 6; i++) {
                final WheatPlot score = new WheatPlot(decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), decodeNumber(dataInputStream.readUTF()), game);
                game.wheatPlots.addElement(score);
            }
            Runtime.getRuntime().gc();
            data = getStore().getRecord(5);
            // The field order gold, wood, food, population, storyStep, stepCount, stone must match
            // both writers. storyStep and stepCount are static fields of GameState, so loading
            // them affects every user of that class.
            game.gold = decodeNumber((dataInputStream = new DataInputStream(new ByteArrayInputStream(data, 0, data.length))).readUTF());
            game.wood = decodeNumber(dataInputStream.readUTF());
            game.food = decodeNumber(dataInputStream.readUTF());
            game.population = decodeNumber(dataInputStream.readUTF());
            GameState.storyStep = decodeNumber(dataInputStream.readUTF());
            GameState.stepCount = decodeNumber(dataInputStream.readUTF());
            game.stone = decodeNumber(dataInputStream.readUTF());
            Runtime.getRuntime().gc();
            data = getStore().getRecord(6);
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            // The number of entries read is Hero.pool.length, not a count stored in the record.
            // The record therefore only lines up if it was written with the same pool length.
            for (int i = 0; i < Hero.pool.length; i++) {
                Hero.pool[i] = decodeNumber(dataInputStream.readUTF());
            }
            Runtime.getRuntime().gc();
            data = getStore().getRecord(7);
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            // Coins go through a setter, while lives and stars are assigned directly. The last two
            // values restore the static stage and node indexes on MapCanvas.
            game.playerStats.setCoins(decodeNumber(dataInputStream.readUTF()));
            game.playerStats.lives = decodeNumber(dataInputStream.readUTF());
            game.playerStats.stars = decodeNumber(dataInputStream.readUTF());
            MapCanvas.stageIndex = decodeNumber(dataInputStream.readUTF());
            MapCanvas.nodeIndex = decodeNumber(dataInputStream.readUTF());
            Runtime.getRuntime().gc();
            data = getStore().getRecord(8);
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            // The level order 7, 5, 0, 1, 3, 2, 4, 8, 9, 6 is the storage order also used by
            // onCreated and saveRecords. Any new type level must be added at the same position in
            // all three places.
            Troop.setTypeLevel7(decodeNumber(dataInputStream.readUTF()));
            Troop.setTypeLevel5(decodeNumber(dataInputStream.readUTF()));
            Troop.setTypeLevel0(decodeNumber(dataInputStream.readUTF()));
            Troop.setTypeLevel1(decodeNumber(dataInputStream.readUTF()));
            Troop.setTypeLevel3(decodeNumber(dataInputStream.readUTF()));
            Troop.setTypeLevel2(decodeNumber(dataInputStream.readUTF()));
            Troop.setTypeLevel4(decodeNumber(dataInputStream.readUTF()));
            Troop.setTypeLevel8(decodeNumber(dataInputStream.readUTF()));
            Troop.setTypeLevel9(decodeNumber(dataInputStream.readUTF()));
            Troop.setTypeLevel6(decodeNumber(dataInputStream.readUTF()));
            Runtime.getRuntime().gc();
            data = getStore().getRecord(9);
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            // These values go into fields only. The views are not touched here, so whatever
            // creates piView and poView has to take its starting origins and anchors from these
            // fields.
            piX = decodeNumber(dataInputStream.readUTF());
            piY = decodeNumber(dataInputStream.readUTF());
            poX = decodeNumber(dataInputStream.readUTF());
            poY = decodeNumber(dataInputStream.readUTF());
            piWidth = decodeNumber(dataInputStream.readUTF());
            piHeight = decodeNumber(dataInputStream.readUTF());
            poWidth = decodeNumber(dataInputStream.readUTF());
            poHeight = decodeNumber(dataInputStream.readUTF());
            if (decodeNumber(dataInputStream.readUTF()) == 1) {
                soundOn = true;
            }
            else {
                soundOn = false;
            }
            Runtime.getRuntime().gc();
            // Record 10 is skipped once stepCount reaches 7, or when the store holds fewer than 10
            // records. For example, with stepCount 7 the stage field keeps its earlier value even
            // though record 10 exists.
            if (GameState.stepCount >= 7 || getStore().getNumRecords() < 10) {
                return;
            }
            data = getStore().getRecord(10);
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));
            stage = decodeNumber(dataInputStream.readUTF());
        }
        catch (Throwable undeclared) {
            // Any Throwable, checked or not, leaves through rethrow unchanged, so callers see the
            // original store or stream exception.
            throw rethrow(undeclared);
        }
    }

    /**
     * Fills an empty store with ten records, resetting each part of the game to its defaults just
     * before writing it, so the in-memory state and the store agree once the method returns.
     * Records are appended with addRecord, so this add order is what lines the records up with the
     * numbers onOpened and saveRecords use. A failure midway leaves the records added so far in
     * place and is rethrown unchecked.
     */
    public final void onCreated() {
        try {
            game.objects  = new Vector();
            initObjects();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            for (int i = 0; i < game.objects.size(); i++) {
                try {
                    // The cast comes before any write, so a Building fails it with
                    // ClassCastException before any bytes for that entry exist, and the catch then
                    // writes the entry as a building. An object of any other type would also fail
                    // the second cast, and that exception would leave the method through the outer
                    // catch.
                    PlantObject plant = (PlantObject)game.objects.elementAt(i);
                    dos.writeUTF(encodeNumber(10));
                    dos.writeUTF(encodeNumber(plant.posX));
                    dos.writeUTF(encodeNumber(plant.posY));
                    dos.writeUTF(encodeNumber(plant.frame));
                    dos.writeUTF(encodeNumber(plant.type));
                }
                catch (Exception e) {
                    Building building = (Building)game.objects.elementAt(i);
                    // Building entries store kind first, then x, y and frame. This is the layout
                    // the reader's non-plant branch expects.
                    dos.writeUTF(encodeNumber(building.kind));
                    dos.writeUTF(encodeNumber(building.posX));
                    dos.writeUTF(encodeNumber(building.posY));
                    dos.writeUTF(encodeNumber(building.frame));
                }
            }
            dos.flush();
            dos.close();
            byte[] data = bos.toByteArray();
            getStore().addRecord(data, 0, data.length);
            Runtime.getRuntime().gc();

            game.holes = new Vector();
            initHoles();

            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            for (int i = 0; i < game.holes.size(); i++) {
                final Hole hole = (Hole)game.holes.elementAt(i);
                // Holes are written as type, x, y, state and timer, the order onOpened reads back.
                dos.writeUTF(encodeNumber(hole.type));
                dos.writeUTF(encodeNumber(hole.x));
                dos.writeUTF(encodeNumber(hole.y));
                dos.writeUTF(encodeNumber(hole.state));
                dos.writeUTF(encodeNumber(hole.timer));
            }
            dos.flush();
            dos.close();
            data = bos.toByteArray();
            getStore().addRecord(data, 0, data.length);
            Runtime.getRuntime().gc();

            game.fishes = new Vector();
            initFishes();

            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            for (int i = 0; i < game.fishes.size(); i++) {
                final Fish sprite = (Fish)game.fishes.elementAt(i);
                dos.writeUTF(encodeNumber(sprite.x));
                dos.writeUTF(encodeNumber(sprite.y));
                dos.writeUTF(encodeNumber(sprite.frameIndex));
                dos.writeUTF(encodeNumber(sprite.mode));
                dos.writeUTF(encodeNumber(sprite.timer));
            }
            dos.flush();
            dos.close();
            byte[] buffer = bos.toByteArray();
            getStore().addRecord(buffer, 0, buffer.length);
            Runtime.getRuntime().gc();

            // initWheatPlots creates 6 plots. That matches the single row onOpened derives from
            // the default expand sign, which initObjects placed at Y 693 earlier in this method.
            game.wheatPlots = new Vector();
            initWheatPlots();

            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            for (int i = 0; i < game.wheatPlots.size(); i++) {
                final WheatPlot score = (WheatPlot)game.wheatPlots.elementAt(i);
                dos.writeUTF(encodeNumber(score.x));
                dos.writeUTF(encodeNumber(score.y));
                dos.writeUTF(encodeNumber(score.stage));
            }
            dos.flush();
            dos.close();
            byte[] scoreData = bos.toByteArray();
            getStore().addRecord(scoreData, 0, scoreData.length);
            Runtime.getRuntime().gc();

            // New games start with population 10 and stone 4, and the other resources at zero.
            // resetGame uses the same values.
            game.gold = 0;
            game.wood = 0;
            game.food = 0;
            game.population = 10;
            GameState.storyStep = 0;
            GameState.stepCount = 0;
            game.stone = 4;

            bos = new ByteArrayOutputStream();
            final DataOutputStream resourceOut;
            (resourceOut = new DataOutputStream(bos)).writeUTF(encodeNumber(game.gold));
            resourceOut.writeUTF(encodeNumber(game.wood));
            resourceOut.writeUTF(encodeNumber(game.food));
            resourceOut.writeUTF(encodeNumber(game.population));
            resourceOut.writeUTF(encodeNumber(GameState.storyStep));
            resourceOut.writeUTF(encodeNumber(GameState.stepCount));
            // Writes the constant 4, which is the same value game.stone was just given, so record
            // 5 matches the in-memory state.
            resourceOut.writeUTF(encodeNumber(4));
            resourceOut.flush();
            resourceOut.close();
            data = bos.toByteArray();
            getStore().addRecord(data, 0, data.length);
            Runtime.getRuntime().gc();

            // Zeroes every slot of Hero.pool before storing it, so record 6 holds pool.length
            // zeros.
            clearPool();

            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            for (int i = 0; i < Hero.pool.length; i++) {
                dos.writeUTF(encodeNumber(Hero.pool[i]));
            }
            dos.flush();
            dos.close();
            buffer = bos.toByteArray();
            getStore().addRecord(buffer, 0, buffer.length);
            Runtime.getRuntime().gc();

            // Sets lives to 0 and stars to -1, and sets the map indexes to 0. Coins are not reset
            // here, so record 7 stores whatever getCoins returns at this point.
            resetCounters();
            resetMapPosition();

            bos = new ByteArrayOutputStream();
            final DataOutputStream statsOut;
            (statsOut = new DataOutputStream(bos)).writeUTF(encodeNumber(game.playerStats.getCoins()));
            statsOut.writeUTF(encodeNumber(game.playerStats.lives));
            statsOut.writeUTF(encodeNumber(game.playerStats.stars));
            // Stage and node index start at 0, matching resetMapPosition.
            statsOut.writeUTF(encodeNumber(0));
            statsOut.writeUTF(encodeNumber(0));
            statsOut.flush();
            statsOut.close();
            buffer = bos.toByteArray();
            getStore().addRecord(buffer, 0, buffer.length);
            Runtime.getRuntime().gc();

            // Sets every troop type level to 1, and the record stores them in the fixed level
            // order.
            resetProgress();
            bos = new ByteArrayOutputStream();
            final DataOutputStream levelOut;
            (levelOut = new DataOutputStream(bos)).writeUTF(encodeNumber(Troop.getTypeLevel7()));
            levelOut.writeUTF(encodeNumber(Troop.getTypeLevel5()));
            levelOut.writeUTF(encodeNumber(Troop.getTypeLevel0()));
            levelOut.writeUTF(encodeNumber(Troop.getTypeLevel1()));
            levelOut.writeUTF(encodeNumber(Troop.getTypeLevel3()));
            levelOut.writeUTF(encodeNumber(Troop.getTypeLevel2()));
            levelOut.writeUTF(encodeNumber(Troop.getTypeLevel4()));
            levelOut.writeUTF(encodeNumber(Troop.getTypeLevel8()));
            levelOut.writeUTF(encodeNumber(Troop.getTypeLevel9()));
            levelOut.writeUTF(encodeNumber(Troop.getTypeLevel6()));
            levelOut.flush();
            levelOut.close();
            byte[] levelData = bos.toByteArray();
            getStore().addRecord(levelData, 0, levelData.length);
            Runtime.getRuntime().gc();

            // With the defaults restored, record 9 holds 600, 600, 650, 600, 560, 530, 560, 530,
            // followed by the sound flag. The flag is true unless something changed it before this
            // call.
            resetPositions();
            resetExtents();

            bos = new ByteArrayOutputStream();
            final DataOutputStream viewOut;
            (viewOut = new DataOutputStream(bos)).writeUTF(encodeNumber(piX));
            viewOut.writeUTF(encodeNumber(piY));
            viewOut.writeUTF(encodeNumber(poX));
            viewOut.writeUTF(encodeNumber(poY));
            viewOut.writeUTF(encodeNumber(piWidth));
            viewOut.writeUTF(encodeNumber(piHeight));
            viewOut.writeUTF(encodeNumber(poWidth));
            viewOut.writeUTF(encodeNumber(poHeight));
            if (soundOn) viewOut.writeUTF(encodeNumber(1));
            else         viewOut.writeUTF(encodeNumber(0));
            viewOut.flush();
            viewOut.close();
            byte[] viewData = bos.toByteArray();
            getStore().addRecord(viewData, 0, viewData.length);
            Runtime.getRuntime().gc();

            bos = new ByteArrayOutputStream();
            final DataOutputStream stageOut;
            (stageOut = new DataOutputStream(bos)).writeUTF(encodeNumber(0));
            final byte[] stageData = bos.toByteArray();
            getStore().addRecord(stageData, 0, stageData.length);
        }
        catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Overwrites records 1 to 9 in place with setRecord, and record 10 only when stageView exists
     * and the store holds ten records, so it needs a store onCreated has already filled.
     */
    public final void saveRecords() {
        // Objects, holes and fish are written at their current list sizes, but onOpened reads back
        // only as many entries as the init methods create. Those three lists must therefore keep
        // their default lengths between saves.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dOut = new DataOutputStream(bos);
            for (int i = 0; i < game.objects.size(); i++) {
                try {
                    PlantObject plant = (PlantObject)game.objects.elementAt(i);
                    dOut.writeUTF(encodeNumber(10));
                    dOut.writeUTF(encodeNumber(plant.posX));
                    dOut.writeUTF(encodeNumber(plant.posY));
                    dOut.writeUTF(encodeNumber(plant.frame));
                    dOut.writeUTF(encodeNumber(plant.type));
                }
                catch (Exception e) {
                    Building building = (Building)game.objects.elementAt(i);
                    dOut.writeUTF(encodeNumber(building.kind));
                    dOut.writeUTF(encodeNumber(building.posX));
                    dOut.writeUTF(encodeNumber(building.posY));
                    dOut.writeUTF(encodeNumber(building.frame));
                }
            }
            dOut.flush();
            dOut.close();
            byte[] data = bos.toByteArray();
            getStore().setRecord(1, data, 0, data.length);
            Runtime.getRuntime().gc();

            bos = new ByteArrayOutputStream();
            dOut = new DataOutputStream(bos);
            for (int i = 0; i < game.holes.size(); i++) {
                final Hole hole = (Hole)game.holes.elementAt(i);
                dOut.writeUTF(encodeNumber(hole.type));
                dOut.writeUTF(encodeNumber(hole.x));
                dOut.writeUTF(encodeNumber(hole.y));
                dOut.writeUTF(encodeNumber(hole.state));
                dOut.writeUTF(encodeNumber(hole.timer));
            }
            dOut.flush();
            dOut.close();
            data = bos.toByteArray();
            getStore().setRecord(2, data, 0, data.length);
            Runtime.getRuntime().gc();

            bos = new ByteArrayOutputStream();
            dOut = new DataOutputStream(bos);
            for (int i = 0; i < game.fishes.size(); i++) {
                final Fish sprite = (Fish)game.fishes.elementAt(i);
                dOut.writeUTF(encodeNumber(sprite.x));
                dOut.writeUTF(encodeNumber(sprite.y));
                dOut.writeUTF(encodeNumber(sprite.frameIndex));
                dOut.writeUTF(encodeNumber(sprite.mode));
                dOut.writeUTF(encodeNumber(sprite.timer));
            }
            dOut.flush();
            dOut.close();
            byte[] buffer = bos.toByteArray();
            getStore().setRecord(3, buffer, 0, buffer.length);
            Runtime.getRuntime().gc();

            bos = new ByteArrayOutputStream();
            dOut = new DataOutputStream(bos);
            // The number of plots written must equal rows times 6 as onOpened computes it from the
            // saved expand sign. For example, an expand sign at Y 725 needs exactly 12 plots here.
            for (int i = 0; i < game.wheatPlots.size(); i++) {
                final WheatPlot score = (WheatPlot)game.wheatPlots.elementAt(i);
                dOut.writeUTF(encodeNumber(score.x));
                dOut.writeUTF(encodeNumber(score.y));
                dOut.writeUTF(encodeNumber(score.stage));
            }
            dOut.flush();
            dOut.close();
            byte[] scoreData = bos.toByteArray();
            getStore().setRecord(4, scoreData, 0, scoreData.length);
            Runtime.getRuntime().gc();

            bos = new ByteArrayOutputStream();
            dOut = new DataOutputStream(bos);
            dOut.writeUTF(encodeNumber(game.gold));
            dOut.writeUTF(encodeNumber(game.wood));
            dOut.writeUTF(encodeNumber(game.food));
            dOut.writeUTF(encodeNumber(game.population));
            dOut.writeUTF(encodeNumber(GameState.storyStep));
            dOut.writeUTF(encodeNumber(GameState.stepCount));
            dOut.writeUTF(encodeNumber(game.stone));
            dOut.flush();
            dOut.close();
            data = bos.toByteArray();
            getStore().setRecord(5, data, 0, data.length);
            Runtime.getRuntime().gc();

            bos = new ByteArrayOutputStream();
            dOut = new DataOutputStream(bos);
            for (int i = 0; i < Hero.pool.length; i++) {
                dOut.writeUTF(encodeNumber(Hero.pool[i]));
            }
            dOut.flush();
            dOut.close();
            buffer = bos.toByteArray();
            getStore().setRecord(6, buffer, 0, buffer.length);
            Runtime.getRuntime().gc();

            bos = new ByteArrayOutputStream();
            dOut = new DataOutputStream(bos);
            dOut.writeUTF(encodeNumber(game.playerStats.getCoins()));
            dOut.writeUTF(encodeNumber(game.playerStats.lives));
            dOut.writeUTF(encodeNumber(game.playerStats.stars));
            dOut.writeUTF(encodeNumber(MapCanvas.stageIndex));
            dOut.writeUTF(encodeNumber(MapCanvas.nodeIndex));
            dOut.flush();
            dOut.close();
            byte[] statsData = bos.toByteArray();
            getStore().setRecord(7, statsData, 0, statsData.length);
            Runtime.getRuntime().gc();

            bos = new ByteArrayOutputStream();
            dOut = new DataOutputStream(bos);
            dOut.writeUTF(encodeNumber(Troop.getTypeLevel7()));
            dOut.writeUTF(encodeNumber(Troop.getTypeLevel5()));
            dOut.writeUTF(encodeNumber(Troop.getTypeLevel0()));
            dOut.writeUTF(encodeNumber(Troop.getTypeLevel1()));
            dOut.writeUTF(encodeNumber(Troop.getTypeLevel3()));
            dOut.writeUTF(encodeNumber(Troop.getTypeLevel2()));
            dOut.writeUTF(encodeNumber(Troop.getTypeLevel4()));
            dOut.writeUTF(encodeNumber(Troop.getTypeLevel8()));
            dOut.writeUTF(encodeNumber(Troop.getTypeLevel9()));
            dOut.writeUTF(encodeNumber(Troop.getTypeLevel6()));
            dOut.flush();
            dOut.close();
            byte[] levelData = bos.toByteArray();
            getStore().setRecord(8, levelData, 0, levelData.length);
            Runtime.getRuntime().gc();

            bos = new ByteArrayOutputStream();
            dOut = new DataOutputStream(bos);
            // The canvas flag is copied into soundOn first, so the value written at the end of
            // record 9 and the field stay equal.
            soundOn = game.soundEnabled;
            // poView is read whenever piView exists, so the two are expected to be set together.
            if (game.piView != null) {
                // Copying the view values into the fields keeps them equal to what is written, so
                // later reads of these fields see the saved layout.
                piX = game.piView.originX;
                piY = game.piView.originY;
                poX = game.poView.originX;
                poY = game.poView.originY;
                piWidth = game.piView.anchorX;
                poWidth = game.poView.anchorX;
                poHeight = game.poView.anchorY;
                piHeight = game.piView.anchorY;
                dOut.writeUTF(encodeNumber(game.piView.originX));
                dOut.writeUTF(encodeNumber(game.piView.originY));
                dOut.writeUTF(encodeNumber(game.poView.originX));
                dOut.writeUTF(encodeNumber(game.poView.originY));
                dOut.writeUTF(encodeNumber(game.piView.anchorX));
                dOut.writeUTF(encodeNumber(game.piView.anchorY));
                dOut.writeUTF(encodeNumber(game.poView.anchorX));
                dOut.writeUTF(encodeNumber(game.poView.anchorY));
            }
            else {
                // With no views, the defaults are restored and written. A save made before the
                // views exist therefore records 600, 600, 650, 600, 560, 530, 560, 530, and
                // resetPositions skips the views because piView is null.
                resetPositions();
                resetExtents();
                dOut.writeUTF(encodeNumber(piX));
                dOut.writeUTF(encodeNumber(piY));
                dOut.writeUTF(encodeNumber(poX));
                dOut.writeUTF(encodeNumber(poY));
                dOut.writeUTF(encodeNumber(piWidth));
                dOut.writeUTF(encodeNumber(piHeight));
                dOut.writeUTF(encodeNumber(poWidth));
                dOut.writeUTF(encodeNumber(poHeight));
                System.out.println("x1move " + piWidth +"  "+poWidth);
            }

            if (soundOn) {
                dOut.writeUTF(encodeNumber(1));
            }
            else {
                dOut.writeUTF(encodeNumber(0));
            }
            dOut.flush();
            dOut.close();
            levelData = bos.toByteArray();
            getStore().setRecord(9, levelData, 0, levelData.length);
            Runtime.getRuntime().gc();

            // When stageView is missing, or the store has fewer than ten records, record 10 keeps
            // its previous content.
            if (game.stageView != null && getStore().getNumRecords() >= 10) {
                bos = new ByteArrayOutputStream();
                (dOut = new DataOutputStream(bos)).writeUTF(encodeNumber(game.stageView.stageValue));
                byte[] stageData = bos.toByteArray();
                getStore().setRecord(10, stageData, 0, stageData.length);
            }
        }
        catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Clears game.objects and refills it through insertSorted with fixed plants followed by six
     * buildings, storing each building in its game field as well. The final list order follows
     * each object's bottom edge, not the order of the calls. The number of entries this creates
     * fixes how many entries onOpened reads from record 1.
     */
    private void initObjects() {
        game.objects.removeAllElements();
        insertSorted(new PlantObject(554, 177, 1, 3));
        insertSorted(new PlantObject(537, 372, 1, 3));
        insertSorted(new PlantObject(131, 742, 1, 3));
        insertSorted(new PlantObject(229, 785, 1, 3));
        insertSorted(new PlantObject(401, 717, 1, 3));
        insertSorted(new PlantObject(332, 145, 1, 5));
        insertSorted(new PlantObject(90, 540, 1, 5));
        insertSorted(new PlantObject(35, 628, 1, 5));
        Runtime.getRuntime().gc();
        insertSorted(new PlantObject(328, 654, 1, 5));
        insertSorted(new PlantObject(158, 816, 1, 5));
        insertSorted(new PlantObject(566, 804, 1, 5));
        insertSorted(new PlantObject(490, 14, 3, 0));
        insertSorted(new PlantObject(467, -10, 3, 0));
        insertSorted(new PlantObject(514, -10, 3, 0));
        insertSorted(new PlantObject(77, -10, 3, 0));
        insertSorted(new PlantObject(-20, 91, 3, 0));
        insertSorted(new PlantObject(243, 131, 3, 0));
        insertSorted(new PlantObject(298, 234, 3, 0));
        insertSorted(new PlantObject(253, 258, 3, 0));
        Runtime.getRuntime().gc();
        insertSorted(new PlantObject(336, 258, 3, 0));
        insertSorted(new PlantObject(254, 537, 3, 0));
        insertSorted(new PlantObject(336, 258, 3, 0));
        insertSorted(new PlantObject(501, 566, 3, 0));
        insertSorted(new PlantObject(554, 551, 3, 0));
        insertSorted(new PlantObject(160, 382, 3, 0));
        insertSorted(new PlantObject(-20, 570, 3, 0));
        insertSorted(new PlantObject(612, 551, 3, 0));
        insertSorted(new PlantObject(0, 772, 3, 0));
        Runtime.getRuntime().gc();
        insertSorted(new PlantObject(50, 772, 3, 0));
        insertSorted(new PlantObject(502, 693, 3, 0));
        insertSorted(new PlantObject(471, 720, 3, 0));
        insertSorted(new PlantObject(859, 686, 3, 0));
        insertSorted(new PlantObject(897, 686, 3, 0));
        insertSorted(new PlantObject(237, 720, 3, 0));
        insertSorted(new PlantObject(279, 720, 3, 0));
        insertSorted(new PlantObject(184, 876, 3, 0));
        insertSorted(new PlantObject(242, 876, 3, 0));
        insertSorted(new PlantObject(184, 876, 3, 0));
        insertSorted(new PlantObject(293, 876, 3, 0));
        Runtime.getRuntime().gc();
        insertSorted(new PlantObject(707, 896, 3, 0));
        insertSorted(new PlantObject(382, 120, 3, 1));
        insertSorted(new PlantObject(431, 121, 3, 1));
        insertSorted(new PlantObject(429, 155, 3, 1));
        insertSorted(new PlantObject(726, 247, 3, 1));
        insertSorted(new PlantObject(148, 324, 3, 1));
        insertSorted(new PlantObject(180, 324, 3, 1));
        insertSorted(new PlantObject(322, 462, 3, 1));
        insertSorted(new PlantObject(365, 447, 3, 1));
        insertSorted(new PlantObject(402, 462, 3, 1));
        insertSorted(new PlantObject(446, 448, 3, 1));
        insertSorted(new PlantObject(755, 430, 3, 1));
        final PlantObject plant = new PlantObject(876, 383, 3, 1);
        Runtime.getRuntime().gc();
        insertSorted(plant);
        insertSorted(new PlantObject(916, 397, 3, 1));
        insertSorted(new PlantObject(921, 426, 3, 1));
        insertSorted(new PlantObject(18, 853, 3, 1));
        insertSorted(new PlantObject(78, 853, 3, 1));
        insertSorted(new PlantObject(129, 853, 3, 1));
        insertSorted(new PlantObject(0, 873, 3, 1));
        insertSorted(new PlantObject(56, 873, 3, 1));
        insertSorted(new PlantObject(101, 873, 3, 1));
        insertSorted(new PlantObject(516, 889, 3, 1));
        insertSorted(new PlantObject(559, 889, 3, 1));
        insertSorted(new PlantObject(604, 889, 3, 1));
        insertSorted(new PlantObject(662, 889, 3, 1));
        insertSorted(new PlantObject(536, 913, 3, 1));
        insertSorted(new PlantObject(593, 913, 3, 1));
        insertSorted(new PlantObject(636, 913, 3, 1));
        insertSorted(new PlantObject(28, 15, 3, 1));
        insertSorted(new PlantObject(0, 28, 3, 1));
        insertSorted(new PlantObject(-20, 56, 3, 1));
        insertSorted(new PlantObject(0, -20, 3, 1));
        insertSorted(new PlantObject(0, 178, 3, 2));
        insertSorted(new PlantObject(42, 231, 3, 2));
        insertSorted(new PlantObject(852, 198, 3, 2));
        insertSorted(new PlantObject(898, 198, 3, 2));
        insertSorted(new PlantObject(927, 198, 3, 2));
        insertSorted(new PlantObject(88, 396, 3, 2));
        Runtime.getRuntime().gc();
        insertSorted(new PlantObject(128, 420, 3, 2));
        insertSorted(new PlantObject(70, 453, 3, 2));
        insertSorted(new PlantObject(212, 398, 3, 2));
        insertSorted(new PlantObject(89, 395, 3, 2));
        insertSorted(new PlantObject(185, 449, 3, 2));
        insertSorted(new PlantObject(211, 395, 3, 2));
        insertSorted(new PlantObject(255, 424, 3, 2));
        insertSorted(new PlantObject(307, 395, 3, 2));
        insertSorted(new PlantObject(639, 523, 3, 2));
        insertSorted(new PlantObject(677, 537, 3, 2));
        insertSorted(new PlantObject(715, 523, 3, 2));
        insertSorted(new PlantObject(187, 716, 3, 2));
        insertSorted(new PlantObject(253, 716, 3, 2));
        insertSorted(new PlantObject(198, 140, 1, 4));
        Runtime.getRuntime().gc();
        insertSorted(new PlantObject(10, 344, 1, 4));
        insertSorted(new PlantObject(423, 377, 1, 4));
        insertSorted(new PlantObject(330, 554, 1, 4));
        insertSorted(new PlantObject(646, 841, 1, 4));
        // Building kinds 0 to 5 map to the same game fields as the switch in onOpened: village 0,
        // barracks 1, storehouse 2, main house 3, tower 4 and expand sign 5.
        game.tower = new Building(497, 735, 4, 0);
        insertSorted(game.tower);
        game.village = new Building(370, 581, 0, 0);
        insertSorted(game.village);
        game.barracks = new Building(154, 627, 1, 0);
        insertSorted(game.barracks);
        game.storehouse = new Building(322, 708, 2, 0);
        insertSorted(game.storehouse);
        game.mainHouse = new Building(810, 550, 3, 0);
        insertSorted(game.mainHouse);
        // The Y of 693 is the base of the wheat row formula, so this default gives (693 - 693) /
        // 32 + 1 = 1 row of plots.
        game.expandSign = new Building(735, 693, 5, 0);
        insertSorted(game.expandSign);
        Runtime.getRuntime().gc();
    }

    /**
     * Keeps game.objects ordered by posY plus getSpriteHeight, ascending. An object goes before the
     * first one with a larger or equal key, so equal keys keep the newest first.
     */
    void insertSorted(final GameObject obj) {
        int i;
        GameObject other;
        // A linear scan that stops at the first object whose posY plus height is not below the new
        // key. With keys 100, 200, 300 and a new key of 200, it stops at index 1, because 200 is
        // not below 200. An empty list gives index 0. Each insert calls getSpriteHeight on every
        // element passed.
        for (i = 0; i < game.objects.size() && ((other = (GameObject)game.objects.elementAt(i)).posY + other.getSpriteHeight()) < obj.posY + obj.getSpriteHeight(); ++i) {}
        game.objects.insertElementAt(obj, i);
    }

    /**
     * Creates 13 holes at fixed positions, each passed type, x, y and then 0. This count is how
     * many entries onOpened reads from record 2, so adding or removing a hole changes the record
     * layout.
     */
    private void initHoles() {
        game.holes.removeAllElements();
        final Hole hole1 = new Hole(0, 612, 20, 0);
        game.holes.addElement(hole1);
        final Hole hole2 = new Hole(1, 581, 20, 0);
        game.holes.addElement(hole2);
        final Hole hole3 = new Hole(2, 646, 20, 0);
        game.holes.addElement(hole3);
        final Hole hole4 = new Hole(0, 622, 114, 0);
        game.holes.addElement(hole4);
        final Hole hole5 = new Hole(1, 697, 155, 0);
        game.holes.addElement(hole5);
        final Hole hole6 = new Hole(2, 808, 179, 0);
        game.holes.addElement(hole6);
        final Hole hole7 = new Hole(2, 773, 199, 0);
        game.holes.addElement(hole7);
        final Hole hole8 = new Hole(2, 101, 200, 0);
        game.holes.addElement(hole8);
        final Hole hole9 = new Hole(2, 808, 221, 0);
        game.holes.addElement(hole9);
        final Hole hole10 = new Hole(0, 580, 445, 0);
        game.holes.addElement(hole10);
        final Hole hole11 = new Hole(1, 7, 487, 0);
        game.holes.addElement(hole11);
        final Hole hole12 = new Hole(0, 899, 604, 0);
        game.holes.addElement(hole12);
        final Hole hole13 = new Hole(0, 697, 822, 0);
        game.holes.addElement(hole13);
    }

    /**
     * Builds 5 default fish; this count is what record 3 is read against.
     */
    private void initFishes() {
        game.fishes.removeAllElements();
        game.fishes.addElement(new Fish(780, 767, 3, 0, 0));
        game.fishes.addElement(new Fish(775, 827, 6, 0, 0));
        game.fishes.addElement(new Fish(777, 845, 1, 0, 0));
        game.fishes.addElement(new Fish(776, 863, 2, 0, 0));
        game.fishes.addElement(new Fish(91, 658, 2, 0, 0));
    }

    /**
     * The shifts by 5 multiply by 32, so x is 595 + (i % 6) * 32 and y is 643 + (i / 6) * 32. For
     * i from 0 to 5 this gives x values 595, 627, 659, 691, 723 and 755, all at y 643, each with
     * stage 0.
     */
    private void initWheatPlots() {
        game.wheatPlots.removeAllElements();
        for (int i = 0; i < 6; ++i) {
            game.wheatPlots.addElement(new WheatPlot(595 + (i % 6 << 5), 643 + (i / 6 << 5), 0, game));
        }
    }

    /**
     * Only the slots change; the array and its length stay the same, and that length sets the size
     * of record 6.
     */
    private static void clearPool() {
        for (int i = 0; i < Hero.pool.length; ++i) {
            Hero.pool[i] = 0;
        }
    }

    /**
     * Coins are left unchanged; only lives and stars are reset.
     */
    private void resetCounters() {
        game.playerStats.lives = 0;
        game.playerStats.stars = -1;
    }

    /**
     * Both MapCanvas indexes are static, so this resets the map position for every user of that
     * class.
     */
    private static void resetMapPosition() {
        MapCanvas.nodeIndex = 0;
        MapCanvas.stageIndex = 0;
    }

    /**
     * Every type level is set to 1 in the same order that record 8 stores them.
     */
    private static void resetProgress() {
        Troop.setTypeLevel7(1);
        Troop.setTypeLevel5(1);
        Troop.setTypeLevel0(1);
        Troop.setTypeLevel1(1);
        Troop.setTypeLevel3(1);
        Troop.setTypeLevel2(1);
        Troop.setTypeLevel4(1);
        Troop.setTypeLevel8(1);
        Troop.setTypeLevel9(1);
        Troop.setTypeLevel6(1);
    }

    /**
     * Besides the fields, the origins are pushed into the views when piView exists. poView is used
     * whenever piView is present.
     */
    private void resetPositions() {
        piX = 600;
        piY = 600;
        poX = 650;
        poY = 600;
        if (game.piView != null) {
            game.piView.originX = piX;
            game.piView.originY = piY;
            game.poView.originX = poX;
            game.poView.originY = poY;
        }
    }

    /**
     * Only the fields change; the views' anchors are left as they are.
     */
    private void resetExtents() {
        piWidth = 560;
        poWidth = 560;
        piHeight = 530;
        poHeight = 530;
    }

    /**
     * Brings every part of the state back to its defaults and then overwrites the saved records.
     */
    final void resetGame() {
        // Resets the same parts that onCreated resets and then overwrites the store in place.
        // After initObjects, the expand sign is back at Y 693, which matches the 6 plots from
        // initWheatPlots on the next load. saveRecords uses setRecord, so records 1 to 9 must
        // already exist; a store failure is printed and leaves the in-memory reset in effect.
        clearPool();
        resetMapPosition();
        resetCounters();
        resetProgress();
        initWheatPlots();
        initFishes();
        resetPositions();
        initHoles();
        initObjects();
        GameState.stepCount = 0;
        GameState.storyStep = 0;
        resetExtents();
        game.food = 0;
        game.gold = 0;
        game.wood = 0;
        game.population = 10;
        game.stone = 4;
        try {
            saveRecords();
        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }

    // passes checked record-store and stream exceptions on without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T has no effect at run time, so thrown leaves this method as it
        // came in. At each call site T is inferred as RuntimeException, so no throws clause is
        // needed. The return type lets callers write throw rethrow(...), which tells the compiler
        // the branch ends there.
        throw (T) thrown;
    }
}
