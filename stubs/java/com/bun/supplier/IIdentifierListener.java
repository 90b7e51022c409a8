// Stand-in for the device OAID SDK (MSA; its Android client is not served by the registry).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
