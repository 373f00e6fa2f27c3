/*
 * Immutable username and password pair held as login input.
 */
package com.fensaren.talmero.login.model

data class LoginInfoModel(val username:String,val password:String) {
}
