/*
 * Declares a scope annotation kept at runtime for dependency injection.
 */
package com.jalberix.wialon.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityContext
