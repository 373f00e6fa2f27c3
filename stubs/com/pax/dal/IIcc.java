// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal;

import com.pax.dal.exceptions.IccDevException;

/** Chip card reader. */
public interface IIcc {
    boolean detect(byte slot) throws IccDevException;
    void close(byte slot) throws IccDevException;
}
