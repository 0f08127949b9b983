/*
 * Base for classes that keep data in an MIDP record store under a fixed name. open creates the
 * store if it is missing, then calls onCreated when the store has no records and onOpened
 * otherwise, so subclasses seed or load their data there. saveRecords uses the store set by open,
 * so open must be called first.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public abstract class RecordStoreBase {
	private String recordName;
	private RecordStore store;
	
	/**
	 * @param recordName
	 */
	public RecordStoreBase(String recordName)
	{		
		this.recordName = recordName;
	}
	
	public final void open() {
		String error = null;
		try {
			this.store = RecordStore.openRecordStore(this.recordName,true);			
			if(this.store.getNumRecords() <= 0) {
				this.onCreated();
			}
			else {
				this.onOpened();
			}
		} catch(Exception ex) {
		    error =  this.recordName+"::open::"+ex;
		}
		
		
		if(error != null) {
		    // sneakyThrow lets a checked Exception holding the store name and cause leave a method
		    // that declares none, so callers receive it at runtime without the compiler requiring
		    // them to handle it.
		    RecordStoreBase.<RuntimeException>sneakyThrow(new Exception(error));
		}
		
	}
	
	/**
	 * @return
	 */
	public final RecordStore getStore()
	{
		return this.store;
	}
	
	/**
	 * @param recordId
	 * @param records
	 */
	public final void saveRecords(int recordId, Vector records){	
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();	
		DataOutputStream ds = new DataOutputStream(byteOut);
		for(int i=0; i < records.size(); i++) {
			try {
				// Each element is cast to Integer and written as a UTF string from
				// NumberCodec.encodeNumber; a non-Integer element throws ClassCastException, which
				// this catch does not handle.
				ds.writeUTF(NumberCodec.encodeNumber(((Integer)records.elementAt(i)).intValue()));			
			} catch (IOException ex) {
				
				ex.printStackTrace();
			
			}
		}
		
		try {
			ds.flush();
			ds.close();
		} catch (IOException ex) {
			
			ex.printStackTrace();
		
		}
		
		byte buffer[] = byteOut.toByteArray();
		try {
			// setRecord replaces an existing record, so recordId must already exist; any store
			// error is only printed.
			this.store.setRecord(recordId, buffer, 0, buffer.length);
		} catch (RecordStoreNotOpenException ex) {
			
			ex.printStackTrace();
			
		} catch (InvalidRecordIDException ex) {
			
			ex.printStackTrace();
			
		} catch (RecordStoreException ex) {
			
			ex.printStackTrace();
			
		}		
		
		System.gc();
		
	}
	
	
	
	public abstract void onCreated();
	
	
	public abstract void onOpened();

	// throws a checked exception without declaring it
	private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
