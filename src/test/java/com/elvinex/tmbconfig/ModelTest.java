/*
 * Checks the frame model without a Bluetooth link. Hex frames come from RecorderStandIn or are
 * built by reply, go through HexFrame.parseHexFrame, and the test reads what lands in the static
 * MainActivity.sDevice. It covers a live frame and the acknowledgement it asks for, a reply to a
 * queued command, and frames rejected for their CRC or size. It also covers stored records, log
 * entries and the byte layout of an outgoing CommandFrame. Byte positions are read from
 * little-endian ByteBuffers and checked with a CRC32 helper, and sDevice is static, so it is
 * cleared before every test.
 */
package com.elvinex.tmbconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvinex.tmbconfig.models.CommandFrame;
import com.elvinex.tmbconfig.models.DatabaseEntry;
import com.elvinex.tmbconfig.models.HexFrame;
import com.elvinex.tmbconfig.models.LogEntry;
import com.elvinex.tmbconfig.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.CRC32;

import recorder.RecorderStandIn;

/**
 * The model layer: frames from the recorder into sDevice, and the frames the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    /**
     * Builds frames and records; it is constructed with null streams, so the tests use the hex
     * strings its methods return.
     */
    private RecorderStandIn recorder;

    @Before
    public void setUp() {
        // The first accepted live frame creates sDevice; starting from null lets
        // frameWithWrongCrcOrSizeChangesNothing see that a rejected frame created nothing.
        MainActivity.sDevice = null;
        recorder = new RecorderStandIn(null, null);
    }

    private static ByteBuffer bytes(String hex) {
        // Little-endian order, so getShort and getInt read the frame fields at their byte offsets.
        return ByteBuffer.wrap(Utils.hexStringToByteArray(hex)).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Hashes data[from, to); the int cast keeps the low 32 bits of the unsigned CRC, which is the
     * bit pattern getInt reads from a frame, so the two compare directly.
     */
    private static int crc(byte[] data, int from, int to) {
        CRC32 crc = new CRC32();
        crc.update(data, from, to - from);
        return (int) crc.getValue();
    }

    /** A version 3 reply to frame frameNum: the command byte and its 99 parameter bytes. */
    private static String reply(short frameNum, CommandFrame.Command command, byte[] params) {
        // Parameters longer than 99 bytes make arraycopy throw; shorter ones leave the rest of the
        // payload zero.
        byte[] payload = new byte[100];
        payload[0] = command.getValue();
        System.arraycopy(params, 0, payload, 1, params.length);
        // 114 bytes: a 14-byte header (2 frame number, 1 version, 1 byte set to 1, 4 device id, 2
        // payload length, 4 CRC) and the 100-byte payload.
        ByteBuffer frame = ByteBuffer.allocate(114).order(ByteOrder.LITTLE_ENDIAN);
        // The CRC covers the payload only, bytes 14 to 113, not the header.
        frame.putShort(frameNum).put((byte) 3).put((byte) 1).putInt(1234567).putShort((short) 100)
                .putInt(crc(payload, 0, 100)).put(payload);
        return Utils.bytesToHex(frame.array());
    }

    @Test
    public void liveFrameFillsDeviceAndAsksForAck() {
        HexFrame.parseHexFrame(recorder.sendLiveFrame());

        assertEquals(1234567, MainActivity.sDevice.getSettings_DeviceId());
        assertEquals(-18.2f, MainActivity.sDevice.getDigitalPB(1), 0.01f);
        assertEquals("B12345678", MainActivity.sDevice.getSettings_CompanyVat());
        assertEquals("1234ABC", MainActivity.sDevice.getSettings_CarPlate());
        assertEquals(100.0f, MainActivity.sDevice.getSettings_HourCount(), 0.01f);
        assertFalse(MainActivity.sDevice.isHw1());
        assertTrue(MainActivity.sDevice.isGpsFixed());
        assertEquals(40.416775f, MainActivity.sDevice.getGpsLatitude(), 0.0001f);
        assertTrue(MainActivity.sDevice.isFrigoMachineActive());
        assertEquals("Demo Transport", MainActivity.sDevice.getSettings_MachineName());
        assertEquals(-18.0f, MainActivity.sDevice.getSetPoint(), 0.01f);
        assertTrue(MainActivity.sDevice.isCanbusActive());
        assertEquals(30.0f, MainActivity.sDevice.getTyre(1).getTemp(), 0.01f);

        // The acknowledgement is the header plus a two-byte zero payload: 16 bytes, the device id
        // at 4, and at 10 the CRC over bytes 14 and 15.
        ByteBuffer ack = bytes(MainActivity.sDevice.getFrameResponse());
        assertEquals(16, ack.limit());
        assertEquals(1, ack.get(2));
        assertEquals(1234567, ack.getInt(4));
        assertEquals(0, ack.getShort(14));
        assertEquals(crc(ack.array(), 14, 16), ack.getInt(10));

        // A battery field of -2045 marks the HW1 board.
        recorder.battery = -2045;
        HexFrame.parseHexFrame(recorder.sendLiveFrame());
        assertTrue(MainActivity.sDevice.isHw1());
    }

    @Test
    public void replyUpdatesSettingsAndLeavesQueue() {
        HexFrame.parseHexFrame(recorder.sendLiveFrame());
        CommandFrame plate = new CommandFrame(CommandFrame.Command.CMD_GET_PLATE);
        CommandFrame vat = new CommandFrame(CommandFrame.Command.CMD_GET_COMPANY_VAT);
        MainActivity.sDevice.addToPendingCommandFrames(plate);
        MainActivity.sDevice.addToPendingCommandFrames(vat);
        MainActivity.sDevice.pendingCmdAck = true;
        // Each frame queued above counted one pending settings read, so the two make 2.
        assertEquals(2, MainActivity.QUERY_SETTING_COUNT);

        // The reply carries the plate frame's number; afterwards only the VAT frame is left at the
        // head of the queue and the count drops by one.
        HexFrame.parseHexFrame(reply(plate.getFrameNum(), CommandFrame.Command.CMD_GET_PLATE, "9876XYZ".getBytes()));

        assertEquals("9876XYZ", MainActivity.sDevice.getSettings_CarPlate());
        assertFalse(MainActivity.sDevice.pendingCmdAck);
        assertEquals(1, MainActivity.sDevice.getPendingCommandFrames().size());
        assertEquals(vat, MainActivity.sDevice.getPendingCommandFrames().peek());
        assertEquals(1, MainActivity.QUERY_SETTING_COUNT);
    }

    @Test
    public void frameWithWrongCrcOrSizeChangesNothing() {
        String hex = recorder.sendLiveFrame();
        char last = hex.charAt(hex.length() - 1);
        // Flipping the last hex digit changes the last payload byte, so its CRC no longer matches;
        // the next two calls add a byte and drop one, so the size is wrong.
        HexFrame.parseHexFrame(hex.substring(0, hex.length() - 1) + (last == '0' ? '1' : '0'));
        assertNull(MainActivity.sDevice);
        HexFrame.parseHexFrame(hex + "00");
        assertNull(MainActivity.sDevice);
        HexFrame.parseHexFrame(hex.substring(0, hex.length() - 2));
        assertNull(MainActivity.sDevice);
    }

    @Test
    public void storedRecordAndLogEntryDecodeAndRejectBadCrc() {
        byte[] record = recorder.records.get(0);
        DatabaseEntry entry = new DatabaseEntry().buildFromRaw(record);
        assertTrue(entry.isCrcOk());
        // A stored record's timestamp is its first four bytes, little-endian.
        assertEquals(ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN).getInt(0), entry.getTimestamp());
        assertEquals(-18.3f, entry.getDigitalPB(1), 0.01f);
        DatabaseEntry bad = new DatabaseEntry();
        // addRecord with its last argument true gives a record whose CRC fails; buildFromRaw then
        // returns null, and isCrcOk is false on the entry.
        assertNull(bad.buildFromRaw(recorder.addRecord(1000, new short[8], true)));
        assertFalse(bad.isCrcOk());

        LogEntry log = new LogEntry().buildFromRaw(recorder.log.get(2));
        assertTrue(log.isCrcOk());
        assertEquals("Demo Transport", log.getTranslation());
        // Odometer and engine entries in the units their names give: km and hours.
        assertEquals("424.2 km", new LogEntry().buildFromRaw(recorder.addLogEntry(RecorderStandIn.GET_ODOMETER_METERS,
                new byte[]{0x32, 0x79, 0x06, 0}, 1000, false)).getTranslation());
        // The odometer bytes above read little-endian as 424242 metres, shown as 424.2 km; the 150
        // minutes here make 150 / 60 = 2.5 h.
        assertEquals("2.5 h", new LogEntry().buildFromRaw(recorder.addLogEntry(RecorderStandIn.GET_ENGINE_MINUTES,
                new byte[]{(byte) 150, 0, 0, 0}, 1000, false)).getTranslation());
        LogEntry badLog = new LogEntry();
        assertNull(badLog.buildFromRaw(recorder.addLogEntry(RecorderStandIn.LOG_RESET, new byte[0], 1000, true)));
        assertFalse(badLog.isCrcOk());
    }

    @Test
    public void commandFrameHasDocumentedLayoutAndCrc() {
        // The command frame takes the device type, id and PIN from sDevice, so a live frame must
        // be parsed first.
        HexFrame.parseHexFrame(recorder.sendLiveFrame());
        CommandFrame frame = new CommandFrame(CommandFrame.Command.CMD_SET_STORE_PERIOD, (byte) 10);

        ByteBuffer hex = bytes(frame.getHexString());
        // 118 bytes: the 14-byte header and a 104-byte payload of 4 PIN bytes, the command byte
        // and 99 parameter bytes.
        assertEquals(118, hex.limit());
        assertEquals(frame.getFrameNum(), hex.getShort(0));
        // Outgoing frames carry 2 in this byte, where the replies above carry 3.
        assertEquals(2, hex.get(2));
        assertEquals(MainActivity.sDevice.getSettings_DeviceType().getValue(), hex.get(3));
        assertEquals(1234567, hex.getInt(4));
        assertEquals(104, hex.getShort(8));
        // The CRC covers the whole payload, PIN included.
        assertEquals(crc(hex.array(), 14, 118), hex.getInt(10));
        assertEquals(MainActivity.sDevice.getCmdPIN(), hex.getInt(14));
        assertEquals(CommandFrame.Command.CMD_SET_STORE_PERIOD.getValue(), hex.get(18));
        assertEquals(10, hex.get(19));
        // Parameter bytes after the one given are zero-filled.
        assertArrayEquals(new byte[98], Arrays.copyOfRange(hex.array(), 20, 118));
    }
}
