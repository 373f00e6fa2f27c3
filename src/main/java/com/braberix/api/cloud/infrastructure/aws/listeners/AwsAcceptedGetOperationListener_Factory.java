/*
 * Builds AwsAcceptedGetOperationListener objects from one held ClassParser source: create wraps
 * the source, and each get() call reads a ClassParser from it and passes it to newInstance, which
 * runs the listener constructor.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners;

import com.braberix.api.shared.ClassParser;

import ng.c;
import ng.g;

public final class AwsAcceptedGetOperationListener_Factory implements c<AwsAcceptedGetOperationListener> {
  private final g<ClassParser> classParserProvider;

  /**
   * Private, so create is the only way to get a factory; the source is stored unchecked and read
   * only when get() runs.
   */
  private AwsAcceptedGetOperationListener_Factory(g<ClassParser> classParserProvider) {
    this.classParserProvider = classParserProvider;
  }

  @Override
  public AwsAcceptedGetOperationListener get() {
    return newInstance(classParserProvider.get());
  }

  public static AwsAcceptedGetOperationListener_Factory create(
      g<ClassParser> classParserProvider) {
    return new AwsAcceptedGetOperationListener_Factory(classParserProvider);
  }

  public static AwsAcceptedGetOperationListener newInstance(ClassParser classParser) {
    return new AwsAcceptedGetOperationListener(classParser);
  }
}
