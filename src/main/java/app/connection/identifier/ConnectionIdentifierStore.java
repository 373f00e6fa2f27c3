/*
 * Keeps connection identifiers, each holding four address fields and an optional specified
 * identifier, as a JSON array in one file under the FileLocations directory. fromPort builds an
 * identifier by running a device-info query on a port. save merges one identifier into the stored
 * list and rewrites the file. findMatching looks an identifier up among the stored entries. Every
 * file read goes through loadAll and every file write through saveAll, so the file is the only
 * state these methods share.
 */
package app.connection.identifier;

import android.content.Context;

import app.collections.CollectionUtils;

import com.starmicronics.stario10.commandparser.t_2;

import app.io.CloseableUtils;
import app.io.ReaderUtils;

import app.json.JsonDecoder;
import app.json.JsonEncoder;

import app.port.PrinterPort2;

import app.printer6.CommandIo;
import app.printer6.FileLocations;

import app.runtime.ObjectUtils;

import app.text.Encodings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import printer.parser.DeviceInfoParser;

public final class ConnectionIdentifierStore {

    /**
     * Single shared entry point for every store operation; Companion has no fields, so nothing is
     * carried between calls.
     */
    public static final Companion companion = new Companion();

    public static final class Companion {
        public Companion() {}

        /**
         * Returns null when no stored entry either matches or overlaps the argument; the argument
         * itself is never changed.
         */
        public ConnectionIdentifier findMatching(ConnectionIdentifier connectionIdentifier, Context context) {
            List<ConnectionIdentifier> identifiers = loadAll(context);
            ConnectionIdentifier match = null;
            for (ConnectionIdentifier loadedIdentifier : identifiers) {
                if (connectionIdentifier.matches(loadedIdentifier)) {
                    match = loadedIdentifier;
                    break;
                }
            }
            // A matches hit is returned as loaded, without normalize, but only if isValid holds;
            // otherwise the search falls through to overlaps.
            if (match != null && match.isValid()) {
                return match;
            }
            // This pass sets match only on an overlap hit. If the matches hit was invalid and
            // nothing overlaps, that invalid entry is still the result and is normalized below.
            for (ConnectionIdentifier incomingIdentifier : identifiers) {
                if (connectionIdentifier.overlaps(incomingIdentifier)) {
                    match = incomingIdentifier;
                    break;
                }
            }
            // normalize mutates the freshly loaded copy only; this lookup never writes the file.
            return match != null ? ConnectionIdentifierStore.companion.normalize(match) : match;
        }

        /**
         * Replaces each null address field with the sentinel string and leaves the specified
         * identifier alone; mutates and returns the same object.
         */
        public ConnectionIdentifier normalize(ConnectionIdentifier connectionIdentifier) {
            if (connectionIdentifier.getMacAddress() == null) {
                connectionIdentifier.setMacAddress("Unavailable__DefinedByStar");
            }
            if (connectionIdentifier.getWlanMacAddress() == null) {
                connectionIdentifier.setWlanMacAddress("Unavailable__DefinedByStar");
            }
            if (connectionIdentifier.getBluetoothAddress() == null) {
                connectionIdentifier.setBluetoothAddress("Unavailable__DefinedByStar");
            }
            if (connectionIdentifier.getUsbSerialNumber() == null) {
                connectionIdentifier.setUsbSerialNumber("Unavailable__DefinedByStar");
            }
            return connectionIdentifier;
        }

        /**
         * The specified identifier stays unset, and deviceInfoTimeout is passed on to CommandIo
         * unchanged.
         */
        public ConnectionIdentifier fromPort(PrinterPort2 printerPort, int deviceInfoTimeout) {
            DeviceInfoParser deviceInfoParser = new DeviceInfoParser();
            // The parser must be filled by this call before the getAddress reads below.
            CommandIo.Companion.execute(
                    printerPort,
                    deviceInfoParser,
                    deviceInfoTimeout
            );
            // An address missing from the parser becomes the sentinel, so all four fields end up
            // non-null, which loadAll requires when reading entries back.
            String address = deviceInfoParser.getAddress(t_2.MacAddress);
            address = address == null ? "Unavailable__DefinedByStar" : address;
            String address2 = deviceInfoParser.getAddress(t_2.WLANMacAddress);
            address2 = address2 == null ? "Unavailable__DefinedByStar" : address2;
            String address3 = deviceInfoParser.getAddress(t_2.BluetoothAddress);
            address3 = address3 == null ? "Unavailable__DefinedByStar" : address3;
            String address4 = deviceInfoParser.getAddress(t_2.UsbSerialNumber);
            address4 = address4 == null ? "Unavailable__DefinedByStar" : address4;
            ConnectionIdentifier connectionIdentifier = new ConnectionIdentifier();
            connectionIdentifier.setMacAddress(address);
            connectionIdentifier.setWlanMacAddress(address2);
            connectionIdentifier.setBluetoothAddress(address3);
            connectionIdentifier.setUsbSerialNumber(address4);
            return connectionIdentifier;
        }

        /**
         * Replaces the first stored entry this one overlaps, else the first it matches, else
         * appends it. Later entries that also overlap are kept. This order is the reverse of
         * findMatching, which tries matches first.
         */
        public void save(ConnectionIdentifier connectionIdentifier, Context context) {
            List<ConnectionIdentifier> mutableList = CollectionUtils.toMutableList(loadAll(context));
            boolean replaced = false;
            int size = mutableList.size();
            for (int i = 0; i < size; i++) {
                if (connectionIdentifier.overlaps(mutableList.get(i))) {
                    mutableList.set(i, connectionIdentifier);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                int size2 = mutableList.size();
                for (int i = 0; i < size2; i++) {
                    if (connectionIdentifier.matches(mutableList.get(i))) {
                        mutableList.set(i, connectionIdentifier);
                        replaced = true;
                        break;
                    }
                }
            }
            if (!replaced) {
                mutableList.add(connectionIdentifier);
            }
            // Rewrites the whole file from the merged list; a failed write propagates out of save
            // unchecked.
            saveAll(mutableList, context);
        }

        /**
         * Builds new objects on every call, so callers may change them without affecting the file.
         * A missing file, or a top-level JSON value that is not an array, yields an empty list.
         */
        public List<ConnectionIdentifier> loadAll(Context context) {
            List<ConnectionIdentifier> list = new ArrayList<>();
            File storageFile = getStorageFile(context);
            if (!storageFile.exists()) {
                return list;
            }
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(storageFile), Encodings.DEFAULT),
                        8192
                );
                String text;
                try {
                    // The reader is closed along with the failure before it is rethrown; the outer
                    // handler catches Exceptions, but Errors escape loadAll.
                    text = ReaderUtils.readText(reader);
                } catch (Throwable e) {
                    CloseableUtils.closeFinally(reader, e);
                    throw e;
                }
                // The reader is closed before decoding, so the file is released even when decoding
                // throws.
                CloseableUtils.closeFinally(reader, null);
                Object json = new JsonDecoder(null, null, 3, null).decode(text);
                if (json instanceof List) {
                    for (Object item : (List<?>) json) {
                        if (!(item instanceof Map)) {
                            continue;
                        }
                        ConnectionIdentifier connectionIdentifier = new ConnectionIdentifier();
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) item).entrySet()) {
                            Object key = entry.getKey();
                            Object value = entry.getValue();
                            // Only string values are read. Unknown keys and non-string values are
                            // ignored, so those fields stay null.
                            if (value instanceof String) {
                                if (ObjectUtils.areEqual(key, "specified_identifier")) {
                                    connectionIdentifier.setSpecifiedIdentifier((String) value);
                                } else if (ObjectUtils.areEqual(key, "mac_address")) {
                                    connectionIdentifier.setMacAddress((String) value);
                                } else if (ObjectUtils.areEqual(key, "wlan_mac_address")) {
                                    connectionIdentifier.setWlanMacAddress((String) value);
                                } else if (ObjectUtils.areEqual(key, "bluetooth_address")) {
                                    connectionIdentifier.setBluetoothAddress((String) value);
                                } else if (ObjectUtils.areEqual(key, "usb_serial_number")) {
                                    connectionIdentifier.setUsbSerialNumber((String) value);
                                }
                            }
                        }
                        // specified_identifier is optional, but the other four are required. For
                        // example, an object lacking only usb_serial_number is dropped.
                        if (connectionIdentifier.getMacAddress() != null && connectionIdentifier.getWlanMacAddress() != null && connectionIdentifier.getBluetoothAddress() != null && connectionIdentifier.getUsbSerialNumber() != null) {
                            list.add(connectionIdentifier);
                        }
                    }
                }
                return list;
            } catch (Exception e) {
                // Unreadable or malformed files yield whatever was collected so far.
                return list;
            }
        }

        /**
         * Each identifier becomes a JSON object whose keys follow the insertion order below. Any
         * failure, including an IOException, is rethrown unchecked.
         */
        public void saveAll(List<ConnectionIdentifier> list, Context context) {
            try {
                JsonEncoder jsonEncoder = new JsonEncoder(null, null, 3, null);
                List<Map<String, String>> entries = new ArrayList<>();
                for (ConnectionIdentifier identifier : list) {
                    Map<String, String> fields = new LinkedHashMap<>();
                    String specifiedIdentifier = identifier.getSpecifiedIdentifier();
                    if (specifiedIdentifier != null) {
                        fields.put("specified_identifier", specifiedIdentifier);
                    }
                    // A null address is omitted, and loadAll then drops the whole entry on the
                    // next read; identifiers from fromPort or normalize avoid this.
                    String macAddress = identifier.getMacAddress();
                    if (macAddress != null) {
                        fields.put("mac_address", macAddress);
                    }
                    String wlanMacAddress = identifier.getWlanMacAddress();
                    if (wlanMacAddress != null) {
                        fields.put("wlan_mac_address", wlanMacAddress);
                    }
                    String bluetoothAddress = identifier.getBluetoothAddress();
                    if (bluetoothAddress != null) {
                        fields.put("bluetooth_address", bluetoothAddress);
                    }
                    String usbSerialNumber = identifier.getUsbSerialNumber();
                    if (usbSerialNumber != null) {
                        fields.put("usb_serial_number", usbSerialNumber);
                    }
                    entries.add(fields);
                }
                String json = jsonEncoder.encode(entries);
                File storageFile = getStorageFile(context);
                // Opening without append truncates the file, so the given list fully replaces the
                // stored contents.
                FileOutputStream stream = new FileOutputStream(storageFile);
                try {
                    stream.write(json.getBytes(Encodings.DEFAULT));
                } catch (Throwable e) {
                    CloseableUtils.closeFinally(stream, e);
                    throw e;
                }
                CloseableUtils.closeFinally(stream, null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        /**
         * loadAll and saveAll both resolve the path here, so they always use the same file.
         */
        public File getStorageFile(Context context) {
            return new File(FileLocations.Companion.getDirectory(context), "connection_identifier.json");
        }

        // Rethrows any throwable without declaring checked exceptions.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site and the cast is erased, so the
            // original throwable is thrown unchanged. The return type only lets callers write
            // throw rethrow(x).
            throw (T) thrown;
        }
    }
}
