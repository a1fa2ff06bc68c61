package net.zalrorix;

import org.xbill.DNS.Name;
import org.xbill.DNS.TextParseException;

/**
 * A domain name; parsing and the absolute-name rule come from dnsjava's Name.
 */
public class DnsName extends Name {
    public DnsName(String name) throws TextParseException {
        super(name);
    }
}
