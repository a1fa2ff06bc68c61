/*
 * Checks serial-number arithmetic on unsigned 32-bit values, and that an RRSIG record returns the
 * fields it was built with.
 */
package org.xbill.DNS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.time.Instant;

import org.junit.Test;

public class DnsRecordTest {
    @Test
    public void serialDifferenceWraps() {
        assertEquals(-1, SerialNumbers.serialDifference(4, 5));
        // 4294967295 is the largest 32-bit serial, and 0 follows it after the wrap, so the
        // difference is -1 one way and 1 the other.
        assertEquals(-1, SerialNumbers.serialDifference(4294967295L, 0));
        assertEquals(1, SerialNumbers.serialDifference(0, 4294967295L));
        // Values below 0 or above 4294967295 are refused.
        assertThrows(IllegalArgumentException.class, () -> SerialNumbers.serialDifference(-1, 0));
        assertThrows(IllegalArgumentException.class, () -> SerialNumbers.serialDifference(0, 4294967296L));
    }

    @Test
    public void rrsigRecordHoldsItsFields() throws Exception {
        Name name = new Name("www.example.com.");
        Name signer = new Name("example.com.");
        Instant expire = Instant.ofEpochSecond(2000);
        RrsigRecord record = new RrsigRecord(name, 1, 3600, 1, 8, 3600, expire, Instant.ofEpochSecond(1000),
                12345, signer, new byte[] {1, 2});
        // 46 is the DNS type number of RRSIG.
        assertEquals(46, record.getType());
        assertEquals(8, record.getAlgorithm());
        assertEquals(12345, record.getFootprint());
        assertEquals(expire, record.getExpire());
        assertEquals(signer, record.getSigner());
    }
}
