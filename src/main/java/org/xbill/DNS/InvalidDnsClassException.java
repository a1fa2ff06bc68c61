/*
 * Signals an invalid DNS class number, including the number in the message.
 */
package org.xbill.DNS;

public class InvalidDnsClassException
        extends IllegalArgumentException {
    public InvalidDnsClassException(int dclass) {
        super("Invalid DNS class: " + dclass);
    }
}
