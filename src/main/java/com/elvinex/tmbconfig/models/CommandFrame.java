/*
 * Builds outgoing command frames for a connected device and turns the device's replies back into
 * state on the shared MainActivity.sDevice. Each CommandFrame holds a Command, a 99-byte
 * little-endian parameter block filled by one of its constructors, a frame number and a send
 * priority. getHexString wraps these into a 118-byte frame with a header and a CRC32, and records
 * the send time that getResponseTime later measures against. The nested priority comparator lets a
 * caller order pending frames. processCommandFrame is the receive side: given a command, its
 * parameter bytes and a frame number, it parses the fields for that command and stores them
 * through sDevice setters.
 */
package com.elvinex.tmbconfig.models;

import android.util.Log;
import android.widget.Toast;

import com.elvinex.tmbconfig.Defaults;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.app;
import com.elvinex.tmbconfig.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;

import static com.elvinex.tmbconfig.models.CommandFrame.CommandType.*;

public class CommandFrame {
    /**
     * Send priorities; a larger value is sent earlier under CommandFramePriorityComparator.
     * PRIORITY_NONE (-1) is only the field default, because newCommandFrame always replaces it
     * with NORMAL, HIGHEST or MAX.
     */
    public enum FramePriority {
        PRIORITY_NONE(-1),
        PRIORITY_NORMAL(0),
        PRIORITY_HIGH(5),
        PRIORITY_HIGHEST(10),
        PRIORITY_MAX(15);

        private final int priority;
        FramePriority(int priority) {
            this.priority = priority;
        }
        public int getValue() {return priority;}
    }

    /**
     * Coarse command categories; newCommandFrame uses CMD_TYPE_INFO to give those commands
     * PRIORITY_HIGHEST, and getCmdType exposes the category to callers.
     */
    public enum CommandType {
        CMD_TYPE_INFO,
        CMD_TYPE_SETTINGS,
        CMD_TYPE_LOGS,
        CMD_TYPE_ENTRIES,
        CMD_TYPE_OTHER
    }

    /**
     * The byte code of each constant is written at offset 4 of the data block by getHexString, and
     * getCommandFromByte maps a received byte back to a constant. Every SET code is its GET code
     * plus 0x64 (0x01 to 0x65, 0x26 to 0x8A), and processCommandFrame parses both replies of a
     * pair in one shared case. Codes above 0x7F become negative after the byte cast (0xC9 is -55),
     * which is consistent because codes are only ever compared as bytes.
     */
    public enum Command {
        CMD_GET_DEVICEID((byte) 0x01, CMD_TYPE_SETTINGS),
        CMD_GET_MACHINE_NAME((byte) 0x02, CMD_TYPE_SETTINGS),
        CMD_GET_LTEGPRSGPSINSTALLED((byte) 0x03, CMD_TYPE_SETTINGS),
        CMD_GET_WIFI_SSID((byte) 0x04, CMD_TYPE_SETTINGS),
        CMD_GET_WIFI_PASSWORD((byte) 0x05, CMD_TYPE_SETTINGS),
        CMD_GET_LTEGPRS_APN((byte) 0x06, CMD_TYPE_SETTINGS),
        CMD_GET_LTEGPRS_USER((byte) 0x07, CMD_TYPE_SETTINGS),
        CMD_GET_LTEGPRS_PASSWORD((byte) 0x08, CMD_TYPE_SETTINGS),
        CMD_GET_UPDSERVER_NAME((byte) 0x09, CMD_TYPE_SETTINGS),
        CMD_GET_UPDSERVER_PORT((byte) 0x0A, CMD_TYPE_SETTINGS),
        CMD_GET_SERVER_NAME((byte) 0x0B, CMD_TYPE_SETTINGS),
        CMD_GET_SERVER_PORT((byte) 0x0C, CMD_TYPE_SETTINGS),
        CMD_GET_BLUETOOTH_NAME((byte) 0x0D, CMD_TYPE_SETTINGS),
        CMD_GET_FRIGO_MACHINE((byte) 0x0E, CMD_TYPE_SETTINGS),
        CMD_GET_CANBUS_MACHINE((byte) 0x0F, CMD_TYPE_SETTINGS),
        CMD_GET_CALIB_TEMP((byte) 0x10, CMD_TYPE_SETTINGS),
        CMD_GET_CALIB_PRESSLOW((byte) 0x11, CMD_TYPE_SETTINGS),
        CMD_GET_CALIB_PRESSHIGH((byte) 0x12, CMD_TYPE_SETTINGS),
        CMD_GET_CALIB_TEMPDIG((byte) 0x13, CMD_TYPE_SETTINGS),
        CMD_GET_AES((byte) 0x14, CMD_TYPE_SETTINGS),
        CMD_GET_STORE_PERIOD((byte) 0x15, CMD_TYPE_SETTINGS),
        CMD_GET_ENGINE_INPUT((byte) 0x16, CMD_TYPE_SETTINGS),
        CMD_GET_DATETIME((byte) 0x17, CMD_TYPE_SETTINGS),
        CMD_GET_ODOMETER_METERS((byte) 0x18, CMD_TYPE_SETTINGS),
        CMD_GET_OUTPUT1AUTO((byte) 0x19, CMD_TYPE_SETTINGS),
        CMD_GET_ENGINE_MINUTES((byte) 0x1A, CMD_TYPE_SETTINGS),
        CMD_GET_DEVICE_TYPE((byte) 0x1B, CMD_TYPE_SETTINGS),
        CMD_GET_COMPANY_VAT((byte) 0x1C, CMD_TYPE_SETTINGS),
        CMD_GET_PLATE((byte) 0x1D, CMD_TYPE_SETTINGS),
        CMD_GET_VERSION((byte) 0x1E, CMD_TYPE_INFO),
        CMD_GET_CRC((byte) 0x1F, CMD_TYPE_INFO),
        /**
         * Constants given two extra numbers need at least that firmware major and minor; constants
         * without them default to 0 and 0, which any non-negative version satisfies.
         */
        CMD_GET_SERVER2_NAME((byte) 0x20, CMD_TYPE_SETTINGS, 1, 0),
        CMD_GET_SERVER2_PORT((byte) 0x21, CMD_TYPE_SETTINGS, 1, 0),
        CMD_GET_SERIAL_TYPE((byte) 0x22, CMD_TYPE_SETTINGS, 1, 0),
        CMD_GET_SERIAL_BAUDS((byte) 0x23, CMD_TYPE_SETTINGS, 1, 0),
        CMD_GET_CONFIG_PIN((byte) 0x24, CMD_TYPE_SETTINGS, 2, 0),
        CMD_GET_REVISION_DATE((byte) 0x25, CMD_TYPE_SETTINGS, 2, 0),
        CMD_GET_BEACON_NAME((byte) 0x26, CMD_TYPE_SETTINGS, 1, 0),
        CMD_SET_DEVICEID((byte) 0x65, CMD_TYPE_SETTINGS),
        CMD_SET_MACHINE_NAME((byte) 0x66, CMD_TYPE_SETTINGS),
        CMD_SET_LTEGPRSGPSINSTALLED((byte) 0x67, CMD_TYPE_SETTINGS),
        CMD_SET_WIFI_SSID((byte) 0x68, CMD_TYPE_SETTINGS),
        CMD_SET_WIFI_PASSWORD((byte) 0x69, CMD_TYPE_SETTINGS),
        CMD_SET_LTEGPRS_APN((byte) 0x6A, CMD_TYPE_SETTINGS),
        CMD_SET_LTEGPRS_USER((byte) 0x6B, CMD_TYPE_SETTINGS),
        CMD_SET_LTEGPRS_PASSWORD((byte) 0x6C, CMD_TYPE_SETTINGS),
        CMD_SET_UPDSERVER_NAME((byte) 0x6D, CMD_TYPE_SETTINGS),
        CMD_SET_UPDSERVER_PORT((byte) 0x6E, CMD_TYPE_SETTINGS),
        CMD_SET_SERVER_NAME((byte) 0x6F, CMD_TYPE_SETTINGS),
        CMD_SET_SERVER_PORT((byte) 0x70, CMD_TYPE_SETTINGS),
        CMD_SET_BLUETOOTH_NAME((byte) 0x71, CMD_TYPE_SETTINGS),
        CMD_SET_FRIGO_MACHINE((byte) 0x72, CMD_TYPE_SETTINGS),
        CMD_SET_CANBUS_MACHINE((byte) 0x73, CMD_TYPE_SETTINGS),
        CMD_SET_CALIB_TEMP((byte) 0x74, CMD_TYPE_SETTINGS),
        CMD_SET_CALIB_PRESSLOW((byte) 0x75, CMD_TYPE_SETTINGS),
        CMD_SET_CALIB_PRESSHIGH((byte) 0x76, CMD_TYPE_SETTINGS),
        CMD_SET_CALIB_TEMPDIG((byte) 0x77, CMD_TYPE_SETTINGS),
        CMD_SET_AES((byte) 0x78, CMD_TYPE_SETTINGS),
        CMD_SET_STORE_PERIOD((byte) 0x79, CMD_TYPE_SETTINGS),
        CMD_SET_ENGINE_INPUT((byte) 0x7A, CMD_TYPE_SETTINGS),
        CMD_SET_DATETIME((byte) 0x7B, CMD_TYPE_SETTINGS),
        CMD_SET_ODOMETER_METERS((byte) 0x7C, CMD_TYPE_SETTINGS),
        CMD_SET_OUTPUT1AUTO((byte) 0x7D, CMD_TYPE_SETTINGS),
        CMD_SET_ENGINE_MINUTES((byte) 0x7E, CMD_TYPE_SETTINGS),
        CMD_SET_DEVICE_TYPE((byte) 0x7F, CMD_TYPE_SETTINGS),
        CMD_SET_COMPANY_VAT((byte) 0x80, CMD_TYPE_SETTINGS),
        CMD_SET_PLATE((byte) 0x81, CMD_TYPE_SETTINGS),
        CMD_SET_SERVER2_NAME((byte) 0x84, CMD_TYPE_SETTINGS, 1, 0),
        CMD_SET_SERVER2_PORT((byte) 0x85, CMD_TYPE_SETTINGS, 1, 0),
        CMD_SET_SERIAL_TYPE((byte) 0x86, CMD_TYPE_SETTINGS, 1, 0),
        CMD_SET_SERIAL_BAUDS((byte) 0x87, CMD_TYPE_SETTINGS, 1, 0),
        CMD_SET_CONFIG_PIN((byte) 0x88, CMD_TYPE_SETTINGS, 2, 0),
        CMD_SET_REVISION_DATE((byte) 0x89, CMD_TYPE_SETTINGS, 2, 0),
        CMD_SET_BEACON_NAME((byte) 0x8A, CMD_TYPE_SETTINGS, 1, 0),
        CMD_WRITE_MODBUS((byte) 0x97, CMD_TYPE_OTHER),
        CMD_WRITE_OUTPUT1((byte) 0x98, CMD_TYPE_OTHER),
        CMD_WRITE_OUTPUT2((byte) 0x99, CMD_TYPE_OTHER),
        CMD_WRITE_SETPOINT((byte) 0x9B, CMD_TYPE_OTHER),
        CMD_READ_LOG_COUNT((byte) 0xA1, CMD_TYPE_INFO),
        CMD_READ_LOG_ENTRY((byte) 0xA2, CMD_TYPE_LOGS),
        CMD_READ_DATA_COUNT((byte) 0xA3, CMD_TYPE_INFO),
        CMD_READ_DATA_ENTRY((byte) 0xA4, CMD_TYPE_ENTRIES),
        CMD_READ_PROBEROM((byte) 0xAB, CMD_TYPE_INFO),
        CMD_WRITE_PROBEROM((byte) 0xAC, CMD_TYPE_SETTINGS),
        CMD_SAVEALL_PROBEROM((byte) 0xAD, CMD_TYPE_OTHER),
        CMD_RESET((byte) 0xC9, CMD_TYPE_OTHER),
        CMD_BOOTLOADER((byte) 0xCA, CMD_TYPE_OTHER),
        CMD_ERASE_FLASH((byte) 0xCB, CMD_TYPE_OTHER),
        CMD_ERASE_ALL((byte) 0xCC, CMD_TYPE_OTHER);


        /**
         * Protocol code sent on the wire for this command.
         */
        private final byte command;
        private final CommandType cmdType;
        /**
         * Minimum firmware version checked by isCompatibleWithDevice; 0 for commands that carry no
         * requirement.
         */
        private final int minVersionMajor;
        private final int minVersionMinor;

        Command(byte command, CommandType cmdType) {
            this.command = command;
            this.cmdType = cmdType;
            this.minVersionMajor = 0;
            this.minVersionMinor = 0;
        }
        Command(byte command, CommandType cmdType, int minVersionMajor, int minVersionMinor) {
            this.command = command;
            this.cmdType = cmdType;
            this.minVersionMajor = minVersionMajor;
            this.minVersionMinor = minVersionMinor;
        }

        public byte getValue() {return command;}
        public CommandType getType() {return cmdType;}

        /**
         * Major and minor are checked each against its own minimum, not as one combined number: a
         * requirement of 2.0 passes for device versions 2.0 or 3.4 and fails for 1.9. The version
         * is the one stored by the CMD_GET_VERSION reply handler, and sDevice is dereferenced
         * without a null check, so it must be set before this is called.
         */
        public  boolean isCompatibleWithDevice() {
            return (MainActivity.sDevice.getSettings_VersionMajor() >= this.minVersionMajor
                    && MainActivity.sDevice.getSettings_VersionMinor() >= this.minVersionMinor);
        }

    }

    /**
     * Returns 1 when x has the lower priority value, which places x after y, so higher priorities
     * come first. On equal priority, the frame with fewer retries comes first. Example: a HIGH
     * frame with 3 retries precedes a NORMAL frame with 0, and two NORMAL frames with 2 and 0
     * retries put the 0-retry frame first. Used in a PriorityQueue, the head is the next frame to
     * send.
     */
    public static class CommandFramePriorityComparator implements Comparator<CommandFrame>{

        @Override
        public int compare(CommandFrame x, CommandFrame y) {
            if(x.getPriority().getValue() < y.getPriority().getValue()) return 1;
            if(x.getPriority().getValue() > y.getPriority().getValue()) return -1;
            return Integer.compare(x.getRetries(), y.getRetries());
        }
    }

    // Frame layout sizes in bytes
    private static final int HEX_FRAME_PARAM_SIZE = 99;
    /**
     * Data block: 4-byte PIN, 1 command byte and the 99 parameter bytes, so 4 + 1 + 99 = 104.
     */
    private static final int HEX_FRAME_DATA_SIZE = 104;
    /**
     * Whole frame: a 14-byte header (frame number 2, version 1, device type 1, device id 4, data
     * size 2, CRC32 4) followed by the 104-byte data block, so 14 + 104 = 118.
     */
    private static final int HEX_FRAME_SIZE = 118;
    /**
     * Protocol version byte written at header offset 2.
     */
    private static final int HEX_FRAME_VERSION = 2;

    /**
     * Parameter block. It starts as 99 zero bytes, so the no-parameter constructor sends all
     * zeros, and the byte-plus-buffer constructor writes straight into this array. The other
     * constructors replace it with a fresh 99-byte array whose unused tail is zero.
     */
    private byte[] bParams = new byte[HEX_FRAME_PARAM_SIZE];
    /**
     * Sequence number taken from sDevice and written at header offset 0. processCommandFrame
     * receives a frame number to find the log or data entry a reply belongs to.
     */
    private short frameNum;
    private CommandFrame.Command cmd;
    /**
     * Wall-clock milliseconds of the latest getHexString call. It is 0 until that first call.
     */
    private long sentRef;
    private FramePriority priority = FramePriority.PRIORITY_NONE;
    /**
     * Count maintained by incRetries; the comparator uses it to break ties between equal
     * priorities.
     */
    private int retries = 0;

    /**
     * Shared setup that every constructor runs first. The frame number is 0 when no device is
     * connected, otherwise a new number from sDevice. Priority is chosen from the command, as
     * follows.
     */
    private void newCommandFrame(CommandFrame.Command cmd) {
        if(MainActivity.sDevice != null) this.frameNum = MainActivity.sDevice.getNewFrameNum();
        else this.frameNum = 0;
        this.cmd = cmd;

        // Any INFO-type command gets HIGHEST (10). The listed date-time set, output, modbus and
        // setpoint writes, reset, bootloader and erase commands get MAX (15). Everything else gets
        // NORMAL (0). Example: CMD_GET_VERSION becomes 10, CMD_RESET becomes 15 and CMD_GET_PLATE
        // becomes 0, so the comparator sends a reset before a version query.
        if( cmd.getType() == CommandType.CMD_TYPE_INFO ) this.priority = FramePriority.PRIORITY_HIGHEST;
        else if ( cmd == Command.CMD_SET_DATETIME ||
                   cmd == Command.CMD_WRITE_MODBUS ||
                   cmd == Command.CMD_WRITE_OUTPUT1 ||
                   cmd == Command.CMD_WRITE_OUTPUT2 ||
                   cmd == Command.CMD_WRITE_SETPOINT ||
                   cmd == Command.CMD_RESET ||
                   cmd == Command.CMD_BOOTLOADER ||
                   cmd == Command.CMD_ERASE_FLASH ||
                   cmd == Command.CMD_ERASE_ALL
        ) this.priority = FramePriority.PRIORITY_MAX;
        else this.priority = FramePriority.PRIORITY_NORMAL;
    }
    /**
     * Frame with no parameters; the block stays all zeros.
     */
    public CommandFrame(CommandFrame.Command cmd) {
        newCommandFrame(cmd);
    }
    /**
     * One byte at parameter offset 0, with the remaining 98 bytes zero.
     */
    public CommandFrame(CommandFrame.Command cmd, byte value) {
        newCommandFrame(cmd);
        ByteBuffer buff = ByteBuffer.allocate(HEX_FRAME_PARAM_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buff.put(value);
        bParams = buff.array();
    }
    /**
     * A little-endian int at offsets 0-3: 0x12345678 is stored as 78 56 34 12.
     */
    public CommandFrame(CommandFrame.Command cmd, int value) {
        newCommandFrame(cmd);
        ByteBuffer buff = ByteBuffer.allocate(HEX_FRAME_PARAM_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buff.putInt(value);
        bParams = buff.array();
    }
    /**
     * Two little-endian ints at offsets 0 and 4.
     */
    public CommandFrame(CommandFrame.Command cmd, int value1, int value2) {
        newCommandFrame(cmd);
        ByteBuffer buff = ByteBuffer.allocate(HEX_FRAME_PARAM_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buff.putInt(value1);
        buff.putInt(value2);
        bParams = buff.array();
    }
    /**
     * Three little-endian ints at offsets 0, 4 and 8, the same offsets processCommandFrame reads
     * for the three-value CMD_*_CALIB_TEMPDIG reply.
     */
    public CommandFrame(CommandFrame.Command cmd, int value1, int value2, int value3) {
        newCommandFrame(cmd);
        ByteBuffer buff = ByteBuffer.allocate(HEX_FRAME_PARAM_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buff.putInt(value1);
        buff.putInt(value2);
        buff.putInt(value3);
        bParams = buff.array();
    }
    /**
     * Three little-endian shorts at offsets 0, 2 and 4, the same layout the CMD_WRITE_MODBUS reply
     * is logged with (address, mask, value).
     */
    public CommandFrame(CommandFrame.Command cmd, short value1, short value2, short value3) {
        newCommandFrame(cmd);
        ByteBuffer buff = ByteBuffer.allocate(HEX_FRAME_PARAM_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buff.putShort(value1);
        buff.putShort(value2);
        buff.putShort(value3);
        bParams = buff.array();
    }
    /**
     * Writes an int at offsets 0-3, two bytes at 4 and 5, then the bytes of params from its
     * position up to its limit starting at offset 6.
     */
    public CommandFrame(CommandFrame.Command cmd, int value1, byte value2, byte value3, ByteBuffer params) {
        newCommandFrame(cmd);
        ByteBuffer buff = ByteBuffer.allocate(HEX_FRAME_PARAM_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buff.putInt(value1);
        buff.put(value2);
        buff.put(value3);
        // Clamping the limit to 93 keeps 6 + 93 within the 99-byte block, so put cannot overflow.
        // The clamp changes the caller's buffer, and put advances its position to the limit, so
        // passing the same buffer again copies nothing unless the caller rewinds it.
        if(params.limit() > HEX_FRAME_PARAM_SIZE-6) params.limit(HEX_FRAME_PARAM_SIZE-6); //value1 + value2 + value3 = 6 bytes
        buff.put(params);
        bParams = buff.array();
    }
    public CommandFrame(CommandFrame.Command cmd, byte value1, ByteBuffer params) {
        newCommandFrame(cmd);
        // Clamps the limit to 98 so that byte 0 plus the copied data fit in 99. The copy then
        // reads the backing array from index 0 up to the limit, ignoring the buffer's position.
        // array() requires a writable, array-backed buffer and throws otherwise. The clamp also
        // changes the caller's buffer limit.
        if(params.limit() > HEX_FRAME_PARAM_SIZE-1) params.limit(HEX_FRAME_PARAM_SIZE-1);
        bParams[0] = value1;
        System.arraycopy(params.array(),0,bParams,1,params.limit());
    }
    /**
     * A byte at offset 0 and a little-endian short at offsets 1-2, the same layout the
     * CMD_WRITE_SETPOINT reply is logged with (zone, value).
     */
    public CommandFrame(CommandFrame.Command cmd, byte value1, short value2) {
        newCommandFrame(cmd);
        ByteBuffer buff = ByteBuffer.allocate(HEX_FRAME_PARAM_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buff.put(value1);
        buff.putShort(value2);
        bParams = buff.array();
    }
    public CommandFrame(CommandFrame.Command cmd, String text) {
        newCommandFrame(cmd);
        // Text over 99 chars is cut to 98, leaving at least one trailing zero byte. A 150-char
        // ASCII string sends 98 bytes plus a zero, while exactly 99 chars is kept whole with no
        // zero. The limit counts chars, and getBytes encodes with the platform default charset.
        if(text.length() > HEX_FRAME_PARAM_SIZE) text = text.substring(0, HEX_FRAME_PARAM_SIZE-1);
        ByteBuffer buff = ByteBuffer.allocate(HEX_FRAME_PARAM_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buff.put(text.getBytes());
        bParams = buff.array();
    }

    /**
     * The PIN as 4 little-endian bytes, placed at the start of the data block.
     */
    private byte[] getCmdPinBytes(int pin) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(pin).array();
    }

    /**
     * Serialises the frame to hex and stamps sentRef as a side effect, so each send or resend
     * restarts the response-time measurement.
     */
    public String getHexString() {

        // Without a device the PIN, device type and device id are all sent as 0.
        int pin = (MainActivity.sDevice != null) ? MainActivity.sDevice.getCmdPIN() : 0;
        byte[] cmdBuff = new byte[HEX_FRAME_DATA_SIZE];
        System.arraycopy(getCmdPinBytes(pin), 0, cmdBuff, 0, 4);
        cmdBuff[4] = this.cmd.getValue();
        // bParams is always 99 bytes long, because every constructor keeps or allocates 99, so
        // this fills offsets 5-103 exactly.
        System.arraycopy(this.bParams, 0, cmdBuff, 5, this.bParams.length);

        ByteBuffer buff = ByteBuffer.allocate(HEX_FRAME_SIZE);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.putShort(this.frameNum); //0-1
        buff.put((byte) HEX_FRAME_VERSION); //2
        byte deviceType = (MainActivity.sDevice != null) ? (byte)MainActivity.sDevice.getSettings_DeviceType().getValue() : 0;
        buff.put(deviceType); //3
        int deviceId = (MainActivity.sDevice != null) ? MainActivity.sDevice.getSettings_DeviceId() : 0;
        buff.putInt(deviceId); //4-7
        buff.putShort((short) HEX_FRAME_DATA_SIZE); // 8-9
        // The CRC32 covers only the 104-byte data block (PIN, command and parameters), not the 14
        // header bytes before it.
        buff.putInt(Utils.calculateCRC32(cmdBuff)); //10-13
        buff.put(cmdBuff); //14-117

        // getResponseTime measures from this moment.
        this.sentRef = System.currentTimeMillis();
        return Utils.bytesToHex(buff.array());
    }

    public short getFrameNum() {return frameNum;}
    public CommandType getCmdType() { return cmd.getType();}
    public Command getCommand() { return cmd; }
    /**
     * Linear scan over all constants. It returns null for a byte no constant uses, such as 0x82,
     * so callers must handle null.
     */
    public static Command getCommandFromByte(byte cmd) {
        for(Command c : Command.values()) {
            if(c.getValue() == cmd) return c;
        }
        return null;
    }
    public FramePriority getPriority() { return priority; }
    public void setPriority(FramePriority priority) { this.priority = priority; }
    /**
     * Delegates to the command's version check; the same sDevice requirement applies.
     */
    public boolean isCompatibleWithDevice() {
        return this.getCommand().isCompatibleWithDevice();
    }

    /**
     * Time since the last getHexString call, also stored on sDevice as its ping, so sDevice must
     * be non-null. If getHexString was never called, sentRef is 0 and the result is the full
     * current epoch time in milliseconds.
     */
    public long getResponseTime() {
        long responseTime = System.currentTimeMillis() - sentRef;
        MainActivity.sDevice.setPing(responseTime);
        return responseTime;
    }

    public int getRetries() {return retries;}
    public void incRetries() {retries++;}

    /**
     * A reply whose 99 parameter bytes are all 0xFF marks the command as unsupported.
     * Arrays.equals also requires the length to be 99, so a params array of any other length
     * counts as supported.
     */
    public static boolean isCommandSupported(byte[] params) {
        byte[] unsupported = new byte[HEX_FRAME_PARAM_SIZE];
        Arrays.fill(unsupported, (byte)0xff);

        return !Arrays.equals(params, unsupported);
    }

    /**
     * Applies one reply to sDevice. Unlike getHexString, this path dereferences sDevice without
     * null checks, so a device must be set. Most cases read little-endian values from the start of
     * params, so params must be at least as long as the fields read.
     */
    public static void processCommandFrame(Command command, byte[] params, short frameNum) {
        if(isCommandSupported(params)) {
            switch(command) {
                case CMD_GET_VERSION :
                    // The firmware version is one int with major in the high 16 bits and minor in
                    // the low 16. Bytes 01 00 02 00 read as 0x00020001, giving major 2 and minor
                    // 1.
                    int version = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    short major = (short) (version >> 16);
                    short minor = (short) (version & 0xffff);
                    // Bytes from offset 4 onward are read as the compilation date text. An empty
                    // date shows a toast in manufacturer mode.
                    String compilationDate = Utils.bParamsToString(Arrays.copyOfRange(params, 4, params.length));
                    MainActivity.sDevice.setSettings_VersionMajor(major);
                    MainActivity.sDevice.setSettings_VersionMinor(minor);
                    MainActivity.sDevice.setSettings_CompilationDate(compilationDate);

                    Log.d("SETTINGS", "setSettings_VersionMajor: " + major);
                    Log.d("SETTINGS", "setSettings_VersionMinor: " + minor);
                    Log.d("SETTINGS", "setSettings_CompilationDate: " + compilationDate);

                    if(Defaults.MANUFACTURER_MODE && compilationDate.isEmpty()) Toast.makeText(app.getContext(), "FIRMWARE ANTIGUO. POR FAVOR ACTUALICE", Toast.LENGTH_LONG).show();
                    break;
                case CMD_GET_CRC:
                    // The CRC value is the first little-endian int of the reply and is logged in
                    // hex.
                    int versionCRC = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    MainActivity.sDevice.setVersionCrc(versionCRC);

                    Log.d("SETTINGS", "setVersionCrc: " + Integer.toHexString(versionCRC));
                    break;
                case CMD_GET_STORE_PERIOD:
                case CMD_SET_STORE_PERIOD :
                    // A single byte. Java bytes are signed, so raw values above 127 arrive
                    // negative.
                    byte storePeriod = params[0];
                    MainActivity.sDevice.setSettings_StorePeriod(storePeriod);

                    Log.d("SETTINGS", "setSettings_StorePeriod: " + Utils.parseMinutes(storePeriod));
                    break;
                case CMD_GET_LTEGPRS_APN :
                case CMD_SET_LTEGPRS_APN :
                    // Text settings such as this one are decoded from the whole 99-byte block by
                    // Utils.bParamsToString.
                    String APN = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_LteGprsAPN(APN);

                    Log.d("SETTINGS", "setSettings_LteGprsAPN: " + APN);
                    break;
                case CMD_GET_LTEGPRS_USER :
                case CMD_SET_LTEGPRS_USER :
                    String userName = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_LteGprsUser(userName);

                    Log.d("SETTINGS", "setSettings_LteGprsUser: " + userName);
                    break;
                case CMD_GET_LTEGPRS_PASSWORD:
                case CMD_SET_LTEGPRS_PASSWORD:
                    String password = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_LteGprsPassword(password);

                    // Secret values are stored but masked in the log.
                    Log.d("SETTINGS", "setSettings_LteGprsPassword: ***");
                    break;
                case CMD_GET_WIFI_SSID:
                case CMD_SET_WIFI_SSID:
                    String SSID = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_WifiSsid(SSID);

                    Log.d("SETTINGS", "setSettings_WifiSsid: " + SSID);
                    break;
                case CMD_GET_WIFI_PASSWORD:
                case CMD_SET_WIFI_PASSWORD:
                    String wifiPassword = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_WifiPassword(wifiPassword);

                    Log.d("SETTINGS", "setSettings_WifiPassword: ***");
                    break;
                case CMD_GET_UPDSERVER_NAME:
                case CMD_SET_UPDSERVER_NAME:
                    String updServer = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_UpdServer(updServer);

                    Log.d("SETTINGS", "setSettings_UpdServer: " + updServer);
                    break;
                case CMD_GET_UPDSERVER_PORT:
                case CMD_SET_UPDSERVER_PORT:
                    // Ports travel as text and are parsed to int through Utils.parseInt, not read
                    // as binary.
                    int updPort = Utils.parseInt(Utils.bParamsToString(params));
                    MainActivity.sDevice.setSettings_UpdPort(updPort);

                    Log.d("SETTINGS", "setSettings_UpdPort: " + updPort);
                    break;
                case CMD_GET_SERVER_NAME:
                case CMD_SET_SERVER_NAME:
                    String server = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_Server(server);

                    Log.d("SETTINGS", "setSettings_Server: " + server);
                    break;
                case CMD_GET_SERVER_PORT:
                case CMD_SET_SERVER_PORT:
                    int port = Utils.parseInt(Utils.bParamsToString(params));
                    MainActivity.sDevice.setSettings_Port(port);

                    Log.d("SETTINGS", "setSettings_Port: " + port);
                    break;
                case CMD_GET_SERVER2_NAME:
                case CMD_SET_SERVER2_NAME:
                    String server2 = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_Server2(server2);

                    Log.d("SETTINGS", "setSettings_Server2: " + server2);
                    break;
                case CMD_GET_SERVER2_PORT:
                case CMD_SET_SERVER2_PORT:
                    int port2 = Utils.parseInt(Utils.bParamsToString(params));
                    MainActivity.sDevice.setSettings_Port2(port2);

                    Log.d("SETTINGS", "setSettings_Port2: " + port2);
                    break;
                case CMD_GET_DATETIME:
                case CMD_SET_DATETIME:
                    // A 32-bit little-endian timestamp, stored raw; parseTimestamp is used only
                    // for the log line.
                    int timestamp = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    MainActivity.sDevice.setSettings_DateTime(timestamp);

                    Log.d("SETTINGS", "setSettings_DateTime: " + Utils.parseTimestamp(timestamp));
                    break;
                case CMD_GET_AES:
                case CMD_SET_AES :
                    // The first AES_KEY_SIZE bytes are the IV and the next AES_KEY_SIZE bytes are
                    // the key. With a size of N, the IV is bytes 0 to N-1 and the key is bytes N
                    // to 2N-1. Only the IV is written to the log.
                    int AES_KEY_SIZE = app.getContext().getResources().getInteger(R.integer.AES_KEY_SIZE);
                    String aesIv = Utils.bParamsToString(Arrays.copyOfRange(params, 0, AES_KEY_SIZE));
                    String aesKey = Utils.bParamsToString(Arrays.copyOfRange(params, AES_KEY_SIZE, AES_KEY_SIZE*2));
                    MainActivity.sDevice.setSettings_AesIv(aesIv);
                    MainActivity.sDevice.setSettings_AesKey(aesKey);

                    Log.d("SETTINGS", "setSettings_AesIv: " + aesIv);
                    Log.d("SETTINGS", "setSettings_AesKey: ***");
                    break;
                case CMD_GET_DEVICEID:
                case CMD_SET_DEVICEID:
                    int deviceId = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    MainActivity.sDevice.setSettings_DeviceId(deviceId);

                    Log.d("SETTINGS", "setSettings_DeviceId: " + Utils.parseDeviceId(deviceId));
                    break;
                case CMD_GET_DEVICE_TYPE:
                case CMD_SET_DEVICE_TYPE:
                    // Enum lookups like this one map the first parameter byte to a Defaults type;
                    // the result is dereferenced for the log, so the lookup must return non-null.
                    Defaults.DeviceType dType = Defaults.DeviceType.getDeviceTypeFromByte(params[0]);
                    MainActivity.sDevice.setSettings_DeviceType(dType);

                    Log.d("SETTINGS", "setSettings_DeviceType: " + dType.toString());
                    break;
                case CMD_GET_MACHINE_NAME:
                case CMD_SET_MACHINE_NAME:
                    String machineName = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_MachineName(machineName);

                    Log.d("SETTINGS", "setSettings_MachineName: " + machineName);
                    break;
                case CMD_GET_COMPANY_VAT:
                case CMD_SET_COMPANY_VAT:
                    String companyVat = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_CompanyVat(companyVat);

                    Log.d("SETTINGS", "setSettings_CompanyVat: " + companyVat);
                    break;
                case CMD_GET_PLATE:
                case CMD_SET_PLATE:
                    String plate = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_CarPlate(plate);

                    Log.d("SETTINGS", "setSettings_CarPlate: " + plate);
                    break;
                case CMD_GET_LTEGPRSGPSINSTALLED:
                case CMD_SET_LTEGPRSGPSINSTALLED:
                    // Any nonzero first byte means enabled.
                    boolean gpsEnabled = (params[0] == 0) ? false : true;
                    MainActivity.sDevice.setSettings_LteGprsGpsEnabled(gpsEnabled);

                    Log.d("SETTINGS", "setSettings_LteGprsGpsEnabled: " + gpsEnabled);
                    break;
                case CMD_GET_ENGINE_MINUTES:
                case CMD_SET_ENGINE_MINUTES:
                    // The device reports minutes. The int is cast to float before dividing, so
                    // fractions survive: 90 minutes becomes 1.5 hours.
                    float engineHours = (float) ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt() / 60;
                    MainActivity.sDevice.setSettings_HourCount(engineHours);

                    Log.d("SETTINGS", "setSettings_HourCount: " + Utils.parseHourCount(engineHours));
                    break;
                case CMD_GET_ODOMETER_METERS:
                case CMD_SET_ODOMETER_METERS:
                    // The device reports meters, stored as kilometers: 12345 becomes 12.345.
                    float kilometers = (float) ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt() / 1000;
                    MainActivity.sDevice.setSettings_GpsOdometer(kilometers);

                    Log.d("SETTINGS", "setSettings_GpsOdometer: " + Utils.parseOdometer(kilometers));
                    break;
                case CMD_GET_OUTPUT1AUTO:
                case CMD_SET_OUTPUT1AUTO:
                    boolean output1Auto = (params[0] == 0) ? false : true;
                    MainActivity.sDevice.setSettings_Output1Auto(output1Auto);

                    Log.d("SETTINGS", "setSettings_Output1Auto: " + output1Auto);
                    break;
                case CMD_GET_REVISION_DATE:
                case CMD_SET_REVISION_DATE:
                    // A raw little-endian int, stored unchanged and formatted only for the log.
                    int revisionDate = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    MainActivity.sDevice.setSettings_RevisionDate(revisionDate);

                    Log.d("SETTINGS", "setSettings_RevisionDate: " + Utils.parseTimestampShort(revisionDate));
                    break;
                case CMD_GET_CONFIG_PIN:
                case CMD_SET_CONFIG_PIN:
                    // The PIN text is cut to the first PIN_LEN characters before parsing, which
                    // drops the trailing padding decoded from the block.
                    int configPin = Utils.parseInt(Utils.bParamsToString(params).substring(0, app.getContext().getResources().getInteger(R.integer.PIN_LEN)));
                    MainActivity.sDevice.setSettings_ConfigPIN(configPin);

                    Log.d("SETTINGS", "setSettings_ConfigPIN: ***");
                    break;
                case CMD_GET_BEACON_NAME:
                case CMD_SET_BEACON_NAME:
                    String beaconName = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_BeaconName(beaconName);

                    Log.d("SETTINGS", "setSettings_BeaconName: " + beaconName);
                    break;
                case CMD_GET_BLUETOOTH_NAME:
                case CMD_SET_BLUETOOTH_NAME:
                    String btName = Utils.bParamsToString(params);
                    MainActivity.sDevice.setSettings_BTName(btName);

                    Log.d("SETTINGS", "setSettings_BTName: " + btName);
                    break;
                case CMD_GET_SERIAL_TYPE:
                case CMD_SET_SERIAL_TYPE:
                    Defaults.SerialType serialType = Defaults.SerialType.getSerialTypeFromByte(params[0]);
                    MainActivity.sDevice.setSettings_SerialType(serialType);

                    Log.d("SETTINGS", "setSettings_SerialType: " + serialType.toString());
                    break;
                case CMD_GET_SERIAL_BAUDS:
                case CMD_SET_SERIAL_BAUDS:
                    // The baud rate arrives as a little-endian int and is mapped to a
                    // Defaults.SerialBauds constant by value.
                    Defaults.SerialBauds serialBauds = Defaults.SerialBauds.getSerialBaudsFromValue(ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt());
                    MainActivity.sDevice.setSettings_SerialBauds(serialBauds);

                    Log.d("SETTINGS", "setSettings_SerialBauds: " + serialBauds.toString());
                    break;
                case CMD_GET_CANBUS_MACHINE:
                case CMD_SET_CANBUS_MACHINE:
                    CanbusMachine.CanbusMachineType canbusMachineType = CanbusMachine.CanbusMachineType.getMachineTypeFromByte(params[0]);
                    MainActivity.sDevice.setSettings_CanbusMachineType(canbusMachineType);

                    Log.d("SETTINGS", "setSettings_CanbusMachine: " + canbusMachineType.toString());
                    break;
                case CMD_GET_FRIGO_MACHINE:
                case CMD_SET_FRIGO_MACHINE:
                    FrigoMachine.FrigoMachineType frigoMachineType = FrigoMachine.FrigoMachineType.getMachineTypeFromByte(params[0]);
                    MainActivity.sDevice.setSettings_FrigoMachineType(frigoMachineType);

                    Log.d("SETTINGS", "setSettings_FrigoMachine: " + frigoMachineType.toString());
                    break;
                case CMD_GET_ENGINE_INPUT:
                case CMD_SET_ENGINE_INPUT:
                    Defaults.EngineInput engineInputType = Defaults.EngineInput.getEngineInputFromByte(params[0]);
                    MainActivity.sDevice.setSettings_EngineInput(engineInputType);

                    Log.d("SETTINGS", "setSettings_EngineInput: " + engineInputType.toString());
                    break;
                // Write echoes like this one are only logged; nothing is stored on sDevice.
                case CMD_WRITE_MODBUS:
                    Log.d("MODBUS", "Write result: [Address: "
                                    + ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getShort()
                                    + ", Mask: " + ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getShort(2)
                                    + ", Value: " + ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getShort(4) + "]");
                    break;
                case CMD_WRITE_SETPOINT:
                    Log.d("SETPOINT", "Write result: [Zone: "
                                    + ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).get()
                                    + ", Value: " + ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getShort(1)
                                    + "]");
                    break;
                case CMD_WRITE_OUTPUT1:
                    Log.d("OUTPUTS", "Output 1 status: " + ((params[0]==0) ? false : true) );
                    break;
                case CMD_WRITE_OUTPUT2:
                    Log.d("OUTPUTS", "Output 2 status: " + ((params[0]==0) ? false : true) );
                    break;
                case CMD_READ_LOG_ENTRY:
                    // The reply is matched to the LogEntry registered on sDevice under this frame
                    // number, and buildFromRaw fills it in place. Because the result is used
                    // without a null check, that entry must already exist for frameNum.
                    LogEntry log = MainActivity.sDevice.getLogEntryByFrameNum(frameNum);
                    log.buildFromRaw(params);
                    Log.d("LOGENTRY", "readLogEntry: " + log.getEntryNum() + ". "
                            + Utils.parseTimestamp(log.getTimestamp()) + " "
                            + log.parseType() + " a " + log.getTranslation());
                    break;
                case CMD_READ_DATA_ENTRY:
                    DatabaseEntry db = MainActivity.sDevice.getDbEntryByFrameNum(frameNum);
                    // The entry is filled whether or not its CRC matches; only the log line
                    // depends on isCrcOk.
                    db.buildFromRaw(params);
                    if(db.isCrcOk()) {
                        Log.d("DBENTRY", "readDbEntry: " + db.getEntryNum() + ". "
                                + Utils.parseTimestamp(db.getTimestamp()));
                    }
                    break;
                case CMD_SAVEALL_PROBEROM:
                    // Only raises a flag on sDevice; no bytes are parsed.
                    MainActivity.sDevice.pendingProbes = true;
                    break;
                case CMD_READ_PROBEROM:
                case CMD_WRITE_PROBEROM:
                    // Byte 0 is a zero-based probe index stored as a one-based id, so 0 becomes
                    // probe 1. Bytes 1 to 8 (eight bytes) are handed to Probe as a little-endian
                    // buffer.
                    int probeId = params[0] + 1;
                    Probe probe = new Probe(ByteBuffer.wrap(Arrays.copyOfRange(params, 1, 9)).order(ByteOrder.LITTLE_ENDIAN));
                    MainActivity.sDevice.setSettings_Probe(probeId, probe);

                    Log.d("SETTINGS", "Settings_ProbeRom_" + probeId + ": " + probe);
                    break;
                case CMD_READ_LOG_COUNT:
                    // Counts are a single little-endian int at offset 0.
                    int logCount = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    MainActivity.sDevice.setDeviceLogCount(logCount);

                    Log.d("SETTINGS", "setLogCount: " + logCount);
                    break;
                case CMD_READ_DATA_COUNT:
                    int dbCount = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    MainActivity.sDevice.setDeviceDbCount(dbCount);

                    Log.d("SETTINGS", "setDbCount: " + dbCount);
                    break;
                case CMD_GET_CALIB_TEMP:
                case CMD_SET_CALIB_TEMP :
                    // Gain is read from offsets 0-3 and offset from 4-7; the two pressure cases
                    // below use the same layout.
                    int calibTempGain = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    int calibTempOffset = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
                    MainActivity.sDevice.setSettings_CalibTemp_Gain(calibTempGain);
                    MainActivity.sDevice.setSettings_CalibTemp_Offset(calibTempOffset);

                    Log.d("SETTINGS", "setSettings_CalibTemp_Gain: " + calibTempGain);
                    Log.d("SETTINGS", "setSettings_CalibTemp_Offset: " + calibTempOffset);
                    break;
                case CMD_GET_CALIB_PRESSLOW:
                case CMD_SET_CALIB_PRESSLOW :
                    int calibPressLowGain = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    int calibPressLowOffset = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
                    MainActivity.sDevice.setSettings_CalibPressLow_Gain(calibPressLowGain);
                    MainActivity.sDevice.setSettings_CalibPressLow_Offset(calibPressLowOffset);

                    Log.d("SETTINGS", "setSettings_CalibPressLow_Gain: " + calibPressLowGain);
                    Log.d("SETTINGS", "setSettings_CalibPressLow_Offset: " + calibPressLowOffset);
                    break;
                case CMD_GET_CALIB_PRESSHIGH:
                case CMD_SET_CALIB_PRESSHIGH :
                    int calibPressHighGain = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    int calibPressHighOffset = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
                    MainActivity.sDevice.setSettings_CalibPressHigh_Gain(calibPressHighGain);
                    MainActivity.sDevice.setSettings_CalibPressHigh_Offset(calibPressHighOffset);

                    Log.d("SETTINGS", "setSettings_CalibPressHigh_Gain: " + calibPressHighGain);
                    Log.d("SETTINGS", "setSettings_CalibPressHigh_Offset: " + calibPressHighOffset);
                    break;
                case CMD_GET_CALIB_TEMPDIG :
                case CMD_SET_CALIB_TEMPDIG :
                    // The order here is gain2 at offset 0, gain1 at 4 and offset at 8.
                    int calibTempDigGain2 = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    int calibTempDigGain1 = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
                    int calibTempDigOffset = ByteBuffer.wrap(params).order(ByteOrder.LITTLE_ENDIAN).getInt(8);
                    MainActivity.sDevice.setSettings_CalibTempDig_Gain2(calibTempDigGain2);
                    MainActivity.sDevice.setSettings_CalibTempDig_Gain1(calibTempDigGain1);
                    MainActivity.sDevice.setSettings_CalibTempDig_Offset(calibTempDigOffset);

                    Log.d("SETTINGS", "setSettings_CalibTempDig_Gain2: " + calibTempDigGain2);
                    Log.d("SETTINGS", "setSettings_CalibTempDig_Gain1: " + calibTempDigGain1);
                    Log.d("SETTINGS", "setSettings_CalibTempDig_Offset: " + calibTempDigOffset);
                    break;

                // Of the enum's constants, only CMD_RESET, CMD_BOOTLOADER, CMD_ERASE_FLASH and
                // CMD_ERASE_ALL reach this branch. Nothing is stored, and in manufacturer mode a
                // toast shows the signed code (CMD_RESET shows -55) and the name.
                default:
                    if(Defaults.MANUFACTURER_MODE) Toast.makeText(app.getContext(), "Unhandled CommandFrame: " + command.getValue() + " " + command.name(), Toast.LENGTH_LONG).show();
                    break;
            }
        } else {
            // Reached when the reply was all 0xFF.
            Log.e("CMD", "Error: " + command.name() + " is not supported");

            // The seven GET commands listed are tolerated with only the error log above. Any other
            // unsupported command also shows a toast in manufacturer mode.
            switch (command) {
                case CMD_GET_BLUETOOTH_NAME:
                case CMD_GET_CANBUS_MACHINE:
                case CMD_GET_CALIB_TEMP :
                case CMD_GET_CALIB_PRESSLOW :
                case CMD_GET_CALIB_PRESSHIGH :
                case CMD_GET_ENGINE_INPUT :
                case CMD_GET_OUTPUT1AUTO :
                    break;
                default :
                    if(Defaults.MANUFACTURER_MODE) Toast.makeText(app.getContext(), "Unhandled unsupported CommandFrame: " + command.getValue() + " " + command.name(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

}
