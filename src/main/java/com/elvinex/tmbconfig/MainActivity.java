/*
 * Runs the app's only activity: the drawer swaps screen fragments into fl_content, and a Bluetooth
 * RFCOMM link carries hex frames to and from the device. connect opens the socket on
 * executorService and starts two threads; the reader parses each line into sDevice under the
 * MainActivity.class lock and queues follow-up reads, and the writer sends frame responses first,
 * then the head of sDevice's command queue, one awaiting a reply at a time. Screens call the
 * sendCommand overloads, which only enqueue, and every parsed frame posts updateViews to redraw
 * them. linkOpen and linkId let the threads of a closed link stop.
 */
package com.elvinex.tmbconfig;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.elvinex.tmbconfig.adapters.DeviceListAdapter;
import com.elvinex.tmbconfig.adapters.PrinterListAdapter;
import com.elvinex.tmbconfig.databinding.ActivityMainBinding;
import com.elvinex.tmbconfig.databinding.LayoutDeviceListBinding;
import com.elvinex.tmbconfig.dialogs.ProgressDialogFragment;
import com.elvinex.tmbconfig.fragments.ActionsFragment;
import com.elvinex.tmbconfig.fragments.AlarmsFragment;
import com.elvinex.tmbconfig.fragments.DebuggerFragment;
import com.elvinex.tmbconfig.fragments.FrigoMachineFragment;
import com.elvinex.tmbconfig.fragments.InformationFragment;
import com.elvinex.tmbconfig.fragments.LogsFragment;
import com.elvinex.tmbconfig.fragments.MainFragment;
import com.elvinex.tmbconfig.fragments.MetrologicalFragment;
import com.elvinex.tmbconfig.fragments.RegistryFragment;
import com.elvinex.tmbconfig.fragments.RelaysFragment;
import com.elvinex.tmbconfig.fragments.SettingsFragment;
import com.elvinex.tmbconfig.models.CommandFrame;
import com.elvinex.tmbconfig.models.DatabaseEntry;
import com.elvinex.tmbconfig.models.Device;
import com.elvinex.tmbconfig.models.HexFrame;
import com.elvinex.tmbconfig.models.LogEntry;
import com.elvinex.tmbconfig.models.Printer;
import com.elvinex.tmbconfig.utils.SntpClient;
import com.elvinex.tmbconfig.utils.Utils;
import com.elvinex.tmbconfig.utils.VendorMacs;
import com.elvinex.tmbconfig.widget.badge.DrawerBadge;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hosts every screen and owns the Bluetooth serial link to the device: frames arrive as hex lines
 * that HexFrame merges into sDevice, and the queued command frames go out one at a time.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        MainFragment.OnMainListener,
        ActionsFragment.OnActionsListener,
        FrigoMachineFragment.OnFrigoMachineListener,
        InformationFragment.OnInformationListener,
        RegistryFragment.OnRegistryListener,
        LogsFragment.OnLogsListener,
        SettingsFragment.OnSettingsListener,
        DebuggerFragment.OnDebuggerListener {

    public static final String TAG = "MainActivity";
    /**
     * Serial Port Profile: the device's RFCOMM service.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Time a sent command frame waits for its reply before it is sent again.
     */
    public static final long RESPONSE_TIMEOUT_MS = 1000;

    /**
     * The connected device, or null while none is connected.
     */
    public static Device sDevice;
    /**
     * Phone clock minus NTP time in ms; null while the network time is unknown.
     */
    public static Long ntpDelta;
    /**
     * Pending frame counts per command type, written only by updateQueryCount; queuePendingReads
     * holds the settings reads until QUERY_INFO_COUNT is zero.
     */
    public static int QUERY_INFO_COUNT;
    public static int QUERY_SETTING_COUNT;
    public static int QUERY_LOG_COUNT;
    public static int QUERY_ENTRY_COUNT;
    /**
     * Link threads and the Printer listener post their UI work here so it runs on the main thread.
     */
    public static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached pool for work that blocks: the NTP request and each connect attempt.
     */
    public static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * RSSI of the devices found by discovery, keyed by address.
     */
    public static final Map<String, Integer> rssiMap = new HashMap<>();

    /**
     * Lets the static BtPrintersDialog reach the live activity without keeping a destroyed one
     * alive; onCreate replaces it.
     */
    private static WeakReference<MainActivity> current = new WeakReference<>(null);

    /**
     * Each drawer item maps to one value; changeToFragment builds the matching screen, with MAIN
     * as its default.
     */
    public enum TypeFragment {
        MAIN, ACTIONS, ALARMS, RELAYS, FRIGO_MACHINE, INFORMATION, METROLOGICAL, REGISTRY, LOGS, SETTINGS, DEBUGGER
    }

    private ActivityMainBinding binding;
    private BluetoothAdapter btAdapter;
    private BluetoothSocket btSocket;
    private BluetoothDevice btDevice;
    /**
     * volatile because the main thread, the reader and the writer all read it; false makes both
     * link loops stop.
     */
    private volatile boolean linkOpen = false;
    /**
     * Counts the links opened, so the threads of a closed or replaced link stop.
     */
    private static volatile int linkId = 0;
    /**
     * Frame responses the reader hands to the writer; the concurrent queue lets the writer poll
     * without taking the lock.
     */
    private final Queue<String> frameResponses = new ConcurrentLinkedQueue<>();
    /**
     * Shown by showLoading and closed by updateViews once no command frame is pending.
     */
    private ProgressDialogFragment loadingDialog;
    private ProgressDialogFragment connectingDialog;
    private AlertDialog deviceListDialog;
    private LayoutDeviceListBinding deviceListBinding;
    /**
     * Paired devices plus those discovery finds, in list order; the dialog's adapter reads this
     * same list, and the item click indexes into it.
     */
    private final List<BluetoothDevice> deviceList = new ArrayList<>();
    private DeviceListAdapter deviceListAdapter;

    /**
     * Counts sDevice's pending command frames by CommandType.
     */
    public static void updateQueryCount() {
        // Counted into locals and written at the end, so the fields never show a half-done count;
        // with no device all four become zero.
        int info = 0, setting = 0, log = 0, entry = 0;
        // sDevice is read once, so a disconnect during the loop cannot null it under the count.
        Device device = sDevice;
        if (device != null) {
            for (CommandFrame f : device.getPendingCommandFrames()) {
                switch (f.getCmdType()) {
                    case CMD_TYPE_INFO: info++; break;
                    case CMD_TYPE_SETTINGS: setting++; break;
                    case CMD_TYPE_LOGS: log++; break;
                    case CMD_TYPE_ENTRIES: entry++; break;
                    // Types outside these four are not counted.
                    default: break;
                }
            }
        }
        QUERY_INFO_COUNT = info;
        QUERY_SETTING_COUNT = setting;
        QUERY_LOG_COUNT = log;
        QUERY_ENTRY_COUNT = entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points BtPrintersDialog at this instance, also after a recreation.
        current = new WeakReference<>(this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appBarMain.toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.appBarMain.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        binding.navView.setNavigationItemSelectedListener(this);
        binding.tvProvider.setText(getString(R.string.powered_by) + " " + getString(R.string.provider));

        // getDefaultAdapter returns null where there is no Bluetooth; showDeviceList checks for
        // that before using it.
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered for the activity's whole life and unregistered in onDestroy; it feeds the
        // device list while the chooser is open.
        registerReceiver(discoveryReceiver, filter);

        // discoveryReceiver filters by VendorMacs.EspressifMacList and lets every device through
        // while that list is null.
        VendorMacs.updateEspressifMacList();
        // On failure ntpDelta stays null. Example: a phone clock at 10 000 ms and an NTP time of 9
        // 400 ms give 600, the phone running 600 ms ahead.
        executorService.execute(() -> {
            SntpClient sntpClient = new SntpClient();
            if (sntpClient.requestTime())
                ntpDelta = System.currentTimeMillis() - sntpClient.getNtpTime();
        });
        // The redraw is posted, so it runs on the main thread whichever thread the listener fires
        // on.
        new Printer().setListener(() -> mainThreadHandler.post(this::updateViews));

        // Runs on every create, recreation included, so the main screen replaces any screen the
        // fragment manager restored.
        changeToFragment(TypeFragment.MAIN);
    }

    @Override
    protected void onDestroy() {
        // closeLink clears linkOpen, so the link threads end without posting disconnect to this
        // destroyed activity.
        unregisterReceiver(discoveryReceiver);
        closeLink();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of connect and disconnect shows; updateViews calls invalidateOptionsMenu, so
        // this reruns after each connect or disconnect.
        menu.findItem(R.id.action_connect).setVisible(!linkOpen);
        menu.findItem(R.id.action_disconnect).setVisible(linkOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_connect) {
            showDeviceList();
            return true;
        } else if (item.getItemId() == R.id.action_disconnect) {
            // Asks first, since disconnect also forgets sDevice and leaves the device screens.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.disconnect_confirmation)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> disconnect())
                    .setNegativeButton(android.R.string.no, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_main) changeToFragment(TypeFragment.MAIN);
        else if (id == R.id.nav_actions) changeToFragment(TypeFragment.ACTIONS);
        else if (id == R.id.nav_alarms) changeToFragment(TypeFragment.ALARMS);
        else if (id == R.id.nav_relays) changeToFragment(TypeFragment.RELAYS);
        else if (id == R.id.nav_frigo_machine) changeToFragment(TypeFragment.FRIGO_MACHINE);
        else if (id == R.id.nav_information) changeToFragment(TypeFragment.INFORMATION);
        else if (id == R.id.nav_metrological) changeToFragment(TypeFragment.METROLOGICAL);
        else if (id == R.id.nav_registry) changeToFragment(TypeFragment.REGISTRY);
        else if (id == R.id.nav_logs) changeToFragment(TypeFragment.LOGS);
        else if (id == R.id.nav_settings) changeToFragment(TypeFragment.SETTINGS);
        else if (id == R.id.nav_debugger) changeToFragment(TypeFragment.DEBUGGER);
        else if (id == R.id.nav_exit) {
            // Exit is confirmed; finish ends the activity and onDestroy then closes the link.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.quit_advice)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> finish())
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
        // Closes the drawer for every item, even when changeToFragment refused the screen.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Replaces the fragment in fl_content with a new one of the given type. The status and
     * settings screens act on a device, so they open only while one is connected.
     */
    @Override
    public void changeToFragment(TypeFragment typeFragment) {
        // Only ACTIONS and SETTINGS are checked; the other screens open without a device.
        if (sDevice == null && (typeFragment == TypeFragment.ACTIONS || typeFragment == TypeFragment.SETTINGS)) {
            Toast.makeText(this, R.string.connect_first, Toast.LENGTH_SHORT).show();
            return;
        }
        Fragment fragment;
        switch (typeFragment) {
            case ACTIONS: fragment = ActionsFragment.newInstance(); break;
            case ALARMS: fragment = AlarmsFragment.newInstance(); break;
            case RELAYS: fragment = RelaysFragment.newInstance(); break;
            case FRIGO_MACHINE: fragment = FrigoMachineFragment.newInstance(); break;
            case INFORMATION: fragment = InformationFragment.newInstance(); break;
            case METROLOGICAL: fragment = MetrologicalFragment.newInstance(); break;
            case REGISTRY: fragment = RegistryFragment.newInstance(); break;
            case LOGS: fragment = LogsFragment.newInstance(); break;
            case SETTINGS: fragment = SettingsFragment.newInstance(); break;
            case DEBUGGER: fragment = DebuggerFragment.newInstance(); break;
            default: fragment = MainFragment.newInstance(); break;
        }
        // commitNow applies the swap at once, so a findFragmentById that follows, as in disconnect
        // and updateViews, finds the new screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitNow();
    }

    /**
     * Redraws the open screen, the toolbar actions and the alarm badge from sDevice.
     */
    public void updateViews() {
        // Runnables posted by the link threads can run after finish; they return here without
        // touching views.
        if (isFinishing() || isDestroyed()) return;
        invalidateOptionsMenu();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Under the lock the reader parses frames with, so a screen sees no frame land mid-refresh.
        if (fragment instanceof Utils.UpdatableFragment && fragment.getView() != null)
            synchronized (MainActivity.class) {
                if (fragment instanceof RelaysFragment && sDevice != null) {
                    // The relays screen reads MS1[6] defrost, [4] alarm, [3] light, [2] fan and MS2[7] compressor.
                    boolean[][] relays = new boolean[6][8];
                    relays[0][6] = sDevice.relayDefrostIsEnable();
                    relays[0][4] = sDevice.relayAlarmIsEnable();
                    relays[0][3] = sDevice.relayLightIsEnable();
                    relays[0][2] = sDevice.relayFanIsEnable();
                    relays[2][7] = sDevice.relayCompressorIsEnable();
                    ((RelaysFragment) fragment).receiveData(relays);
                }
                ((Utils.UpdatableFragment) fragment).setDataInViews();
            }
        // Counted outside the lock from sDevice's alarm list.
        int activeAlarms = 0;
        if (sDevice != null)
            for (com.elvinex.tmbconfig.models.Alarm alarm : sDevice.getAlarms())
                if (alarm.isActive()) activeAlarms++;
        // Example: two active alarms draw a badge reading 2 on the alarms item; with none,
        // clearing its action view removes the badge.
        if (activeAlarms > 0)
            new DrawerBadge(this, binding.navView, R.id.nav_alarms, Integer.toString(activeAlarms), "#FFFFFF", "#000000", "#FF0000");
        else
            binding.navView.getMenu().findItem(R.id.nav_alarms).setActionView(null);
        // The loading dialog closes once the queue drains or the device is gone; every parsed
        // frame triggers this check.
        if (loadingDialog != null && (sDevice == null || sDevice.getPendingCommandFrames().isEmpty())) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    // COMMANDS

    private CommandFrame queue(CommandFrame frame) {
        // With no device the frame is built but not queued, and the caller still gets it back.
        if (sDevice != null) sDevice.addToPendingCommandFrames(frame);
        return frame;
    }

    @Override
    public CommandFrame sendCommand(CommandFrame.Command command) {
        // Every overload only enqueues; the writer thread sends the frames in queue order.
        return queue(new CommandFrame(command));
    }

    @Override
    public CommandFrame sendCommand(CommandFrame.Command command, byte value) {
        return queue(new CommandFrame(command, value));
    }

    @Override
    public CommandFrame sendCommand(CommandFrame.Command command, int modbusFunction, byte length, byte addressLow, ByteBuffer byteBuffer) {
        return queue(new CommandFrame(command, modbusFunction, length, addressLow, byteBuffer));
    }

    @Override
    public CommandFrame sendCommand(CommandFrame.Command command, short address, short mask, short value) {
        return queue(new CommandFrame(command, address, mask, value));
    }

    @Override
    public CommandFrame sendCommand(CommandFrame.Command command, byte zone, short value) {
        return queue(new CommandFrame(command, zone, value));
    }

    @Override
    public CommandFrame sendCommand(CommandFrame.Command commandCode, byte probeIndex, ByteBuffer rom) {
        return queue(new CommandFrame(commandCode, probeIndex, rom));
    }

    @Override
    public CommandFrame sendCommand(CommandFrame.Command commandCode, int data) {
        return queue(new CommandFrame(commandCode, data));
    }

    @Override
    public CommandFrame sendCommand(CommandFrame.Command commandCode, int data1, int data2) {
        return queue(new CommandFrame(commandCode, data1, data2));
    }

    @Override
    public CommandFrame sendCommand(CommandFrame.Command commandCode, int data1, int data2, int data3) {
        return queue(new CommandFrame(commandCode, data1, data2, data3));
    }

    @Override
    public CommandFrame sendCommand(CommandFrame.Command commandCode, String data) {
        return queue(new CommandFrame(commandCode, data));
    }

    /**
     * Registers an entry for every log position and queues its read; each reply finds its entry
     * by the frame number of the read.
     */
    @Override
    public void readDeviceAllLogs() {
        // Clearing and refilling happen under the lock, so the reader never matches a reply
        // against a half-built list. Example: a log count of 3 queues reads for positions 0, 1 and
        // 2 and three empty entries holding their frames' numbers.
        synchronized (MainActivity.class) {
            if (sDevice == null) return;
            sDevice.getLogEntries().clear();
            for (int i = 0; i < sDevice.getDeviceLogCount(); i++) {
                CommandFrame frame = new CommandFrame(CommandFrame.Command.CMD_READ_LOG_ENTRY, i);
                LogEntry entry = new LogEntry();
                entry.setFrameNum(frame.getFrameNum());
                entry.setEntryNum(i);
                sDevice.addLogEntry(entry);
                sDevice.addToPendingCommandFrames(frame);
            }
        }
    }

    @Override
    public void readDeviceRecords(int startPosition, int endPosition) {
        // Both ends are included, and known positions are skipped. Example: 10 to 12 calls
        // readDeviceRecord for 10, 11 and 12; if 11 is known only two reads are queued.
        for (int i = startPosition; i <= endPosition; i++) readDeviceRecord(i);
    }

    /**
     * Registers the record and queues its read, unless the record is already known or queued.
     * The lists change under the lock the link's reader holds while it fills their entries.
     */
    @Override
    public void readDeviceRecord(int position) {
        synchronized (MainActivity.class) {
            // Returns without queuing when there is no device, the position is negative or the
            // entry exists; the last check keeps overlapping ranges from queuing duplicates.
            if (sDevice == null || position < 0 || sDevice.getDbEntryByEntryNum(position) != null) return;
            CommandFrame frame = new CommandFrame(CommandFrame.Command.CMD_READ_DATA_ENTRY, position);
            DatabaseEntry entry = new DatabaseEntry();
            entry.setFrameNum(frame.getFrameNum());
            entry.setEntryNum(position);
            sDevice.addDbEntry(entry);
            sDevice.addToPendingCommandFrames(frame);
        }
    }

    @Override
    public void showLoading(String message) {
        // Only one loading dialog is kept; a second call closes the first before showing its own.
        if (loadingDialog != null) loadingDialog.dismissAllowingStateLoss();
        loadingDialog = ProgressDialogFragment.newInstance(message, true);
        loadingDialog.show(getSupportFragmentManager(), ProgressDialogFragment.TAG);
    }

    @SuppressLint("MissingPermission")
    @Override
    public String getBluetoothSerialName() {
        // Null while no link has set btDevice or without the Bluetooth permission.
        if (btDevice == null || !Utils.checkBluetoothPermission()) return null;
        return btDevice.getName();
    }

    // BLUETOOTH LINK

    private static String scanPermission() {
        // From Android S on, discovery needs BLUETOOTH_SCAN; before that it needs fine location.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_SCAN : Manifest.permission.ACCESS_FINE_LOCATION;
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Offers the paired devices and, with scan permission, those that discovery finds.
     */
    @SuppressLint("MissingPermission")
    private void showDeviceList() {
        if (btAdapter == null || !btAdapter.isEnabled()) {
            Toast.makeText(this, R.string.no_bluetooth, Toast.LENGTH_LONG).show();
            return;
        }
        // Connecting follows the same split: BLUETOOTH_CONNECT from S on, BLUETOOTH before.
        String connect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH;
        String scan = scanPermission();
        if (!hasPermission(connect) || !hasPermission(scan))
            ActivityCompat.requestPermissions(this, new String[]{connect, scan}, 1);
        // Without the connect permission no device can be listed or joined, so no dialog shows.
        if (!hasPermission(connect)) {
            Toast.makeText(this, R.string.missing_permissions, Toast.LENGTH_LONG).show();
            return;
        }
        boolean canScan = hasPermission(scan);
        if (!canScan)
            Toast.makeText(this, R.string.paired_mode_due_to_missing_permissions, Toast.LENGTH_LONG).show();

        // Rebuilt each time the list opens: paired devices first, then discovery appends to the
        // same list.
        deviceList.clear();
        deviceList.addAll(btAdapter.getBondedDevices());
        deviceListBinding = LayoutDeviceListBinding.inflate(getLayoutInflater());
        deviceListAdapter = new DeviceListAdapter(this, deviceList, rssiMap);
        deviceListBinding.deviceListView.setAdapter(deviceListAdapter);
        // Dismissing fires the dismiss listener, which cancels discovery before the connection
        // starts.
        deviceListBinding.deviceListView.setOnItemClickListener((parent, view, position, id) -> {
            deviceListDialog.dismiss();
            connect(deviceList.get(position));
        });
        // The rescan button shows only with scan permission, like the automatic first scan.
        deviceListBinding.deviceListLoadBtn.setVisibility(canScan ? View.VISIBLE : View.GONE);
        deviceListBinding.deviceListLoadBtn.setOnClickListener(v -> startDiscovery());
        deviceListDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.choose_bt_device)
                .setView(deviceListBinding.getRoot())
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(d -> {
                    // cancelDiscovery is called only with the scan permission, the same one
                    // startDiscovery needs.
                    if (hasPermission(scan)) btAdapter.cancelDiscovery();
                })
                .show();
        if (canScan) startDiscovery();
        else deviceListBinding.deviceListLoadingAnimation.setVisibility(View.GONE);
    }

    @SuppressLint("MissingPermission")
    private void startDiscovery() {
        // A running scan is cancelled and restarted so the animation and a fresh pass start
        // together.
        if (btAdapter.isDiscovering()) btAdapter.cancelDiscovery();
        btAdapter.startDiscovery();
        if (deviceListBinding != null) deviceListBinding.deviceListLoadingAnimation.setVisibility(View.VISIBLE);
    }

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) return;
                // Once the vendor list is known, only devices with an Espressif MAC prefix are offered.
                List<String> prefixes = VendorMacs.EspressifMacList;
                // Example: an address AA:BB:CC:11:22:33 is checked by its first eight characters,
                // AA:BB:CC, upper-cased to match the list.
                if (prefixes != null && !prefixes.contains(device.getAddress().substring(0, 8).toUpperCase()))
                    return;
                // Short.MIN_VALUE marks a missing RSSI extra, so only real readings are stored.
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                if (rssi != Short.MIN_VALUE) rssiMap.put(device.getAddress(), (int) rssi);
                // BluetoothDevice equality goes by address, so a device found twice, or already
                // paired, is listed once.
                if (!deviceList.contains(device)) deviceList.add(device);
                if (deviceListAdapter != null) deviceListAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // The end of discovery only hides the animation; the devices found stay listed.
                if (deviceListBinding != null)
                    deviceListBinding.deviceListLoadingAnimation.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Opens the serial link off the main thread, then starts its reader and writer.
     */
    @SuppressLint("MissingPermission")
    public void connect(BluetoothDevice device) {
        // Any earlier link is closed first, so its threads see linkOpen false and stop.
        closeLink();
        connectingDialog = ProgressDialogFragment.newInstance(R.string.dialog_connecting);
        connectingDialog.show(getSupportFragmentManager(), ProgressDialogFragment.TAG);
        // socket.connect blocks, so the whole attempt runs on the pool and reports back by posting
        // to the main thread.
        executorService.execute(() -> {
            try {
                // Discovery is cancelled before connecting, as an ongoing scan slows connections;
                // without the permission the call is skipped.
                if (hasPermission(scanPermission())) btAdapter.cancelDiscovery();
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                // Socket and device are stored only after connect succeeds, so after a failure
                // they stay null from closeLink.
                btSocket = socket;
                btDevice = device;
                // Responses left from an earlier link are dropped before the new threads start.
                frameResponses.clear();
                linkOpen = true;
                // The new id makes threads of an earlier link fail their id == linkId check.
                // Example: the first link gets 1; reconnecting gives 2, and the threads holding 1
                // exit.
                int id = ++linkId;
                new Thread(() -> readLink(id), "link-reader").start();
                new Thread(() -> writeLink(id), "link-writer").start();
                mainThreadHandler.post(() -> {
                    dismissConnecting();
                    Toast.makeText(this, R.string.status_connected, Toast.LENGTH_SHORT).show();
                    updateViews();
                });
            } catch (IOException e) {
                Log.e(TAG, "connect", e);
                // A device that is not bonded gets the pairing PIN hint added to the error.
                boolean notPaired = device.getBondState() != BluetoothDevice.BOND_BONDED;
                mainThreadHandler.post(() -> {
                    dismissConnecting();
                    Toast.makeText(this, getString(R.string.communication_error)
                            + (notPaired ? "\n" + getString(R.string.pairing_suggest_BT_PIN) : ""), Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    private void dismissConnecting() {
        if (connectingDialog != null) connectingDialog.dismissAllowingStateLoss();
        connectingDialog = null;
    }

    /**
     * Each line from the device is one frame; the answer a frame asks for is handed to the
     * writer, so this thread never waits on a write.
     */
    private void readLink(int id) {
        try {
            // Frames are ASCII hex text, one per line; readLine strips the CR LF or LF that ends
            // each.
            BufferedReader reader = new BufferedReader(new InputStreamReader(btSocket.getInputStream(), StandardCharsets.US_ASCII));
            String line;
            // Stops at end of stream or once this link is closed or replaced; a blocked readLine
            // ends with an IOException when closeLink closes the socket.
            while ((line = reader.readLine()) != null && linkOpen && id == linkId) {
                line = line.trim();
                if (line.isEmpty()) continue;
                // Parsing, taking the response and queuing follow-up reads share one hold of the
                // lock that writeLink, readDeviceRecord and updateViews also take.
                synchronized (MainActivity.class) {
                    HexFrame.parseHexFrame(line);
                    if (sDevice != null && sDevice.getFrameResponse() != null) {
                        // Moved to the writer's queue and cleared, so each response is sent once.
                        frameResponses.add(sDevice.getFrameResponse());
                        sDevice.setFrameResponse(null);
                    }
                    queuePendingReads();
                }
                // One posted redraw per frame.
                mainThreadHandler.post(this::updateViews);
            }
        } catch (IOException e) {
            Log.e(TAG, "readLink", e);
        }
        // Only an unexpected end disconnects; after closeLink or a newer connect, linkOpen or
        // linkId has already changed and nothing is posted.
        if (linkOpen && id == linkId) mainThreadHandler.post(this::disconnect);
    }

    /**
     * Writes the frame responses, then the head of the queue whenever no reply is awaited; a
     * reply that does not come in time counts a retry and the head goes out again.
     */
    private void writeLink(int id) {
        // Time the head frame was last written, for the reply timeout.
        long sentAt = 0;
        try {
            OutputStream out = btSocket.getOutputStream();
            while (linkOpen && id == linkId) {
                // Responses go first, without the lock; a command frame is considered only when
                // none waits.
                String hex = frameResponses.poll();
                if (hex == null) {
                    synchronized (MainActivity.class) {
                        Device device = sDevice;
                        if (device != null && id == linkId) {
                            // Example: a frame written at 5 000 ms with pendingCmdAck still set at
                            // 6 001 ms counts a retry and clears the flag, so the same head goes
                            // out again in this pass.
                            if (device.pendingCmdAck && System.currentTimeMillis() - sentAt > RESPONSE_TIMEOUT_MS) {
                                device.lastCmdIncRetries();
                                device.pendingCmdAck = false;
                                updateQueryCount();
                            }
                            // peek leaves the head queued, so this method never removes a frame
                            // from the queue.
                            CommandFrame head = device.getPendingCommandFrames().peek();
                            if (!device.pendingCmdAck && head != null) {
                                hex = head.getHexString();
                                // The flag holds back the next frame until it is cleared, so at
                                // most one command frame awaits its reply.
                                device.pendingCmdAck = true;
                                sentAt = System.currentTimeMillis();
                            }
                        }
                    }
                }
                if (hex != null) {
                    // Each frame goes out as ASCII hex text ended by CR LF.
                    out.write((hex + "\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } else {
                    // Idle wait of 20 ms; it bounds how long a new command or response waits
                    // before being sent.
                    Thread.sleep(20);
                }
            }
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "writeLink", e);
            // A failed write on the current link disconnects, posted to the main thread.
            if (linkOpen && id == linkId) mainThreadHandler.post(this::disconnect);
        }
    }

    /**
     * Once the device's id is known, queues the clock sync, the info reads, the settings reads
     * the firmware supports and the probe ROM reads, each once.
     */
    private void queuePendingReads() {
        Device device = sDevice;
        // -1 means the id is not read yet; nothing is queued then, and the flags stay set for a
        // later frame.
        if (device == null || device.getSettings_DeviceId() == -1) return;
        // Each flag is cleared before its frames are queued, so a group is queued once although
        // this runs after every frame.
        if (device.pendingDatetimeSync) {
            device.pendingDatetimeSync = false;
            device.addToPendingCommandFrames(new CommandFrame(CommandFrame.Command.CMD_SET_DATETIME, Utils.newCompactDate()));
        }
        if (device.pendingInfo) {
            device.pendingInfo = false;
            // The record count is for the metrological screen; the log count is read by its
            // screen, the probe ROMs below.
            for (CommandFrame.Command command : CommandFrame.Command.values())
                if (command.name().startsWith("CMD_GET_") && command.getType() == CommandFrame.CommandType.CMD_TYPE_INFO)
                    device.addToPendingCommandFrames(new CommandFrame(command));
            device.addToPendingCommandFrames(new CommandFrame(CommandFrame.Command.CMD_READ_DATA_COUNT));
        }
        // The firmware version decides which settings exist, so they wait for the info reads.
        if (device.pendingSettings && QUERY_INFO_COUNT == 0) {
            device.pendingSettings = false;
            for (CommandFrame.Command command : CommandFrame.Command.values())
                if (command.name().startsWith("CMD_GET_") && command.getType() == CommandFrame.CommandType.CMD_TYPE_SETTINGS
                        && command.isCompatibleWithDevice())
                    device.addToPendingCommandFrames(new CommandFrame(command));
        }
        if (device.pendingProbes) {
            device.pendingProbes = false;
            // Probe indexes 0 to 7, one ROM read each.
            for (byte probe = 0; probe < 8; probe++)
                device.addToPendingCommandFrames(new CommandFrame(CommandFrame.Command.CMD_READ_PROBEROM, probe));
        }
    }

    /**
     * Closes the link, forgets the device, closes the screens' progress dialogs and says so; a
     * screen that acts on the device gives way to the main screen.
     */
    public void disconnect() {
        // Read before closeLink clears it, so the toast shows only when a link was open.
        boolean wasOpen = linkOpen;
        closeLink();
        // The device is dropped before the redraw, and the counts then drop to zero.
        sDevice = null;
        updateQueryCount();
        LogsFragment.dismissAllDialogs();
        SettingsFragment.dismissAllDialogs();
        if (wasOpen) Toast.makeText(this, R.string.status_disconnected, Toast.LENGTH_SHORT).show();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // These screens need a device and changeToFragment would refuse them now.
        if (fragment instanceof ActionsFragment || fragment instanceof SettingsFragment)
            changeToFragment(TypeFragment.MAIN);
        updateViews();
    }

    private void closeLink() {
        // Cleared first so both link threads stop at their next check and do not treat the close
        // as a failure to report.
        linkOpen = false;
        if (btSocket != null) {
            try {
                btSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "closeLink", e);
            }
        }
        // Nulled even when close failed, so a later connect never reuses it.
        btSocket = null;
        btDevice = null;
    }

    /**
     * Lists the paired printers; a tap connects to one, and disconnect and a test print are
     * offered.
     */
    public static class BtPrintersDialog {
        @SuppressLint("MissingPermission")
        public static void show() {
            // No activity, no adapter or no permission shows nothing.
            MainActivity activity = current.get();
            if (activity == null || activity.btAdapter == null || !Utils.checkBluetoothPermission()) return;
            List<BluetoothDevice> printers = new ArrayList<>();
            // Only paired devices of the imaging major class are offered as printers.
            for (BluetoothDevice device : activity.btAdapter.getBondedDevices())
                if (device.getBluetoothClass() != null && device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING)
                    printers.add(device);
            ListView listView = new ListView(activity);
            listView.setAdapter(new PrinterListAdapter(activity, printers, rssiMap));
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.printer)
                    .setView(listView)
                    .setNegativeButton(R.string.bt_disconnect, (d, which) -> Printer.disconnect())
                    .setNeutralButton(R.string.btn_print, (d, which) -> Printer.printerTest())
                    .show();
            // Set after show because the listener needs the dialog to dismiss it.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                Printer.connect(printers.get(position));
            });
        }
    }
}
