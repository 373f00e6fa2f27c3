/*
 * Protobuf lite message interface that exposes an untyped list of values.
 */
package app.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface ValueListMessage extends MessageLiteOrBuilder {
  List getValuesList();
}
