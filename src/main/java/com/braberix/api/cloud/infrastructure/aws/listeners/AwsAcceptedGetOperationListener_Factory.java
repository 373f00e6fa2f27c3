/*
 * Builds AwsAcceptedGetOperationListener objects from one held ClassParser source: create wraps
 * the source, and each get() call reads a ClassParser from it and passes it to newInstance, which
 * runs the listener constructor.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners;

import com.braberix.api.shared.ClassParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AwsAcceptedGetOperationListener_Factory implements Factory<AwsAcceptedGetOperationListener> {
  private final Provider<ClassParser> classParserProvider;

  /**
   * Private, so create is the only way to get a factory; the source is stored unchecked and read
   * only when get() runs.
   */
  private AwsAcceptedGetOperationListener_Factory(Provider<ClassParser> classParserProvider) {
    this.classParserProvider = classParserProvider;
  }

  @Override
  public AwsAcceptedGetOperationListener get() {
    return newInstance(classParserProvider.get());
  }

  public static AwsAcceptedGetOperationListener_Factory create(
      Provider<ClassParser> classParserProvider) {
    return new AwsAcceptedGetOperationListener_Factory(classParserProvider);
  }

  public static AwsAcceptedGetOperationListener newInstance(ClassParser classParser) {
    return new AwsAcceptedGetOperationListener(classParser);
  }
}
