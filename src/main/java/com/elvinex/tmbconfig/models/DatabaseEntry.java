/*
 * Decodes one 99-byte database record from the device into a timestamp, a GPS timestamp and eight
 * probe readings with guessed probe types, and formats it as a tab-separated row. buildFromRaw
 * fills the fields of the same object and returns this only when both the length check and a CRC32
 * check pass; otherwise it returns null. crcOk records success. Every probe accessor uses 1-based
 * slots, and EntryComparatorByNum orders entries by entry number.
 */
package com.elvinex.tmbconfig.models;

import android.util.Log;

import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.app;
import com.elvinex.tmbconfig.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;

public class DatabaseEntry {
	/**
	 * Stays -1 until setEntryNum is called, since buildFromRaw never sets it or frameNum.
	 */
	private int entryNum = -1;
	private int frameNum;
	private int timestamp;
	private int gpsTimestamp;

	/**
	 * Eight slots, reached as indexes 1 to 8 through the accessors. Readings stay 0 and types stay
	 * null until buildFromRaw succeeds.
	 */
	private float[] DigitalPB = new float[8];
	private Probe.ProbeType[] DigitalPB_type = new Probe.ProbeType[8];

	private boolean crcOk = false;
	
	public int getEntryNum() {
		return entryNum;
	}

	public void setEntryNum(int entryNum) {
		this.entryNum = entryNum;
	}
	
	public int getFrameNum() {
		return frameNum;
	}

	public void setFrameNum(int frameNum) {
		this.frameNum = frameNum;
	}
	
	public int getTimestamp() {
		return timestamp;
	}

	private void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getGpsTimestamp() {
		return gpsTimestamp;
	}

	private void setGpsTimestamp(int gpsTimestamp) {
		this.gpsTimestamp = gpsTimestamp;
	}
	
	public float getDigitalPB(int i) {
		// Out-of-range indexes such as 0 or 9 return the fixed value -204.5 instead of throwing.
		return (i > 0 && i <= DigitalPB.length) ? DigitalPB[i - 1] : -204.5F;
	}

	private void setDigitalPB(int i, float value) {
		if (i > 0 && i <= DigitalPB.length)
			DigitalPB[i - 1] = value;
	}
	
	public Probe.ProbeType getDigitalPB_type(int i) {
		return (i > 0 && i <= DigitalPB_type.length) ? DigitalPB_type[i - 1] : null;
	}

	private void setDigitalPB_type(int i, Probe.ProbeType pbt) {
		if (i > 0 && i <= DigitalPB_type.length)
			DigitalPB_type[i - 1] = pbt;
	}

	private void setCrcOk() {
		this.crcOk = true;
	}

	public boolean isCrcOk() {
		return this.crcOk;
	}

	public DatabaseEntry buildFromRaw(byte[] rawData) {
		if (rawData.length != 99) {
			Log.e("DBENTRY", "buildFromRaw: Wrong Frame length");
			return null;
		} else {
			// The CRC32 covers bytes 0 to 77 and is compared with the little-endian int in bytes
			// 78 to 81. On either failure no field is changed.
			int calculata_crc32 = Utils.calculateCRC32(Arrays.copyOfRange(rawData, 0, 78));
			int received_crc32 = ByteBuffer.wrap((rawData)).order(ByteOrder.LITTLE_ENDIAN).getInt(78);

			if (calculata_crc32 != received_crc32) {
				Log.e("DBENTRY", "buildFromRaw: Wrong CRC");
				return null;
			} else {
				// Timestamp
				setTimestamp(ByteBuffer.wrap((rawData)).order(ByteOrder.LITTLE_ENDIAN).getInt(0));

				// Probes
				for (int pb = 1; pb <= 8; pb++) {
					int pb_offset = 8;      // Offset of the first probe value
					int pb_size = 2;        // Num bytes taken by each PB (2 bytes)

					// Probe pb is a little-endian signed 16-bit value at offset 8 + 2*(pb-1), so
					// probe 1 reads bytes 8-9 and probe 8 reads bytes 22-23.
					short value = ByteBuffer.wrap((rawData)).order(ByteOrder.LITTLE_ENDIAN).getShort(pb_offset + ((pb - 1) * pb_size));

					// Utils derives both the reading and the probe type from the same raw value.
					setDigitalPB(pb, Utils.processDigitalProbeValue(value));
					setDigitalPB_type(pb, Utils.guessDigitalProbeTypeFromValue(value));

				}
				// The GPS timestamp is a little-endian int in bytes 52 to 55.
				setGpsTimestamp(ByteBuffer.wrap((rawData)).order(ByteOrder.LITTLE_ENDIAN).getInt(52));
				// The entry is marked valid only after every field has been decoded.
				setCrcOk();
			}
		}
		return this;
	}

	@Override
	public String toString() {
		// Only the first four probes are printed, padded to fixed widths so rows line up. An entry
		// without a passing CRC prints the wrong-CRC text and placeholders instead.
		if (isCrcOk()) {
			return String.format("%-25s", Utils.parseTimestamp(this.timestamp)) + "\t" +
					String.format("%-10s", Utils.parseDigitalProbe(this.DigitalPB[0], 1)) + "\t" +
					String.format("%-10s", Utils.parseDigitalProbe(this.DigitalPB[1], 2)) + "\t" +
					String.format("%-10s", Utils.parseDigitalProbe(this.DigitalPB[2], 3)) + "\t" +
					String.format("%-10s", Utils.parseDigitalProbe(this.DigitalPB[3], 4));
		} else {
			return String.format("%-25s", app.getContext().getString(R.string.wrong_crc)) + "\t" +
					String.format("%-10s", app.getContext().getString(R.string.probe_VALUE_NONE)) + "\t" +
					String.format("%-10s", app.getContext().getString(R.string.probe_VALUE_NONE)) + "\t" +
					String.format("%-10s", app.getContext().getString(R.string.probe_VALUE_NONE)) + "\t" +
					String.format("%-10s", app.getContext().getString(R.string.probe_VALUE_NONE));
		}
	}

	public static class EntryComparatorByNum implements Comparator<DatabaseEntry> {
		@Override
		public int compare(DatabaseEntry o1, DatabaseEntry o2) {
			// Sorts ascending by entry number, so entries left at the default -1 come before any
			// non-negative number.
			return Integer.compare(o1.getEntryNum(), o2.getEntryNum());
		}
	}
}
