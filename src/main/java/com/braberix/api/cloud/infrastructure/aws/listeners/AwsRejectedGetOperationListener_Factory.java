package com.braberix.api.cloud.infrastructure.aws.listeners;

import com.braberix.api.shared.ClassParser;

import ng.c;
import ng.g;

public final class AwsRejectedGetOperationListener_Factory implements c<AwsRejectedGetOperationListener> {
  private final g<ClassParser> classParserProvider;

  private AwsRejectedGetOperationListener_Factory(g<ClassParser> classParserProvider) {
    this.classParserProvider = classParserProvider;
  }

  @Override
  public AwsRejectedGetOperationListener get() {
    return newInstance(classParserProvider.get());
  }

  public static AwsRejectedGetOperationListener_Factory create(
      g<ClassParser> classParserProvider) {
    return new AwsRejectedGetOperationListener_Factory(classParserProvider);
  }

  public static AwsRejectedGetOperationListener newInstance(ClassParser classParser) {
    return new AwsRejectedGetOperationListener(classParser);
  }
}
