/*
 * Static helpers with no state of their own, shared by the screens and the frame code: CRC-32 and
 * 1-Wire CRC8 for checking frames and ROMs, hex conversion, zero-terminated text decoding, and
 * formatting of device timestamps and readings with localised units. Every text helper reads its
 * string or colour resources through app.getContext(), using the private getString and getColor,
 * so the application context must be set up first. Probe helpers first turn the device's error
 * codes into text through getErrorText, then add the unit of the probe kind. That kind comes
 * either from the raw value's range or from the probe paired in MainActivity.sDevice. Timestamps
 * are Unix seconds, shown as dates in the phone's default time zone and locale.
 */
package com.elvinex.tmbconfig.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.app;
import com.elvinex.tmbconfig.models.Probe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Shared helpers: checksums and hex for the frames, the device's timestamps, and the texts shown
 * for readings, with their units.
 */
public class Utils {

    /**
     * Implemented by every fragment that shows device data, so the activity can refresh whichever
     * one is on screen.
     */
    public interface UpdatableFragment {
        /**
         * Fills the views from MainActivity.sDevice. It may run many times on the same view.
         */
        void setDataInViews();
    }

    // Raw codes the device sends, in tenths, in place of a reading: -2045 means no value, -2046 an
    // open probe and -2047 a short-circuited one. As floats they read -204.5, -204.6 and -204.7,
    // and -204.5 is also what the getters return for an index out of range.
    public static final int RAW_VALUE_NONE = -2045;
    private static final int RAW_VALUE_OPEN = -2046;
    private static final int RAW_VALUE_SHORT = -2047;

    // A digital probe reading is an int16 whose range tells its kind: below 0x1000 is a
    // temperature in tenths of a degree (error codes included), 0x1000 + tenths of a percent is a relative humidity, and
    // 0x2000 + tenths is an air quality reading. Anything else is of unknown kind, kept in tenths.
    private static final int DIGITAL_PROBE_HUMIDITY_BASE = 0x1000;
    private static final int DIGITAL_PROBE_AIR_QUALITY_BASE = 0x2000;
    /**
     * Readings from here up to the int16 maximum 0x7FFF are of unknown kind.
     */
    private static final int DIGITAL_PROBE_RANGE_END = 0x3000;

    // CHECKSUMS AND HEX

    /**
     * Standard CRC-32 (the zip one) of all the bytes, returned as the int that the frames carry
     * little-endian.
     */
    public static int calculateCRC32(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        // getValue() returns 0 to 0xFFFFFFFF in a long, and the cast keeps the low 32 bits, so
        // 0xFFFFFFFF becomes -1. That is the same int ByteBuffer.getInt reads from the frame's
        // stored bytes.
        return (int) crc32.getValue();
    }

    /**
     * The 1-Wire CRC8 (polynomial x^8 + x^5 + x^4 + 1, bit-reflected). Over a whole ROM, CRC byte
     * included, it is 0 when the ROM is intact.
     */
    public static int calculateCRC8(byte[] data) {
        // Starts at 0 and stays 0 for empty data; the result is always in the range 0 to 255.
        int crc = 0;
        for (byte b : data) {
            // Masked so that shifting a negative byte brings in zeros, not sign bits.
            int in = b & 0xFF;
            for (int i = 0; i < 8; i++) {
                // Bits are taken lowest first; when the CRC's low bit differs from the input bit,
                // the reflected polynomial 0x8C is folded in after the shift. Traced through the
                // loop, the single byte 0x01 gives 0x5E.
                int mix = (crc ^ in) & 0x01;
                crc >>= 1;
                if (mix != 0) crc ^= 0x8C;
                in >>= 1;
            }
        }
        return crc;
    }

    /**
     * Two upper-case hex digits per byte, without separators: {0x0A, 0xFF} becomes "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masked so a negative byte prints as two digits, e.g. (byte) 0xFF gives FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Decodes hex text of either case, surrounding whitespace ignored. Returns null for null, an
     * odd number of digits or any character that is not a hex digit, so a caller wrapping the
     * result fails and drops the frame.
     */
    public static byte[] hexStringToByteArray(String hex) {
        if (hex == null) return null;
        hex = hex.trim();
        // Checked before allocating, so i + 1 below is always in range.
        if (hex.length() % 2 != 0) return null;
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i += 2) {
            int high = Character.digit(hex.charAt(i), 16);
            int low = Character.digit(hex.charAt(i + 1), 16);
            // Character.digit gives -1 for any character that is not a hex digit.
            if (high < 0 || low < 0) return null;
            // For example "aF" gives high 10 and low 15, which is 0xAF, stored as the byte -81.
            data[i / 2] = (byte) ((high << 4) + low);
        }
        return data;
    }

    /**
     * Text of a zero-terminated field: the bytes before the first 0, or all of them when there is
     * none, decoded with the platform charset the command frames encode with.
     */
    public static String bParamsToString(byte[] params) {
        int len = 0;
        while (len < params.length && params[len] != 0) len++;
        // For bytes 41 42 00 43 only the first two bytes are decoded; a field filled to the end
        // with no zero decodes every byte.
        return new String(params, 0, len);
    }

    /**
     * Lenient decimal parse of user or device text, surrounding whitespace ignored. Empty, null or
     * invalid text gives 0, the value an empty form field stands for.
     */
    public static int parseInt(String text) {
        if (text == null) return 0;
        try {
            // For example " 42 " gives 42, while "4.2", "" and "3000000000" (beyond int range)
            // throw and give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // TIMESTAMPS (the device counts Unix seconds, shown in the phone's time zone)

    /**
     * The current time as a device timestamp. The phone clock is corrected by
     * MainActivity.ntpDelta when the network time is known.
     */
    public static int newCompactDate() {
        long now = System.currentTimeMillis();
        // Subtracted as milliseconds before the division, so the correction keeps full precision.
        if (MainActivity.ntpDelta != null) now -= MainActivity.ntpDelta;
        // Integer division truncates, e.g. 1700000000999 ms gives 1700000000.
        return (int) (now / 1000);
    }

    /**
     * The instant of a device timestamp.
     */
    public static Date getDateFromTimestamp(int timestamp) {
        // The 1000L makes the product a long; as an int, 1700000000 * 1000 would overflow.
        return new Date(timestamp * 1000L);
    }

    /**
     * The device timestamp of a calendar's instant; milliseconds are dropped.
     */
    public static int getTimestampFromDate(Calendar calendar) {
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Date and time, e.g. "25/12/2024 18:30:05".
     */
    public static String parseTimestamp(int timestamp) {
        return formatTimestamp("dd/MM/yyyy HH:mm:ss", timestamp);
    }

    /**
     * Date only, e.g. "25/12/2024".
     */
    public static String parseTimestampShort(int timestamp) {
        return formatTimestamp("dd/MM/yyyy", timestamp);
    }

    /**
     * Date on the first line and time on the second, for narrow list columns.
     */
    public static String parseTimestampTwoLines(int timestamp) {
        return formatTimestamp("dd/MM/yyyy\nHH:mm:ss", timestamp);
    }

    /**
     * The date line of a printed ticket, e.g. "25/12/2024".
     */
    public static String parseTimestampTicketDate(int timestamp) {
        return formatTimestamp("dd/MM/yyyy", timestamp);
    }

    /**
     * The time column of a printed ticket, e.g. "18:30".
     */
    public static String parseTimestampTicketHour(int timestamp) {
        return formatTimestamp("HH:mm", timestamp);
    }

    private static String formatTimestamp(String pattern, int timestamp) {
        // A new formatter on each call, because one shared SimpleDateFormat is not thread-safe; it
        // uses the phone's default time zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(getDateFromTimestamp(timestamp));
    }

    /**
     * A duration as minutes and seconds, or seconds alone under a minute.
     */
    public static String parseRemainingSeconds(int seconds) {
        // For example 45 gives seconds alone, and 125 gives 2 minutes and 5 seconds, each number
        // followed by its unit text.
        if (seconds < 60) {
            return seconds + " " + getString(R.string.unit_SECONDS);
        }
        return (seconds / 60) + " " + getString(R.string.unit_MINUTES) + " "
                + (seconds % 60) + " " + getString(R.string.unit_SECONDS);
    }

    /**
     * Whole minutes with their unit.
     */
    public static String parseMinutes(int minutes) {
        return minutes + " " + getString(R.string.unit_MINUTES);
    }

    // DEVICE

    /**
     * The device id in upper-case hex, the same text that unlocks the settings.
     */
    public static String parseDeviceId(int deviceId) {
        // No zero padding: 0x0A gives "A" and 0x1A2B gives "1A2B"; a negative id keeps a minus
        // sign, so -1 gives "-1".
        return Integer.toString(deviceId, 16).toUpperCase();
    }

    /**
     * The SIM ICCID, read as an unsigned 64-bit number.
     */
    public static String parseIccid(long iccid) {
        // An ICCID with the top bit set reads as negative in a long; the unsigned text keeps its
        // real digits, so -1 gives 18446744073709551615.
        return Long.toUnsignedString(iccid);
    }

    /**
     * Battery voltage with two decimals. The no-value code (-2.045 V) shows the none text.
     */
    public static String parseBattery(float volts) {
        // Scaled by 1000, not by 10 as in getErrorText, because the battery code is -2.045 V,
        // which becomes -2045; rounding absorbs the float error in -2.045f * 1000.
        if (Math.round(volts * 1000) == RAW_VALUE_NONE) return getString(R.string.probe_VALUE_NONE);
        // For example 12.6 gives 12.60 followed by the volts unit, with the default locale's
        // decimal separator.
        return String.format(Locale.getDefault(), "%.2f %s", volts, getString(R.string.unit_VOLTS));
    }

    /**
     * Engine hours with one decimal.
     */
    public static String parseHourCount(float hours) {
        return String.format(Locale.getDefault(), "%.1f %s", hours, getString(R.string.unit_HOURS));
    }

    // PROBES

    /**
     * A temperature with one decimal, or the none, open or short text for those codes.
     */
    public static String parseTemp(float temp) {
        // Error codes are checked first, so -204.5 never prints as a temperature.
        String error = getErrorText(temp);
        if (error != null) return error;
        return String.format(Locale.getDefault(), "%.1f %s", temp, getString(R.string.unit_DEGREES_CELSIUS));
    }

    /**
     * A pressure in bar with one decimal, or the none, open or short text for those codes.
     */
    public static String parsePress(float press) {
        String error = getErrorText(press);
        if (error != null) return error;
        // Uses the raw formatter once the codes are ruled out, so both show the same digits.
        return parsePressRAW(press);
    }

    /**
     * A pressure in bar with one decimal, with no check for error codes, so a debug view shows
     * exactly what the device sent.
     */
    public static String parsePressRAW(float press) {
        return String.format(Locale.getDefault(), "%.1f %s", press, getString(R.string.unit_BAR));
    }

    /**
     * The value of a raw digital probe reading: the kind's offset removed and tenths turned into
     * units. Error codes stay as they are (-2045 gives -204.5).
     */
    public static float processDigitalProbeValue(short raw) {
        // For example, raw 4551 (0x1000 + 455) is humidity 45.5, raw 8312 (0x2000 + 120) is air
        // quality 12.0, and raw -55 is a temperature of -5.5.
        switch (guessDigitalProbeTypeFromValue(raw)) {
            case PROBE_TYPE_DS2438:
                return (raw - DIGITAL_PROBE_HUMIDITY_BASE) / 10.0f;
            case PROBE_TYPE_DS28E17:
                return (raw - DIGITAL_PROBE_AIR_QUALITY_BASE) / 10.0f;
            default:
                // Temperatures, error codes and unknown kinds are only scaled, so an unknown kind
                // keeps its offset: 0x3000 gives 1228.8.
                return raw / 10.0f;
        }
    }

    /**
     * The kind of probe a raw reading comes from, told by its range: a temperature probe below
     * 0x1000 (error codes included), a humidity probe from 0x1000, an air quality probe from
     * 0x2000, and unknown from 0x3000 up.
     */
    public static Probe.ProbeType guessDigitalProbeTypeFromValue(short raw) {
        // The short widens to int for the comparison, so every negative reading, error codes
        // included, counts as a temperature.
        if (raw < DIGITAL_PROBE_HUMIDITY_BASE) return Probe.ProbeType.PROBE_TYPE_DS18B20;
        if (raw < DIGITAL_PROBE_AIR_QUALITY_BASE) return Probe.ProbeType.PROBE_TYPE_DS2438;
        if (raw < DIGITAL_PROBE_RANGE_END) return Probe.ProbeType.PROBE_TYPE_DS28E17;
        return Probe.ProbeType.PROBE_TYPE_UNKNOWN;
    }

    /**
     * A digital probe value with the unit of the probe paired in that slot (1 to 8) of
     * MainActivity.sDevice.
     */
    public static String parseDigitalProbe(float value, int probeIndex) {
        // Here the kind comes from the device's paired probe settings, not from the value's range.
        return parseDigitalProbe(value, getDeviceProbeType(probeIndex));
    }

    /**
     * A digital probe value with the unit of its kind, one decimal, or the none, open or short
     * text for those codes. An unknown or null kind shows the number alone.
     */
    public static String parseDigitalProbe(float value, Probe.ProbeType probeType) {
        String error = getErrorText(value);
        if (error != null) return error;
        String unit;
        if (probeType == Probe.ProbeType.PROBE_TYPE_DS18B20) {
            unit = getString(R.string.unit_DEGREES_CELSIUS);
        } else if (probeType == Probe.ProbeType.PROBE_TYPE_DS2438) {
            unit = getString(R.string.unit_RH);
        } else if (probeType == Probe.ProbeType.PROBE_TYPE_DS28E17) {
            unit = getString(R.string.unit_AQ);
        } else {
            // Covers PROBE_TYPE_UNKNOWN and null, which match none of the branches above.
            return String.format(Locale.getDefault(), "%.1f", value);
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, unit);
    }

    /**
     * A digital probe value for a ticket column: the number alone, with one decimal, since the
     * column heading carries the unit. Error codes show their text.
     */
    public static String parseDigitalProbeForPrinter(float value, Probe.ProbeType probeType) {
        String error = getErrorText(value);
        if (error != null) return error;
        // The same digits as parseDigitalProbe, without the unit.
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    /**
     * The printable unit of the probe paired in that slot (1 to 8) of MainActivity.sDevice, for
     * a ticket column heading; empty for an unknown probe.
     */
    public static String getDigitalProbeUnitForPrinter(int probeIndex) {
        switch (getDeviceProbeType(probeIndex)) {
            case PROBE_TYPE_DS18B20:
                return getString(R.string.unit_DEGREES_CELSIUS_printable);
            case PROBE_TYPE_DS2438:
                return getString(R.string.unit_RH_printable);
            case PROBE_TYPE_DS28E17:
                return getString(R.string.unit_AQ);
            default:
                // Reached for an unknown probe and when no device is loaded.
                return "";
        }
    }

    private static Probe.ProbeType getDeviceProbeType(int probeIndex) {
        // With no device loaded the kind is unknown, so values show without a unit.
        if (MainActivity.sDevice == null) return Probe.ProbeType.PROBE_TYPE_UNKNOWN;
        return MainActivity.sDevice.getSettings_Probe(probeIndex).getProbeType();
    }

    /**
     * The text for an error code, or null for a real reading.
     */
    private static String getErrorText(float value) {
        // Multiplying by 10 and rounding turns the float back into the device's tenths and absorbs
        // float error: -204.6f * 10 rounds to -2046, the open code. Any value that rounds to a
        // code, such as -204.54, shows that code's text.
        switch (Math.round(value * 10)) {
            case RAW_VALUE_NONE: return getString(R.string.probe_VALUE_NONE);
            case RAW_VALUE_OPEN: return getString(R.string.probe_VALUE_OPEN);
            case RAW_VALUE_SHORT: return getString(R.string.probe_VALUE_SHORT);
            // Real readings, 0 included, give null.
            default: return null;
        }
    }

    // GPS AND CANBUS

    public static String parseLatitude(float latitude) {
        // Six decimals is about 0.1 m of latitude; the number keeps its own sign next to the
        // single unit text.
        return String.format(Locale.getDefault(), "%.6f %s", latitude, getString(R.string.unit_DEGREES_NORTH));
    }

    public static String parseLongitude(float longitude) {
        return String.format(Locale.getDefault(), "%.6f %s", longitude, getString(R.string.unit_DEGREES_EAST));
    }

    public static String parseAltitude(int meters) {
        return meters + " " + getString(R.string.unit_METERS);
    }

    /**
     * Kilometers with one decimal.
     */
    public static String parseOdometer(float kilometers) {
        return String.format(Locale.getDefault(), "%.1f %s", kilometers, getString(R.string.unit_KILOMETERS));
    }

    public static String parseSpeed(float kmh) {
        return String.format(Locale.getDefault(), "%.1f %s", kmh, getString(R.string.unit_KMH));
    }

    /**
     * The heading in degrees, with one decimal.
     */
    public static String parseCourse(float degrees) {
        return String.format(Locale.getDefault(), "%.1f %s", degrees, getString(R.string.unit_DEGREES_INCL));
    }

    public static String parseAxleLoad(int kilograms) {
        return kilograms + " " + getString(R.string.unit_KG);
    }

    /**
     * The brake lining left, in percent.
     */
    public static String parseBrakeLining(float percent) {
        // No decimals, rounded half up by Formatter, so 87.5 gives 88.
        return String.format(Locale.getDefault(), "%.0f %s", percent, getString(R.string.unit_PERCENT));
    }

    // BLUETOOTH

    /**
     * A signal strength in dBm.
     */
    public static String parseRssi(int rssi) {
        return rssi + " " + getString(R.string.unit_DBM);
    }

    /**
     * A distance text and a text colour for a scan RSSI in dBm, from very very close (-40 and
     * above) to too far (below -90), ten dBm a step. A device with no RSSI (null) gets an empty
     * text in gray.
     */
    public static Pair<String, Integer> getRssiInfo(Integer rssi) {
        // Checked first, because comparing a null Integer with an int would throw while unboxing.
        if (rssi == null) return new Pair<>("", getColor(R.color.grayColor));
        // The bounds are inclusive: -40 is very very close and -41 very close; -90 is very far and
        // -91 too far. For example, -65 gives medium in orange.
        if (rssi >= -40) return new Pair<>(getString(R.string.rssi_info_veryveryclose), getColor(R.color.greenColor));
        if (rssi >= -50) return new Pair<>(getString(R.string.rssi_info_veryclose), getColor(R.color.greenColor));
        if (rssi >= -60) return new Pair<>(getString(R.string.rssi_info_close), getColor(R.color.greenColor2));
        if (rssi >= -70) return new Pair<>(getString(R.string.rssi_info_medium), getColor(R.color.orange));
        if (rssi >= -80) return new Pair<>(getString(R.string.rssi_info_far), getColor(R.color.redColor));
        if (rssi >= -90) return new Pair<>(getString(R.string.rssi_info_veryfar), getColor(R.color.redColor));
        return new Pair<>(getString(R.string.rssi_info_toofar), getColor(R.color.grayColor));
    }

    /**
     * Whether the app holds what Bluetooth needs here: BLUETOOTH_CONNECT and BLUETOOTH_SCAN from
     * Android 12 (S), BLUETOOTH and ACCESS_FINE_LOCATION before.
     */
    public static boolean checkBluetoothPermission() {
        Context context = app.getContext();
        // From Android 12 the two newer runtime permissions replace the old pair; both permissions
        // of a pair must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static String getString(int resId) {
        // Uses the application context, so these helpers work without an activity, and texts
        // follow the app's current locale.
        return app.getContext().getString(resId);
    }

    private static int getColor(int resId) {
        // ContextCompat resolves the colour on every API level and returns it as a packed ARGB
        // int.
        return ContextCompat.getColor(app.getContext(), resId);
    }
}
