package app.proto2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SyncState extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final SyncState DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    public ByteString data_ = ByteString.EMPTY;
    public String epoch_ = "";
    public long offset_;
    public boolean recoverable_;
    public boolean positioned_;

    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public Builder() {
            super(SyncState.getDefaultInstance());
        }
    }

    static {
        SyncState syncState = new SyncState();
        DEFAULT_INSTANCE = syncState;
        GeneratedMessageLite.registerDefaultInstance(SyncState.class, syncState);
    }

    public SyncState() {
    }

    public static SyncState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SyncState parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (SyncState) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SyncState();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0007\u0005\u0000\u0000\u0000\u0001\u0007\u0004\u0208\u0005\u0003\u0006\u0007\u0007\n", new Object[]{"recoverable_", "epoch_", "offset_", "positioned_", "data_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SyncState.class) {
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

    public boolean getRecoverable() {
        return this.recoverable_;
    }
}
