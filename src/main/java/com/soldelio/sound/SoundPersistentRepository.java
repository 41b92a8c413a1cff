package com.soldelio.sound;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.IntArrayList;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtobufArrayList;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Holds the message classes for stored sound data. The private constructor keeps the holder itself
 * from being instantiated.
 */
public final class SoundPersistentRepository {

    private SoundPersistentRepository() {}

    /**
     * Message with one repeated int field, number 1. It is written with one tag per value, but the
     * parser accepts both that form and the packed form.
     */
    public static final class KeyRow extends GeneratedMessageLite<KeyRow, KeyRow.Builder> implements KeyRowOrBuilder {
        private KeyRow() {
            this.keys_ = IntArrayList.d();
        }

        public Internal.IntList keys_;
        /**
         * Writes only field 1, one record per element, in list order. The writer must skip exactly
         * what the size method below skips, or the declared length will not match the bytes.
         */
        @Override
        public final void a(CodedOutputStream output) throws IOException {
            // Fills the cached size in e before any bytes are written.
            a();
            for (int i = 0; i < keys_.size(); i++) {
                output.c(1, keys_.c(i));
            }
        }

        /**
         * Returns the byte size, cached in e, where -1 means not yet computed. Once cached, the
         * value is never recomputed, so keys_ must not change after the first call.
         */
        @Override
        public final int a() {
            int size = e;
            if (size != -1) return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < keys_.size(); i++) {
                    dataSize += CodedOutputStream.m(keys_.c(i));
                }
                size += dataSize;
                // Each element carries its own one-byte tag, 8, so one byte per element is added
                // on top of the data. For example, three keys add 3 bytes.
                size += 1 * keys_.size();
            }
            e = size;
            return size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.m();
        }

        /**
         * Single dispatch point for the operations the library asks of a message. The case order
         * does not matter, because each case returns or breaks, except the stream merge, which
         * falls through on purpose.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new KeyRow();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only the repeated list needs freezing, since this message has no other
                    // state.
                    keys_.b();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    KeyRow other = (KeyRow) arg1;
                    // The visitor decides how the two lists combine. The result replaces keys_, so
                    // a new list object may be stored here.
                    keys_ = visitor.a(keys_, other.keys_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag of 0 is never a valid field and ends the loop.
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Unknown tags go to input.b. A false result ends the loop in the
                                // same way as tag 0.
                                default: {
                                    if (!input.b(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with wire type 0, since (1 << 3) | 0 = 8. Each
                                // occurrence appends one value.
                                case 8: {
                                    if (!keys_.a()) {
                                        keys_ = GeneratedMessageLite.a(keys_);
                                    }
                                    keys_.d(input.f());
                                    break;
                                }
                                // Tag 10 is the same field 1 with wire type 2, since (1 << 3) | 2
                                // = 10. Both forms may appear in one stream, and values append in
                                // arrival order.
                                case 10: {
                                    // packed encoding of the repeated field
                                    int length = input.c(input.f());
                                    // The list is swapped only when the same check the loop uses
                                    // would read at least one value. A run the loop would not read
                                    // leaves keys_ as it was.
                                    if (!keys_.a() && input.j() > 0) {
                                        keys_ = GeneratedMessageLite.a(keys_);
                                    }
                                    while (input.j() > 0) {
                                        keys_.d(input.f());
                                    }
                                    // The value saved from input.c above is handed back here. The
                                    // two calls must stay paired around the loop.
                                    input.d(length);
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The method signature cannot throw checked exceptions, so the parse
                            // error is tagged with this partly filled message and wrapped.
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // Other I/O failures are turned into the same exception type with the
                            // same message, so callers see one shape of failure.
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.a = this;
                            throw new RuntimeException(wrapped);
                        }
                    }
                } // fall through to lite case
                // A finished stream merge also returns DEFAULT_INSTANCE. The parsed data lives in
                // this instance, not in the returned value.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and only one parser is ever stored.
                    if (PARSER == null) {
                        synchronized (KeyRow.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any operation without a case ends here. The stream merge never does, because it
            // falls through to a returning case.
            throw new UnsupportedOperationException();

        }
        private static final KeyRow DEFAULT_INSTANCE;
        private static volatile Parser<KeyRow> PARSER;

        /**
         * Appends the fixed value 50000 each time it is called. Repeated calls add duplicates
         * rather than replacing anything.
         */
        private void addDefaultKey() {
            if (!keys_.a()) {
                keys_ = GeneratedMessageLite.a(keys_);
            }
            keys_.d(50000);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<KeyRow, KeyRow.Builder> implements KeyRowOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * Runs d() before touching a, as every builder mutator in this file does.
             */
            public Builder addDefaultKey() {
                d();
                ((KeyRow) a).addDefaultKey();
                return this;
            }        }

        public static Parser<KeyRow> parser() {
            return DEFAULT_INSTANCE.h();
        }
        static {
            // Builders and parsers start from this single instance, so it is created once, when
            // the class loads.
            DEFAULT_INSTANCE = new KeyRow();
            DEFAULT_INSTANCE.k();
        }
    }
    public interface KeyRowOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with repeated KeyRow rows as field 1 and an int-to-int map as field 2. Both map
     * sides are encoded as uint32.
     */
    public static final class VocalPosition extends GeneratedMessageLite<VocalPosition, VocalPosition.Builder> implements VocalPositionOrBuilder {
        private VocalPosition() {
            this.rows_ = ProtobufArrayList.d();
        }

        public Internal.ProtobufList<KeyRow> rows_;
        public MapFieldLite<Integer, Integer> positionMap =
                MapFieldLite.a();
        /**
         * Rows are written before map entries, in field-number order. The parser accepts any
         * order.
         */
        @Override
        public final void a(CodedOutputStream output) throws IOException {
            for (int i = 0; i < rows_.size(); i++) {
                output.a(1, rows_.get(i));
            }
            for (Map.Entry<Integer, Integer> entry
                    : positionMap.entrySet()) {
                // Each map entry is written as its own field-2 record. The entry order follows the
                // map's iteration order.
                FunctionKeyDefaultEntryHolder.DEFAULT_ENTRY.a(output, 2, entry.getKey(), entry.getValue());
            }
        }

        /**
         * Same caching rule as in KeyRow: once e is set, changes to rows_ or positionMap are not
         * reflected in the size.
         */
        @Override
        public final int a() {
            int size = e;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < rows_.size(); i++) {
                size += CodedOutputStream.c(1, rows_.get(i));
            }
            for (Map.Entry<Integer, Integer> entry
                    : positionMap.entrySet()) {
                size += FunctionKeyDefaultEntryHolder.DEFAULT_ENTRY.a(2, entry.getKey(), entry.getValue());
            }
            e = size;
            return size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.m();
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new VocalPosition();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    rows_.b();
                    // Clears the flag that later writers check before putting into positionMap.
                    // Keep it in step with the checks in the stream merge and in
                    // getMutablePositionMap.
                    positionMap.a = false;
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    VocalPosition other = (VocalPosition) arg1;
                    rows_ = visitor.a(rows_, other.rows_);
                    // Map fields are combined through the visitor in the same way as the repeated
                    // rows.
                    positionMap = visitor.a(positionMap, other.positionMap);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.b(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2. Each occurrence parses one
                                // whole KeyRow and appends it, so rows keep their stream order.
                                case 10: {
                                    if (!rows_.a()) {
                                        rows_ = GeneratedMessageLite.a(rows_);
                                    }
                                    rows_.add(input.a(KeyRow.parser(), (ExtensionRegistryLite) arg1));
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2, since (2 << 3) | 2 = 18.
                                // Each occurrence adds one entry, and a key that appears again
                                // replaces the earlier value.
                                case 18: {
                                    if (!positionMap.a) {
                                        positionMap = positionMap.b();
                                    }
                                    FunctionKeyDefaultEntryHolder.DEFAULT_ENTRY.a(
                                            positionMap, input, (ExtensionRegistryLite) arg1);
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.a = this;
                            throw new RuntimeException(wrapped);
                        }
                    }
                } // fall through to lite case
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (VocalPosition.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();

        }
        private static final VocalPosition DEFAULT_INSTANCE;
        private static volatile Parser<VocalPosition> PARSER;

        /**
         * A null row is rejected before rows_ is touched, so a failed call leaves the list
         * unchanged.
         */
        private void addRow(KeyRow value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (!rows_.a()) {
                rows_ = GeneratedMessageLite.a(rows_);
            }
            rows_.add(value);
        }

        /**
         * The single path for map writes. It applies the same flag check as the stream merge
         * before returning the map.
         */
        private Map<Integer, Integer> getMutablePositionMap() {
            if (!positionMap.a) {
                positionMap = positionMap.b();
            }
            return positionMap;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<VocalPosition, VocalPosition.Builder> implements VocalPositionOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            public Builder addRow(KeyRow value) {
                d();
                ((VocalPosition) a).addRow(value);
                return this;
            }
            /**
             * Every key gets the same value, 50000. Calling this again with the same key still
             * leaves one entry.
             */
            public Builder putPosition(int power) {
                d();
                ((VocalPosition) a).getMutablePositionMap().put(power, 50000);
                return this;
            }

        }
        /**
         * Holder class, so the entry prototype is built only when this class is first used, which
         * the JVM does thread-safely.
         */
        private static final class FunctionKeyDefaultEntryHolder {
            static final MapEntryLite<
                    Integer, Integer> DEFAULT_ENTRY =
                    MapEntryLite.a(
                            WireFormat.FieldType.UINT32,
                            0,
                            WireFormat.FieldType.UINT32,
                            0);
        }

        public static VocalPosition getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<VocalPosition> parser() {
            return DEFAULT_INSTANCE.h();
        }
        static {
            DEFAULT_INSTANCE = new VocalPosition();
            DEFAULT_INSTANCE.k();
        }
    }
    public interface VocalPositionOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with one optional VocalPosition, field 1.
     */
    public static final class PositionInfo extends GeneratedMessageLite<PositionInfo, PositionInfo.Builder> implements PositionInfoOrBuilder {
        private PositionInfo() {
        }

        private VocalPosition vocalPosition_;
        @Override
        public final void a(CodedOutputStream output) throws IOException {
            // Tests the field rather than the getter, because the getter never returns null. An
            // unset field is therefore not written.
            if (vocalPosition_ != null) {
                output.a(1, getVocalPosition());
            }
        }

        @Override
        public final int a() {
            int size = e;
            if (size != -1) return size;

            size = 0;
            if (vocalPosition_ != null) {
                size += CodedOutputStream.c(1, getVocalPosition());
            }
            e = size;
            return size;
        }

        public static PositionInfo parseFrom(InputStream input) {
            return GeneratedMessageLite.a(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.m();
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PositionInfo();

                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // This message has no list or map, so there is nothing to freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PositionInfo other = (PositionInfo) arg1;
                    // The nested message is combined through the visitor, and the result may be a
                    // different instance.
                    vocalPosition_ = (VocalPosition) visitor.a(vocalPosition_, other.vocalPosition_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.b(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2. The first occurrence is
                                // stored as parsed. A later occurrence is merged into the earlier
                                // value through its builder instead of replacing it, as protobuf
                                // does for singular message fields.
                                case 10: {
                                    VocalPosition.Builder subBuilder = null;
                                    if (vocalPosition_ != null) {
                                        subBuilder = vocalPosition_.m();
                                    }
                                    vocalPosition_ = input.a(VocalPosition.parser(), (ExtensionRegistryLite) arg1);
                                    if (subBuilder != null) {
                                        subBuilder.a(vocalPosition_);
                                        vocalPosition_ = (VocalPosition) subBuilder.f();
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.a = this;
                            throw new RuntimeException(wrapped);
                        }
                    }
                } // fall through to lite case
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (PositionInfo.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();

        }
        private static final PositionInfo DEFAULT_INSTANCE;
        private static volatile Parser<PositionInfo> PARSER;

        /**
         * Never returns null. An unset field reads as the shared default instance, which must not
         * be changed.
         */
        public final VocalPosition getVocalPosition() {
            return vocalPosition_ == null ? VocalPosition.getDefaultInstance() : vocalPosition_;
        }

        /**
         * Null is rejected, so once set, the field can only hold a real message.
         */
        private void setVocalPosition(VocalPosition value) {
            if (value == null) {
                throw new NullPointerException();
            }
            vocalPosition_ = value;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<PositionInfo, PositionInfo.Builder> implements PositionInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            public Builder setVocalPosition(VocalPosition value) {
                d();
                ((PositionInfo) a).setVocalPosition(value);
                return this;
            }

        }

        public static PositionInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PositionInfo> parser() {
            return DEFAULT_INSTANCE.h();
        }
        static {
            DEFAULT_INSTANCE = new PositionInfo();
            DEFAULT_INSTANCE.k();
        }
    }
    public interface PositionInfoOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with two string fields, soundId_ as field 1 and soundName_ as field 2. An empty
     * string counts as unset.
     */
    public static final class SoundBasicInfo extends GeneratedMessageLite<SoundBasicInfo, SoundBasicInfo.Builder> implements SoundBasicInfoOrBuilder {
        private SoundBasicInfo() {
        }

        public String soundId_ = "";
        public String soundName_ = "";
        @Override
        public final void a(CodedOutputStream output) throws IOException {
            // Empty strings are skipped, so a blank id or name never reaches the output. The size
            // method uses the same test.
            if (!soundId_.isEmpty()) {
                output.a(1, soundId_);
            }
            if (!soundName_.isEmpty()) {
                output.a(2, soundName_);
            }
        }

        @Override
        public final int a() {
            int size = e;
            if (size != -1) return size;

            size = 0;
            if (!soundId_.isEmpty()) {
                size += CodedOutputStream.b(1, soundId_);
            }
            if (!soundName_.isEmpty()) {
                size += CodedOutputStream.b(2, soundName_);
            }
            e = size;
            return size;
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SoundBasicInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SoundBasicInfo other = (SoundBasicInfo) arg1;
                    // The presence flags passed are "non-empty". An empty string on either side
                    // counts as absent when the visitor combines them.
                    soundId_ = visitor.a(!soundId_.isEmpty(), soundId_, !other.soundId_.isEmpty(), other.soundId_);
                    soundName_ = visitor.a(!soundName_.isEmpty(), soundName_, !other.soundName_.isEmpty(), other.soundName_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.b(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2. A later occurrence
                                // overwrites the earlier string.
                                case 10: {
                                    String s = input.d();

                                    soundId_ = s;
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2. It is handled in the same
                                // last-one-wins way.
                                case 18: {
                                    String s = input.d();

                                    soundName_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.a = this;
                            throw new RuntimeException(wrapped);
                        }
                    }
                } // fall through to lite case
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SoundBasicInfo.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();

        }
        private static final SoundBasicInfo DEFAULT_INSTANCE;
        private static volatile Parser<SoundBasicInfo> PARSER;



        public static final class Builder extends GeneratedMessageLite.Builder<SoundBasicInfo, SoundBasicInfo.Builder> implements SoundBasicInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        public static Parser<SoundBasicInfo> parser() {
            return DEFAULT_INSTANCE.h();
        }
        static {
            DEFAULT_INSTANCE = new SoundBasicInfo();
            DEFAULT_INSTANCE.k();
        }
    }
    public interface SoundBasicInfoOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with a repeated SoundBasicInfo list, field 1.
     */
    public static final class SoundInfo extends GeneratedMessageLite<SoundInfo, SoundInfo.Builder> implements SoundInfoOrBuilder {
        private SoundInfo() {
            this.sounds_ = ProtobufArrayList.d();
        }

        public Internal.ProtobufList<SoundBasicInfo> sounds_;
        @Override
        public final void a(CodedOutputStream output) throws IOException {
            // Each element is written as its own field-1 record, in list order. An empty list
            // writes nothing.
            for (int i = 0; i < sounds_.size(); i++) {
                output.a(1, sounds_.get(i));
            }
        }

        @Override
        public final int a() {
            int size = e;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < sounds_.size(); i++) {
                size += CodedOutputStream.c(1, sounds_.get(i));
            }
            e = size;
            return size;
        }

        public static SoundInfo parseFrom(InputStream input) {
            return GeneratedMessageLite.a(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.m();
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SoundInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    sounds_.b();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SoundInfo other = (SoundInfo) arg1;
                    sounds_ = visitor.a(sounds_, other.sounds_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.b(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Each occurrence parses one whole SoundBasicInfo and appends it.
                                case 10: {
                                    if (!sounds_.a()) {
                                        sounds_ = GeneratedMessageLite.a(sounds_);
                                    }
                                    sounds_.add(input.a(SoundBasicInfo.parser(), (ExtensionRegistryLite) arg1));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.a = this;
                            throw new RuntimeException(wrapped);
                        }
                    }
                } // fall through to lite case
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SoundInfo.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();

        }
        private static final SoundInfo DEFAULT_INSTANCE;
        private static volatile Parser<SoundInfo> PARSER;

        /**
         * A null entry is rejected before sounds_ is touched.
         */
        private void addInfo(SoundBasicInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (!sounds_.a()) {
                sounds_ = GeneratedMessageLite.a(sounds_);
            }
            sounds_.add(value);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SoundInfo, SoundInfo.Builder> implements SoundInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            public Builder addInfo(SoundBasicInfo value) {
                d();
                ((SoundInfo) a).addInfo(value);
                return this;
            }

        }

        public static SoundInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SoundInfo> parser() {
            return DEFAULT_INSTANCE.h();
        }
        static {
            DEFAULT_INSTANCE = new SoundInfo();
            DEFAULT_INSTANCE.k();
        }
    }
    public interface SoundInfoOrBuilder extends MessageLiteOrBuilder {

    }
    /**
     * Message with sequenceNum_ as field 1 (long), message_ as field 2 (string) and soundInfo_ as
     * field 3 (SoundInfo). Zero, empty and null each count as unset.
     */
    public static final class SoundInfoResponse extends GeneratedMessageLite<SoundInfoResponse, SoundInfoResponse.Builder> implements SoundInfoResponseOrBuilder {
        private SoundInfoResponse() {
            message_ = "";
        }

        private long sequenceNum_;
        private String message_;
        private SoundInfo soundInfo_;
        @Override
        public final void a(CodedOutputStream output) throws IOException {
            // A sequence number of 0 is not written. On reading, an absent field and an explicit 0
            // look the same.
            if (sequenceNum_ != 0L) {
                output.a(1, sequenceNum_);
            }
            if (!message_.isEmpty()) {
                output.a(2, message_);
            }
            // Tests the field rather than the getter, which never returns null.
            if (soundInfo_ != null) {
                output.a(3, getSoundInfo());
            }
        }

        @Override
        public final int a() {
            int size = e;
            if (size != -1) return size;

            size = 0;
            if (sequenceNum_ != 0L) {
                size += CodedOutputStream.c(1, sequenceNum_);
            }
            if (!message_.isEmpty()) {
                size += CodedOutputStream.b(2, message_);
            }
            if (soundInfo_ != null) {
                size += CodedOutputStream.c(3, getSoundInfo());
            }
            e = size;
            return size;
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SoundInfoResponse();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SoundInfoResponse other = (SoundInfoResponse) arg1;
                    // Presence for the long is "non-zero" and for the string "non-empty". The
                    // visitor receives these flags along with the values.
                    sequenceNum_ = visitor.a(sequenceNum_ != 0L, sequenceNum_, other.sequenceNum_ != 0L, other.sequenceNum_);
                    message_ = visitor.a(!message_.isEmpty(), message_, !other.message_.isEmpty(), other.message_);
                    soundInfo_ = (SoundInfo) visitor.a(soundInfo_, other.soundInfo_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.b(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with wire type 0. A later occurrence overwrites
                                // the earlier value.
                                case 8: {
                                    sequenceNum_ = input.g();
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2.
                                case 18: {
                                    String s = input.d();
                                    message_ = s;
                                    break;
                                }
                                // Tag 26 is field 3 with wire type 2, since (3 << 3) | 2 = 26. A
                                // second occurrence merges into the first rather than replacing
                                // it.
                                case 26: {
                                    SoundInfo.Builder subBuilder = null;
                                    if (soundInfo_ != null) {
                                        subBuilder = soundInfo_.m();
                                    }
                                    soundInfo_ = input.a(SoundInfo.parser(), (ExtensionRegistryLite) arg1);
                                    if (subBuilder != null) {
                                        subBuilder.a(soundInfo_);
                                        soundInfo_ = (SoundInfo) subBuilder.f();
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.a = this;
                            throw new RuntimeException(wrapped);
                        }
                    }
                } // fall through to lite case
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SoundInfoResponse.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();

        }
        private static final SoundInfoResponse DEFAULT_INSTANCE;
        private static volatile Parser<SoundInfoResponse> PARSER;


        /**
         * Never returns null. An unset field yields the shared SoundInfo default.
         */
        public final SoundInfo getSoundInfo() {
            return soundInfo_ == null ? SoundInfo.getDefaultInstance() : soundInfo_;
        }


        public static final class Builder extends GeneratedMessageLite.Builder<SoundInfoResponse, SoundInfoResponse.Builder> implements SoundInfoResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        public static Parser<SoundInfoResponse> parser() {
            return DEFAULT_INSTANCE.h();
        }
        static {
            DEFAULT_INSTANCE = new SoundInfoResponse();
            DEFAULT_INSTANCE.k();
        }
    }
    public interface SoundInfoResponseOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with an optional PositionInfo as field 1 and a map from uint32 keys to byte values
     * as field 2.
     */
    public static final class SoundBundleContent extends GeneratedMessageLite<SoundBundleContent, SoundBundleContent.Builder> implements SoundBundleContentOrBuilder {
        private SoundBundleContent() {
        }

        private int bitField0;
        private PositionInfo position_;
        public MapFieldLite<Integer, ByteString> positionMap =
                MapFieldLite.a();
        @Override
        public final void a(CodedOutputStream output) throws IOException {
            if (position_ != null) {
                output.a(1, getPosition());
            }
            for (Map.Entry<Integer, ByteString> entry
                    : positionMap.entrySet()) {
                OggsDefaultEntryHolder.DEFAULT_ENTRY.a(output, 2, entry.getKey(), entry.getValue());
            }
        }

        @Override
        public final int a() {
            int size = e;
            if (size != -1) return size;

            size = 0;
            if (position_ != null) {
                size += CodedOutputStream.c(1, getPosition());
            }
            for (Map.Entry<Integer, ByteString> entry
                    : positionMap.entrySet()) {
                size += OggsDefaultEntryHolder.DEFAULT_ENTRY.a(2, entry.getKey(), entry.getValue());
            }
            e = size;
            return size;
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SoundBundleContent();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only the map is frozen here. position_ is left as it is.
                    positionMap.a = false;
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SoundBundleContent other = (SoundBundleContent) arg1;
                    position_ = (PositionInfo) visitor.a(position_, other.position_);
                    positionMap = visitor.a(positionMap, other.positionMap);
                    // Bits from other are ORed in only for MergeFromVisitor.a. Any other visitor
                    // leaves bitField0 unchanged.
                    if (visitor == MergeFromVisitor.a) {
                        bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.b(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2. It follows the same rule of
                                // merging a repeated occurrence into the earlier value.
                                case 10: {
                                    PositionInfo.Builder subBuilder = null;
                                    if (position_ != null) {
                                        subBuilder = position_.m();
                                    }
                                    position_ = input.a(PositionInfo.parser(), (ExtensionRegistryLite) arg1);
                                    if (subBuilder != null) {
                                        subBuilder.a(position_);
                                        position_ = (PositionInfo) subBuilder.f();
                                    }
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2. A key seen again replaces
                                // the earlier bytes.
                                case 18: {
                                    if (!positionMap.a) {
                                        positionMap = positionMap.b();
                                    }
                                    OggsDefaultEntryHolder.DEFAULT_ENTRY.a(
                                            positionMap, input, (ExtensionRegistryLite) arg1);
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.a = this;
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.a = this;
                            throw new RuntimeException(wrapped);
                        }
                    }
                } // fall through to lite case
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SoundBundleContent.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();

        }
        private static final SoundBundleContent DEFAULT_INSTANCE;
        private static volatile Parser<SoundBundleContent> PARSER;

        /**
         * Never returns null. An unset position reads as the shared PositionInfo default.
         */
        public final PositionInfo getPosition() {
            return position_ == null ? PositionInfo.getDefaultInstance() : position_;
        }


        public static final class Builder extends GeneratedMessageLite.Builder<SoundBundleContent, SoundBundleContent.Builder> implements SoundBundleContentOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
        /**
         * Holder class for the entry prototype of the byte map, built the first time this class is
         * used.
         */
        private static final class OggsDefaultEntryHolder {
            static final MapEntryLite<
                    Integer, ByteString> DEFAULT_ENTRY =
                    MapEntryLite.a(
                            WireFormat.FieldType.UINT32,
                            0,
                            WireFormat.FieldType.BYTES,
                            ByteString.a);
        }

        public static Parser<SoundBundleContent> parser() {
            return DEFAULT_INSTANCE.h();
        }
        static {
            DEFAULT_INSTANCE = new SoundBundleContent();
            DEFAULT_INSTANCE.k();
        }
    }
    public interface SoundBundleContentOrBuilder extends MessageLiteOrBuilder {
    }

}
