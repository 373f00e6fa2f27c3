package com.braberix.api.cloud.infrastructure.aws.listeners;

import com.braberix.api.shared.ClassParser;

import ng.c;
import ng.g;

public final class AwsRejectedUpdateOperationListener_Factory implements c<AwsRejectedUpdateOperationListener> {
  private final g<ClassParser> classParserProvider;

  private AwsRejectedUpdateOperationListener_Factory(g<ClassParser> classParserProvider) {
    this.classParserProvider = classParserProvider;
  }

  @Override
  public AwsRejectedUpdateOperationListener get() {
    return newInstance(classParserProvider.get());
  }

  public static AwsRejectedUpdateOperationListener_Factory create(
      g<ClassParser> classParserProvider) {
    return new AwsRejectedUpdateOperationListener_Factory(classParserProvider);
  }

  public static AwsRejectedUpdateOperationListener newInstance(ClassParser classParser) {
    return new AwsRejectedUpdateOperationListener(classParser);
  }
}
