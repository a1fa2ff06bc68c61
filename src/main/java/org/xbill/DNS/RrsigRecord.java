/*
 * An RRSIG DNS record, which passes type code 46, the RRSIG type, along with all signature fields
 * to SIGBase. The deprecated constructor accepts Date values and converts them to Instant before
 * delegating.
 */
package org.xbill.DNS;

import java.time.Instant;
import java.util.Date;

public class RrsigRecord
        extends SIGBase {

    public RrsigRecord() {
        super();
    }

    public RrsigRecord(Name name, int dclass, long ttl, int covered,
                       int alg, long footprint, Instant expire, Instant timeSigned, int tag, Name signer,
                       byte[] signature) {
        super(name, 46, dclass, ttl, covered, alg, footprint, expire, timeSigned, tag, signer, signature);
    }

    @Deprecated
    public RrsigRecord(Name name, int dclass, long ttl, int covered,
                       int alg, long footprint, Date expire, Date timeSigned, int tag, Name signer,
                       byte[] signature) {
        // A null expire or timeSigned throws here, before the superclass is reached.
        super(name, 46, dclass, ttl, covered, alg, footprint, expire.toInstant(), timeSigned.toInstant(), tag,
                signer, signature);
    }
}
