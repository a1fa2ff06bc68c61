/*
 * Compares two 32-bit serial numbers and returns oldSerial minus newSerial wrapped into the serial
 * space, rejecting values outside 0 to 4294967295.
 */
package org.xbill.DNS;

public final class SerialNumbers {
    public static int serialDifference(long oldSerial, long newSerial) {
        if (oldSerial < 0L || oldSerial > 4294967295L) {
            throw new IllegalArgumentException(oldSerial + " out of range");
        } else if (newSerial >= 0L && newSerial <= 4294967295L) {
            long diff = oldSerial - newSerial;
            // Wrap the difference into the 32-bit serial number space
            if (diff >= 4294967295L) {
                diff -= 4294967296L;
            } else if (diff < -4294967295L) {
                diff += 4294967296L;
            }

            // Old 0 and new 4294967295 give -4294967295; this is not wrapped, and the int cast
            // keeps its low 32 bits, which yields 1.
            return (int) diff;
        } else {
            throw new IllegalArgumentException(newSerial + " out of range");
        }
    }
}
