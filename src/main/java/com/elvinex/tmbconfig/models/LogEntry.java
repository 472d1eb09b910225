/*
 * Decodes one device log record from a 99-byte frame into an entry number, a timestamp, an event
 * type and a value, and turns it into display text. A new LogEntry starts as an unknown type with
 * the CRC not ok. buildFromRaw checks the frame's length and CRC32 before filling any field, so
 * callers must call it and check for null before trusting the getters. parseType, getTranslation
 * and toString then read the type's string resource and value kind from the nested LogType table.
 * EntryComparator orders entries newest first for listing. All text lookups go through
 * app.getContext(), so the application context must already exist.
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

public class LogEntry {
	/**
	 * -1 means the number was never set.
	 */
	private int entryNum = -1;
	private int frameNum;
	/**
	 * Device time in Unix seconds, as Utils.parseTimestamp reads it; 0 until a frame is accepted.
	 */
	private int timestamp;
	/**
	 * Hidden until a reply fills it, so entries still being downloaded are not listed.
	 */
	private LogType type = LogType.LOG_TYPE_UNKNOWN;
	/**
	 * After a frame is accepted it holds the 69 value bytes (frame offsets 9 to 77); the empty
	 * start makes getTranslation return an empty text before then.
	 */
	private byte[] value = new byte[0];

	/**
	 * Only buildFromRaw sets it and nothing clears it, so once a frame is accepted it stays true
	 * even if a later frame is rejected.
	 */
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

	public LogType getType() {
		return type;
	}

	private void setType(LogType type) {
		this.type = type;
	}

	private void setCrcOk() {
		this.crcOk = true;
	}

	public boolean isCrcOk() {
		return this.crcOk;
	}

	/**
	 * Fills this instance and returns it, or returns null when rejected. On rejection the fields
	 * keep their previous values. The frame must be exactly 99 bytes: timestamp at 0, entry number
	 * at 4, type at 8, the new value at 9 to 77, and a little-endian CRC32 over bytes 0 to 77 at
	 * 78.
	 */
	public LogEntry buildFromRaw(byte[] rawData) {
		// Checked first, so the CRC and field reads below never index past the array; bytes 82 to
		// 98 are never read.
		if (rawData.length != 99) {
			Log.e("LOGENTRY", "buildFromRaw: Wrong Frame length");
			return null;
		} else {
			// The checksum covers offsets 0 to 77, everything before the stored CRC at 78 to 81.
			int calculata_crc32 = Utils.calculateCRC32(Arrays.copyOfRange(rawData, 0, 78));
			// Read as a signed little-endian int to match the int cast in Utils.calculateCRC32:
			// bytes FF FF FF FF read as -1, and a computed 0xFFFFFFFF also becomes -1.
			int received_crc32 = ByteBuffer.wrap((rawData)).order(ByteOrder.LITTLE_ENDIAN).getInt(78);

			if (calculata_crc32 != received_crc32) {
				Log.e("LOGENTRY", "buildFromRaw: Wrong CRC");
				return null;
			} else {
				// All ints are little-endian: bytes 10 00 00 00 at offset 4 give entry number 16.
				setTimestamp(ByteBuffer.wrap((rawData)).order(ByteOrder.LITTLE_ENDIAN).getInt(0));
				setEntryNum(ByteBuffer.wrap((rawData)).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
				// Byte 8 is compared as a signed byte, so codes above 0x7F such as 0x98 match
				// their enum entry without masking.
				setType(LogType.getLogTypeFromByte(rawData[8]));
				// A copy, so later changes to rawData do not reach the entry.
				this.value = Arrays.copyOfRange(rawData, 9, 78);
				// Set last, so isCrcOk() true means every field came from a frame that passed the
				// checks.
				setCrcOk();
			}
		}
		// Returning this lets a caller write new LogEntry().buildFromRaw(data) and test the result
		// for null in one step.
		return this;
	}

	/**
	 * The event name, from the type's string resource.
	 */
	public String parseType() {
		// Before a frame is accepted the type is LOG_TYPE_UNKNOWN, so this gives that type's name.
		return app.getContext().getString(type.getNameId());
	}

	/**
	 * The new value as text, read from the value bytes as the type's value kind says. Kinds
	 * without a value, and secrets, give an empty text.
	 */
	public String getTranslation() {
		// Guards the int read below; buildFromRaw always stores 69 bytes, so only a never-built
		// entry returns here.
		if (value.length < 4) return "";
		int number = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
		switch (type.getValueKind()) {
			case LogType.VALUE_TEXT:
				// Uses the value bytes up to the first zero; the number read above plays no part
				// here.
				return Utils.bParamsToString(value);
			case LogType.VALUE_NUMBER:
				// Shown in the units of the settings form: kilometres and hours.
				if (type == LogType.LOG_TYPE_ODOMETER_METERS) return Utils.parseOdometer(number / 1000f);
				// Float division keeps fractions: 90 minutes gives 1.5 hours, and 123456 metres
				// above gives 123.5 kilometres with one decimal.
				if (type == LogType.LOG_TYPE_ENGINE_MINUTES) return Utils.parseHourCount(number / 60f);
				// Every other number kind is shown as the plain signed int.
				return String.valueOf(number);
			case LogType.VALUE_ON_OFF:
				// Any nonzero int counts as active, not only 1.
				return app.getContext().getString(number != 0 ? R.string.active : R.string.inactive);
			case LogType.VALUE_TIMESTAMP:
				// The int is read as Unix seconds and shown in the phone's time zone.
				return Utils.parseTimestamp(number);
			default:
				// Reached for VALUE_NONE: the secrets, device on, reset and unknown types.
				return "";
		}
	}

	@Override
	public String toString() {
		// The same columns as the export header: entry number, 25-character date, 40-character
		// event name and new value, separated by tabs.
		if (isCrcOk()) {
			return this.entryNum + "\t" +
					String.format("%-25s", Utils.parseTimestamp(this.timestamp)) + "\t" +
					String.format("%-40s", parseType()) + "\t" +
					getTranslation();
		} else {
			// A rejected or never-built entry still prints its number, which may be -1, followed
			// by the wrong-CRC text and two none placeholders, keeping the same four columns.
			return this.entryNum + "\t" +
					String.format("%-25s", app.getContext().getString(R.string.wrong_crc)) + "\t" +
					String.format("%-40s", app.getContext().getString(R.string.probe_VALUE_NONE)) + "\t" +
					app.getContext().getString(R.string.probe_VALUE_NONE);
		}
	}

	/**
	 * Newest first: descending by entry number; unset entries (-1) sort last.
	 */
	public static class EntryComparator implements Comparator<LogEntry> {
		@Override
		public int compare(LogEntry o1, LogEntry o2) {
			// Integer.compare rather than subtraction, so extreme entry numbers cannot overflow
			// into the wrong order; equal numbers give 0, so a stable sort keeps duplicates in
			// their arrival order.
			return Integer.compare(o2.getEntryNum(), o1.getEntryNum());
		}
	}

	/**
	 * Event types. A settings change is logged under the code of its GET command, an output
	 * change and a reset under the code of their command. Secrets, the clock set on every
	 * connection and unknown codes are hidden from the log screen.
	 */
	public enum LogType {
		/**
		 * Each entry holds its wire code, name resource, log-screen visibility and value kind;
		 * codes must stay unique, because getLogTypeFromByte returns the first match.
		 */
		LOG_TYPE_DEVICEID((byte) 0x01, R.string.settings_device_id, true, LogType.VALUE_NUMBER),
		LOG_TYPE_MACHINE_NAME((byte) 0x02, R.string.settings_company_name, true, LogType.VALUE_TEXT),
		LOG_TYPE_LTEGPRSGPSINSTALLED((byte) 0x03, R.string.settings_ltegprsgps_install, true, LogType.VALUE_ON_OFF),
		LOG_TYPE_WIFI_SSID((byte) 0x04, R.string.settings_wifi_ssid, true, LogType.VALUE_TEXT),
		/**
		 * Secret types are VALUE_NONE, so even the export, which lists every type, shows an empty
		 * value for them.
		 */
		LOG_TYPE_WIFI_PASSWORD((byte) 0x05, R.string.settings_wifi_pwd, false, LogType.VALUE_NONE),
		LOG_TYPE_LTEGPRS_APN((byte) 0x06, R.string.settings_ltegprs_apn, true, LogType.VALUE_TEXT),
		LOG_TYPE_LTEGPRS_USER((byte) 0x07, R.string.settings_ltegprs_user, true, LogType.VALUE_TEXT),
		LOG_TYPE_LTEGPRS_PASSWORD((byte) 0x08, R.string.settings_ltegprs_password, false, LogType.VALUE_NONE),
		LOG_TYPE_UPDSERVER_NAME((byte) 0x09, R.string.settings_update_server_name, true, LogType.VALUE_TEXT),
		LOG_TYPE_UPDSERVER_PORT((byte) 0x0A, R.string.settings_update_server_port, true, LogType.VALUE_TEXT),
		LOG_TYPE_SERVER_NAME((byte) 0x0B, R.string.settings_client_server_name, true, LogType.VALUE_TEXT),
		LOG_TYPE_SERVER_PORT((byte) 0x0C, R.string.settings_client_server_port, true, LogType.VALUE_TEXT),
		LOG_TYPE_BLUETOOTH_NAME((byte) 0x0D, R.string.settings_bt_name, true, LogType.VALUE_TEXT),
		LOG_TYPE_FRIGO_MACHINE((byte) 0x0E, R.string.settings_frigo_machine_type, true, LogType.VALUE_NUMBER),
		LOG_TYPE_CANBUS_MACHINE((byte) 0x0F, R.string.settings_canbus_machine_type, true, LogType.VALUE_NUMBER),
		LOG_TYPE_CALIB_TEMP((byte) 0x10, R.string.settings_calib_temp, true, LogType.VALUE_NUMBER),
		LOG_TYPE_CALIB_PRESSLOW((byte) 0x11, R.string.settings_calib_press_low, true, LogType.VALUE_NUMBER),
		LOG_TYPE_CALIB_PRESSHIGH((byte) 0x12, R.string.settings_calib_press_high, true, LogType.VALUE_NUMBER),
		LOG_TYPE_CALIB_TEMPDIG((byte) 0x13, R.string.settings_calib_temp_dig, true, LogType.VALUE_NUMBER),
		LOG_TYPE_AES((byte) 0x14, R.string.settings_aesKey, false, LogType.VALUE_NONE),
		LOG_TYPE_STORE_PERIOD((byte) 0x15, R.string.settings_store_period, true, LogType.VALUE_NUMBER),
		LOG_TYPE_ENGINE_INPUT((byte) 0x16, R.string.settings_engine_input, true, LogType.VALUE_NUMBER),
		/**
		 * The clock setting is hidden on screen but still decoded as a timestamp wherever it is
		 * shown.
		 */
		LOG_TYPE_DATETIME((byte) 0x17, R.string.settings_datetime, false, LogType.VALUE_TIMESTAMP),
		LOG_TYPE_ODOMETER_METERS((byte) 0x18, R.string.settings_odometer, true, LogType.VALUE_NUMBER),
		LOG_TYPE_OUTPUT1AUTO((byte) 0x19, R.string.settings_output1_auto, true, LogType.VALUE_ON_OFF),
		LOG_TYPE_ENGINE_MINUTES((byte) 0x1A, R.string.settings_engine_hours, true, LogType.VALUE_NUMBER),
		LOG_TYPE_DEVICE_TYPE((byte) 0x1B, R.string.settings_device_type, true, LogType.VALUE_NUMBER),
		LOG_TYPE_COMPANY_VAT((byte) 0x1C, R.string.settings_company_vat, true, LogType.VALUE_TEXT),
		LOG_TYPE_PLATE((byte) 0x1D, R.string.settings_car_plate, true, LogType.VALUE_TEXT),
		LOG_TYPE_SERVER2_NAME((byte) 0x20, R.string.settings_internal_server_name, true, LogType.VALUE_TEXT),
		LOG_TYPE_SERVER2_PORT((byte) 0x21, R.string.settings_internal_server_port, true, LogType.VALUE_TEXT),
		LOG_TYPE_SERIAL_TYPE((byte) 0x22, R.string.settings_serial_type, true, LogType.VALUE_NUMBER),
		LOG_TYPE_SERIAL_BAUDS((byte) 0x23, R.string.settings_serial_bauds, true, LogType.VALUE_NUMBER),
		LOG_TYPE_CONFIG_PIN((byte) 0x24, R.string.settings_config_pin, false, LogType.VALUE_NONE),
		LOG_TYPE_REVISION_DATE((byte) 0x25, R.string.settings_revision_date, true, LogType.VALUE_TIMESTAMP),
		LOG_TYPE_BEACON_NAME((byte) 0x26, R.string.settings_beacon_name, true, LogType.VALUE_TEXT),
		LOG_TYPE_OUTPUT1((byte) 0x98, R.string.output_1_descriptive, true, LogType.VALUE_ON_OFF),
		LOG_TYPE_OUTPUT2((byte) 0x99, R.string.output_2_descriptive, true, LogType.VALUE_ON_OFF),
		LOG_TYPE_DEVICE_ON((byte) 0xC8, R.string.device_on, true, LogType.VALUE_NONE),
		LOG_TYPE_RESET((byte) 0xC9, R.string.device_reset, true, LogType.VALUE_NONE),
		/**
		 * Code 0xFF also matches this entry directly, so a frame with 0xFF and one with an
		 * unlisted code decode the same.
		 */
		LOG_TYPE_UNKNOWN((byte) 0xFF, R.string.settings_unknown, false, LogType.VALUE_NONE);

		/**
		 * How the value bytes read: nothing, zero-terminated text, a little-endian int, an int
		 * shown as active or inactive, or an int timestamp.
		 */
		static final int VALUE_NONE = 0;
		/**
		 * These must stay compile-time constants: the enum constants above read them while the
		 * enum is still being initialised, and a non-constant static field would still read 0 at
		 * that point.
		 */
		static final int VALUE_TEXT = 1;
		static final int VALUE_NUMBER = 2;
		static final int VALUE_ON_OFF = 3;
		static final int VALUE_TIMESTAMP = 4;

		/**
		 * The wire code as a signed byte, so 0xC8 is stored as -56.
		 */
		private final byte value;
		private final int nameId;
		private final boolean visible;
		private final int valueKind;

		LogType(byte value, int nameId, boolean visible, int valueKind) {
			this.value = value;
			this.nameId = nameId;
			this.visible = visible;
			this.valueKind = valueKind;
		}

		public byte getValue() {
			return value;
		}

		/**
		 * The string resource id of the event name.
		 */
		public int getNameId() {
			return nameId;
		}

		/**
		 * False for types the log screen does not list; the export lists every type.
		 */
		public boolean getVisible() {
			return visible;
		}

		int getValueKind() {
			return valueKind;
		}

		/**
		 * Unknown codes map to LOG_TYPE_UNKNOWN instead of throwing.
		 */
		public static LogType getLogTypeFromByte(byte v) {
			// A linear scan of about forty entries per decoded frame; values() builds a fresh
			// array on each call.
			for (LogType type : values()) {
				if (type.getValue() == v) return type;
			}
			return LOG_TYPE_UNKNOWN;
		}
	}
}
