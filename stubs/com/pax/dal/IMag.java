// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal;

import com.pax.dal.entity.TrackData;
import com.pax.dal.exceptions.MagDevException;

/** Magnetic stripe reader. */
public interface IMag {
    void open() throws MagDevException;
    void close() throws MagDevException;
    void reset() throws MagDevException;
    boolean isSwiped() throws MagDevException;
    TrackData read() throws MagDevException;
}
