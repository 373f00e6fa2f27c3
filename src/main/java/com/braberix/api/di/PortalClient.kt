/*
 * Qualifier annotation that tells apart injected bindings of one type; kept at runtime.
 */
package com.braberix.api.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PortalClient
