/*
 * Stand-in for the junkchen BLE helper library (not served by any registry): a bound service over
 * Android's own Bluetooth LE API. It scans, connects to an address and discovers the services once
 * connected, turns a characteristic's notifications on or off by writing its client configuration
 * descriptor, writes characteristics, and hands every callback to the listeners the app set.
 */
package com.junkchen.blelib;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

public class BleService extends Service {

    private static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface OnLeScanListener {
        void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    public interface OnServicesDiscoveredListener {
        void onServicesDiscovered(BluetoothGatt gatt, int status);
    }

    public interface OnDataAvailableListener {
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

        void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

        void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    }

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private boolean scanning;
    private boolean connected;
    private OnLeScanListener leScanListener;
    private OnServicesDiscoveredListener servicesDiscoveredListener;
    private OnDataAvailableListener dataAvailableListener;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (leScanListener != null) {
                leScanListener.onLeScan(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (connected) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (servicesDiscoveredListener != null) {
                servicesDiscoveredListener.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (dataAvailableListener != null) {
                dataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (dataAvailableListener != null) {
                dataAvailableListener.onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (dataAvailableListener != null) {
                dataAvailableListener.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (dataAvailableListener != null) {
                dataAvailableListener.onDescriptorRead(gatt, descriptor, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (dataAvailableListener != null) {
                dataAvailableListener.onDescriptorWrite(gatt, descriptor, status);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /** False when the device has no Bluetooth. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    /** Turns Bluetooth on or off; true when it is (or goes) the way asked. */
    public boolean enableBluetooth(boolean enable) {
        if (enable) {
            return adapter.isEnabled() || adapter.enable();
        }
        return !adapter.isEnabled() || adapter.disable();
    }

    public void scanLeDevice(boolean enable) {
        if (enable && !scanning) {
            adapter.getBluetoothLeScanner().startScan(scanCallback);
        } else if (!enable && scanning) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanning = enable;
    }

    public boolean connect(String address) {
        if (gatt != null) {
            gatt.close();
        }
        gatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return gatt != null;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Notifications on or off, at the device too: through its client configuration descriptor. */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        gatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIGURATION);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        return gatt.writeCharacteristic(characteristic);
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** Stops the scan and lets the connection go. */
    public void close() {
        if (adapter != null) {
            scanLeDevice(false);
        }
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connected = false;
    }

    public void setOnLeScanListener(OnLeScanListener listener) {
        leScanListener = listener;
    }

    public void setOnServicesDiscoveredListener(OnServicesDiscoveredListener listener) {
        servicesDiscoveredListener = listener;
    }

    public void setOnDataAvailableListener(OnDataAvailableListener listener) {
        dataAvailableListener = listener;
    }
}
