package app.proto2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ReadChunk extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final ReadChunk DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    public ConnectRequest info_;
    public long offset_;
    public ByteString data_ = ByteString.EMPTY;

    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public Builder() {
            super(ReadChunk.getDefaultInstance());
        }
    }

    static {
        ReadChunk readChunk = new ReadChunk();
        DEFAULT_INSTANCE = readChunk;
        GeneratedMessageLite.registerDefaultInstance(ReadChunk.class, readChunk);
    }

    public ReadChunk() {
    }

    public static ReadChunk getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ReadChunk parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (ReadChunk) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ReadChunk();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0004\u0006\u0003\u0000\u0000\u0000\u0004\n\u0005\t\u0006\u0003", new Object[]{"data_", "info_", "offset_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ReadChunk.class) {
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

    public ByteString getData() {
        return this.data_;
    }

    public ConnectRequest getInfo() {
        ConnectRequest connectRequest = this.info_;
        return connectRequest == null ? ConnectRequest.defaultInstance() : connectRequest;
    }

    public long getOffset() {
        return this.offset_;
    }
}
