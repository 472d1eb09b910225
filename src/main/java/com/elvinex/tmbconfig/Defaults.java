/*
 * Holds the build switches, the defaults the settings form loads and four enums that map the
 * device protocol's bytes to labeled choices. Each enum pairs a wire value with a display label
 * that toString returns, so spinners show labels while commands send getValue. A static lookup
 * turns a reply byte back into a constant, with a fallback instead of an exception. Three of the
 * enums read labels from resources through app.getContext() in their constant initializers, so
 * they cannot be touched before that context exists. The APN defaults are private and reached only
 * through their getters.
 */
package com.elvinex.tmbconfig;

import com.elvinex.tmbconfig.models.CanbusMachine;
import com.elvinex.tmbconfig.models.FrigoMachine;

/**
 * Build switches, the device's enumerated settings and the values the settings form loads as
 * defaults.
 */
public class Defaults {

    /**
     * Bypasses the settings PIN and shows the manufacturer-only settings and messages. It must stay
     * false in the build.
     */
    public static final boolean MANUFACTURER_MODE = false;

    // DEFAULT SETTINGS (loaded into the settings form by SettingsFragment.loadDefaults)
    /**
     * The Bluetooth name is this prefix, an underscore and the device id as parseDeviceId shows it.
     */
    public static final String DEF_BTNAME = "TMB";
    /**
     * Wi-Fi credentials and the data and update servers the settings form starts with; each port
     * must fit 0 to 65535.
     */
    public static final String DEF_WIFI_SSID = "YOUR_WIFI_SSID_HERE";
    public static final String DEF_WIFI_PWD = "YOUR_WIFI_PWD_HERE";
    public static final String DEF_SERVER_NAME = "server.example.com";
    public static final int DEF_SERVER_PORT = 5000;
    public static final String DEF_UPD_SERVER_NAME = "update.example.com";
    public static final int DEF_UPD_SERVER_PORT = 80;
    /**
     * Minutes between two stored records. It is sent as one byte, so it must stay below 128.
     */
    public static final int DEF_STOREPERIOD = 5;
    /**
     * The form starts with no frigo or CAN bus machine and no serial protocol selected.
     */
    public static final FrigoMachine.FrigoMachineType DEF_FRIGO_MACHINE_TYPE = FrigoMachine.FrigoMachineType.FRIGO_MACHINE_NONE;
    public static final CanbusMachine.CanbusMachineType DEF_CANBUS_MACHINE_TYPE = CanbusMachine.CanbusMachineType.CANBUS_MACHINE_NONE;
    public static final SerialType DEF_SERIAL_TYPE = SerialType.SERIAL_TYPE_NONE;
    /**
     * Same constant getSerialBaudsFromValue falls back to, so an unknown rate read back shows the
     * form's default.
     */
    public static final SerialBauds DEF_SERIAL_BAUDS = SerialBauds.SERIAL_BAUDS_115200;
    /**
     * The form defaults to Input 1, while an unknown reply byte maps to ENGINE_INPUT_NONE instead.
     */
    public static final EngineInput DEF_ENGINEINPUT = EngineInput.ENGINE_INPUT_1;
    public static final DeviceType DEF_DEVICE_TYPE = DeviceType.DEVICE_TYPE_TMB;

    /**
     * Private, read only through the getters below.
     */
    private static final String DEF_APN_SERVER = "internet";
    private static final String DEF_APN_USER = "";
    private static final String DEF_APN_PASSWORD = "";

    /**
     * The LTE/GPRS access point name loaded as default.
     */
    public static String getApnServer() {
        return DEF_APN_SERVER;
    }

    /**
     * The LTE/GPRS user loaded as default; empty when the access point needs none.
     */
    public static String getApnUser() {
        return DEF_APN_USER;
    }

    /**
     * The LTE/GPRS password loaded as default; empty when the access point needs none.
     */
    public static String getApnPassword() {
        return DEF_APN_PASSWORD;
    }

    public enum DeviceType {
        /**
         * The value is the device type byte of every frame header and of CMD_SET_DEVICE_TYPE.
         * Each label is read through app.getContext() once, when the enum class is first loaded,
         * so a context must exist by then.
         */
        DEVICE_TYPE_UNDEFINED(0x00, app.getContext().getResources().getString(R.string.device_type_undefined)),
        DEVICE_TYPE_TMB(0x01, app.getContext().getResources().getString(R.string.device_type_tmb)),
        DEVICE_TYPE_FROSTED(0x02, app.getContext().getResources().getString(R.string.device_type_frosted)),
        DEVICE_TYPE_APACHE_4(0x03, app.getContext().getResources().getString(R.string.device_type_apache_4)),
        DEVICE_TYPE_APACHESONDAS(0x04, app.getContext().getResources().getString(R.string.device_type_apachesondas)),
        DEVICE_TYPE_ANDRA(0x05, app.getContext().getResources().getString(R.string.device_type_andra)),
        DEVICE_TYPE_ALLREADER(0x06, app.getContext().getResources().getString(R.string.device_type_allreader));

        /**
         * Held as an int although it fits a byte, so the lookup below casts it.
         */
        private final int value;
        private final String translation;

        private DeviceType(int value, String translation) {
            this.value = value;
            this.translation = translation;
        }

        @Override
        public String toString() {
            // An ArrayAdapter shows each item's toString, so spinners of these constants show the
            // translated label.
            return translation;
        }

        public int getValue() {
            return value;
        }

        /**
         * A linear scan by protocol byte. Any value that matches no constant falls back to
         * DEVICE_TYPE_UNDEFINED.
         */
        public static DeviceType getDeviceTypeFromByte(byte deviceTypeByte) {
            for (DeviceType type : DeviceType.values()) {
                // The cast keeps the low 8 bits; every value here is below 0x80, so it compares
                // equal to the signed reply byte.
                if ((byte) type.getValue() == deviceTypeByte) {
                    return type;
                }
            }

            // Example: byte 0x07 matches nothing and yields DEVICE_TYPE_UNDEFINED, the same as
            // 0x00.
            return DEVICE_TYPE_UNDEFINED;
        }
    }

    /**
     * Serial protocol choices; the value is held as a byte, so the lookup compares without a cast.
     */
    public enum SerialType {
        /**
         * The value is the byte of CMD_SET_SERIAL_TYPE and of its reply. Labels are fixed when the
         * enum loads.
         */
        SERIAL_TYPE_NONE((byte) 0x00, app.getContext().getResources().getString(R.string.serial_type_none)),
        SERIAL_TYPE_TRANSCAN_2((byte) 0x01, app.getContext().getResources().getString(R.string.serial_type_transcan_2)),
        SERIAL_TYPE_TRANSCAN_ADV((byte) 0x02, app.getContext().getResources().getString(R.string.serial_type_transcan_adv));

        private final byte value;
        private final String translation;

        private SerialType(byte value, String translation) {
            this.value = value;
            this.translation = translation;
        }

        @Override
        public String toString() {
            return translation;
        }

        public byte getValue() {
            return value;
        }

        /**
         * Unknown bytes map to SERIAL_TYPE_NONE instead of throwing.
         */
        public static SerialType getSerialTypeFromByte(byte serialTypeByte) {
            for (SerialType type : SerialType.values()) {
                if (type.getValue() == serialTypeByte) {
                    return type;
                }
            }

            // Example: byte 0x05 yields SERIAL_TYPE_NONE, so the form shows none for a type it
            // does not know.
            return SERIAL_TYPE_NONE;
        }
    }

    /**
     * No constant reads a resource, so unlike the other enums this one loads without a context.
     */
    public enum SerialBauds {
        /**
         * The value is the baud rate itself, sent and read back as a little-endian int. The label
         * is the plain number.
         */
        SERIAL_BAUDS_1200(1200),
        SERIAL_BAUDS_2400(2400),
        SERIAL_BAUDS_4800(4800),
        SERIAL_BAUDS_9600(9600),
        SERIAL_BAUDS_19200(19200),
        SERIAL_BAUDS_38400(38400),
        SERIAL_BAUDS_57600(57600),
        SERIAL_BAUDS_115200(115200);

        private final int value;
        private final String translation;

        private SerialBauds(int value) {
            this.value = value;
            // Label built once from the rate: 9600 shows as 9600.
            this.translation = Integer.toString(value);
        }

        @Override
        public String toString() {
            return translation;
        }

        public int getValue() {
            return value;
        }

        /**
         * A rate that matches no constant falls back to SERIAL_BAUDS_115200, the device's
         * default.
         */
        public static SerialBauds getSerialBaudsFromValue(int bauds) {
            // values() returns a new array on each call; with eight rates a linear scan is enough.
            for (SerialBauds type : SerialBauds.values()) {
                if (type.getValue() == bauds) {
                    return type;
                }
            }

            // Example: a reply of 300 matches no constant and shows as 115200, the same as
            // DEF_SERIAL_BAUDS.
            return SERIAL_BAUDS_115200;
        }
    }

    public enum EngineInput {
        /**
         * The value is the byte of CMD_SET_ENGINE_INPUT and of its reply: the digital input whose
         * state tells the device that the engine runs, or none. The none label is read once when
         * the enum loads; the others are plain text.
         */
        ENGINE_INPUT_NONE((byte) 0x00, app.getContext().getResources().getString(R.string.machine_type_none)),
        /**
         * Only the none label comes from resources; Input 1 to Input 4 stay the same in every
         * locale.
         */
        ENGINE_INPUT_1((byte) 0x01, "Input 1"),
        ENGINE_INPUT_2((byte) 0x02, "Input 2"),
        ENGINE_INPUT_3((byte) 0x03, "Input 3"),
        ENGINE_INPUT_4((byte) 0x04, "Input 4");

        private final byte value;
        private final String translation;

        private EngineInput(byte value, String translation) {
            this.value = value;
            this.translation = translation;
        }

        @Override
        public String toString() {
            return translation;
        }

        public byte getValue() {
            return value;
        }

        /**
         * Unknown bytes map to ENGINE_INPUT_NONE instead of throwing.
         */
        public static EngineInput getEngineInputFromByte(byte engineInputByte) {
            for (EngineInput type : EngineInput.values()) {
                if (type.getValue() == engineInputByte) {
                    return type;
                }
            }

            // Example: byte 0x05 yields ENGINE_INPUT_NONE, so an input the app does not list shows
            // as none.
            return ENGINE_INPUT_NONE;
        }
    }
}
