/*
 * Unchecked exception carrying neither message nor cause; matched by type.
 */
package com.fensaren.data.crm.exception

class RepeatMemberCardErrorException : RuntimeException()
