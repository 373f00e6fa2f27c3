/*
 * It carries no data beyond its type, and its message stays null.
 */
package com.fensaren.data.order.exception

class AssignToEmployeePermissionException : RuntimeException()
