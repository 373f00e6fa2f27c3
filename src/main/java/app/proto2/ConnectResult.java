package app.proto2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class ConnectResult extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final ConnectResult DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    public ByteString data_ = ByteString.EMPTY;
    public String epoch_ = "";
    public boolean expires_;
    public int ttl_;
    public boolean recoverable_;
    public boolean positioned_;
    public Internal.ProtobufList publications_ = GeneratedMessageLite.emptyProtobufList();
    public boolean recovered_;
    public long offset_;

    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public Builder() {
            super(ConnectResult.getDefaultInstance());
        }
    }

    static {
        ConnectResult connectResult = new ConnectResult();
        DEFAULT_INSTANCE = connectResult;
        GeneratedMessageLite.registerDefaultInstance(ConnectResult.class, connectResult);
    }

    public ConnectResult() {
    }

    public static ConnectResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConnectResult defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConnectResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ConnectResult) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ConnectResult();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\u000b\t\u0000\u0001\u0000\u0001\u0007\u0002\u000b\u0003\u0007\u0006\u0208\u0007\u001b\b\u0007\t\u0003\n\u0007\u000b\n", new Object[]{"expires_", "ttl_", "recoverable_", "epoch_", "publications_", ReadChunk.class, "recovered_", "offset_", "positioned_", "data_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConnectResult.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getEpoch() {
        return this.epoch_;
    }

    public long getOffset() {
        return this.offset_;
    }

    public int getPublicationCount() {
        return this.publications_.size();
    }

    public List getPublications() {
        return this.publications_;
    }

    public boolean getExpires() {
        return this.expires_;
    }

    public boolean getRecovered() {
        return this.recovered_;
    }
}
