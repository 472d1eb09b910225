/*
 * Decodes a controller's machine-type byte into an enum constant with a display label, and turns
 * UI actions (power, keyboard lock, energy saving, light, set point) into commands sent through a
 * fragment listener. Each action first reads the shared MainActivity.sDevice, drops the request
 * when there is no device or its refrigeration unit is not active, then switches on the device's
 * configured machine type to pick the command and its arguments. Types that a switch does not list
 * send nothing. Labels come from app resources, so the app context must be available before the
 * enum is first touched.
 */
package com.elvinex.tmbconfig.models;

import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.app;
import com.elvinex.tmbconfig.fragments.ActionsFragment;
import com.elvinex.tmbconfig.fragments.FrigoMachineFragment;

public class FrigoMachine {

    /**
     * Each constant pairs its type byte with a localized label that is read once, when the enum
     * class initializes.
     */
    public enum FrigoMachineType {
        FRIGO_MACHINE_NONE((byte)0x00, app.getContext().getResources().getString(R.string.machine_type_none)),
        FRIGO_MACHINE_CARRIER((byte)0x02, app.getContext().getResources().getString(R.string.frigo_machine_type_carrier)),
        FRIGO_MACHINE_MITSUBISHI_TDJS((byte)0x03, app.getContext().getResources().getString(R.string.frigo_machine_type_mitsubishi_tdjs)),
        FRIGO_MACHINE_MITSUBISHI_TFV150((byte)0x04, app.getContext().getResources().getString(R.string.frigo_machine_type_mitsubishi_tfv150)),
        FRIGO_MACHINE_MITSUBISHI_TFV2000((byte)0x05, app.getContext().getResources().getString(R.string.frigo_machine_type_mitsubishi_tfv2000)),
        FRIGO_MACHINE_RIVACOLD_RVC180K((byte)0x06, app.getContext().getResources().getString(R.string.frigo_machine_type_rivacold_rvc180k)),
        FRIGO_MACHINE_ZANOTTI_DIXELL_XW376K((byte)0x80, app.getContext().getResources().getString(R.string.frigo_machine_type_zanotti_dixell_xw376k));

        private final byte value;
        private final String translation;

        /**
         * Static, so it is shared by every constant: once a subtype name is set, toString on any
         * constant returns it, and nothing shown sets it back to null.
         */
        private static String subtype = null;

        private FrigoMachineType(byte value, String translation) {
            this.value = value;
            this.translation = translation;
        }

        @Override
        public String toString() {
            if(subtype != null) {
                return subtype;
            }

            return translation;
        }

        public byte getValue() {
            return value;
        }

        /**
         * Bytes without bit 7 set are matched directly against the constant values. Unmatched
         * ones, such as 0x01, fall through to the 0x00 constant.
         */
        public static FrigoMachineType getMachineTypeFromByte(byte machineTypeByte) {
            // If the msb bit is active, it is a multi-machine
            // so get the machine type from the leftover bits
            if ((FRIGO_MACHINE_ZANOTTI_DIXELL_XW376K.getValue() & machineTypeByte) != 0) {
                // Both operands are signed bytes, so 0x80 is -128 and subtracting it removes bit
                // 7. For example, 0x83 is -125, and -125 - (-128) = 3 selects the third model
                // name. A remainder of 0 or above 0x0B leaves any earlier subtype in place.
                switch (machineTypeByte - FRIGO_MACHINE_ZANOTTI_DIXELL_XW376K.getValue()) {
                    // ZANOTTI SINGLE/DUAL
                    case 0x01: setMachineSubtype("Zanotti Z251-ST"); break;
                    case 0x02: setMachineSubtype("Zanotti Z351-ST"); break;
                    case 0x03: setMachineSubtype("Zanotti Z381-ST"); break;
                    case 0x04: setMachineSubtype("Zanotti Z381-MT"); break;
                    case 0x05: setMachineSubtype("Zanotti Z201-ST"); break;
                    case 0x06: setMachineSubtype("Zanotti SFZ238-ST"); break;
                    case 0x07: setMachineSubtype("Zanotti SFZ238-MT"); break;
                    case 0x08: setMachineSubtype("Zanotti SFZ248-ST"); break;
                    case 0x09: setMachineSubtype("Zanotti SFZ248-MT"); break;
                    case 0x0A: setMachineSubtype("Zanotti SFZ268-ST"); break;
                    case 0x0B: setMachineSubtype("Zanotti SFZ268-MT"); break;
                }

                // After getting the master machine type, strip all bits except the type bit
                machineTypeByte = FRIGO_MACHINE_ZANOTTI_DIXELL_XW376K.getValue();
            }

            // Linear scan over all constants. After the multi-machine branch the byte is exactly
            // 0x80, so that constant is always found.
            for(FrigoMachineType type: FrigoMachineType.values()) {
                if(type.getValue() == machineTypeByte) {
                    return type;
                }
            }

            // Reached only for bytes without bit 7 that match no constant value.
            return FRIGO_MACHINE_NONE;
        }

        /**
         * The decoder above is the only shown caller, and so the only writer of the shared
         * subtype.
         */
        private static void setMachineSubtype(String machineSubtype) {
            subtype = machineSubtype;
        }
    }

    /**
     * Acts only for the 0x06 and 0x80 types, sending a Modbus write with 0x0500 as the first
     * argument.
     */
    public static void setPower(boolean power, ActionsFragment.OnActionsListener listener) {
        // Returns silently, so callers get no signal that nothing was sent.
        if(MainActivity.sDevice == null || !MainActivity.sDevice.isFrigoMachineActive()) {
            return;
        }

        FrigoMachineType fmt = MainActivity.sDevice.getSettings_FrigoMachineType();
        switch (fmt) {
            case FRIGO_MACHINE_RIVACOLD_RVC180K:
            case FRIGO_MACHINE_ZANOTTI_DIXELL_XW376K:
                // The on and off values share the low byte and differ only in the high byte: true
                // sends 0x0101 and false sends 0x0001, with 0x0101 as the middle argument both
                // times.
                listener.sendCommand(
                        CommandFrame.Command.CMD_WRITE_MODBUS,
                        (short) 0x0500,
                        (short) 0x0101,
                        (short)(power ? 0x0101 : 0x0001));
                break;
            default:
                break;
        }
    }

    /**
     * Same guard and type filter as setPower, with 0x0808 as the middle argument and 0x0808 or
     * 0x0008 as the value.
     */
    public static void setKeyboardLock(boolean keyboardLock, ActionsFragment.OnActionsListener listener) {
        if(MainActivity.sDevice == null || !MainActivity.sDevice.isFrigoMachineActive()) {
            return;
        }

        FrigoMachineType fmt = MainActivity.sDevice.getSettings_FrigoMachineType();
        switch (fmt) {
            case FRIGO_MACHINE_RIVACOLD_RVC180K:
            case FRIGO_MACHINE_ZANOTTI_DIXELL_XW376K:
                listener.sendCommand(
                        CommandFrame.Command.CMD_WRITE_MODBUS,
                        (short) 0x0500,
                        (short) 0x0808,
                        (short)(keyboardLock ? 0x0808 : 0x0008));
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern as setPower, with 0x4040 as the middle argument and 0x4040 or 0x0040 as the
     * value.
     */
    public static void setEnergySaving(boolean energySaving, ActionsFragment.OnActionsListener listener) {
        if(MainActivity.sDevice == null || !MainActivity.sDevice.isFrigoMachineActive()) {
            return;
        }

        FrigoMachineType fmt = MainActivity.sDevice.getSettings_FrigoMachineType();
        switch (fmt) {
            case FRIGO_MACHINE_RIVACOLD_RVC180K:
            case FRIGO_MACHINE_ZANOTTI_DIXELL_XW376K:
                listener.sendCommand(
                        CommandFrame.Command.CMD_WRITE_MODBUS,
                        (short) 0x0500,
                        (short) 0x4040,
                        (short)(energySaving ? 0x4040 : 0x0040));
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern, except that the first argument is 0x0501 and the values are 0x8080 or 0x0080.
     */
    public static void setLight(boolean light, ActionsFragment.OnActionsListener listener) {
        if(MainActivity.sDevice == null || !MainActivity.sDevice.isFrigoMachineActive()) {
            return;
        }

        FrigoMachineType fmt = MainActivity.sDevice.getSettings_FrigoMachineType();
        switch (fmt) {
            case FRIGO_MACHINE_RIVACOLD_RVC180K:
            case FRIGO_MACHINE_ZANOTTI_DIXELL_XW376K:
                listener.sendCommand(
                        CommandFrame.Command.CMD_WRITE_MODBUS,
                        (short) 0x0501,
                        (short) 0x8080,
                        (short)(light ? 0x8080 : 0x0080));
                break;
            default:
                break;
        }
    }

    /**
     * Scales the set point by ten and rounds it, so -18.5 becomes -185 and 4.04 becomes 40. The
     * int from Math.round is then narrowed to 16 bits, so values beyond about ±3276.7 wrap around.
     */
    public static void writeSetPoint(float setPoint, FrigoMachineFragment.OnFrigoMachineListener listener) {
        if(MainActivity.sDevice == null || !MainActivity.sDevice.isFrigoMachineActive()) {
            return;
        }

        FrigoMachineType fmt = MainActivity.sDevice.getSettings_FrigoMachineType();
        switch (fmt) {
            case FRIGO_MACHINE_CARRIER:
                // This type uses the dedicated set-point command with a byte argument of 0x00
                // instead of a Modbus write.
                listener.sendCommand(
                        CommandFrame.Command.CMD_WRITE_SETPOINT,
                        (byte)0x00,
                        (short)Math.round(setPoint * 10));
                break;
            // The 0x06 and 0x80 types both send a Modbus write with 0xFFFF as the middle argument.
            // They differ only in the first argument, 0x0305 versus 0x0349.
            case FRIGO_MACHINE_RIVACOLD_RVC180K:
                listener.sendCommand(
                        CommandFrame.Command.CMD_WRITE_MODBUS,
                        (short) 0x0305,
                        (short) 0xFFFF,
                        (short)Math.round(setPoint * 10));
                break;
            case FRIGO_MACHINE_ZANOTTI_DIXELL_XW376K:
                listener.sendCommand(
                        CommandFrame.Command.CMD_WRITE_MODBUS,
                        (short) 0x0349,
                        (short) 0xFFFF,
                        (short)Math.round(setPoint * 10));
                break;
        }
    }
}
