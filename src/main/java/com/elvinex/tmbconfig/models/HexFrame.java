/*
 * Decodes one hex-encoded frame from a device and merges its contents into the shared Device
 * model. parseHexFrame turns the string into bytes and reads a 14-byte little-endian header. It
 * accepts the frame only when the stored CRC32 matches the payload and the data ends exactly at
 * the payload end. Version 0 frames carry a chain of typed records (types 0, 1, 2, 3, 4 and 11)
 * that are copied into the Device, and a settings record also builds a 16-byte reply frame.
 * Version 3 frames carry a command whose pending entry is then cleared. The updated Device is
 * published back to MainActivity.sDevice.
 */
package com.elvinex.tmbconfig.models;

import android.util.Log;

import com.elvinex.tmbconfig.Defaults;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.app;
import com.elvinex.tmbconfig.utils.Utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Objects;

/**
 * Stateless holder of the static parser; the state it changes lives in the Device it updates and
 * in MainActivity.sDevice.
 */
public class HexFrame {
    /**
     * Returns nothing: its results are visible only through MainActivity.sDevice and the Device
     * fields it sets, including the reply hex stored with setFrameResponse. Failures inside the
     * decoding steps are caught and printed rather than thrown, so a rejected frame leaves the
     * published device unchanged.
     */
    public static void parseHexFrame(String hexFrame) {
        Device result;
        // Starts from the published device when there is one, so fields not present in this frame
        // keep their earlier values; a fresh Device is used only when none is published yet.
        if (MainActivity.sDevice != null) {
            result = MainActivity.sDevice;
        } else {
            result = new Device();
        }

        // DECODIFICA FRAME
        boolean frameCRCSizeCheckOK;
        byte[] hexFrameByte = Utils.hexStringToByteArray(hexFrame);
        ByteBuffer inFrame = null;
        byte[] recordByte = null;
        try {
            // The getters below read by absolute index and ignore the buffer position, so the get
            // into recordByte, which moves the position to the end, does not disturb them.
            // recordByte is a plain copy whose indexes match the buffer's and is used for the
            // Arrays.copyOfRange slices of strings and addresses.
            inFrame = ByteBuffer.wrap(hexFrameByte).order(ByteOrder.LITTLE_ENDIAN);
            recordByte = new byte[inFrame.remaining()];
            inFrame.get(recordByte);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These defaults remain if the header read throws; deviceType starts at -1.
        short frameNum = 0;
        byte frameVers = 0, deviceType = -1;
        int deviceId = 0;
        short frameSize = 0;
        int crcFull;

        // DECODIFICA HEADER FRAME
        try {
            // FRAME NUMBER [ D0,D1 ]
            frameNum = inFrame.getShort(0);
            // FRAME VERSION [ D2 ]
            frameVers = inFrame.get(2);
            // DEVICE TYPE [ D3 ]
            deviceType = inFrame.get(3);
            // DEVICE ID [ D4 to D7 ]
            deviceId = inFrame.getInt(4);

            // FRAME SIZE [ D8,D9 ]
            frameSize = inFrame.getShort(8);
            // CRC FULL [ D10 to D13 ]
            crcFull = inFrame.getInt(10);
            // The frame is accepted only if the stored CRC32 equals the CRC of bytes 14 to
            // 14+frameSize and the data ends exactly there. Example: 14 + 121 bytes with frameSize
            // 121 passes the length test, while one extra trailing byte fails it. A negative
            // frameSize makes copyOfRange throw, and a frame shorter than 14 bytes makes the
            // header reads throw; both end in the catch with the check false.
            frameCRCSizeCheckOK = (crcFull == Utils.calculateCRC32(Arrays.copyOfRange(hexFrameByte, 14, 14 + frameSize))) && (inFrame.limit() == 14 + frameSize);

        } catch (Exception e) {
            e.printStackTrace();
            frameCRCSizeCheckOK = false;
        }
        // Nothing is stored for a rejected frame; even the device id and type are written only
        // after both checks pass.
        if (frameCRCSizeCheckOK) {
            // Device id and type come from the header of every accepted frame, whatever its
            // version; versions other than 0 and 3 change nothing else before the device is
            // published.
            result.setSettings_DeviceId(deviceId);
            result.setSettings_DeviceType(Defaults.DeviceType.getDeviceTypeFromByte(deviceType));

            // Becomes true only when a settings record of size 79 is parsed, and decides whether a
            // reply frame is built after the loop.
            boolean resp = false;

            // Clearing these three flags before the record loop means each ends true only if this
            // frame holds a valid record of its type; for example, a frame without a CAN bus
            // record marks CAN bus inactive.
            if (frameVers == 0) {
                result.setFrigoMachineActive(false);
                result.setCanbusActive(false);
                result.setBeaconActive(false);

                // Payload records start right after the 14-byte header.
                short innerFrameStart = 14;
                try {
                    byte innerFrameType;
                    short innerFrameSize;
                    // Each record is a type byte and a little-endian short size followed by its
                    // fields. The size counts the whole record including those three bytes, as the
                    // offsets show: the settings record reads its last short at i+77, ending at
                    // byte 79. Example: a payload of 79 + 42 = 121 bytes gives records at 14 and
                    // 93, and the loop stops at 135 = 14 + 121.
                    for (int i = innerFrameStart; i < (innerFrameStart + frameSize); ) {
                        // TYPE
                        innerFrameType = inFrame.get(i);
                        // SIZE
                        innerFrameSize = inFrame.getShort(i + 1);
                        // Unlisted types, and known types whose size does not match, are not read,
                        // but the loop still steps past them by their size.
                        switch (innerFrameType) {
                            case 0:
                                // DEVICE SETTINGS
                                if (innerFrameSize == 79) {
                                    // UTILIZZO LE DIMENSIONI DI STRINGA DEFINITE NELLE RISORSE
                                    int COMPANY_VAT_LEN = app.getContext().getResources().getInteger(R.integer.COMPANY_VAT_LEN);
                                    // String widths come from integer resources, so the offsets
                                    // after the strings depend on those values; each string slice
                                    // spans the length plus one byte.
                                    int PLATE_LEN = app.getContext().getResources().getInteger(R.integer.PLATE_LEN);


                                    // DATE AND TIME
                                    result.setSettings_DateTime(inFrame.getInt(i + 3));

                                    // VERSION MAJOR
                                    result.setSettings_VersionMajor(inFrame.get(i + 7));

                                    // VERSION MINOR
                                    result.setSettings_VersionMinor(inFrame.get(i + 8));

                                    // ANALOG PROBE ON DEVICE
                                    result.setAnalogPB(1, inFrame.getShort(i + 9) / 10.0f);
                                    // Analog values are signed tenths: raw 235 gives 23.5, and raw
                                    // -50 gives -5.0.
                                    result.setAnalogPB(2, inFrame.getShort(i + 11) / 10.0f);

                                    // DIGITAL PROBES ON DEVICE
                                    short val;
                                    // Eight consecutive shorts at i+13 to i+28, one for each
                                    // digital probe numbered 1 to 8.
                                    for (int z = 1; z <= 8; z++) {
                                        val = inFrame.getShort(i + 13 + (z - 1) * 2);
                                        result.setDigitalPB(z, Utils.processDigitalProbeValue(val));
                                        // A probe type is guessed from the raw value only while it
                                        // is still unknown, so a type that is already set is not
                                        // overwritten here.
                                        if (result.getSettings_Probe(z).getProbeType() == Probe.ProbeType.PROBE_TYPE_UNKNOWN) {
                                            result.setSettings_Probe(z, new Probe(Utils.guessDigitalProbeTypeFromValue(val)));
                                        }
                                    }

                                    // LOW PRESSURE
                                    result.setLowP(inFrame.getShort(i + 29) / 10.0f);

                                    // HIGH PRESSURE
                                    result.setHighP(inFrame.getShort(i + 31) / 10.0f);

                                    // BATTERY
                                    result.setBattery(inFrame.getShort(i + 33) / 1000.0f);
                                    // HW1
                                    result.setHw1(inFrame.getShort(i + 33) == Utils.RAW_VALUE_NONE);

                                    // BOARD STATUS
                                    int localBoardStatus = inFrame.getInt(i + 35);
                                    // Bits 0 to 10 each map to one status flag and bit 30 to the
                                    // LTE flag; other bits are kept only in the raw value.
                                    // Example: 0x91 sets input 1 (bit 0), engine (bit 4) and
                                    // LTE/GPRS (bit 7).
                                    result.setBoardStatus(localBoardStatus);
                                    result.setStatus_Input1Active((localBoardStatus & 1) != 0);
                                    result.setStatus_Input2Active(((localBoardStatus >> 1) & 1) != 0);
                                    result.setStatus_Input3Active(((localBoardStatus >> 2) & 1) != 0);
                                    result.setStatus_Input4Active(((localBoardStatus >> 3) & 1) != 0);
                                    result.setStatus_EngineActive(((localBoardStatus >> 4) & 1) != 0);
                                    result.setStatus_Output1Active(((localBoardStatus >> 5) & 1) != 0);
                                    result.setStatus_Output2Active(((localBoardStatus >> 6) & 1) != 0);
                                    result.setStatus_LteGprsConnected(((localBoardStatus >> 7) & 1) != 0);
                                    result.setStatus_FrigoMachineDetected(((localBoardStatus >> 8) & 1) != 0);
                                    result.setStatus_CanbusDetected(((localBoardStatus >> 9) & 1) != 0);
                                    result.setStatus_VoltageAlarm(((localBoardStatus >> 10) & 1) != 0);
                                    result.setStatus_LteConnected(((localBoardStatus >> 30) & 1) != 0);

                                    // COMPANY VAT
                                    result.setSettings_CompanyVat(Utils.bParamsToString(Arrays.copyOfRange(recordByte, i + 39, i + 39 + COMPANY_VAT_LEN + 1)));

                                    // CAR PLATE
                                    result.setSettings_CarPlate(Utils.bParamsToString(Arrays.copyOfRange(recordByte, i + 39 + COMPANY_VAT_LEN + 1, i + 39 + COMPANY_VAT_LEN + 1 + PLATE_LEN + 1)));
                                    // HOUR COUNTER
                                    result.setSettings_HourCount((inFrame.getInt(i + 71)) / 60.0f);

                                    // WIFI CONNECTION
                                    result.setWifiConnected((inFrame.getShort(i + 75) & 1) != 0);

                                    // BT CONNECTION
                                    result.setBtConnected((inFrame.getShort(i + 77) & 1) != 0);


                                    // FRAME RESPONSE NEEDED
                                    resp = true;
                                }
                                break;

                            case 1:
                                // FRIGO MACHINE INFO (36 BYTE)
                                if (innerFrameSize == 36) {
                                    // The machine name width comes from a resource, so every
                                    // offset after the name shifts with it; the name slice spans
                                    // MACHINE_NAME_LEN + 1 bytes starting at i+8.
                                    int MACHINE_NAME_LEN = app.getContext().getResources().getInteger(R.integer.MACHINE_NAME_LEN);

                                    // TIMESTAMP
                                    result.setFrigoMachineTimestamp(inFrame.getInt(i + 3));

                                    // FRIGO MACHINE TYPE
                                    result.setSettings_FrigoMachineType(FrigoMachine.FrigoMachineType.getMachineTypeFromByte(inFrame.get(i + 7)));

                                    // MACHINE NAME
                                    result.setSettings_MachineName(Utils.bParamsToString(Arrays.copyOfRange(recordByte, i + 8, i + 8 + MACHINE_NAME_LEN + 1)));

                                    // SET POINT / TEMPERATURES
                                    result.setSetPoint(inFrame.getShort(i + 8 + MACHINE_NAME_LEN + 1) / 10.0f);
                                    // The temperatures follow the set point as consecutive signed
                                    // shorts in tenths: raw -185 gives -18.5.
                                    result.setTempAmbient(inFrame.getShort(i + 10 + MACHINE_NAME_LEN + 1) / 10.0f);
                                    result.setTempSupply(inFrame.getShort(i + 12 + MACHINE_NAME_LEN + 1) / 10.0f);
                                    result.setTempReturn(inFrame.getShort(i + 14 + MACHINE_NAME_LEN + 1) / 10.0f);

                                    // FRIGO MACHINE INFO
                                    int frigoMachineStatus = inFrame.getInt(i + 16 + MACHINE_NAME_LEN + 1);
                                    // Bits 0 to 8 map to the machine and relay flags, and bits 9
                                    // to 14 hold three 2-bit probe states.
                                    result.setFrigoMachineStatus(frigoMachineStatus);

                                    // LP ON/OFF
                                    result.setActionMachineOn((frigoMachineStatus & 1) != 0);
                                    // D1
                                    result.setD1(((frigoMachineStatus >> 1) & 1) != 0);
                                    // D2
                                    result.setD2(((frigoMachineStatus >> 2) & 1) != 0);
                                    // D3
                                    result.setD3(((frigoMachineStatus >> 3) & 1) != 0);

                                    // RELAYS
                                    result.setRelayCompressor(((frigoMachineStatus >> 4) & 1) != 0);
                                    result.setRelayFan(((frigoMachineStatus >> 5) & 1) != 0);
                                    result.setRelayDefrost(((frigoMachineStatus >> 6) & 1) != 0);
                                    result.setRelayLight(((frigoMachineStatus >> 7) & 1) != 0);
                                    result.setRelayAlarm(((frigoMachineStatus >> 8) & 1) != 0);

                                    // PROBES STATUS
                                    String[] statusSonde = new String[4];
                                    // The order of these four strings gives the meaning of the
                                    // 2-bit codes: 0 OK, 1 low, 2 high, 3 disconnected.
                                    statusSonde[0] = app.getContext().getString(R.string.pbStatus_OK);
                                    statusSonde[1] = app.getContext().getString(R.string.pbStatus_LOWTEMP);
                                    statusSonde[2] = app.getContext().getString(R.string.pbStatus_HIGHTEMP);
                                    statusSonde[3] = app.getContext().getString(R.string.pbStatus_DISCONNECTED);

                                    // Shift binds tighter than &, so each index is (status >> n) &
                                    // 3, always 0 to 3 and inside the array. Example: status
                                    // 0x0600 gives (0x0600 >> 9) & 3 = 3, so probe 1 reads
                                    // disconnected.
                                    result.setStatusAlarmPB1(Alarm.getProbeAlarm(statusSonde[frigoMachineStatus >> 9 & 0x003]));
                                    result.setStatusAlarmPB2(Alarm.getProbeAlarm(statusSonde[frigoMachineStatus >> 11 & 0x003]));
                                    result.setStatusAlarmPB3(Alarm.getProbeAlarm(statusSonde[frigoMachineStatus >> 13 & 0x003]));

                                    result.setFrigoMachineActive(true);
                                }
                                break;

                            case 3:
                                // GPS LOCATION
                                if (innerFrameSize == 42) {
                                    // The fields run back to back from i+3 to i+41, which fills
                                    // the 42-byte record.
                                    result.setGpsTimestamp(inFrame.getInt(i + 3));
                                    // ICCID
                                    result.setGpsIccid(inFrame.getLong(i + 7));
                                    // FLAGS (FIX / LTE)
                                    byte gpsFlags = inFrame.get(i + 15);
                                    // Bit 0 of the flags byte is the fix, and bit 1 is the
                                    // LTE/GPRS link.
                                    result.setGpsFixed((gpsFlags & 0x01) != 0);
                                    result.setLteGprsConnected(((gpsFlags >> 1) & 1) != 0);
                                    // GPS UTC TIME
                                    result.setGpsUtcTime(inFrame.getInt(i + 16));
                                    // GPS LATITUDE
                                    // Latitude and longitude come in millionths of a degree: raw
                                    // 45123456 becomes 45.123456, rounded to float precision.
                                    result.setGpsLatitude(inFrame.getInt(i + 20) / 1000000.0f);
                                    // GPS LONGITUDE
                                    result.setGpsLongitude(inFrame.getInt(i + 24) / 1000000.0f);
                                    // GPS ALTITUDE
                                    result.setGpsAltitude(inFrame.getInt(i + 28));
                                    // GPS ODOMETER
                                    result.setSettings_GpsOdometer(inFrame.getInt(i + 32) / 1000.0f);
                                    // GPS SPEED
                                    // Speed is in hundredths (raw 8550 becomes 85.5). Course and
                                    // HDOP are in tenths, and the odometer is divided by 1000.
                                    result.setGpsSpeed(inFrame.getShort(i + 36) / 100.0f);
                                    // GPS COURSE
                                    result.setGpsCourse(inFrame.getShort(i + 38) / 10.0f);
                                    // GPS HDOP
                                    result.setGpsHDop(inFrame.get(i + 40) / 10.0f);
                                    // GPS SATS
                                    result.setGpsSatellites(inFrame.get(i + 41));

                                    // A valid GPS record sets the GPS-enabled setting to true
                                    // regardless of its earlier value.
                                    result.setSettings_LteGprsGpsEnabled(true);
                                    result.setGpsActive(true);
                                }
                                break;

                            case 4:
                                // BEACON SCAN
                                if (innerFrameSize == 34) {
                                    // BEACON TIMESTAMP
                                    result.setBeaconTimestamp(inFrame.getInt(i + 3));
                                    Beacon currentBeacon;
                                    // There are three beacon slots of 9 bytes each: an elapsed
                                    // byte, a signed RSSI short and a 6-byte address. Slot k
                                    // starts at i+7+9k, and the last slot ends at i+34.
                                    for (int k = 0; k < 3; k++) {
                                        currentBeacon = new Beacon();
                                        currentBeacon.setElapsed(inFrame.get(i + 7 + k * 9));
                                        currentBeacon.setRssi(inFrame.getShort(i + 8 + k * 9));
                                        currentBeacon.setAddr(Arrays.copyOfRange(recordByte, i + 10 + k * 9, i + 16 + k * 9));
                                        // An RSSI of 0 marks an empty slot; null is stored so that
                                        // a beacon seen in an earlier frame is cleared from that
                                        // slot.
                                        if (currentBeacon.getRssi() == 0) {
                                            currentBeacon = null;
                                        }
                                        result.setBeacon(k + 1, currentBeacon);
                                    }
                                    result.setBeaconActive(true);
                                }

                                break;

                            case 11:
                                // FRIGO MACHINE INFO (81 BYTE)
                                if (innerFrameSize == 81) {
                                    // TIMESTAMP
                                    result.setFrigoMachineTimestamp(inFrame.getInt(i + 3));

                                    // FRIGO MACHINE TYPE
                                    result.setSettings_FrigoMachineType(FrigoMachine.FrigoMachineType.getMachineTypeFromByte(inFrame.get(i + 7)));

                                    // FRIGO MACHINE INFO
                                    int frigoMachineStatus = inFrame.getInt(i + 8);
                                    // Unlike the 36-byte record, this one has no name: the status
                                    // word sits at i+8, ambient temperature at i+26 and the
                                    // per-probe values from i+28.
                                    result.setFrigoMachineStatus(frigoMachineStatus);

                                    // TEMP AMBIENT
                                    result.setTempAmbient(inFrame.getShort(i + 26) / 10.0f);

                                    // PROBES REGISTERS
                                    for (int p = 0; p < 3; p++) {
                                        // Three probe blocks lie 7 bytes apart, each holding set
                                        // point, supply and return as signed tenths; probe 2 reads
                                        // from i+35, i+37 and i+39.
                                        result.setSetPoint(p + 1, inFrame.getShort(i + 28 + p * 7) / 10.0f);
                                        result.setTempSupply(p + 1, inFrame.getShort(i + 30 + p * 7) / 10.0f);
                                        result.setTempReturn(p + 1, inFrame.getShort(i + 32 + p * 7) / 10.0f);
                                    }

                                    // LP ON/OFF
                                    result.setActionMachineOn((frigoMachineStatus & 1) != 0);
                                    // D1
                                    result.setD1(((frigoMachineStatus >> 1) & 1) != 0);
                                    // D2
                                    result.setD2(((frigoMachineStatus >> 2) & 1) != 0);
                                    // D3
                                    result.setD3(((frigoMachineStatus >> 3) & 1) != 0);

                                    // RELAYS
                                    result.setRelayCompressor(((frigoMachineStatus >> 4) & 1) != 0);
                                    result.setRelayFan(((frigoMachineStatus >> 5) & 1) != 0);
                                    result.setRelayDefrost(((frigoMachineStatus >> 6) & 1) != 0);
                                    result.setRelayLight(((frigoMachineStatus >> 7) & 1) != 0);
                                    result.setRelayAlarm(((frigoMachineStatus >> 8) & 1) != 0);

                                    // PROBES STATUS
                                    String[] statusSonde = new String[4];
                                    statusSonde[0] = app.getContext().getString(R.string.pbStatus_OK);
                                    statusSonde[1] = app.getContext().getString(R.string.pbStatus_LOWTEMP);
                                    statusSonde[2] = app.getContext().getString(R.string.pbStatus_HIGHTEMP);
                                    statusSonde[3] = app.getContext().getString(R.string.pbStatus_DISCONNECTED);

                                    // This uses the same 2-bit probe decoding as the 36-byte
                                    // record: (status >> 9) & 3, (>> 11) & 3 and (>> 13) & 3.
                                    result.setStatusAlarmPB1(Alarm.getProbeAlarm(statusSonde[frigoMachineStatus >> 9 & 0x003]));
                                    result.setStatusAlarmPB2(Alarm.getProbeAlarm(statusSonde[frigoMachineStatus >> 11 & 0x003]));
                                    result.setStatusAlarmPB3(Alarm.getProbeAlarm(statusSonde[frigoMachineStatus >> 13 & 0x003]));


                                    // FRIGO MACHINE REGISTERS
                                    short[] frigoMachineRegisters = new short[16];
                                    // Sixteen shorts from i+49 to i+80 complete the 81-byte
                                    // record.
                                    for (int p = 0; p < 16; p++) {
                                        frigoMachineRegisters[p] = inFrame.getShort(i + 49 + p * 2);

                                    }
                                    result.setFrigoMachineActive(true);

                                }
                                break;

                            case 2:
                                // CANBUS MACHINE INFO
                                if (innerFrameSize == 65) {
                                    // TIMESTAMP
                                    result.setCanbusTimestamp(inFrame.getInt(i + 3));

                                    // CANBUS MACHINE TYPE
                                    result.setSettings_CanbusMachineType(CanbusMachine.CanbusMachineType.getMachineTypeFromByte(inFrame.get(i + 7)));

                                    // CANBUS STATUS
                                    byte canbusStatus = inFrame.get(i + 8);
                                    // Bits 0 to 4 of the status byte map to ABS, VDC, red warning,
                                    // amber warning and TEBS.
                                    result.setCanbusAbsActive((canbusStatus & 0x01) != 0);
                                    result.setCanbusVdcActive(((canbusStatus >> 1) & 0x01) != 0);
                                    result.setCanbusRedWarnActive(((canbusStatus >> 2) & 0x01) != 0);
                                    result.setCanbusAmberWarnActive(((canbusStatus >> 3) & 0x01) != 0);
                                    result.setCanbusTebsActive(((canbusStatus >> 4) & 0x01) != 0);

                                    // CANBUS AXLE LOAD SUM
                                    result.setCanbusAxleLoadSum(inFrame.getShort(i + 9));

                                    // CANBUS SPEED
                                    result.setCanbusSpeed(inFrame.getShort(i + 11) / 100.0f);

                                    // CANBUS ODOMETER
                                    result.setCanbusOdometer(inFrame.getInt(i + 13) / 1000.0f);


                                    // 6 x TYRES
                                    for (int t = 0; t < 6; t++) {
                                        // Six tyre blocks of 8 bytes start at i+17: position, a
                                        // pressure byte in tenths, a temperature short in tenths,
                                        // a lining byte, an axle load short and an alarm flags
                                        // byte. Tyre 6 ends at i+64, the last byte of the 65-byte
                                        // record.
                                        Tyre currentTyre;
                                        currentTyre = new Tyre();

                                        currentTyre.setPosition(inFrame.get(i + 17 + t * 8));
                                        currentTyre.setPress(inFrame.get(i + 18 + t * 8) / 10.0f);
                                        currentTyre.setTemp(inFrame.getShort(i + 19 + t * 8) / 10.0f);
                                        currentTyre.setBrakeLining(inFrame.get(i + 21 + t * 8));
                                        currentTyre.setAxleLoad(inFrame.getShort(i + 22 + t * 8));

                                        // ALARMS BITFIELD
                                        byte tyreAlarmFlags = inFrame.get(i + 24 + t * 8);
                                        // Flag bits 0 to 3 are the pressure, brake lining,
                                        // temperature and generic alarms.
                                        currentTyre.setPressAlarm((tyreAlarmFlags & 0x01) != 0);
                                        currentTyre.setBrakeLiningAlarm(((tyreAlarmFlags >> 1) & 0x01) != 0);
                                        currentTyre.setTempAlarm(((tyreAlarmFlags >> 2) & 0x01) != 0);
                                        currentTyre.setGenericAlarm(((tyreAlarmFlags >> 3) & 0x01) != 0);

                                        // SAVE CURRENT TYRE
                                        result.setTyre(t + 1, currentTyre);
                                    }
                                    result.setCanbusActive(true);
                                }
                                break;
                        }

                        // Update loop counter to next inner frame
                        if (innerFrameSize <= 0) {
                            // A zero or negative size would keep i from advancing, so the loop
                            // stops there instead of rereading the same record forever.
                            break;
                        }
                        i += innerFrameSize;
                    }
                } catch (Exception e) {
                    // A record that runs past the buffer end throws here; records already decoded
                    // stay applied, and the device is still published.
                    e.printStackTrace();
                }

                // START FRAME RESPONSE PREPARATION
                if (resp) {
                    try {
                        short replyFrameNum;
                        // The reply carries the app's own next frame number, or 0 when no device
                        // is published yet.
                        if (MainActivity.sDevice != null) {
                            replyFrameNum = MainActivity.sDevice.getNewFrameNum();
                        } else {
                            replyFrameNum = 0;
                        }

                        // FRAME NUMBER RICEVUTO (LITTLE ENDIAN)
                        byte[] receivedFrameNum = new byte[2];
                        // The reply payload is the received frame number in little-endian order:
                        // frame 0x1234 becomes bytes 0x34, 0x12.
                        receivedFrameNum[0] = (byte) (frameNum & 0xFF);
                        receivedFrameNum[1] = (byte) ((frameNum >> 8) & 0xFF);
                        // 16 bytes are the 14-byte header plus the 2-byte payload, written with
                        // version 1 and payload size 2.
                        ByteBuffer outFrame = ByteBuffer.allocate(16);
                        outFrame.order(ByteOrder.LITTLE_ENDIAN);
                        outFrame.putShort(replyFrameNum);   // 0
                        outFrame.put((byte) 1); // 2
                        outFrame.put(deviceType);           // 3
                        outFrame.putInt(result.getSettings_DeviceId()); // 4
                        outFrame.putShort((short) 2); // 8
                        // The CRC covers only the two payload bytes, the same span rule used to
                        // check incoming frames.
                        outFrame.putInt(Utils.calculateCRC32(receivedFrameNum)); // 10
                        outFrame.put(receivedFrameNum); // 14

                        result.setFrameResponse(Utils.bytesToHex(outFrame.array()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else if (frameVers == 3) {
                // Command frames are accepted only with a 100-byte payload: one command byte at 14
                // and 99 data bytes at 15 to 113.
                if (frameSize == 100) {
                    // COMMAND
                    byte commandFrameCommand;
                    try {
                        commandFrameCommand = inFrame.get(14);
                        byte[] commandFrameData = new byte[99];
                        ((Buffer) inFrame).position(15);
                        ((Buffer) inFrame).limit(15 + 99);
                        // Position and limit enclose exactly the 99 data bytes, so the relative
                        // get fills the array and stops at the payload end.
                        inFrame.get(commandFrameData);
                        // If getCommandFromByte returns null, requireNonNull throws and the catch
                        // runs, leaving the pending entry for this frame number and the ack flag
                        // unchanged.
                        CommandFrame.processCommandFrame(Objects.requireNonNull(CommandFrame.getCommandFromByte(commandFrameCommand)), commandFrameData, frameNum);
                        // The incoming frame number is the key used to drop the matching pending
                        // command.
                        result.removeFromPendingCommandFrames(frameNum);
                        result.pendingCmdAck = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // AGGIORNO IL DEVICE CORRENTE
            MainActivity.sDevice = result;

        } else {
            // A rejected frame is only logged; MainActivity.sDevice is not reassigned.
            Log.e("Frame ERROR", "Error with CRC or wrong Frame Size");
        }

    }

}
