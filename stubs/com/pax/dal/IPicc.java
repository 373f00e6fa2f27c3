// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal;

import com.pax.dal.entity.EDetectMode;
import com.pax.dal.entity.PiccCardInfo;
import com.pax.dal.exceptions.PiccDevException;

/** Contactless card reader. */
public interface IPicc {
    void open() throws PiccDevException;
    void close() throws PiccDevException;
    PiccCardInfo detect(EDetectMode mode) throws PiccDevException;
}
