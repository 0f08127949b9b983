/*
 * Keeps the player's name, coins and level in the record store TRIBERMS1 as three records, each a
 * single DataOutputStream UTF string. Record 1 is the name; records 2 and 3 are the coins and the
 * level as strings from NumberCodec. The values live in public static fields. onCreated writes
 * starting values, onOpened loads existing records into the fields, and setPlayerName writes all
 * three fields back.
 */
package hello;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.NumberCodec;
import unnamed.RecordStoreBase;

public final class PlayerRecords extends RecordStoreBase {
	/**
	 * Loaded from record 1; set to the string "NULL" by onCreated.
	 */
	public static String playerName;
	public static int level = 0;
	public static int coins = 0;

	/**
	 * An Exception from open() is printed rather than passed on, which leaves the static fields at
	 * whatever they held before.
	 */
	public PlayerRecords() {
		super("TRIBERMS1");
		try {
			open();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void onOpened() {
		try {
			// A missing or unreadable record ends the load through rethrow, so the fields after it
			// keep their earlier values.
			byte[] abyte0 = this.getStore().getRecord(1);
			DataInputStream in0 = new DataInputStream(new ByteArrayInputStream(abyte0, 0, abyte0.length));
			playerName = in0.readUTF();
			Runtime.getRuntime().gc();

			byte[] abyte1 = this.getStore().getRecord(2);
			DataInputStream in1 = new DataInputStream(new ByteArrayInputStream(abyte1, 0, abyte1.length));
			coins = NumberCodec.decodeNumber(in1.readUTF());
			Runtime.getRuntime().gc();

			byte[] abyte2 = this.getStore().getRecord(3);
			DataInputStream in2 = new DataInputStream(new ByteArrayInputStream(abyte2, 0, abyte2.length));
			level = NumberCodec.decodeNumber(in2.readUTF());
			Runtime.getRuntime().gc();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * The three addRecord calls have to stay in this order: a new RecordStore numbers added
	 * records from 1, and the other methods address name, coins and level as ids 1, 2 and 3.
	 */
	public final void onCreated() {
		try {
			ByteArrayOutputStream baos0 = new ByteArrayOutputStream();
			DataOutputStream dos0 = new DataOutputStream(baos0);
			playerName = "NULL";
			dos0.writeUTF(playerName);
			byte[] barr0 = baos0.toByteArray();
			// The bytes are taken before flush and close; DataOutputStream writes straight into
			// the ByteArrayOutputStream, so the array is already complete.
			this.getStore().addRecord(barr0, 0, barr0.length);
			dos0.flush();
			dos0.close();
			Runtime.getRuntime().gc();

			ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
			DataOutputStream dos1 = new DataOutputStream(baos1);
			dos1.writeUTF(NumberCodec.encodeNumber(0));
			byte[] barr1 = baos1.toByteArray();
			this.getStore().addRecord(barr1, 0, barr1.length);
			dos1.flush();
			dos1.close();
			Runtime.getRuntime().gc();

			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			DataOutputStream dos2 = new DataOutputStream(baos2);
			dos2.writeUTF(NumberCodec.encodeNumber(0));
			byte[] barr2 = baos2.toByteArray();
			this.getStore().addRecord(barr2, 0, barr2.length);
			dos2.flush();
			dos2.close();
			Runtime.getRuntime().gc();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Rewrites all three records: the new name plus the current coins and level, so this method is
	 * also the save step. Each failure is printed, and the remaining records are still written.
	 */
	public final void setPlayerName(String name) {
		PlayerRecords.playerName = name;
		ByteArrayOutputStream baos0 = new ByteArrayOutputStream();
		DataOutputStream dos0 = new DataOutputStream(baos0);
		try {
			dos0.writeUTF(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] barr0 = baos0.toByteArray();
		try {
			this.getStore().setRecord(1, barr0, 0, barr0.length);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		try {
			dos0.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			dos0.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Runtime.getRuntime().gc();

		ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
		DataOutputStream dos1 = new DataOutputStream(baos1);
		try {
			dos1.writeUTF(NumberCodec.encodeNumber(coins));
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] barr1 = baos1.toByteArray();
		try {
			this.getStore().setRecord(2, barr1, 0, barr1.length);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		try {
			dos1.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			dos1.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Runtime.getRuntime().gc();

		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		DataOutputStream dos2 = new DataOutputStream(baos2);
		try {
			dos2.writeUTF(NumberCodec.encodeNumber(level));
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] barr2 = baos2.toByteArray();
		try {
			this.getStore().setRecord(3, barr2, 0, barr2.length);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		try {
			dos2.flush();
			dos2.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Runtime.getRuntime().gc();
	}

	// Passes checked exceptions on without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
