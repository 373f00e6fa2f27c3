/*
 * Abstract base that joins protobuf lite's GeneratedMessageLite with MessageLiteOrBuilder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract class ValueListMessageBase
    extends GeneratedMessageLite implements MessageLiteOrBuilder {
}
