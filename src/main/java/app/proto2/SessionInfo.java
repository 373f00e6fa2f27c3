package app.proto2;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.WireFormat;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Collections;
import java.util.Map;

public final class SessionInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final SessionInfo DEFAULT_INSTANCE;
    public static volatile Parser PARSER = null;
    public ByteString data_;
    public MapFieldLite subs_ = MapFieldLite.emptyMapField();
    public String token_ = "";
    public String name_ = "";
    public String version_ = "";

    public static final class SessionInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public SessionInfoBuilder() {
            super(SessionInfo.getDefaultInstance());
        }

        public SessionInfoBuilder(BuilderMarker builderMarker) {
            this();
        }

        public SessionInfoBuilder putSubs(String str, SubscribeRequest subscribeRequest) {
            str.getClass();
            subscribeRequest.getClass();
            copyOnWrite();
            SessionInfo.subsMapOf((SessionInfo) this.instance).put(str, subscribeRequest);
            return this;
        }

        public SessionInfoBuilder setData(ByteString byteString) {
            copyOnWrite();
            SessionInfo.setDataOf((SessionInfo) this.instance, byteString);
            return this;
        }

        public SessionInfoBuilder setName(String str) {
            copyOnWrite();
            SessionInfo.setNameOf((SessionInfo) this.instance, str);
            return this;
        }

        public SessionInfoBuilder setToken(String str) {
            copyOnWrite();
            SessionInfo.setTokenOf((SessionInfo) this.instance, str);
            return this;
        }

        public SessionInfoBuilder setVersion(String str) {
            copyOnWrite();
            SessionInfo.setVersionOf((SessionInfo) this.instance, str);
            return this;
        }
    }

    public static abstract class SessionInfoSubsEntryHolder {
        public static final MapEntryLite subsDefaultEntry;

        static {
            subsDefaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, SubscribeRequest.getDefault());
        }
    }

    static {
        SessionInfo defaultInstance = new SessionInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(SessionInfo.class, defaultInstance);
    }

    public SessionInfo() {
        ByteString byteString = ByteString.EMPTY;
        this.data_ = byteString;
    }

    public static Map subsMapOf(SessionInfo sessionInfo) {
        return sessionInfo.mutableSubsMap();
    }

    public static void setDataOf(SessionInfo sessionInfo, ByteString byteString) {
        sessionInfo.setData(byteString);
    }

    public static void setNameOf(SessionInfo sessionInfo, String str) {
        sessionInfo.setName(str);
    }

    public static void setTokenOf(SessionInfo sessionInfo, String str) {
        sessionInfo.setToken(str);
    }

    public static void setVersionOf(SessionInfo sessionInfo, String str) {
        sessionInfo.setVersion(str);
    }

    public static SessionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionInfoBuilder newBuilder() {
        return (SessionInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    private void setName(String str) {
        str.getClass();
        this.name_ = str;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SessionInfo();
            case NEW_BUILDER:
                return new SessionInfoBuilder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0001\u0000\u0000\u0001\u0208\u0002\n\u00032\u0004\u0208\u0005\u0208", new Object[]{"token_", "data_", "subs_", SessionInfoSubsEntryHolder.subsDefaultEntry, "name_", "version_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SessionInfo.class) {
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

    public final Map getSubsMap() {
        return Collections.unmodifiableMap(this.subs_);
    }

    public final MapFieldLite mutableSubsMap() {
        if (!this.subs_.isMutable()) {
            this.subs_ = this.subs_.mutableCopy();
        }
        return this.subs_;
    }

    public final void setData(ByteString byteString) {
        byteString.getClass();
        this.data_ = byteString;
    }

    public final void setToken(String str) {
        str.getClass();
        this.token_ = str;
    }

    public final void setVersion(String str) {
        str.getClass();
        this.version_ = str;
    }
}
