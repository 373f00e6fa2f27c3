// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal.entity;

public enum EKeyCode {
    KEY_CLEAR, KEY_ENTER, KEY_STAR
}
