package com.braberix.api.cloud.infrastructure.aws.listeners;

import com.braberix.api.shared.ClassParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AwsRejectedUpdateOperationListener_Factory implements Factory<AwsRejectedUpdateOperationListener> {
  private final Provider<ClassParser> classParserProvider;

  private AwsRejectedUpdateOperationListener_Factory(Provider<ClassParser> classParserProvider) {
    this.classParserProvider = classParserProvider;
  }

  @Override
  public AwsRejectedUpdateOperationListener get() {
    return newInstance(classParserProvider.get());
  }

  public static AwsRejectedUpdateOperationListener_Factory create(
      Provider<ClassParser> classParserProvider) {
    return new AwsRejectedUpdateOperationListener_Factory(classParserProvider);
  }

  public static AwsRejectedUpdateOperationListener newInstance(ClassParser classParser) {
    return new AwsRejectedUpdateOperationListener(classParser);
  }
}
