/*
 * Saves and restores the player's progress in record 1 of the "pisaved" record store. The record
 * holds player1's max HP and damage and the shared Hero score and level, each encoded by
 * NumberCodec and written as a UTF string. The constructor opens the store and then loads the
 * record into player1 and Hero. onCreated writes defaults as a new record, updateRecord overwrites
 * record 1 with current values, and resetProgress resets and then overwrites. Reads and writes use
 * the same field order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class ProgressStore extends RecordStoreBase {
    public ProgressStore() {
        super("pisaved");

        // Open and load failures are only printed, so a failed open still goes on to the load
        // attempt.
        try {
            this.open();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.onOpened();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onOpened() {
        try {
            // MIDP record IDs start at 1, so this is the record that onCreated adds to an empty
            // store.
            byte[] record = this.getStore().getRecord(1);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
            // This needs player1 to be set already; a null throws, and the constructor prints
            // it.
            BattleCanvas.player1.maxHp = BattleCanvas.player1.hp = NumberCodec.decodeNumber(input.readUTF());
            BattleCanvas.player1.damage = NumberCodec.decodeNumber(input.readUTF());
            Hero.score = NumberCodec.decodeNumber(input.readUTF());
            Hero.level = NumberCodec.decodeNumber(input.readUTF());
            Runtime.getRuntime().gc();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void onCreated() {
        try {
            resetDefaults();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(50);
            DataOutputStream output = new DataOutputStream(buffer);
            // maxHp is cast to int, so any fraction is lost: 500 scaled by 1.3 three times is
            // 1098.5, which is stored as 1098.
            output.writeUTF(NumberCodec.encodeNumber((int)BattleCanvas.player1.maxHp));
            output.writeUTF(NumberCodec.encodeNumber(BattleCanvas.player1.damage));
            output.writeUTF(NumberCodec.encodeNumber(Hero.score));
            output.writeUTF(NumberCodec.encodeNumber(Hero.level));
            output.flush();
            output.close();
            byte[] data = buffer.toByteArray();
            this.getStore().addRecord(data, 0, data.length);
            Runtime.getRuntime().gc();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void updateRecord() {
        try {
            if (BattleCanvas.player1 != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream(50);
                DataOutputStream output = new DataOutputStream(buffer);
                output.writeUTF(NumberCodec.encodeNumber((int)BattleCanvas.player1.maxHp));
                output.writeUTF(NumberCodec.encodeNumber(BattleCanvas.player1.damage));
                output.writeUTF(NumberCodec.encodeNumber(Hero.score));
                output.writeUTF(NumberCodec.encodeNumber(Hero.level));
                output.flush();
                output.close();
                byte[] data = buffer.toByteArray();
                // Overwrites record 1 in place; when player1 is null, nothing is written.
                this.getStore().setRecord(1, data, 0, data.length);
            }

            Runtime.getRuntime().gc();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void resetProgress() {
        resetDefaults();
        this.updateRecord();
    }

    private static void resetDefaults() {
        if (BattleCanvas.player1 != null) {
            BattleCanvas.player1.maxHp = 500.0F;
            BattleCanvas.player1.hp = 500;
            Hero.score = 0;
            // Level 0 is below the first threshold step, so Hero.render moves it to level 1 on its
            // next call, because levelThresholds[1] is 0.
            Hero.level = 0;
            BattleCanvas.player1.damage = 10;
        }

    }

    // rethrows checked record store and I/O exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable propagates as is; the
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
