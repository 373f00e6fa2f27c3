// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.emv.model;

/** A card data element and its attributes. */
public class ElementAttr {
    public short usTag;
    public byte ucMaxLen;
    public byte ucType;
}
