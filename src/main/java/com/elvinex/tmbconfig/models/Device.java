/*
 * Holds the app-side picture of one connected device: live readings, settings read from or written
 * to it, default action, relay and alarm lists, the queue of outgoing command frames, and
 * downloaded log and database entries. Frame numbers from getNewFrameNum link the pieces. A queued
 * read command and the placeholder entry made for it by getLogEntryByFrameNum or
 * getDbEntryByFrameNum share one number, so the cancel methods can drop both together. The
 * priority methods drain and refill the same queue that lastCmdIncRetries and the remove methods
 * work on. Settings stay locked until tryToUnlockSettingsWithKey accepts a key, unless
 * manufacturer mode is on.
 */
package com.elvinex.tmbconfig.models;

import android.util.Log;

import com.elvinex.tmbconfig.Defaults;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.app;
import com.elvinex.tmbconfig.utils.Utils;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.stream.Collectors;

public class Device implements Serializable {

    // LIVE DATA
    private boolean gpsActive;
    private int gpsTimestamp;
    private int gpsUtcDateTime;
    private float gpsLatitude;
    private float gpsLongitude;
    private int gpsAltitude;
    private float gpsSpeed;
    private float gpsCourse;
    private float gpsHDop;
    private int gpsSatellites;
    private long gpsIccid;
    private boolean gpsFixed;
    private boolean LteGprsConnected;

    private boolean frigoMachineActive;
    private int frigoMachineTimestamp;
    private int frigoMachineStatus;
    private boolean D1;
    private boolean D2;
    private boolean D3;
    private float tempAmbient;
    /**
     * The four zone arrays share one layout: zone N (1 to 3) sits at index N minus 1. The zone
     * accessors below check that range before indexing.
     */
    private final float[] setPoint = new float[3];       //C
    private final float[] tempSupply = new float[3];     //C
    private final float[] tempReturn = new float[3];     //C
    private final int[] zoneStatus = new int[3];           //0:off 1.on 255:invalid

    private boolean beaconActive;
    private int beaconTimestamp;
    /**
     * Beacon N (1 to 3) is at index N minus 1. A slot never set holds null, and getBeacon returns
     * that null.
     */
    private final Beacon[] btBeacon = new Beacon[3];

    private boolean canbusActive;
    private int canbusTimestamp;
    private boolean canbusAbsActive;
    private boolean canbusVdcActive;
    private boolean canbusRedWarnActive;
    private boolean canbusAmberWarnActive;
    private boolean canbusTebsActive;
    private int canbusAxleLoadSum;
    private float canbusSpeed;
    private float canbusOdometer;
    /**
     * Six tyre slots, reached with 1-based ids through getTyre and setTyre. An unfilled slot stays
     * null.
     */
    private final Tyre[] Tyres = new Tyre[6];

    private int boardStatus;

    private boolean Status_Input1Active;
    private boolean Status_Input2Active;
    private boolean Status_Input3Active;
    private boolean Status_Input4Active;
    private boolean Status_EngineActive;
    private boolean Status_Output1Active;
    private boolean Status_Output2Active;
    private boolean Status_LteGprsConnected;
    private boolean Status_LteConnected;
    private boolean Status_FrigoMachineDetected;
    private boolean Status_CanbusDetected;
    private boolean Status_VoltageAlarm;
    private boolean wifiConnected;
    private boolean btConnected;
    /**
     * Holds a smoothed value, not the last sample. setPing blends each new reading in, and 0 means
     * no sample has been taken yet.
     */
    private long ping;
    private float HighP;
    private float LowP;
    /**
     * Two analog and eight digital readings, reached with 1-based indexes through accessors that
     * check against these array lengths.
     */
    private final float AnalogPB[] = new float[2];
    private final float DigitalPB[] = new float[8];
    private float Battery;

    // UI
    private String frameResponse;

    /**
     * Any of these lists may be null or empty. Their getters then swap in a default list, so a
     * caller going through a getter always gets at least the default entries.
     */
    private List<Action> actions;
    private List<Relay> relays;
    private List<Alarm> alarms;

    // STATE VARIABLES
    public boolean pendingDatetimeSync = true;
    public boolean pendingInfo = true;
    public boolean pendingSettings = true;
    public boolean pendingProbes = true;
    /**
     * volatile, so a write from one thread is seen by reads on another without locking. It starts
     * false.
     */
    public volatile boolean pendingCmdAck = false;

    /**
     * Last number handed out by getNewFrameNum. It starts at 0, so the first number issued is 1.
     */
    private short wFrameNum;
    /**
     * Set by calculateCmdPIN whenever setSettings_DeviceId receives a different id, or directly
     * through setCmdPIN. It is 0 until one of these runs.
     */
    private int cmdPIN;
    private int versionCrc;
    private boolean hw1 = false;
    /**
     * Ordered by CommandFramePriorityComparator, so peek returns the frame that comparator ranks
     * first, not the oldest one. 50 is only the starting capacity: PriorityBlockingQueue grows
     * without bound.
     */
    private PriorityBlockingQueue<CommandFrame> pendingCommandFrames = new PriorityBlockingQueue<>(50, new CommandFrame.CommandFramePriorityComparator());

    // SETTINGS
    private boolean settingsLocked = true;
    /**
     * -1 is the starting value that setSettings_DeviceId compares against. Passing -1 as the first
     * id therefore leaves cmdPIN untouched.
     */
    private int Settings_DeviceId = -1;
    private String Settings_MachineName = "";
    private boolean Settings_LteGprsGpsEnabled = false;
    private String Settings_WifiSsid = "";
    private String Settings_WifiPassword = "";
    private String Settings_LteGprsAPN = "";
    private String Settings_LteGprsUser = "";
    private String Settings_LteGprsPassword = "";
    private String Settings_UpdServer = "";
    private int Settings_UpdPort = 1;
    private String Settings_Server = "";
    private int Settings_Port = 0;
    private String Settings_Server2 = "";
    private int Settings_Port2 = 0;
    private String Settings_BTName = "";
    private FrigoMachine.FrigoMachineType settings_FrigoMachineType = FrigoMachine.FrigoMachineType.FRIGO_MACHINE_NONE;
    private CanbusMachine.CanbusMachineType Settings_CanbusMachineType = CanbusMachine.CanbusMachineType.CANBUS_MACHINE_NONE;
    private Defaults.SerialType Settings_SerialType = Defaults.SerialType.SERIAL_TYPE_NONE;
    private Defaults.SerialBauds Settings_SerialBauds = Defaults.SerialBauds.SERIAL_BAUDS_115200;
    /**
     * Numeric fallback key. tryToUnlockSettingsWithKey accepts text that parses to this value as
     * well as the hex device id.
     */
    private int Settings_ConfigPIN = 485926;
    private String Settings_BeaconName = "";
    private int Settings_CalibTemp_Gain = 10000;
    private int Settings_CalibTemp_Offset = 0;
    private int Settings_CalibPressLow_Gain = 10000;
    private int Settings_CalibPressLow_Offset = 0;
    private int Settings_CalibPressHigh_Gain = 10000;
    private int Settings_CalibPressHigh_Offset = 0;
    private int Settings_CalibTempDig_Gain2 = 0;
    private int Settings_CalibTempDig_Gain1 = 10000;
    private int Settings_CalibTempDig_Offset = 0;
    private String Settings_AesIv = "";
    private String Settings_AesKey = "";
    private byte Settings_StorePeriod = 1;
    private Defaults.EngineInput Settings_EngineInput = Defaults.DEF_ENGINEINPUT;
    private boolean Settings_Output1Auto = true;
    private float Settings_GpsOdometer;
    private float Settings_HourCount;

    private String Settings_CompanyVat;
    private String Settings_CarPlate;
    private int Settings_DateTime;
    private int Settings_RevisionDate;
    /**
     * Eight probe slots reached with ids 1 to 8. Unset slots hold null, but getSettings_Probe
     * never hands that null out.
     */
    private final Probe[] Settings_ProbeRom = new Probe[8];
    private Defaults.DeviceType Settings_DeviceType = Defaults.DeviceType.DEVICE_TYPE_UNDEFINED;

    private short Settings_VersionMajor;
    private short Settings_VersionMinor;
    private String Settings_CompilationDate;

    // DEVICE LOGS
    private int deviceLogCount = -1;  // -1:unset
    /**
     * Kept in LogEntry.EntryComparator order by addLogEntry. cancelLogQuery removes entries by the
     * frame number of the read command that created them.
     */
    private List<LogEntry> logEntries = new ArrayList<>();

    // DEVICE DATABASE
    private int deviceDbCount = -1;  // -1:unset
    /**
     * Kept in entry-number order by addDbEntry. getDbEntryByClosestTimestamp relies on that order
     * when it scans for a timestamp.
     */
    private List<DatabaseEntry> DbEntries = new ArrayList<>();

    public Device() {
    }

    public boolean isSettingsLocked() {
        // When Defaults.MANUFACTURER_MODE is true this reports unlocked whatever settingsLocked
        // holds. Otherwise it simply mirrors settingsLocked.
        return !Defaults.MANUFACTURER_MODE && settingsLocked;
    }

    public boolean tryToUnlockSettingsWithKey(String key){
        // The first accepted key is the device id in uppercase hexadecimal with no padding. Id 255
        // needs "FF", and "ff" fails because equals is case-sensitive. A negative id such as the
        // starting -1 renders as "-1". key must not be null, since equals is called on it.
        if (key.equals(Integer.toString(Settings_DeviceId, 16).toUpperCase())) {
            settingsLocked = false;
            return true;
        } else if (Utils.parseInt(key) == getSettings_ConfigPIN()) {
            settingsLocked = false;
            return true;
        } else {
            return false;
        }
    }

    public int getSettings_DeviceId() {
        return Settings_DeviceId;
    }

    public void setSettings_DeviceId(int settings_DeviceId) {
        // The PIN is recomputed only when the id actually changes, so rewriting the same id skips
        // the CRC. This comparison must run before the field is overwritten on the next line, or
        // it would always see equal values.
        if (settings_DeviceId != Settings_DeviceId)     // changed?
            setCmdPIN(calculateCmdPIN(settings_DeviceId));
        Settings_DeviceId = settings_DeviceId;
    }

    public Probe getSettings_Probe(int i) {
        // Probe ids run from 1 to 8. Out-of-range ids and empty slots yield a fresh Probe that is
        // not stored, so edits made to it are lost unless it is passed back through
        // setSettings_Probe.
        if (i <= 0 || i > Settings_ProbeRom.length || Settings_ProbeRom[i - 1] == null)
            return new Probe();
        return Settings_ProbeRom[i - 1];
    }

    public void setSettings_Probe(int id, Probe probe) {
        // Ids outside 1 to 8 are dropped without notice. A null probe is stored, and the getter
        // then returns a fresh Probe for that slot.
        if (id > 0 && id <= Settings_ProbeRom.length)
            Settings_ProbeRom[id - 1] = probe;
    }

    public String getSettings_MachineName() {
        return Settings_MachineName;
    }

    public void setSettings_MachineName(String settings_MachineName) {
        Settings_MachineName = settings_MachineName;
    }

    public boolean getSettings_LteGprsGpsEnabled() {
        return Settings_LteGprsGpsEnabled;
    }

    public void setSettings_LteGprsGpsEnabled(boolean Settings_LteGprsGpsEnabled) {
        this.Settings_LteGprsGpsEnabled = Settings_LteGprsGpsEnabled;
    }

    public String getSettings_WifiSsid() {
        return Settings_WifiSsid;
    }

    public void setSettings_WifiSsid(String settings_WifiSsid) {
        Settings_WifiSsid = settings_WifiSsid;
    }

    public String getSettings_WifiPassword() {
        return Settings_WifiPassword;
    }

    public void setSettings_WifiPassword(String settings_WifiPassword) {
        Settings_WifiPassword = settings_WifiPassword;
    }

    public String getSettings_LteGprsAPN() {
        return Settings_LteGprsAPN;
    }

    public void setSettings_LteGprsAPN(String Settings_LteGprsAPN) {
        this.Settings_LteGprsAPN = Settings_LteGprsAPN;
    }

    public String getSettings_LteGprsUser() {
        return Settings_LteGprsUser;
    }

    public void setSettings_LteGprsUser(String Settings_LteGprsUser) {
        this.Settings_LteGprsUser = Settings_LteGprsUser;
    }

    public String getSettings_LteGprsPassword() {
        return Settings_LteGprsPassword;
    }

    public void setSettings_LteGprsPassword(String Settings_LteGprsPassword) {
        this.Settings_LteGprsPassword = Settings_LteGprsPassword;
    }

    public String getSettings_UpdServer() {
        return Settings_UpdServer;
    }

    public void setSettings_UpdServer(String settings_UpdServer) {
        Settings_UpdServer = settings_UpdServer;
    }

    public int getSettings_UpdPort() {
        return Settings_UpdPort;
    }

    public void setSettings_UpdPort(int settings_UpdPort) {
        Settings_UpdPort = settings_UpdPort;
    }

    public String getSettings_Server() {
        return Settings_Server;
    }

    public void setSettings_Server(String Settings_Server) {
        this.Settings_Server = Settings_Server;
    }

    public int getSettings_Port() {
        return Settings_Port;
    }

    public void setSettings_Port(int settings_Port) {
        Settings_Port = settings_Port;
    }

    public String getSettings_Server2() {
        return Settings_Server2;
    }

    public void setSettings_Server2(String settings_Server2) {
        Settings_Server2 = settings_Server2;
    }

    public int getSettings_Port2() {
        return Settings_Port2;
    }

    public void setSettings_Port2(int settings_Port2) {
        Settings_Port2 = settings_Port2;
    }

    public String getSettings_BTName() {
        return Settings_BTName;
    }

    public void setSettings_BTName(String settings_BTName) {
        Settings_BTName = settings_BTName;
    }

    public FrigoMachine.FrigoMachineType getSettings_FrigoMachineType(){return settings_FrigoMachineType;}

    public void setSettings_FrigoMachineType(FrigoMachine.FrigoMachineType settings_FrigoMachineType) {
        this.settings_FrigoMachineType = settings_FrigoMachineType;
    }

    public CanbusMachine.CanbusMachineType getSettings_CanbusMachineType() {
        return Settings_CanbusMachineType;
    }

    public void setSettings_CanbusMachineType(CanbusMachine.CanbusMachineType Settings_CanbusMachineType) {
        this.Settings_CanbusMachineType = Settings_CanbusMachineType;
    }

    public Defaults.SerialType getSettings_SerialType() {
        return Settings_SerialType;
    }

    public void setSettings_SerialType(Defaults.SerialType Settings_SerialType) {
        this.Settings_SerialType = Settings_SerialType;
    }

    public Defaults.SerialBauds getSettings_SerialBauds() {
        return Settings_SerialBauds;
    }

    public void setSettings_SerialBauds(Defaults.SerialBauds Settings_SerialBauds) {
        this.Settings_SerialBauds = Settings_SerialBauds;
    }

    public int getSettings_ConfigPIN() {
        return Settings_ConfigPIN;
    }

    public void setSettings_ConfigPIN(int settings_ConfigPIN) {
        Settings_ConfigPIN = settings_ConfigPIN;
    }

    public String getSettings_BeaconName() {
        return this.Settings_BeaconName;
    }

    public void setSettings_BeaconName(String Settings_BeaconName) {
        this.Settings_BeaconName = Settings_BeaconName;
    }

    public int getSettings_CalibTemp_Gain() {
        return Settings_CalibTemp_Gain;
    }

    public void setSettings_CalibTemp_Gain(int Settings_CalibTemp_Gain) {
        this.Settings_CalibTemp_Gain = Settings_CalibTemp_Gain;
    }

    public int getSettings_CalibTemp_Offset() {
        return Settings_CalibTemp_Offset;
    }

    public void setSettings_CalibTemp_Offset(int Settings_CalibTemp_Offset) {
        this.Settings_CalibTemp_Offset = Settings_CalibTemp_Offset;
    }

    public int getSettings_CalibPressLow_Gain() {
        return Settings_CalibPressLow_Gain;
    }

    public void setSettings_CalibPressLow_Gain(int Settings_CalibPressLow_Gain) {
        this.Settings_CalibPressLow_Gain = Settings_CalibPressLow_Gain;
    }

    public int getSettings_CalibPressLow_Offset() {
        return Settings_CalibPressLow_Offset;
    }

    public void setSettings_CalibPressLow_Offset(int Settings_CalibPressLow_Offset) {
        this.Settings_CalibPressLow_Offset = Settings_CalibPressLow_Offset;
    }

    public int getSettings_CalibPressHigh_Gain() {
        return Settings_CalibPressHigh_Gain;
    }

    public void setSettings_CalibPressHigh_Gain(int Settings_CalibPressHigh_Gain) {
        this.Settings_CalibPressHigh_Gain = Settings_CalibPressHigh_Gain;
    }

    public int getSettings_CalibPressHigh_Offset() {
        return Settings_CalibPressHigh_Offset;
    }

    public void setSettings_CalibPressHigh_Offset(int Settings_CalibPressHigh_Offset) {
        this.Settings_CalibPressHigh_Offset = Settings_CalibPressHigh_Offset;
    }

    public int getSettings_CalibTempDig_Gain2() {
        return Settings_CalibTempDig_Gain2;
    }

    public void setSettings_CalibTempDig_Gain2(int Settings_CalibTempDig_Gain2) {
        this.Settings_CalibTempDig_Gain2 = Settings_CalibTempDig_Gain2;
    }

    public int getSettings_CalibTempDig_Gain1() {
        return Settings_CalibTempDig_Gain1;
    }

    public void setSettings_CalibTempDig_Gain1(int Settings_CalibTempDig_Gain1) {
        this.Settings_CalibTempDig_Gain1 = Settings_CalibTempDig_Gain1;
    }

    public int getSettings_CalibTempDig_Offset() {
        return Settings_CalibTempDig_Offset;
    }

    public void setSettings_CalibTempDig_Offset(int Settings_CalibTempDig_Offset) {
        this.Settings_CalibTempDig_Offset = Settings_CalibTempDig_Offset;
    }

    public String getSettings_AesIv() {
        return Settings_AesIv;
    }

    public void setSettings_AesIv(String Settings_AesIv) {
        this.Settings_AesIv = Settings_AesIv;
    }

    public String getSettings_AesKey() {
        return Settings_AesKey;
    }

    public void setSettings_AesKey(String Settings_AesKey) {
        this.Settings_AesKey = Settings_AesKey;
    }

    public byte getSettings_StorePeriod() {
        return Settings_StorePeriod;
    }

    public void setSettings_StorePeriod(byte Settings_StorePeriod) {
        this.Settings_StorePeriod = Settings_StorePeriod;
    }

    public Defaults.EngineInput getSettings_EngineInput() {
        return Settings_EngineInput;
    }

    public void setSettings_EngineInput(Defaults.EngineInput Settings_EngineInput) {
        this.Settings_EngineInput = Settings_EngineInput;
    }

    public boolean getSettings_Output1Auto() {
        return Settings_Output1Auto;
    }

    public void setSettings_Output1Auto(boolean Settings_Output1Auto) {
        this.Settings_Output1Auto = Settings_Output1Auto;
    }

    public short getSettings_VersionMajor() {
        return Settings_VersionMajor;
    }

    public void setSettings_VersionMajor(short Settings_VersionMajor) {
        this.Settings_VersionMajor = Settings_VersionMajor;
    }

    public short getSettings_VersionMinor() {
        return Settings_VersionMinor;
    }

    public void setSettings_VersionMinor(short Settings_VersionMinor) {
        this.Settings_VersionMinor = Settings_VersionMinor;
    }

    public String getSettings_CompilationDate() {
        return Settings_CompilationDate;
    }

    public void setSettings_CompilationDate(String Settings_CompilationDate) {
        this.Settings_CompilationDate = Settings_CompilationDate;
    }

    public int getVersionCrc() {
        return versionCrc;
    }

    public void setVersionCrc(int versionCrc) {
        this.versionCrc = versionCrc;
    }

    public boolean isHw1() {
        return hw1;
    }

    public void setHw1(boolean hw1) {
        this.hw1 = hw1;
    }

    public Defaults.DeviceType getSettings_DeviceType() {
        return Settings_DeviceType;
    }

    public void setSettings_DeviceType(Defaults.DeviceType settings_DeviceType) {
        Settings_DeviceType = settings_DeviceType;
    }

    public float getSettings_GpsOdometer() {
        return Settings_GpsOdometer;
    }

    public void setSettings_GpsOdometer(float settings_GpsOdometer) {
        Settings_GpsOdometer = settings_GpsOdometer;
    }

    public float getSettings_HourCount() {
        return Settings_HourCount;
    }

    public void setSettings_HourCount(float settings_HourCount) {
        Settings_HourCount = settings_HourCount;
    }

    public String getSettings_CompanyVat() {
        return Settings_CompanyVat;
    }

    public void setSettings_CompanyVat(String settings_CompanyVat) {
        Settings_CompanyVat = settings_CompanyVat;
    }

    public String getSettings_CarPlate() {
        return Settings_CarPlate;
    }

    public void setSettings_CarPlate(String settings_CarPlate) {
        Settings_CarPlate = settings_CarPlate;
    }

    public int getSettings_DateTime() {
        return Settings_DateTime;
    }

    public void setSettings_DateTime(int settings_DateTime) {
        Settings_DateTime = settings_DateTime;
    }

    public boolean isDateTimeOff() {
        // Without an NTP offset, or with no device time yet (0), the drift cannot be judged, so
        // the method reports the clock as in sync.
        if ((MainActivity.ntpDelta == null) || (Settings_DateTime == 0))
            return false;
        // Corrected current time: the phone clock minus MainActivity.ntpDelta, both in
        // milliseconds.
        Date ref = new Date(new Date().getTime() - MainActivity.ntpDelta);
        Date date = Utils.getDateFromTimestamp(Settings_DateTime);
        long diff = Math.abs(ref.getTime() - date.getTime());
        // Integer division drops the fraction. 12,000 ms of drift gives 12 and returns true, while
        // 10,999 ms gives 10 and returns false, so only drift of 11,000 ms or more counts as off.
        return (diff / 1000) > 10;
    }

    public int getSettings_RevisionDate() {
        return Settings_RevisionDate;
    }

    public void setSettings_RevisionDate(int Settings_RevisionDate) {
        this.Settings_RevisionDate = Settings_RevisionDate;
    }

    public int getCmdPIN() {
        return cmdPIN;
    }

    /**
     * Sets the PIN directly without looking at the device id. The next id change through
     * setSettings_DeviceId overwrites it.
     */
    public void setCmdPIN(int cmdPIN) {
        this.cmdPIN = cmdPIN;
    }

    public int calculateCmdPIN(int deviceId) {
        // Packs the id as four little-endian bytes before taking the CRC32, so id 0x01020304
        // becomes the bytes 04 03 02 01. The same id always gives the same PIN.
        return Utils.calculateCRC32(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(deviceId).array());
    }

    public void setGpsActive(boolean gpsActive) {
        this.gpsActive = gpsActive;
    }

    public boolean isGpsActive() {
        return gpsActive;
    }

    public int getGpsTimestamp() {
        return this.gpsTimestamp;
    }

    public void setGpsTimestamp(int gpsTimestamp) {
        this.gpsTimestamp = gpsTimestamp;
    }

    public long getGpsIccid() {
        return gpsIccid;
    }

    public void setGpsIccid(long gpsIccid) {
        this.gpsIccid = gpsIccid;
    }

    public boolean isGpsFixed() {
        return gpsFixed;
    }

    public void setGpsFixed(boolean gpsFixed) {
        this.gpsFixed = gpsFixed;
    }

    public boolean isLteGprsConnected() {
        return LteGprsConnected;
    }

    public void setLteGprsConnected(boolean lteGprsConnected) {
        LteGprsConnected = lteGprsConnected;
    }

    public int getGpsUtcTime() {
        return gpsUtcDateTime;
    }

    public void setGpsUtcTime(int gpsUtcTime) {
        this.gpsUtcDateTime = gpsUtcTime;
    }

    public float getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(float gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public float getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(float gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public int getGpsAltitude() {
        return gpsAltitude;
    }

    public void setGpsAltitude(int gpsAltitude) {
        this.gpsAltitude = gpsAltitude;
    }

    public float getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(float gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public float getGpsCourse() {
        return gpsCourse;
    }

    public void setGpsCourse(float gpsCourse) {
        this.gpsCourse = gpsCourse;
    }

    public float getGpsHDop() {
        return gpsHDop;
    }

    public void setGpsHDop(float gpsHDop) {
        this.gpsHDop = gpsHDop;
    }

    public int getGpsSatellites() {
        return gpsSatellites;
    }

    public void setGpsSatellites(int gpsSatellites) {
        this.gpsSatellites = gpsSatellites;
    }

    public void setFrigoMachineActive(boolean frigoMachineActive) {
        this.frigoMachineActive = frigoMachineActive;
    }

    public boolean isFrigoMachineActive() {
        return frigoMachineActive;
    }

    public int getFrigoMachineTimestamp() {
        return frigoMachineTimestamp;
    }

    public void setFrigoMachineTimestamp(int frigoMachineTimestamp) {
        this.frigoMachineTimestamp = frigoMachineTimestamp;
    }

    public float getTempAmbient() {
        return tempAmbient;
    }

    public void setTempAmbient(float tempAmbient) {
        this.tempAmbient = tempAmbient;
    }

    public float getSetPoint(int zone) {
        // Zones run from 1 to 3. Any other zone returns -204.5F instead of throwing, and the
        // matching setter ignores the call. Supply and return temperatures follow the same rules.
        if (zone <= 0 || zone > 3)
            return -204.5F;
        return setPoint[zone - 1];
    }

    public void setSetPoint(int zone, float temp) {
        if (zone <= 0 || zone > 3)
            return;
        setPoint[zone - 1] = temp;
    }

    public float getSetPoint() {
        // Zone 1 shorthand. The no-argument supply and return accessors below also map to zone 1.
        return getSetPoint(1);
    }

    public void setSetPoint(float setPoint) {
        setSetPoint(1, setPoint);
    }

    public float getTempSupply(int zone) {
        if (zone <= 0 || zone > 3)
            return -204.5F;
        return tempSupply[zone - 1];
    }

    public void setTempSupply(int zone, float temp) {
        if (zone <= 0 || zone > 3)
            return;
        tempSupply[zone - 1] = temp;
    }

    public float getTempSupply() {
        return getTempSupply(1);
    }

    public void setTempSupply(float tempSupply) {
        setTempSupply(1, tempSupply);
    }

    public float getTempReturn(int zone) {
        if (zone <= 0 || zone > 3)
            return -204.5F;
        return tempReturn[zone - 1];
    }

    public void setTempReturn(int zone, float temp) {
        if (zone <= 0 || zone > 3)
            return;
        tempReturn[zone - 1] = temp;
    }

    public float getTempReturn() {
        return getTempReturn(1);
    }

    public void setTempReturn(float tempReturn) {
        setTempReturn(1, tempReturn);
    }

    public int getZoneStatus(int zone) {
        // Out-of-range zones return 0xFF, the same value the zoneStatus field comment lists as
        // invalid, so a bad zone reads like an invalid status.
        if (zone <= 0 || zone > 3)
            return 0xFF;
        return zoneStatus[zone - 1];
    }

    public void setZoneStatus(int zone, int status) {
        if (zone <= 0 || zone > 3)
            return;
        zoneStatus[zone - 1] = status;
    }

    public int getFrigoMachineStatus() {
        return frigoMachineStatus;
    }

    public void setFrigoMachineStatus(int frigoMachineStatus) {
        this.frigoMachineStatus = frigoMachineStatus;
    }

    public boolean getD1() {
        return D1;
    }

    public void setD1(boolean d1) { this.D1 = d1;}

    public boolean getD2() {
        return D2;
    }

    public void setD2(boolean d2) {this.D2 = d2;}

    public boolean getD3() {
        return D3;
    }

    public void setD3(boolean d3) {this.D3 = d3;}

    public void setBeaconActive(boolean beaconActive) {
        this.beaconActive = beaconActive;
    }

    public boolean isBeaconActive() {
        return beaconActive;
    }

    public int getBeaconTimestamp() {
        return beaconTimestamp;
    }

    public void setBeaconTimestamp(int beaconTimestamp) {
        this.beaconTimestamp = beaconTimestamp;
    }

    public Beacon getBeacon(int beaconId) {
        // beaconId must be 1 to 3. The index is used as given, so 0 or 4 throws
        // ArrayIndexOutOfBoundsException, and a slot never set returns null.
        return btBeacon[beaconId - 1];
    }

    public void setBeacon(int beaconId, Beacon beacon) {
        // Same 1-to-3 precondition as getBeacon.
        btBeacon[beaconId - 1] = beacon;
    }

    public void setCanbusActive(boolean canbusActive) {
        this.canbusActive = canbusActive;
    }

    public boolean isCanbusActive() {
        return canbusActive;
    }

    public int getCanbusTimestamp() {
        return canbusTimestamp;
    }

    public void setCanbusTimestamp(int canbusTimestamp) {
        this.canbusTimestamp = canbusTimestamp;
    }

    public boolean isCanbusAbsActive() {
        return canbusAbsActive;
    }

    public void setCanbusAbsActive(boolean canbusAbsActive) {
        this.canbusAbsActive = canbusAbsActive;
    }

    public boolean isCanbusVdcActive() {
        return canbusVdcActive;
    }

    public void setCanbusVdcActive(boolean canbusVdcActive) {
        this.canbusVdcActive = canbusVdcActive;
    }

    public boolean isCanbusRedWarnActive() {
        return canbusRedWarnActive;
    }

    public void setCanbusRedWarnActive(boolean canbusRedWarnActive) {
        this.canbusRedWarnActive = canbusRedWarnActive;
    }

    public boolean isCanbusAmberWarnActive() {
        return canbusAmberWarnActive;
    }

    public void setCanbusAmberWarnActive(boolean canbusAmberWarnActive) {
        this.canbusAmberWarnActive = canbusAmberWarnActive;
    }

    public boolean isCanbusTebsActive() {
        return canbusTebsActive;
    }

    public void setCanbusTebsActive(boolean canbusTebsActive) {
        this.canbusTebsActive = canbusTebsActive;
    }

    public int getCanbusAxleLoadSum() {
        return canbusAxleLoadSum;
    }

    public void setCanbusAxleLoadSum(int canbusAxleLoadSum) {
        this.canbusAxleLoadSum = canbusAxleLoadSum;
    }

    public float getCanbusSpeed() {
        return canbusSpeed;
    }

    public void setCanbusSpeed(float canbusSpeed) {
        this.canbusSpeed = canbusSpeed;
    }

    public float getCanbusOdometer() {
        return canbusOdometer;
    }

    public void setCanbusOdometer(float canbusOdometer) {
        this.canbusOdometer = canbusOdometer;
    }

    public Tyre getTyre(int tyreId) {
        // Ids run from 1 to 6. null means either an out-of-range id or a slot never filled, and
        // the caller cannot tell which.
        if ((tyreId <= 0) || (tyreId > Tyres.length))
            return null;
        return Tyres[tyreId - 1];
    }

    public void setTyre(int tyreId, Tyre tyre) {
        if ((tyreId <= 0) || (tyreId > Tyres.length))
            return;
        Tyres[tyreId - 1] = tyre;
    }

    public int getBoardStatus() {
        return boardStatus;
    }

    public void setBoardStatus(int boardStatus) {
        this.boardStatus = boardStatus;
    }

    public void setStatus_Input1Active(boolean status_Input1Active) {
        Status_Input1Active = status_Input1Active;
    }

    public boolean isStatus_Input1Active() {
        return Status_Input1Active;
    }

    public void setStatus_Input2Active(boolean status_Input2Active) {
        Status_Input2Active = status_Input2Active;
    }

    public boolean isStatus_Input2Active() {
        return Status_Input2Active;
    }

    public void setStatus_Input3Active(boolean status_Input3Active) {
        Status_Input3Active = status_Input3Active;
    }

    public boolean isStatus_Input3Active() {
        return Status_Input3Active;
    }

    public void setStatus_Input4Active(boolean status_Input4Active) {
        Status_Input4Active = status_Input4Active;
    }

    public boolean isStatus_Input4Active() {
        return Status_Input4Active;
    }

    public void setStatus_EngineActive(boolean status_EngineActive) {
        Status_EngineActive = status_EngineActive;
    }

    public boolean isStatus_EngineActive() {
        return Status_EngineActive;
    }

    public void setStatus_Output1Active(boolean status_Output1Active) {
        Status_Output1Active = status_Output1Active;
    }

    public boolean isStatus_Output1Active() {
        return Status_Output1Active;
    }

    public void setStatus_Output2Active(boolean status_Output2Active) {
        Status_Output2Active = status_Output2Active;
    }

    public boolean isStatus_Output2Active() {
        return Status_Output2Active;
    }

    public void setStatus_LteGprsConnected(boolean status_LteGprsConnected) {
        Status_LteGprsConnected = status_LteGprsConnected;
    }

    public boolean isStatus_LteGprsConnected() {
        return Status_LteGprsConnected;
    }

    public void setStatus_LteConnected(boolean status_LteConnected) {
        Status_LteConnected = status_LteConnected;
    }

    public boolean isStatus_LteConnected() {
        return Status_LteConnected;
    }

    public void setStatus_FrigoMachineDetected(boolean status_FrigoMachineDetected) {
        Status_FrigoMachineDetected = status_FrigoMachineDetected;
    }

    public boolean isStatus_FrigoMachineDetected() {
        return Status_FrigoMachineDetected;
    }

    public void setStatus_CanbusDetected(boolean status_CanbusDetected) {
        Status_CanbusDetected = status_CanbusDetected;
    }

    public boolean isStatus_CanbusDetected() {
        return Status_CanbusDetected;
    }

    public void setStatus_VoltageAlarm(boolean status_VoltageAlarm) {
        Status_VoltageAlarm = status_VoltageAlarm;
    }

    public boolean isStatus_VoltageAlarm() {
        return Status_VoltageAlarm;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public void setWifiConnected(boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public boolean isBtConnected() {
        return btConnected;
    }

    public void setBtConnected(boolean btConnected) {
        this.btConnected = btConnected;
    }

    public long getPing() { return ping; }

    public void setPing(long ping) {
        // The first sample, when the stored value is 0, is taken as is; later samples move the
        // average by 1%. For example, stored 100 with sample 300 gives 99 + 3 = 102. The cast
        // truncates, so stored 100 with sample 150 gives 100.5 and stays at 100. If the stored
        // value ever becomes 0, the next sample reseeds it.
        this.ping = this.ping != 0 ?
                (long) (this.ping * 0.99 + ping * 0.01) : // EWMA filter
                ping;
    }

    public float getHighP() {
        return HighP;
    }

    public void setHighP(float highP) {
        HighP = highP;
    }

    public float getLowP() {
        return LowP;
    }

    public void setLowP(float lowP) {
        LowP = lowP;
    }

    public float getAnalogPB(int i) {
        // Only readings 1 and 2 exist. Out of range returns -204.5F and the setter ignores the
        // call, the same convention as the zone temperatures.
        if (i <= 0 || i > AnalogPB.length)
            return -204.5F;
        return AnalogPB[i - 1];
    }

    public void setAnalogPB(int i, float pb) {
        if (i <= 0 || i > AnalogPB.length)
            return;
        AnalogPB[i - 1] = pb;
    }

    public float getDigitalPB(int i) {
        // Readings 1 to 8, with the same out-of-range handling as getAnalogPB.
        if (i <= 0 || i > DigitalPB.length)
            return -204.5F;
        return DigitalPB[i - 1];
    }

    public void setDigitalPB(int i, float pb) {
        if (i <= 0 || i > DigitalPB.length)
            return;
        DigitalPB[i - 1] = pb;
    }

    public float getBattery() {
        return Battery;
    }

    public void setBattery(float battery) {
        Battery = battery;
    }

    public String getFrameResponse() {
        return frameResponse;
    }

    public void setFrameResponse(String frameResponse) {
        this.frameResponse = frameResponse;
    }

    public List<Action> getActions() {
        // A null or empty list is replaced by the one-entry default, so an empty list passed to
        // setActions is undone on the next read. The list returned is the field itself, so edits
        // made through it persist.
        if (actions == null || actions.isEmpty()) {
            this.actions = createDefaultActions();
        }
        return actions;
    }

    public void setActions(List<Action> actions) {
        // Stores the list as given. The next getActions call replaces a null or empty list.
        this.actions = actions;
    }

    public List<Relay> getRelays() {
        // Same lazy rule as getActions, falling back to the five default relays.
        if (relays == null || relays.isEmpty()) {
            this.relays = createDefaultRelays();
        }
        return relays;
    }

    public void setRelays(List<Relay> relays) {
        this.relays = relays;
    }

    public List<Alarm> getAlarms() {
        // Same lazy rule, falling back to three probe alarms that all start DISCONNECTED.
        if (alarms == null || alarms.isEmpty()) {
            this.alarms = createDefaultAlarms();
        }
        return alarms;
    }

    public boolean hasActiveAlarms() {
        // Goes through getAlarms, so when no alarms were set it checks the default entries. The
        // result depends only on each Alarm.isActive.
        for (Alarm alarm : getAlarms()) {
            if (alarm.isActive())
                return true;
        }
        return false;
    }

    public void setAlarms(List<Alarm> alarms) { this.alarms = alarms; }

    public boolean actionMachineOnIsEnabled() {
        // The title must equal the one createDefaultActions uses. Otherwise the lookup finds
        // nothing and reports false.
        String actionMachineOnTitle = "MACHINE_ON";
        return checkIfActionIsEnable(actionMachineOnTitle);
    }

    public void setActionMachineOn(boolean isEnable) {
        String actionMachineOnTitle = "MACHINE_ON";
        // Has no effect when no action carries this title.
        setActionToEnable(actionMachineOnTitle, isEnable);
    }

    private void setActionToEnable(String title, boolean isEnable) {
        // Every matching action is updated, so duplicates stay in step, while
        // checkIfActionIsEnable reads only the first match.
        for(Action action : getActions()){
            if (action.getTitle().equals(title)) {
                action.setEnable(isEnable);
            }
        }
    }

    private boolean checkIfActionIsEnable(String title) {

        // Returns the first match's flag. It returns false both when no action has the title and
        // when that action is disabled.
        for(Action action : getActions()) {
            if (action.getTitle().equals(title)) {
                return action.isEnable();
            }
        }
        return false;
    }

    private List<Action> createDefaultActions() {
        List<Action> actionList = new ArrayList<>();
        actionList.add(
                new Action("MACHINE_ON",
                        false)
        );
        return actionList;
    }

    private boolean checkIfRelayIsEnable(String title) {

        // Same first-match rule as checkIfActionIsEnable, applied to relays.
        for(Relay relay : getRelays()){
            if (relay.getTitle().equals(title)) {
                return relay.isEnable();
            }
        }
        return false;
    }

    private void setRelayStatus(String title, boolean isEnable){
        // Updates every relay with this title. An unknown title changes nothing.
        for(Relay relay : getRelays()){
            if (relay.getTitle().equals(title)) {
                relay.setEnable(isEnable);
            }
        }
    }

    public void setRelayDefrost(boolean isEnable){
        // Relay titles are localized strings resolved at call time and compared with equals to
        // titles stored when createDefaultRelays ran. Both must come from the same language
        // setting to match. The other relay accessors below follow this pattern.
        String title = app.getContext().getString(R.string.defrost1);
        setRelayStatus(title, isEnable);
    }

    public boolean relayDefrostIsEnable() {
        String title = app.getContext().getString(R.string.defrost1);
        return checkIfRelayIsEnable(title);
    }

    public void setRelayAlarm(boolean isEnable){
        String title = app.getContext().getString(R.string.alarm);
        setRelayStatus(title, isEnable);
    }

    public boolean relayAlarmIsEnable() {
        String title = app.getContext().getString(R.string.alarm);
        return checkIfRelayIsEnable(title);
    }

    public void setRelayLight(boolean isEnable){
        String title = app.getContext().getString(R.string.light);
        setRelayStatus(title, isEnable);
    }

    public boolean relayLightIsEnable() {
        String title = app.getContext().getString(R.string.light);
        return checkIfRelayIsEnable(title);
    }

    public void setRelayFan(boolean isEnable){
        String title = app.getContext().getString(R.string.fan_relay);
        setRelayStatus(title, isEnable);
    }

    public boolean relayFanIsEnable() {
        String title = app.getContext().getString(R.string.fan_relay);
        return checkIfRelayIsEnable(title);
    }

    public void setRelayCompressor(boolean isEnable){
        String title = app.getContext().getString(R.string.compressor);
        setRelayStatus(title, isEnable);
    }

    public boolean relayCompressorIsEnable() {
        String title = app.getContext().getString(R.string.compressor);
        return checkIfRelayIsEnable(title);
    }

    private void setStatusAlarm(String title, Alarm.ProbeAlarm probeAlarm) {
        for(Alarm alarm : getAlarms()){
            if (alarm.getTitle().equals(title)) {
                // Copies the raw value out of probeAlarm into every alarm with this title. Titles
                // that match nothing are ignored.
                alarm.setProbeAlarm(probeAlarm.getProbeAlarm());
            }
        }
    }

    private boolean alarmIsEnable(String title) {
        // Returns false for a missing title as well as for an inactive alarm, reading only the
        // first match.
        for (Alarm alarm : getAlarms()){
            if (alarm.getTitle().equals(title)) {
                return alarm.isActive();
            }
        }
        return false;
    }

    private boolean alarmIsDisconnected(String title) {
        // Same first-match rule, reporting Alarm.isDisconnected instead.
        for (Alarm alarm : getAlarms()){
            if (alarm.getTitle().equals(title)) {
                return alarm.isDisconnected();
            }
        }
        return false;
    }

    public void setStatusAlarmPB1(Alarm.ProbeAlarm probeAlarm) {
        // The PB1 to PB3 accessors all resolve the localized title and then delegate to the shared
        // helper that matches by title.
        String title = app.getContext().getString(R.string.PB1);
        setStatusAlarm(title, probeAlarm);
    }

    public boolean alarmPB1IsEnable() {
        String title = app.getContext().getString(R.string.PB1);
        return alarmIsEnable(title);
    }

    public boolean alarmPB1IsDisconnected() {
        String title = app.getContext().getString(R.string.PB1);
        return alarmIsDisconnected(title);
    }

    public void setStatusAlarmPB2(Alarm.ProbeAlarm probeAlarm) {
        String title = app.getContext().getString(R.string.PB2);
        setStatusAlarm(title, probeAlarm);
    }

    public boolean alarmPB2IsEnable() {
        String title = app.getContext().getString(R.string.PB2);
        return alarmIsEnable(title);
    }

    public boolean alarmPB2IsDisconnected() {
        String title = app.getContext().getString(R.string.PB2);
        return alarmIsDisconnected(title);
    }


    public void setStatusAlarmPB3(Alarm.ProbeAlarm probeAlarm) {
        String title = app.getContext().getString(R.string.PB3);
        setStatusAlarm(title, probeAlarm);
    }

    public boolean alarmPB3IsEnable() {
        String title = app.getContext().getString(R.string.PB3);
        return alarmIsEnable(title);
    }

    public boolean alarmPB3IsDisconnected() {
        String title = app.getContext().getString(R.string.PB3);
        return alarmIsDisconnected(title);
    }

    private List<Relay> createDefaultRelays(){
        // Five relays, all off, titled from string resources. The order here is the order callers
        // of getRelays see.
        List<Relay> relayList = new ArrayList<>();
        relayList.add(
                new Relay(app.getContext().getString(R.string.defrost1),
                        false)
        );
        relayList.add(
                new Relay(app.getContext().getString(R.string.alarm),
                        false)
        );
        relayList.add(
                new Relay(app.getContext().getString(R.string.light),
                        false)
        );
        relayList.add(
                new Relay(app.getContext().getString(R.string.fan_relay),
                        false)
        );
        relayList.add(
                new Relay(app.getContext().getString(R.string.compressor),
                        false)
        );
        return relayList;
    }

    private List<Alarm> createDefaultAlarms() {
        // Three probe alarms, each starting as DISCONNECTED until setStatusAlarmPB1 to PB3 change
        // them.
        List<Alarm> alarmList = new ArrayList<>();
        alarmList.add(
                new Alarm(app.getContext().getString(R.string.PB1),
                        Alarm.ProbeAlarm.DISCONNECTED)
        );
        alarmList.add(
                new Alarm(app.getContext().getString(R.string.PB2),
                        Alarm.ProbeAlarm.DISCONNECTED)
        );
        alarmList.add(
                new Alarm(app.getContext().getString(R.string.PB3),
                        Alarm.ProbeAlarm.DISCONNECTED)
        );
        return alarmList;
    }

    public short getNewFrameNum() {
        // Pre-increments from 0, so numbers run 1, 2, 3 and so on. After 32767 the short wraps to
        // -32768, and 0 is issued once every 65,536 calls.
        wFrameNum ++;
        return wFrameNum;
    }

    public PriorityBlockingQueue<CommandFrame> getPendingCommandFrames() {
        // If the field is null it is recreated with the same capacity and comparator, so this
        // getter never returns null.
        if (pendingCommandFrames == null)
            pendingCommandFrames = new PriorityBlockingQueue<>(50, new CommandFrame.CommandFramePriorityComparator());
        return pendingCommandFrames;
    }

    public void lastCmdIncRetries() {
        // Works on the queue head, the frame the comparator ranks first. The frame stays queued
        // and only its retry count grows.
        CommandFrame lastCmdFrame = getPendingCommandFrames().peek();
        if (lastCmdFrame != null) {
            Log.d("CMD", "ID Skipped: " + lastCmdFrame.getFrameNum() + " , Retries: " + lastCmdFrame.getRetries());
            lastCmdFrame.incRetries();
            // A frame at 2 retries goes to 3 on this call and is removed from the queue.
            if (lastCmdFrame.getRetries() > 2)
               getPendingCommandFrames().remove(lastCmdFrame);
        }
    }

    public void setPriorityForCommandFramesByType(CommandFrame.CommandType cmdType) {
        List<CommandFrame> elements = new ArrayList<>();
        // Frames are drained and re-added because PriorityBlockingQueue orders elements only when
        // they are inserted. Changing the priority of a frame still inside would not move it.
        pendingCommandFrames.drainTo(elements);
        for (CommandFrame f : elements) {
            // Frames at or above PRIORITY_HIGHEST keep their priority.
            if (f.getPriority().getValue() >= CommandFrame.FramePriority.PRIORITY_HIGHEST.getValue()) continue; // DO NOT update those with highest priority
            // Every other frame is reset: the chosen type goes to HIGH and all remaining types
            // drop to NORMAL, even ones raised earlier.
            if (f.getCmdType() == cmdType) {
                f.setPriority(CommandFrame.FramePriority.PRIORITY_HIGH);
            } else {
                f.setPriority(CommandFrame.FramePriority.PRIORITY_NORMAL);
            }
        }
        // Re-adding sorts the frames by their new priorities.
        pendingCommandFrames.addAll(elements);
    }

    public void setPriorityForCommandFramesByCommand(CommandFrame.Command cmd) {
        List<CommandFrame> elements = new ArrayList<>();
        pendingCommandFrames.drainTo(elements);
        for (CommandFrame f : elements) {
            // Only matching frames change, to HIGHEST, which also exempts them from later
            // setPriorityForCommandFramesByType calls. Other frames keep their priority.
            if (f.getCommand() == cmd) {
                f.setPriority(CommandFrame.FramePriority.PRIORITY_HIGHEST);
            }
        }
        pendingCommandFrames.addAll(elements);
    }

    public void addToPendingCommandFrames(CommandFrame cmdFrame) {
        // offer never blocks or fails for lack of room, since the queue is unbounded. MainActivity
        // is then told to refresh its count.
        pendingCommandFrames.offer(cmdFrame);
        Log.d("CMD", "ID Added to query: " + cmdFrame.getFrameNum());
        MainActivity.updateQueryCount();
    }

    public void removeFromPendingCommandFrames(short frameNum) {
        // The iterator walks a snapshot, and iterator.remove deletes from the live queue. The loop
        // keeps going after a hit, so every frame carrying this number is removed.
        Iterator<CommandFrame> iterator = pendingCommandFrames.iterator();
        while (iterator.hasNext()) {
            CommandFrame cmdFrame = iterator.next();
            if (cmdFrame.getFrameNum() == frameNum) {
                iterator.remove();
                Log.d("CMD", "ID Removed from query: " + frameNum + " after " + cmdFrame.getResponseTime() + "ms");
                Log.d("CMD", "Pending count: " + pendingCommandFrames.size());
            }
        }
        // The count refresh runs even when nothing matched.
        MainActivity.updateQueryCount();
    }

    public int getDeviceLogCount() {
        return deviceLogCount;
    }

    public void setDeviceLogCount(int deviceLogCount) {
        this.deviceLogCount = deviceLogCount;
    }

    public List<LogEntry> getLogEntries() {
        // Null is replaced by a new empty list, so this getter never returns null.
        if (logEntries == null)
            logEntries = new ArrayList<>();
        return logEntries;
    }

    public void addLogEntry(LogEntry entry) {
        // Re-sorts the whole list after each add to keep EntryComparator order. An entry is added
        // even if one with the same numbers already exists.
        logEntries.add(entry);
        logEntries.sort(new LogEntry.EntryComparator());
    }

    public LogEntry getLogEntryByFrameNum(short frameNum) {
        // Returns the stored entry with this frame number, or a new one that is not added to the
        // list. Callers must pass that new entry to addLogEntry to keep it. With duplicates, the
        // first in list order wins.
        return logEntries.stream()
                .filter(f -> f.getFrameNum() == (frameNum))
                .findFirst()
                .orElseGet(() -> {
                    LogEntry newEntry = new LogEntry();
                    newEntry.setFrameNum(frameNum);
                    return newEntry;
                });
    }

    public LogEntry getLogEntryByEntryNum(int entryNum) {
        // Returns null when absent, unlike the frame-number lookup above, which never does.
        return logEntries.stream()
                .filter(f -> f.getEntryNum() == entryNum)
                .findFirst()
                .orElse(null);
    }

    public void removeLogEntryByFrameNum(short frameNum) {
        // Removes every entry with this frame number. Placeholders made for a read command are
        // tied to it only by that number.
        getLogEntries().removeIf(f -> f.getFrameNum() == frameNum);
    }

    public void cancelLogQuery() {
        // Removes each queued log-read command together with the log entry that shares its frame
        // number. Commands of other kinds and their entries are untouched.
        Iterator<CommandFrame> iterator = pendingCommandFrames.iterator();
        while (iterator.hasNext()) {
            CommandFrame cmdFrame = iterator.next();
            if (cmdFrame.getCommand() == CommandFrame.Command.CMD_READ_LOG_ENTRY) {
                iterator.remove();
                removeLogEntryByFrameNum(cmdFrame.getFrameNum());
                Log.d("CMD", "ID Removed from query: " + cmdFrame.getFrameNum() + " due to cancelLogQuery");
            }
        }
        Log.d("CMD", "Pending count: " + pendingCommandFrames.size());
        MainActivity.updateQueryCount();
    }


    public int getDeviceDbCount() {
        return deviceDbCount;
    }

    public void setDeviceDbCount(int deviceDbCount) {
        this.deviceDbCount = deviceDbCount;
    }

    public List<DatabaseEntry> getDbEntries() {
        if (DbEntries == null)
            DbEntries = new ArrayList<>();
        return DbEntries;
    }

    public List<DatabaseEntry> getDbEntriesWithinTimestamp(int timestamp1, int timestamp2) {
        // An empty list skips the search. Otherwise the two lookups map the timestamp range onto
        // entry numbers.
        if (getDbEntries().isEmpty()) return new ArrayList<>();

        // A forward search from timestamp1 and a backward search from timestamp2 give the bounds.
        // Take valid entries numbered 1, 2 and 3 at timestamps 100, 200 and 300. A range of 150 to
        // 250 gives bounds 2 and 2. A range of 210 to 250 gives 3 and 2, and the filter below then
        // returns nothing.
        DatabaseEntry firstEntry = getDbEntryByClosestTimestamp(timestamp1, +1);
        DatabaseEntry lastEntry = getDbEntryByClosestTimestamp(timestamp2, -1);
        // Both lookups return null only when no entry has a valid CRC, so this check catches a
        // list made up only of CRC failures.
        if (firstEntry == null || lastEntry == null) return new ArrayList<>();

        int entryNum1 = firstEntry.getEntryNum();
        int entryNum2 = lastEntry.getEntryNum();
        // Filters by entry number, not by CRC, so entries with a bad CRC that fall inside the
        // range are included even though the bounds came from valid ones.
        return getDbEntries().stream()
                .filter(f -> f.getEntryNum() >= entryNum1 &&  f.getEntryNum() <= entryNum2)
                .collect(Collectors.toList());
    }

    public List<DatabaseEntry> getDbEntriesWithCrcOk() {
        // Keeps list order, which the closest-timestamp search depends on.
        return getDbEntries().stream()
                .filter(d -> d.isCrcOk())
                .collect(Collectors.toList());
    }

    public void addDbEntry(DatabaseEntry entry) {
        // Sorted by entry number after each insert. Duplicate numbers are kept.
        DbEntries.add(entry);
        DbEntries.sort(new DatabaseEntry.EntryComparatorByNum());
    }

    public DatabaseEntry getDbEntryByFrameNum(short frameNum) {
        // Same contract as getLogEntryByFrameNum: when nothing matches, it returns a new entry
        // that is not stored.
        return DbEntries.stream()
                .filter(f -> f.getFrameNum() == (frameNum))
                .findFirst()
                .orElseGet(() -> {
                    DatabaseEntry newEntry = new DatabaseEntry();
                    newEntry.setFrameNum(frameNum);
                    return newEntry;
                });
    }

    public DatabaseEntry getDbEntryByEntryNum(int entryNum) {
        // Returns null when no entry has this number.
        return DbEntries.stream()
                .filter(f -> f.getEntryNum() == entryNum)
                .findFirst()
                .orElse(null);
    }

    /**
     * Searches only CRC-valid entries, in list order. addDbEntry keeps that order by entry number,
     * and timestamps are taken to rise with entry number. With a positive direction it returns the
     * first entry whose timestamp is at or after the target. Otherwise it returns the entry just
     * before the first one after the target, or that one when it is first. If no entry reaches the
     * target, both directions fall back to the last valid entry. Example with timestamps 100, 200,
     * 300: a target of 250 gives 300 forward and 200 backward. A target of 50 gives 100 either
     * way, and 400 gives 300 either way. Returns null only when no entry has a valid CRC.
     */
    public DatabaseEntry getDbEntryByClosestTimestamp(int timestamp, int direction) {
        List<DatabaseEntry> validEntries = getDbEntriesWithCrcOk();
        for (int i = 0; i < validEntries.size(); i++){
            DatabaseEntry entry = validEntries.get(i);
            if (direction < 0) {
                if (entry.getTimestamp() > timestamp) {
                    if (i > 0)
                        return validEntries.get(i - 1);
                    return entry;
                }
            } else {
                if (entry.getTimestamp() >= timestamp)
                    return entry;
            }
        }
        if (!validEntries.isEmpty())
            return validEntries.get(validEntries.size() - 1);
        return null;
    }

    public void removeDbEntryByFrameNum(short frameNum) {
        // Removes every database entry with this frame number.
        getDbEntries().removeIf(f -> f.getFrameNum() == frameNum);
    }

    public void cancelDbQuery() {
        // Mirrors cancelLogQuery for database reads: queued CMD_READ_DATA_ENTRY frames are
        // removed, along with the database entries that share their frame numbers.
        Iterator<CommandFrame> iterator = pendingCommandFrames.iterator();
        while (iterator.hasNext()) {
            CommandFrame cmdFrame = iterator.next();
            if (cmdFrame.getCommand() == CommandFrame.Command.CMD_READ_DATA_ENTRY) {
                iterator.remove();
                removeDbEntryByFrameNum(cmdFrame.getFrameNum());
                Log.d("CMD", "ID Removed from query: " + cmdFrame.getFrameNum() + " due to cancelDbQuery");
            }
        }
        Log.d("CMD", "Pending count: " + pendingCommandFrames.size());
        MainActivity.updateQueryCount();
    }

}
