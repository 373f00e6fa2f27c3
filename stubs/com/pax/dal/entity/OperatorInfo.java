// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal.entity;

/** A mobile network operator found by a network scan. */
public class OperatorInfo {
}
