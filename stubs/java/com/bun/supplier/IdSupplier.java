// Stand-in for the device OAID SDK (MSA; its Android client is not served by the registry).
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
