/*
 * Base for SAFTE records: it holds the owning Device, the raw descriptor bytes and the descriptor
 * number. Equality and hashing use only the device uid and descriptor, so two records of different
 * subclasses with the same pair count as equal.
 */
package jalterix.SAFTE;

import jalterix.Device;

import tool.Tool;

public abstract class Target {
    public byte rawData[];
    public static final int HEADLEN = 8;
    public int descriptor;
    public Device device;

    public Target(Device device, byte[] data, int descriptor) {
        this.device = device;
        this.rawData = data;
        this.descriptor = descriptor;
    }

    public int getStatus() {
        return Tool.getInt(rawData, 4, 2);
    }

    public int getSubStatus() {
        return Tool.getInt(rawData, 6, 2);
    }

    public abstract void parseFields();
    public abstract void parseStatus(byte[] data);

    public boolean equals(Object o) {
        return (device.uid == ( (Target) o).device.uid) && ( ( (Target) o).descriptor == descriptor);
    }

    public int hashCode() {
        // Hashes the sum descriptor + uid, so objects that are equal under equals always get the
        // same hash.
        return new Integer(descriptor + device.uid).hashCode();
    }

}
