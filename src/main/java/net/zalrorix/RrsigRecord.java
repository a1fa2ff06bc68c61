package net.zalrorix;

import java.time.Instant;
import java.util.Date;

public class RrsigRecord
        extends SignatureRecordBase {

    public RrsigRecord() {
        super();
    }

    public RrsigRecord(DnsName name, int dclass, long ttl, int covered,
                       int alg, long footprint, Instant expire, Instant timeSigned, int tag, DnsName signer,
                       byte[] signature) {
        super(name, 46, dclass, ttl, covered, alg, footprint, expire, timeSigned, tag, signer, signature);
    }

    @Deprecated
    public RrsigRecord(DnsName name, int dclass, long ttl, int covered,
                       int alg, long footprint, Date expire, Date timeSigned, int tag, DnsName signer,
                       byte[] signature) {
        super(name, 46, dclass, ttl, covered, alg, footprint, expire.toInstant(), timeSigned.toInstant(), tag,
                signer, signature);
    }
}
