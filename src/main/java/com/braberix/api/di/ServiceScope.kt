/*
 * Scope annotation that ConnectionComponent carries; its scoped bindings are single instances per
 * component.
 */
package com.braberix.api.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ServiceScope
