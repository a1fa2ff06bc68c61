package net.zalrorix;

import java.time.Instant;

import org.xbill.DNS.RelativeNameException;

/**
 * The fields shared by the signature records: owner name, type, class and TTL, then the covered
 * type, algorithm, original TTL, validity window, key footprint, signer and signature.
 */
public abstract class SignatureRecordBase {
    private DnsName name;
    private int type;
    private int dclass;
    private long ttl;
    private int covered;
    private int alg;
    private long origTtl;
    private Instant expire;
    private Instant timeSigned;
    private int footprint;
    private DnsName signer;
    private byte[] signature;

    protected SignatureRecordBase() {
    }

    protected SignatureRecordBase(DnsName name, int type, int dclass, long ttl, int covered, int alg, long origTtl,
                                  Instant expire, Instant timeSigned, int footprint, DnsName signer,
                                  byte[] signature) {
        if (!name.isAbsolute() || !signer.isAbsolute()) {
            throw new RelativeNameException(name.isAbsolute() ? signer : name);
        }
        if (dclass < 0 || dclass > 0xFFFF) {
            throw new InvalidDnsClassException(dclass);
        }
        this.name = name;
        this.type = (int) check("type", type, 0xFFFF);
        this.dclass = dclass;
        this.ttl = check("ttl", ttl, 0xFFFFFFFFL);
        this.covered = (int) check("covered", covered, 0xFFFF);
        this.alg = (int) check("alg", alg, 0xFF);
        this.origTtl = check("origTtl", origTtl, 0xFFFFFFFFL);
        this.expire = expire;
        this.timeSigned = timeSigned;
        this.footprint = (int) check("footprint", footprint, 0xFFFF);
        this.signer = signer;
        this.signature = signature;
    }

    private static long check(String field, long value, long max) {
        if (value < 0 || value > max) {
            throw new IllegalArgumentException("\"" + field + "\" " + value + " must be an unsigned value up to " + max);
        }
        return value;
    }

    public DnsName getName() { return name; }
    public int getType() { return type; }
    public int getDClass() { return dclass; }
    public long getTTL() { return ttl; }
    public int getTypeCovered() { return covered; }
    public int getAlgorithm() { return alg; }
    public long getOrigTTL() { return origTtl; }
    public Instant getExpire() { return expire; }
    public Instant getTimeSigned() { return timeSigned; }
    public int getFootprint() { return footprint; }
    public DnsName getSigner() { return signer; }
    public byte[] getSignature() { return signature; }
}
