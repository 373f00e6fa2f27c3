package app.proto2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.WireFormat;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;

import j$.util.DesugarCollections;

import java.util.Map;

public final class CacheEntry extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final CacheEntry DEFAULT_INSTANCE;
    public static volatile Parser PARSER = null;
    public boolean expires_;
    public int ttl_;
    public MapFieldLite subs_ = MapFieldLite.emptyMapField();
    public String client_ = "";
    public String version_ = "";
    public ByteString data_ = ByteString.EMPTY;

    public static final class CacheEntryBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public CacheEntryBuilder() {
            super(CacheEntry.getDefaultInstance());
        }

        public CacheEntryBuilder(BuilderMarker builderMarker) {
            this();
        }
    }

    public static abstract class CacheEntrySubsEntryHolder {
        public static final MapEntryLite subsDefaultEntry;

        static {
            subsDefaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, ConnectResult.getDefault());
        }
    }

    static {
        CacheEntry defaultInstance = new CacheEntry();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(CacheEntry.class, defaultInstance);
    }

    public CacheEntry() {
    }

    public static CacheEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CacheEntry parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (CacheEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new CacheEntry();
            case NEW_BUILDER:
                return new CacheEntryBuilder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0001\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0007\u0004\u000b\u0005\n\u00062", new Object[]{"client_", "version_", "expires_", "ttl_", "data_", "subs_", CacheEntrySubsEntryHolder.subsDefaultEntry});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (CacheEntry.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public String getClient() {
        return this.client_;
    }

    public ByteString getData() {
        return this.data_;
    }

    public boolean getExpires() {
        return this.expires_;
    }

    public Map getSubsMap() {
        return DesugarCollections.unmodifiableMap(getSubsMapInternal());
    }

    public int getTtl() {
        return this.ttl_;
    }

    public final MapFieldLite getSubsMapInternal() {
        return this.subs_;
    }
}
