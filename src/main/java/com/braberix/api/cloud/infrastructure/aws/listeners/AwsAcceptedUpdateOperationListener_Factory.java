/*
 * Builds AwsAcceptedUpdateOperationListener objects from one held ClassParser source: create wraps
 * the source, and each get() call reads a ClassParser from it and passes it to newInstance, which
 * runs the listener constructor.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners;

import com.braberix.api.shared.ClassParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AwsAcceptedUpdateOperationListener_Factory implements Factory<AwsAcceptedUpdateOperationListener> {
  private final Provider<ClassParser> classParserProvider;

  private AwsAcceptedUpdateOperationListener_Factory(Provider<ClassParser> classParserProvider) {
    this.classParserProvider = classParserProvider;
  }

  @Override
  public AwsAcceptedUpdateOperationListener get() {
    // Reads the source again on every call, so each call returns a new listener rather than a
    // cached one.
    return newInstance(classParserProvider.get());
  }

  public static AwsAcceptedUpdateOperationListener_Factory create(
      Provider<ClassParser> classParserProvider) {
    return new AwsAcceptedUpdateOperationListener_Factory(classParserProvider);
  }

  public static AwsAcceptedUpdateOperationListener newInstance(ClassParser classParser) {
    return new AwsAcceptedUpdateOperationListener(classParser);
  }
}
