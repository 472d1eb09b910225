// A stand-in for the recorder device (the vehicle temperature recorder the app talks to over
// Bluetooth), written from the app's frame formats: models/HexFrame (live and reply frames),
// models/CommandFrame (command frames and replies), models/DatabaseEntry and models/LogEntry
// (stored records and log entries). It keeps its own state and codes, uses none of the app's
// classes, and answers every command from that state. Frames travel as hex text, one per line
// ending in CRLF.
package recorder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public class RecorderStandIn {
    // Command codes. Settings are GET 0x01..0x26 (0x1E version and 0x1F CRC aside); SET = GET + 0x64.
    public static final int GET_DEVICEID = 0x01, GET_MACHINE_NAME = 0x02, GET_LTEGPRSGPSINSTALLED = 0x03,
            GET_FRIGO_MACHINE = 0x0E, GET_CANBUS_MACHINE = 0x0F, GET_STORE_PERIOD = 0x15, GET_DATETIME = 0x17,
            GET_ODOMETER_METERS = 0x18, GET_ENGINE_MINUTES = 0x1A, GET_DEVICE_TYPE = 0x1B, GET_COMPANY_VAT = 0x1C,
            GET_PLATE = 0x1D, GET_VERSION = 0x1E, GET_CRC = 0x1F, GET_CONFIG_PIN = 0x24, GET_REVISION_DATE = 0x25,
            SET_OFFSET = 0x64, WRITE_MODBUS = 0x97, WRITE_OUTPUT1 = 0x98, WRITE_OUTPUT2 = 0x99,
            WRITE_SETPOINT = 0x9B, READ_LOG_COUNT = 0xA1, READ_LOG_ENTRY = 0xA2, READ_DATA_COUNT = 0xA3,
            READ_DATA_ENTRY = 0xA4, READ_PROBEROM = 0xAB, WRITE_PROBEROM = 0xAC, SAVEALL_PROBEROM = 0xAD,
            RESET = 0xC9, BOOTLOADER = 0xCA, ERASE_FLASH = 0xCB, ERASE_ALL = 0xCC;
    // Log event codes that are not settings codes.
    public static final int LOG_DEVICE_ON = 0xC8, LOG_RESET = 0xC9;
    /** The raw probe code for no value. */
    public static final short NO_VALUE = -2045;
    private static final int PARAMS = 99, TEXT_FIELD = 16;

    private final InputStream fromApp;
    private final OutputStream toApp;
    private final LinkedBlockingQueue<String> outbox = new LinkedBlockingQueue<>();
    private volatile boolean running;
    private Thread reader, writer;
    private short liveFrameNum;

    // ---- State, public for tests ----
    /** Settings by GET code, each the 99 reply bytes. */
    private final Map<Integer, byte[]> settings = new HashMap<>();
    public volatile int versionMajor = 2, versionMinor = 1;
    public volatile String compilationDate = "2024-01-15 10:00";
    /** Seconds added to the system clock (UTC seconds) to give the device clock. */
    public volatile int clockOffset;
    public volatile int lastDateTimeReceived;
    public volatile boolean output1, output2, engineOn, lteConnected = true, wifiConnected, gpsFixed = true;
    public final boolean[] inputs = new boolean[4];
    /** Live values in tenths of a degree (probes, set points) or bar (pressures); battery in mV. */
    public final short[] probes = {-182, -179, 41, 38, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE};
    public final short[] analogProbes = {215, 0};
    public volatile short lowPressure = 12, highPressure = 95, battery = 12600;
    /** Set points by zone, numbered from 0 as CMD_WRITE_SETPOINT numbers them; zone 0 goes in the frigo record. */
    public final short[] setPoints = {-180, 0, 0};
    public volatile short tempAmbient = 210, tempSupply = -185, tempReturn = -176;
    public volatile int frigoStatus = 0x0011;
    public volatile int latitude = 40416775, longitude = -3703790, altitude = 650, satellites = 9;
    public volatile short speed = 8550, course = 1800, hdop = 9;
    public volatile long iccid = 8934071234567890123L;
    public final byte[] tyrePressure = {85, 85, 90, 90, 90, 90};
    public final short[] tyreTemp = {300, 305, 310, 312, 298, 301}, tyreAxleLoad = {3100, 3100, 4200, 4200, 4100, 4100};
    public final byte[][] probeRoms = new byte[8][8];
    public volatile byte[][] savedProbeRoms = new byte[8][8];
    public final Map<Integer, Integer> modbusRegisters = new HashMap<>();
    /** Each Modbus write as {address, mask, value}. */
    public final List<int[]> modbusWrites = Collections.synchronizedList(new ArrayList<>());
    /** Log entries and stored records, as the 99 bytes a read returns; the index is the entry number. */
    public final List<byte[]> log = Collections.synchronizedList(new ArrayList<>());
    public final List<byte[]> records = Collections.synchronizedList(new ArrayList<>());
    /** Frame numbers the app acknowledged with version 1 frames. */
    public final List<Integer> acks = Collections.synchronizedList(new ArrayList<>());
    public volatile int framesReceived, badFrames, pinErrors, lastCommand = -1, resets, bootloaderRequests;
    /** False: commands are read and counted but not answered. */
    public volatile boolean answering = true;
    /** Commands with this code are read and counted but not answered; -1 answers every command. */
    public volatile int unanswered = -1;
    /** True: commands whose PIN does not match the device id are ignored. */
    public volatile boolean checkPin;
    /** Above 0, the writer sends a live frame every so many milliseconds. */
    public volatile long livePeriodMs;

    public RecorderStandIn(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
        int now = now();
        setInt(GET_DEVICEID, 1234567);
        setText(GET_MACHINE_NAME, "Demo Transport");
        setByte(GET_LTEGPRSGPSINSTALLED, 1);
        setText(0x04, "recorder-wifi");
        setText(0x05, "wifi-secret");
        setText(0x06, "internet");
        setText(0x07, "apnuser");
        setText(0x08, "apnpass");
        setText(0x09, "update.example.com");
        setText(0x0A, "8080");
        setText(0x0B, "data.example.com");
        setText(0x0C, "5000");
        setText(0x0D, "REC-1234567");
        setByte(GET_FRIGO_MACHINE, 2);
        setByte(GET_CANBUS_MACHINE, 1);
        for (int code = 0x10; code <= 0x12; code++) setSetting(code, le(10000, 0));
        setSetting(0x13, le(0, 10000, 0));
        setText(0x14, "0123456789ABCDEFFEDCBA9876543210");
        setByte(GET_STORE_PERIOD, 5);
        setByte(0x16, 0);
        setInt(GET_ODOMETER_METERS, 123456);
        setByte(0x19, 0);
        setInt(GET_ENGINE_MINUTES, 6000);
        setByte(GET_DEVICE_TYPE, 1);
        setText(GET_COMPANY_VAT, "B12345678");
        setText(GET_PLATE, "1234ABC");
        setText(0x20, "backup.example.com");
        setText(0x21, "5001");
        setByte(0x22, 0);
        setInt(0x23, 115200);
        setText(GET_CONFIG_PIN, "123456");
        setInt(GET_REVISION_DATE, now - 30 * 86400);
        setText(0x26, "BEACON-1");
        for (int p = 0; p < 4; p++) probeRoms[p] = rom(p);
        savedProbeRoms = copyRoms();
        addLogEntry(LOG_DEVICE_ON, new byte[0], now - 3600, false);
        addLogEntry(GET_DATETIME, le(now - 3590), now - 3590, false);
        addLogEntry(GET_MACHINE_NAME, text("Demo Transport"), now - 3000, false);
        addLogEntry(WRITE_OUTPUT1, new byte[]{0}, now - 2400, false);
        for (int k = 0; k < 10; k++) {
            short[] values = new short[8];
            for (int p = 0; p < 8; p++) values[p] = (short) (probes[p] == NO_VALUE ? NO_VALUE : probes[p] + (k % 3) - 1);
            addRecord(now - (10 - k) * getSettingByte(GET_STORE_PERIOD) * 60, values, false);
        }
    }

    public void start() {
        running = true;
        reader = new Thread(this::readLoop, "recorder-stand-in-reader");
        writer = new Thread(this::writeLoop, "recorder-stand-in-writer");
        reader.setDaemon(true);
        writer.setDaemon(true);
        reader.start();
        writer.start();
    }

    public void stop() {
        running = false;
        if (reader != null) reader.interrupt();
        if (writer != null) writer.interrupt();
    }

    /** The device clock, in seconds. */
    public int now() {
        return (int) (System.currentTimeMillis() / 1000) + clockOffset;
    }

    // ---- Settings ----
    public synchronized byte[] getSetting(int getCode) { return settings.get(getCode).clone(); }
    public synchronized void setSetting(int getCode, byte[] value) { settings.put(getCode, Arrays.copyOf(value, PARAMS)); }
    public String getSettingText(int getCode) { return string(getSetting(getCode)); }
    public void setText(int getCode, String value) { setSetting(getCode, text(value)); }
    public int getSettingInt(int getCode) { return buf(getSetting(getCode)).getInt(0); }
    public void setInt(int getCode, int value) { setSetting(getCode, le(value)); }
    public int getSettingByte(int getCode) { return getSetting(getCode)[0] & 0xFF; }
    public void setByte(int getCode, int value) { setSetting(getCode, new byte[]{(byte) value}); }
    public String getMachineName() { return getSettingText(GET_MACHINE_NAME); }
    public void setMachineName(String name) { setText(GET_MACHINE_NAME, name); }
    public int getDeviceId() { return getSettingInt(GET_DEVICEID); }

    // ---- Log and records ----
    /** Appends a log entry (timestamp, entry number, type, value at 9..77, CRC32 of 0..77 at 78). */
    public byte[] addLogEntry(int type, byte[] value, int timestamp, boolean badCrc) {
        synchronized (log) {
            ByteBuffer b = ByteBuffer.allocate(PARAMS).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(timestamp).putInt(log.size()).put((byte) type).put(value, 0, Math.min(value.length, 69));
            byte[] raw = sealed(b.array(), badCrc);
            log.add(raw);
            return raw;
        }
    }

    /** Appends a record (timestamp, record number, 8 probes at 8, GPS timestamp at 52, CRC32 at 78). */
    public byte[] addRecord(int timestamp, short[] values, boolean badCrc) {
        synchronized (records) {
            ByteBuffer b = ByteBuffer.allocate(PARAMS).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(timestamp).putInt(records.size());
            for (short v : values) b.putShort(v);
            b.putInt(52, timestamp);
            byte[] raw = sealed(b.array(), badCrc);
            records.add(raw);
            return raw;
        }
    }

    private static byte[] sealed(byte[] raw, boolean badCrc) {
        buf(raw).putInt(78, crc32(Arrays.copyOfRange(raw, 0, 78)) ^ (badCrc ? 0x5A5A5A5A : 0));
        return raw;
    }

    // ---- Frames ----
    /** Sends a version 0 live frame built from the current state and returns its hex. */
    public String sendLiveFrame() {
        String hex = liveFrameHex();
        outbox.add(hex);
        return hex;
    }

    private synchronized String liveFrameHex() {
        int now = now();
        ByteBuffer p = ByteBuffer.allocate(300).order(ByteOrder.LITTLE_ENDIAN);
        // Settings record: type 0, 79 bytes.
        p.put((byte) 0).putShort((short) 79).putInt(now).put((byte) versionMajor).put((byte) versionMinor);
        p.putShort(analogProbes[0]).putShort(analogProbes[1]);
        for (short v : probes) p.putShort(v);
        p.putShort(lowPressure).putShort(highPressure).putShort(battery);
        int status = 0;
        for (int k = 0; k < 4; k++) status |= inputs[k] ? 1 << k : 0;
        status |= (engineOn ? 1 << 4 : 0) | (output1 ? 1 << 5 : 0) | (output2 ? 1 << 6 : 0) | (lteConnected ? 1 << 7 | 1 << 30 : 0)
                | (getSettingByte(GET_FRIGO_MACHINE) != 0 ? 1 << 8 : 0) | (getSettingByte(GET_CANBUS_MACHINE) != 0 ? 1 << 9 : 0);
        p.putInt(status).put(field(GET_COMPANY_VAT)).put(field(GET_PLATE)).putInt(getSettingInt(GET_ENGINE_MINUTES));
        p.putShort((short) (wifiConnected ? 1 : 0)).putShort((short) 1);
        if (getSettingByte(GET_LTEGPRSGPSINSTALLED) != 0) {
            // GPS record: type 3, 42 bytes.
            p.put((byte) 3).putShort((short) 42).putInt(now).putLong(iccid).put((byte) ((gpsFixed ? 1 : 0) | (lteConnected ? 2 : 0)));
            p.putInt(now).putInt(latitude).putInt(longitude).putInt(altitude).putInt(getSettingInt(GET_ODOMETER_METERS));
            p.putShort(speed).putShort(course).put((byte) hdop).put((byte) satellites);
        }
        if (getSettingByte(GET_FRIGO_MACHINE) != 0) {
            // Frigo machine record: type 1, 36 bytes.
            p.put((byte) 1).putShort((short) 36).putInt(now).put((byte) getSettingByte(GET_FRIGO_MACHINE)).put(field(GET_MACHINE_NAME));
            p.putShort(setPoints[0]).putShort(tempAmbient).putShort(tempSupply).putShort(tempReturn).putInt(frigoStatus);
        }
        if (getSettingByte(GET_CANBUS_MACHINE) != 0) {
            // CAN bus record: type 2, 65 bytes, six tyres of 8 bytes.
            int load = 0;
            for (short l : tyreAxleLoad) load += l;
            p.put((byte) 2).putShort((short) 65).putInt(now).put((byte) getSettingByte(GET_CANBUS_MACHINE)).put((byte) 0);
            p.putShort((short) load).putShort(speed).putInt(getSettingInt(GET_ODOMETER_METERS));
            for (int t = 0; t < 6; t++)
                p.put((byte) (t + 1)).put(tyrePressure[t]).putShort(tyreTemp[t]).put((byte) 80).putShort(tyreAxleLoad[t])
                        .put((byte) (tyrePressure[t] < 60 ? 1 : 0));
        }
        return frame(liveFrameNum++, 0, Arrays.copyOf(p.array(), p.position()));
    }

    private String frame(int frameNum, int version, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(14 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) frameNum).put((byte) version).put((byte) getSettingByte(GET_DEVICE_TYPE)).putInt(getDeviceId());
        b.putShort((short) payload.length).putInt(crc32(payload)).put(payload);
        return hex(b.array());
    }

    private void readLoop() {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (running) {
            try {
                int c = fromApp.read();
                if (c < 0) break;
                if (c == '\n') {
                    String text = line.toString("US-ASCII").trim();
                    line.reset();
                    if (!text.isEmpty()) received(text);
                } else line.write(c);
            } catch (IOException e) {
                // A piped stream fails while its last writer thread is gone; wait for the next one.
                try { Thread.sleep(20); } catch (InterruptedException ie) { break; }
            }
        }
    }

    private void writeLoop() {
        long nextLive = 0;
        while (running) {
            try {
                String hex = outbox.poll(20, TimeUnit.MILLISECONDS);
                if (hex == null && livePeriodMs > 0 && System.currentTimeMillis() >= nextLive) {
                    nextLive = System.currentTimeMillis() + livePeriodMs;
                    hex = liveFrameHex();
                }
                if (hex != null) {
                    toApp.write((hex + "\r\n").getBytes(StandardCharsets.US_ASCII));
                    toApp.flush();
                }
            } catch (InterruptedException e) {
                break;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void received(String text) {
        byte[] f;
        try {
            f = unhex(text);
        } catch (RuntimeException e) {
            badFrames++;
            return;
        }
        ByteBuffer b = buf(f);
        int size = f.length >= 14 ? b.getShort(8) & 0xFFFF : -1;
        if (size < 0 || f.length != 14 + size || b.getInt(10) != crc32(Arrays.copyOfRange(f, 14, f.length))) {
            badFrames++;
            return;
        }
        int version = f[2];
        if (version == 1 && size == 2) {
            acks.add((int) b.getShort(14));
        } else if (version == 2 && size == 104) {
            framesReceived++;
            int command = f[18] & 0xFF;
            lastCommand = command;
            if (b.getInt(14) != crc32(le(getDeviceId()))) {
                pinErrors++;
                if (checkPin) return;
            }
            if (!answering || command == unanswered) return;
            byte[] reply = answer(command, Arrays.copyOfRange(f, 19, 19 + PARAMS));
            byte[] payload = new byte[1 + PARAMS];
            payload[0] = (byte) command;
            System.arraycopy(reply, 0, payload, 1, Math.min(reply.length, PARAMS));
            outbox.add(frame(b.getShort(0), 3, payload));
        } else {
            badFrames++;
        }
    }

    /** Applies one command and returns its reply data; all 0xFF marks an unsupported one. */
    private synchronized byte[] answer(int command, byte[] params) {
        ByteBuffer p = buf(params);
        int now = now();
        switch (command) {
            case GET_DATETIME:
                return le(now);
            case GET_DATETIME + SET_OFFSET:
                lastDateTimeReceived = p.getInt(0);
                clockOffset = lastDateTimeReceived - (int) (System.currentTimeMillis() / 1000);
                addLogEntry(GET_DATETIME, le(lastDateTimeReceived), lastDateTimeReceived, false);
                return le(now());
            case GET_VERSION:
                return ByteBuffer.allocate(PARAMS).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(versionMajor << 16 | versionMinor).put(compilationDate.getBytes(StandardCharsets.US_ASCII)).array();
            case GET_CRC:
                return le(crc32((versionMajor + "." + versionMinor + " " + compilationDate).getBytes(StandardCharsets.US_ASCII)));
            case WRITE_OUTPUT1:
            case WRITE_OUTPUT2:
                boolean on = params[0] != 0;
                boolean was = command == WRITE_OUTPUT1 ? output1 : output2;
                if (command == WRITE_OUTPUT1) output1 = on; else output2 = on;
                if (was != on) addLogEntry(command, new byte[]{(byte) (on ? 1 : 0)}, now, false);
                return new byte[]{(byte) (on ? 1 : 0)};
            case WRITE_MODBUS:
                int address = p.getShort(0) & 0xFFFF, mask = p.getShort(2) & 0xFFFF;
                int value = (modbusRegisters.getOrDefault(address, 0) & ~mask) | (p.getShort(4) & mask);
                modbusRegisters.put(address, value);
                modbusWrites.add(new int[]{address, mask, p.getShort(4) & 0xFFFF});
                return ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).putShort((short) address).putShort((short) mask).putShort((short) value).array();
            case WRITE_SETPOINT:
                int zone = params[0];
                if (zone < 0 || zone > 2) return unsupported();
                setPoints[zone] = p.getShort(1);
                return Arrays.copyOf(params, 3);
            case READ_LOG_COUNT:
                return le(log.size());
            case READ_DATA_COUNT:
                return le(records.size());
            case READ_LOG_ENTRY:
            case READ_DATA_ENTRY:
                List<byte[]> list = command == READ_LOG_ENTRY ? log : records;
                int index = p.getInt(0);
                return index >= 0 && index < list.size() ? list.get(index).clone() : unsupported();
            case READ_PROBEROM:
            case WRITE_PROBEROM:
                int probe = params[0];
                if (probe < 0 || probe > 7) return unsupported();
                if (command == WRITE_PROBEROM) probeRoms[probe] = Arrays.copyOfRange(params, 1, 9);
                byte[] rom = new byte[9];
                rom[0] = (byte) probe;
                System.arraycopy(probeRoms[probe], 0, rom, 1, 8);
                return rom;
            case SAVEALL_PROBEROM:
                savedProbeRoms = copyRoms();
                int valid = 0;
                for (byte[] r : savedProbeRoms) valid += r[0] != 0 && crc8(r) == 0 ? 1 : 0;
                return new byte[]{(byte) valid};
            case RESET:
                resets++;
                output1 = output2 = false;
                addLogEntry(LOG_RESET, new byte[0], now, false);
                return new byte[0];
            case BOOTLOADER:
                bootloaderRequests++;
                return new byte[0];
            case ERASE_ALL:
                log.clear();
                // and the records, as ERASE_FLASH
            case ERASE_FLASH:
                records.clear();
                return new byte[0];
            default:
                if (settings.containsKey(command)) return settings.get(command).clone();
                int get = command - SET_OFFSET;
                if (!settings.containsKey(get)) return unsupported();
                boolean changed = !Arrays.equals(settings.get(get), params);
                settings.put(get, params.clone());
                if (changed) addLogEntry(get, params, now, false);
                return params.clone();
        }
    }

    // ---- Encoding helpers ----
    private byte[][] copyRoms() {
        byte[][] copy = new byte[8][];
        for (int k = 0; k < 8; k++) copy[k] = probeRoms[k].clone();
        return copy;
    }

    /** A DS18B20-style ROM: family 0x28, six serial bytes from the device id, Dallas CRC8 last. */
    private byte[] rom(int index) {
        byte[] r = new byte[8];
        r[0] = 0x28;
        int id = getDeviceId();
        // A real DS18B20 has a factory-set 48-bit serial number that no software chooses. Here the
        // serial is built instead: bytes 1 to 4 are the device id in little-endian order, byte 5
        // is the probe index and byte 6 is a fixed 0xA5. The family code 0x28 in byte 0 and the
        // CRC8 in byte 7 follow the real layout.
        for (int k = 1; k <= 4; k++) r[k] = (byte) (id >> (8 * (k - 1)));
        r[5] = (byte) index;
        r[6] = (byte) 0xA5;
        r[7] = (byte) crc8(Arrays.copyOf(r, 7));
        return r;
    }

    /** The first 15 bytes of a text setting, zero-terminated, as the live records carry it. */
    private byte[] field(int getCode) {
        byte[] f = Arrays.copyOf(getSetting(getCode), TEXT_FIELD);
        f[TEXT_FIELD - 1] = 0;
        return f;
    }

    private static byte[] unsupported() {
        byte[] b = new byte[PARAMS];
        Arrays.fill(b, (byte) 0xFF);
        return b;
    }

    private static byte[] text(String s) {
        byte[] t = s.getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(t, Math.min(t.length, PARAMS - 1) + 1);
    }

    private static String string(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    private static byte[] le(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static ByteBuffer buf(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static int crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    /** Dallas/Maxim 1-Wire CRC8: over a whole valid ROM it comes out 0. */
    public static int crc8(byte[] data) {
        int crc = 0;
        for (byte d : data) {
            int in = d & 0xFF;
            for (int k = 0; k < 8; k++) {
                int mix = (crc ^ in) & 1;
                crc >>= 1;
                if (mix != 0) crc ^= 0x8C;
                in >>= 1;
            }
        }
        return crc;
    }

    public static String hex(byte[] b) {
        StringBuilder s = new StringBuilder(b.length * 2);
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    public static byte[] unhex(String s) {
        if (s.length() % 2 != 0) throw new IllegalArgumentException("odd length");
        byte[] b = new byte[s.length() / 2];
        for (int k = 0; k < b.length; k++) {
            int hi = Character.digit(s.charAt(2 * k), 16), lo = Character.digit(s.charAt(2 * k + 1), 16);
            if (hi < 0 || lo < 0) throw new IllegalArgumentException("not hex");
            b[k] = (byte) (hi << 4 | lo);
        }
        return b;
    }
}
