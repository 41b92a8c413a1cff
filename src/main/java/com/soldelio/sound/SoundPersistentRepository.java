/*
 * Defines Protocol Buffers lite message types for sound data, grouped as nested classes of one
 * holder. One chain nests SoundBundleContent → PositionInfo → VocalPosition → KeyRow, with integer
 * and byte maps along the way. The other chain nests SoundInfoResponse → SoundInfo →
 * SoundBasicInfo: a response carrying a sequence number, a text message and a list of id/name
 * entries. Each message writes itself through writeTo and a size cached in memoizedSerializedSize,
 * and reads itself in the MERGE_FROM_STREAM branch of dynamicMethod, which the protobuf runtime
 * calls for each operation it dispatches. Each type holds one frozen DEFAULT_INSTANCE built in a
 * static block and a parser created on first request, and every builder mutator calls copyOnWrite
 * before it changes its instance.
 */
package com.soldelio.sound;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Holder for the message classes and their marker interfaces; it has no state of its own.
 */
public final class SoundPersistentRepository {

    /**
     * The private constructor stops instantiation, so the class only serves as a namespace for the
     * nested types.
     */
    private SoundPersistentRepository() {}

    /**
     * Message with one repeated unsigned 32-bit field, number 1, kept in keys_. writeTo emits it
     * unpacked, one tag per value, while parsing accepts both the unpacked form (tag 8) and the
     * packed form (tag 10).
     */
    public static final class KeyRow extends GeneratedMessageLite<KeyRow, KeyRow.Builder> implements KeyRowOrBuilder {
        private KeyRow() {
            // Starts from the shared immutable empty list; each add path tests isModifiable and
            // swaps in a mutableCopy before its first add, so the shared empty list is never
            // written to.
            this.keys_ = emptyIntList();
        }

        /**
         * Values of field 1 in arrival order; the reference is replaced rather than mutated
         * whenever the current list is not modifiable, and MAKE_IMMUTABLE freezes it.
         */
        public Internal.IntList keys_;
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fills the cached size in memoizedSerializedSize before any bytes are written.
            getSerializedSize();
            // Every element gets its own field-1 varint tag, so a list of three keys writes three
            // tag bytes; an empty list writes nothing.
            for (int i = 0; i < keys_.size(); i++) {
                output.writeUInt32(1, keys_.getInt(i));
            }
        }

        /**
         * Returns the byte size, cached in memoizedSerializedSize, where -1 means not yet computed. Once cached, the
         * value is never recomputed, so keys_ must not change after the first call.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Only field 1 exists, so the size is the varint bytes of every value plus one tag
            // byte per value.
            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < keys_.size(); i++) {
                    // Varint length of each value without its tag, for example 1 byte for 1 and 2
                    // bytes for 300, since 300 needs more than 7 bits.
                    dataSize += CodedOutputStream.computeUInt32SizeNoTag(keys_.getInt(i));
                }
                size += dataSize;
                // The tag for field 1 with varint wire type is (1 << 3) | 0 = 8, which fits in one
                // byte; for keys [1, 300] the total is 3 data bytes plus 2 tag bytes = 5.
                size += 1 * keys_.size();
            }
            // Caching here is what lets writeTo rely on a prior getSerializedSize call; any later
            // change to keys_ leaves this value stale.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The builder starts from the frozen default, so its first mutator must copy before it
         * writes anything.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The runtime sends creation, freezing, builder creation, visiting, stream parsing and
         * parser lookup through this switch. arg0 and arg1 change meaning per operation: the
         * visitor and the other message for VISIT, the input stream and the extension registry for
         * MERGE_FROM_STREAM. Any operation without a case throws UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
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
                    // Freezing the list is what forces later adds through mutableCopy.
                    keys_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    KeyRow other = (KeyRow) arg1;
                    // The visitor returns the list to keep, built from this message's keys and the
                    // other message's keys, and the result replaces keys_.
                    keys_ = visitor.visitIntList(keys_, other.keys_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    // Reading continues until readTag yields 0 or skipField reports false; either
                    // one ends this message.
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of the stream or at the current pushed
                            // limit, which is how a nested KeyRow stops at its own length.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Unknown tags go to input.skipField. A false result ends the loop in the
                                // same way as tag 0.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with wire type 0, meaning one varint per tag,
                                // so each occurrence adds exactly one key after the list is made
                                // modifiable.
                                case 8: {
                                    if (!keys_.isModifiable()) {
                                        keys_ = GeneratedMessageLite.mutableCopy(keys_);
                                    }
                                    keys_.addInt(input.readInt32());
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2: a length prefix followed by
                                // a run of varints that all belong to field 1.
                                case 10: {
                                    // packed encoding of the repeated field
                                    int length = input.pushLimit(input.readInt32());
                                    // The copy is made only when the run has at least one byte, so
                                    // an empty packed run leaves the current list untouched.
                                    if (!keys_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        keys_ = GeneratedMessageLite.mutableCopy(keys_);
                                    }
                                    // Values are read until the pushed limit is used up; a run of
                                    // length 3 holding the varints for 1 and 300 adds two keys.
                                    while (input.getBytesUntilLimit() > 0) {
                                        keys_.addInt(input.readInt32());
                                    }
                                    // The value saved from input.pushLimit above is handed back here. The
                                    // two calls must stay paired around the loop.
                                    input.popLimit(length);
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached before wrapping, because
                            // dynamicMethod declares no checked exceptions and the caller can
                            // still recover what was read.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // Any other I/O failure is turned into an
                            // InvalidProtocolBufferException with the same message, so callers see
                            // one exception type either way.
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                } // fall through to lite case
                // After the parse loop ends, control falls into this case and returns
                // DEFAULT_INSTANCE; the parsed data stays in this, not in the returned object.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so a thread that reads it as
                    // non-null also sees the finished parser, and the lock ensures only one parser
                    // is ever stored.
                    if (PARSER == null) {
                        synchronized (KeyRow.class) {
                            if (PARSER == null) {
                                // The parser creates new instances from DEFAULT_INSTANCE and fills
                                // them through MERGE_FROM_STREAM.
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
        /**
         * Frozen shared instance, assigned once in the static block below and returned by every
         * empty accessor and builder start.
         */
        private static final KeyRow DEFAULT_INSTANCE;
        /**
         * Set lazily by GET_PARSER; stays null until the first parser request.
         */
        private static volatile Parser<KeyRow> PARSER;

        /**
         * Appends the constant 50000 to keys_, copying the list first if it is frozen; only
         * Builder.addDefaultKey calls it.
         */
        private void addDefaultKey() {
            if (!keys_.isModifiable()) {
                keys_ = GeneratedMessageLite.mutableCopy(keys_);
            }
            // Each call adds another element, so two calls leave two entries of 50000 in the list.
            keys_.addInt(50000);
        }

        /**
         * Builder over a private copy of DEFAULT_INSTANCE, which the base class holds in instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<KeyRow, KeyRow.Builder> implements KeyRowOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * Runs copyOnWrite() before touching instance, as every builder mutator in this file does.
             */
            public Builder addDefaultKey() {
                copyOnWrite();
                ((KeyRow) instance).addDefaultKey();
                return this;
            }        }

        /**
         * Goes through getParserForType, which reaches the GET_PARSER case, so every caller gets
         * the same lazily built parser.
         */
        public static Parser<KeyRow> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        static {
            // The instance is created and then frozen in that order; makeImmutable routes to
            // MAKE_IMMUTABLE, which freezes keys_.
            DEFAULT_INSTANCE = new KeyRow();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
    /**
     * Marker interface with no methods, shared by KeyRow and its builder.
     */
    public interface KeyRowOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with a repeated KeyRow field, number 1, and a map field, number 2, from unsigned
     * 32-bit keys to unsigned 32-bit values.
     */
    public static final class VocalPosition extends GeneratedMessageLite<VocalPosition, VocalPosition.Builder> implements VocalPositionOrBuilder {
        private VocalPosition() {
            // Begins with the shared empty list, which is replaced by a mutable copy before the
            // first row is added.
            this.rows_ = emptyProtobufList();
        }

        /**
         * Rows of field 1 in arrival order; replaced by a mutable copy whenever it is frozen and
         * an add is needed.
         */
        public Internal.ProtobufList<KeyRow> rows_;
        /**
         * Entries of field 2; mutated only after isMutable is checked and, if needed, replaced by
         * mutableCopy.
         */
        public MapFieldLite<Integer, Integer> positionMap =
                MapFieldLite.emptyMapField();
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Each row is written as its own length-delimited submessage under field 1.
            for (int i = 0; i < rows_.size(); i++) {
                output.writeMessage(1, rows_.get(i));
            }
            for (Map.Entry<Integer, Integer> entry
                    : positionMap.entrySet()) {
                // Each map entry is written as a small field-2 message, with the key as entry
                // field 1 and the value as entry field 2, encoded through DEFAULT_ENTRY.
                FunctionKeyDefaultEntryHolder.DEFAULT_ENTRY.serializeTo(output, 2, entry.getKey(), entry.getValue());
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < rows_.size(); i++) {
                // computeMessageSize counts the tag, the length prefix and the row's own size, so
                // an empty KeyRow still costs 2 bytes here.
                size += CodedOutputStream.computeMessageSize(1, rows_.get(i));
            }
            for (Map.Entry<Integer, Integer> entry
                    : positionMap.entrySet()) {
                // Map entries are sized the same way, one entry message per key, so the map adds
                // nothing when it is empty.
                size += FunctionKeyDefaultEntryHolder.DEFAULT_ENTRY.computeMessageSize(2, entry.getKey(), entry.getValue());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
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
                    // Both containers are frozen; any later change goes through mutableCopy first.
                    rows_.makeImmutable();
                    positionMap.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    VocalPosition other = (VocalPosition) arg1;
                    // The visitor picks the resulting row list from the two messages' lists.
                    rows_ = visitor.visitList(rows_, other.rows_);
                    // The map is combined by the visitor in the same step as the rows.
                    positionMap = visitor.visitMap(positionMap, other.positionMap);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2; each occurrence parses one
                                // nested KeyRow through its own parser, passing on the extension
                                // registry from arg1.
                                case 10: {
                                    if (!rows_.isModifiable()) {
                                        rows_ = GeneratedMessageLite.mutableCopy(rows_);
                                    }
                                    rows_.add(input.readMessage(KeyRow.parser(), (ExtensionRegistryLite) arg1));
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2; the map is made mutable
                                // first, then parseInto reads one entry and puts it, so a key that
                                // appears twice keeps its last value.
                                case 18: {
                                    if (!positionMap.isMutable()) {
                                        positionMap = positionMap.mutableCopy();
                                    }
                                    FunctionKeyDefaultEntryHolder.DEFAULT_ENTRY.parseInto(
                                            positionMap, input, (ExtensionRegistryLite) arg1);
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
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
         * A null row is rejected before the list is touched, so a failed call leaves rows_
         * unchanged.
         */
        private void addRow(KeyRow value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (!rows_.isModifiable()) {
                rows_ = GeneratedMessageLite.mutableCopy(rows_);
            }
            rows_.add(value);
        }

        /**
         * Hands out the map only after making it mutable; callers must not keep the result across
         * a freeze.
         */
        private Map<Integer, Integer> getMutablePositionMap() {
            if (!positionMap.isMutable()) {
                positionMap = positionMap.mutableCopy();
            }
            return positionMap;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<VocalPosition, VocalPosition.Builder> implements VocalPositionOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * copyOnWrite runs before the change, so the builder's earlier snapshot is not
             * affected.
             */
            public Builder addRow(KeyRow value) {
                copyOnWrite();
                ((VocalPosition) instance).addRow(value);
                return this;
            }
            /**
             * Maps power to the fixed value 50000; a second call with the same key overwrites the
             * earlier entry, as Map.put does.
             */
            public Builder putPosition(int power) {
                copyOnWrite();
                ((VocalPosition) instance).getMutablePositionMap().put(power, 50000);
                return this;
            }

        }
        /**
         * Holds the entry codec for the field-2 map: uint32 key and uint32 value, both defaulting
         * to 0. As a nested holder class it is initialized on first use, not when VocalPosition
         * loads.
         */
        private static final class FunctionKeyDefaultEntryHolder {
            static final MapEntryLite<
                    Integer, Integer> DEFAULT_ENTRY =
                    MapEntryLite.newDefaultInstance(
                            WireFormat.FieldType.UINT32,
                            0,
                            WireFormat.FieldType.UINT32,
                            0);
        }

        /**
         * PositionInfo.getVocalPosition returns this instance when its field is unset.
         */
        public static VocalPosition getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<VocalPosition> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        static {
            // Created then frozen; MAKE_IMMUTABLE freezes rows_ and positionMap.
            DEFAULT_INSTANCE = new VocalPosition();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
    /**
     * Marker interface with no methods, shared by VocalPosition and its builder.
     */
    public interface VocalPositionOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with one optional VocalPosition field, number 1, where a null field means absent.
     */
    public static final class PositionInfo extends GeneratedMessageLite<PositionInfo, PositionInfo.Builder> implements PositionInfoOrBuilder {
        private PositionInfo() {
        }

        /**
         * Null until a value is set or parsed; readers should go through getVocalPosition, which
         * never returns null.
         */
        private VocalPosition vocalPosition_;
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // The field is written only when present, so an unset field and an explicitly empty
            // VocalPosition encode differently.
            if (vocalPosition_ != null) {
                output.writeMessage(1, getVocalPosition());
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (vocalPosition_ != null) {
                // Same presence test as writeTo, which keeps the cached size and the written bytes
                // in agreement.
                size += CodedOutputStream.computeMessageSize(1, getVocalPosition());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses the whole stream into a new instance and throws InvalidProtocolBufferException on
         * malformed data.
         */
        public static PositionInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PositionInfo();

                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No container fields of its own to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PositionInfo other = (PositionInfo) arg1;
                    // The visitor decides from both sides whether to keep, replace or merge the
                    // nested message.
                    vocalPosition_ = (VocalPosition) visitor.visitMessage(vocalPosition_, other.vocalPosition_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1, length-delimited. If the field already holds
                                // a value, the new occurrence is merged into it instead of
                                // replacing it, so rows from both occurrences are kept.
                                case 10: {
                                    VocalPosition.Builder subBuilder = null;
                                    if (vocalPosition_ != null) {
                                        // The builder is taken before readMessage overwrites
                                        // vocalPosition_, since afterwards the earlier value is no
                                        // longer reachable.
                                        subBuilder = vocalPosition_.toBuilder();
                                    }
                                    vocalPosition_ = input.readMessage(VocalPosition.parser(), (ExtensionRegistryLite) arg1);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(vocalPosition_);
                                        // buildPartial returns the merged message, which replaces
                                        // the one just read.
                                        vocalPosition_ = (VocalPosition) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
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
         * Falls back to the shared default, so callers never need a null check.
         */
        public final VocalPosition getVocalPosition() {
            return vocalPosition_ == null ? VocalPosition.getDefaultInstance() : vocalPosition_;
        }

        /**
         * Null is rejected, so vocalPosition_ becomes null only while the field is unset.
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


            /**
             * Copies the builder's instance before storing value.
             */
            public Builder setVocalPosition(VocalPosition value) {
                copyOnWrite();
                ((PositionInfo) instance).setVocalPosition(value);
                return this;
            }

        }

        public static PositionInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PositionInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        static {
            // Created then frozen; the MAKE_IMMUTABLE case has nothing to freeze for this type.
            DEFAULT_INSTANCE = new PositionInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
    /**
     * Marker interface with no methods, shared by PositionInfo and its builder.
     */
    public interface PositionInfoOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with two string fields, soundId_ (number 1) and soundName_ (number 2), where the
     * empty string means the field is absent.
     */
    public static final class SoundBasicInfo extends GeneratedMessageLite<SoundBasicInfo, SoundBasicInfo.Builder> implements SoundBasicInfoOrBuilder {
        private SoundBasicInfo() {
        }

        /**
         * Starts empty, so a new or default instance writes no bytes for this field.
         */
        public String soundId_ = "";
        public String soundName_ = "";
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Empty strings are skipped, so a value of "" never reaches the wire.
            if (!soundId_.isEmpty()) {
                output.writeString(1, soundId_);
            }
            if (!soundName_.isEmpty()) {
                output.writeString(2, soundName_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!soundId_.isEmpty()) {
                // computeStringSize counts the tag, the length prefix and the UTF-8 bytes; "ab"
                // costs 1 + 1 + 2 = 4 bytes.
                size += CodedOutputStream.computeStringSize(1, soundId_);
            }
            if (!soundName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, soundName_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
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
                    // Presence for each string is taken to be non-emptiness, on both sides.
                    soundId_ = visitor.visitString(!soundId_.isEmpty(), soundId_, !other.soundId_.isEmpty(), other.soundId_);
                    soundName_ = visitor.visitString(!soundName_.isEmpty(), soundName_, !other.soundName_.isEmpty(), other.soundName_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // readStringRequireUtf8 throws on invalid UTF-8, which reaches
                                    // the catch block below; a later occurrence of field 1
                                    // overwrites the earlier one.
                                    String s = input.readStringRequireUtf8();

                                    soundId_ = s;
                                    break;
                                }
                                case 18: {
                                    // Field 2 follows the same rule: validated as UTF-8, and the
                                    // last occurrence wins.
                                    String s = input.readStringRequireUtf8();

                                    soundName_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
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

        /**
         * Returns the shared lazily built parser, which SoundInfo uses for each nested entry.
         */
        public static Parser<SoundBasicInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        static {
            // Created then frozen; both strings are already empty and need no freezing.
            DEFAULT_INSTANCE = new SoundBasicInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
    /**
     * Marker interface with no methods, shared by SoundBasicInfo and its builder.
     */
    public interface SoundBasicInfoOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message holding a repeated SoundBasicInfo field, number 1, in sounds_.
     */
    public static final class SoundInfo extends GeneratedMessageLite<SoundInfo, SoundInfo.Builder> implements SoundInfoOrBuilder {
        private SoundInfo() {
            this.sounds_ = emptyProtobufList();
        }

        /**
         * Entries in arrival order; replaced by a mutable copy whenever it is frozen and an add is
         * needed.
         */
        public Internal.ProtobufList<SoundBasicInfo> sounds_;
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Each entry is written as its own length-delimited submessage under field 1.
            for (int i = 0; i < sounds_.size(); i++) {
                output.writeMessage(1, sounds_.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < sounds_.size(); i++) {
                // Each entry costs its tag, its length prefix and its own cached size.
                size += CodedOutputStream.computeMessageSize(1, sounds_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses the whole stream into a new instance and throws InvalidProtocolBufferException on
         * malformed data.
         */
        public static SoundInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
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
                    // Freezes the list so that later adds must copy it first.
                    sounds_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SoundInfo other = (SoundInfo) arg1;
                    // The visitor picks the resulting list from both messages' entries.
                    sounds_ = visitor.visitList(sounds_, other.sounds_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1, length-delimited; each occurrence appends one
                                // parsed entry after ensuring the list is modifiable.
                                case 10: {
                                    if (!sounds_.isModifiable()) {
                                        sounds_ = GeneratedMessageLite.mutableCopy(sounds_);
                                    }
                                    sounds_.add(input.readMessage(SoundBasicInfo.parser(), (ExtensionRegistryLite) arg1));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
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
         * Null is rejected before any copy is made, so a failed call leaves sounds_ unchanged.
         */
        private void addInfo(SoundBasicInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (!sounds_.isModifiable()) {
                sounds_ = GeneratedMessageLite.mutableCopy(sounds_);
            }
            sounds_.add(value);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SoundInfo, SoundInfo.Builder> implements SoundInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * copyOnWrite isolates the builder's copy from any message built earlier.
             */
            public Builder addInfo(SoundBasicInfo value) {
                copyOnWrite();
                ((SoundInfo) instance).addInfo(value);
                return this;
            }

        }

        /**
         * SoundInfoResponse.getSoundInfo falls back to this instance when its field is unset.
         */
        public static SoundInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SoundInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        static {
            // Created then frozen; MAKE_IMMUTABLE freezes sounds_.
            DEFAULT_INSTANCE = new SoundInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
    /**
     * Marker interface with no methods, shared by SoundInfo and its builder.
     */
    public interface SoundInfoOrBuilder extends MessageLiteOrBuilder {

    }
    /**
     * Message with a signed 64-bit field (number 1), a string (number 2) and a nested SoundInfo
     * (number 3); zero, the empty string and null each mean absent.
     */
    public static final class SoundInfoResponse extends GeneratedMessageLite<SoundInfoResponse, SoundInfoResponse.Builder> implements SoundInfoResponseOrBuilder {
        private SoundInfoResponse() {
            // message_ must be non-null, because writeTo, the size code and VISIT all call isEmpty
            // on it.
            message_ = "";
        }

        /**
         * Zero means unset and is not written.
         */
        private long sequenceNum_;
        private String message_;
        /**
         * Null means absent; read it through getSoundInfo.
         */
        private SoundInfo soundInfo_;
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // A value of 0 is skipped, so parsing the bytes back gives 0 again with no field
            // present.
            if (sequenceNum_ != 0L) {
                output.writeInt64(1, sequenceNum_);
            }
            if (!message_.isEmpty()) {
                output.writeString(2, message_);
            }
            if (soundInfo_ != null) {
                output.writeMessage(3, getSoundInfo());
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (sequenceNum_ != 0L) {
                // computeInt64Size counts the tag plus the varint; 1 costs 2 bytes, and a negative
                // value takes the full 10-byte varint plus the tag.
                size += CodedOutputStream.computeInt64Size(1, sequenceNum_);
            }
            if (!message_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, message_);
            }
            if (soundInfo_ != null) {
                // The nested size comes from SoundInfo's own cached getSerializedSize.
                size += CodedOutputStream.computeMessageSize(3, getSoundInfo());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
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
                    // Presence for the long is taken to be non-zero on both sides; for the string
                    // it is non-emptiness.
                    sequenceNum_ = visitor.visitLong(sequenceNum_ != 0L, sequenceNum_, other.sequenceNum_ != 0L, other.sequenceNum_);
                    message_ = visitor.visitString(!message_.isEmpty(), message_, !other.message_.isEmpty(), other.message_);
                    // The nested message is combined by the visitor, which may keep, replace or
                    // merge it.
                    soundInfo_ = (SoundInfo) visitor.visitMessage(soundInfo_, other.soundInfo_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with varint wire type; a later occurrence
                                // overwrites the earlier value.
                                case 8: {
                                    sequenceNum_ = input.readInt64();
                                    break;
                                }
                                case 18: {
                                    // Rejects invalid UTF-8 through the exception path; the last
                                    // occurrence wins.
                                    String s = input.readStringRequireUtf8();
                                    message_ = s;
                                    break;
                                }
                                // Tag 26 is field 3, length-delimited. A second occurrence is
                                // merged into the existing SoundInfo, so the entry lists of both
                                // occurrences end up together.
                                case 26: {
                                    SoundInfo.Builder subBuilder = null;
                                    if (soundInfo_ != null) {
                                        // Taken before readMessage overwrites soundInfo_, because
                                        // the earlier value is lost afterwards.
                                        subBuilder = soundInfo_.toBuilder();
                                    }
                                    soundInfo_ = input.readMessage(SoundInfo.parser(), (ExtensionRegistryLite) arg1);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(soundInfo_);
                                        soundInfo_ = (SoundInfo) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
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
         * Falls back to the shared default, so this getter never returns null.
         */
        public final SoundInfo getSoundInfo() {
            return soundInfo_ == null ? SoundInfo.getDefaultInstance() : soundInfo_;
        }


        /**
         * Builder over a copy of DEFAULT_INSTANCE; it defines no mutators of its own.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SoundInfoResponse, SoundInfoResponse.Builder> implements SoundInfoResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }

        /**
         * Returns the shared lazily built parser.
         */
        public static Parser<SoundInfoResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        static {
            // Created then frozen; this type has no containers to freeze.
            DEFAULT_INSTANCE = new SoundInfoResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
    /**
     * Marker interface with no methods, shared by SoundInfoResponse and its builder.
     */
    public interface SoundInfoResponseOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Message with an optional PositionInfo field (number 1) and a map field (number 2) from
     * unsigned 32-bit keys to raw byte strings.
     */
    public static final class SoundBundleContent extends GeneratedMessageLite<SoundBundleContent, SoundBundleContent.Builder> implements SoundBundleContentOrBuilder {
        private SoundBundleContent() {
        }

        /**
         * Read and written only in VISIT, where a merge ORs in the other message's bits.
         */
        private int bitField0;
        /**
         * Null means absent; read it through getPosition.
         */
        private PositionInfo position_;
        /**
         * Entries of field 2; made mutable through mutableCopy before parsing into it.
         */
        public MapFieldLite<Integer, ByteString> positionMap =
                MapFieldLite.emptyMapField();
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // The nested position is written only when present.
            if (position_ != null) {
                output.writeMessage(1, getPosition());
            }
            for (Map.Entry<Integer, ByteString> entry
                    : positionMap.entrySet()) {
                // Each key/bytes pair is written as a field-2 entry message through
                // OggsDefaultEntryHolder.DEFAULT_ENTRY.
                OggsDefaultEntryHolder.DEFAULT_ENTRY.serializeTo(output, 2, entry.getKey(), entry.getValue());
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (position_ != null) {
                size += CodedOutputStream.computeMessageSize(1, getPosition());
            }
            for (Map.Entry<Integer, ByteString> entry
                    : positionMap.entrySet()) {
                // Each entry's size covers the tag, the length prefix, the key varint and the
                // length-prefixed bytes.
                size += OggsDefaultEntryHolder.DEFAULT_ENTRY.computeMessageSize(2, entry.getKey(), entry.getValue());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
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
                    // Only the map needs freezing; position_ is a separate message.
                    positionMap.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SoundBundleContent other = (SoundBundleContent) arg1;
                    position_ = (PositionInfo) visitor.visitMessage(position_, other.position_);
                    positionMap = visitor.visitMap(positionMap, other.positionMap);
                    // The check compares identity with the merge visitor, so the bits are ORed
                    // only when merging and left alone for other visitors.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1, length-delimited; a second occurrence is
                                // merged into the PositionInfo already held instead of replacing
                                // it.
                                case 10: {
                                    PositionInfo.Builder subBuilder = null;
                                    if (position_ != null) {
                                        // Taken before readMessage overwrites position_, because
                                        // the earlier value is unreachable afterwards.
                                        subBuilder = position_.toBuilder();
                                    }
                                    position_ = input.readMessage(PositionInfo.parser(), (ExtensionRegistryLite) arg1);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(position_);
                                        position_ = (PositionInfo) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Tag 18 is field 2, length-delimited; each entry is put into a
                                // mutable map, so a repeated key keeps its last bytes.
                                case 18: {
                                    if (!positionMap.isMutable()) {
                                        positionMap = positionMap.mutableCopy();
                                    }
                                    OggsDefaultEntryHolder.DEFAULT_ENTRY.parseInto(
                                            positionMap, input, (ExtensionRegistryLite) arg1);
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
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
         * Falls back to PositionInfo's default, so this getter never returns null.
         */
        public final PositionInfo getPosition() {
            return position_ == null ? PositionInfo.getDefaultInstance() : position_;
        }


        /**
         * Builder over a copy of DEFAULT_INSTANCE; it defines no mutators of its own.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SoundBundleContent, SoundBundleContent.Builder> implements SoundBundleContentOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
        /**
         * Entry codec for the field-2 map: uint32 key defaulting to 0 and bytes value defaulting
         * to ByteString.EMPTY, so an entry that lacks a value decodes to empty bytes.
         */
        private static final class OggsDefaultEntryHolder {
            static final MapEntryLite<
                    Integer, ByteString> DEFAULT_ENTRY =
                    MapEntryLite.newDefaultInstance(
                            WireFormat.FieldType.UINT32,
                            0,
                            WireFormat.FieldType.BYTES,
                            ByteString.EMPTY);
        }

        /**
         * Returns the shared lazily built parser.
         */
        public static Parser<SoundBundleContent> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        static {
            // Created then frozen; MAKE_IMMUTABLE freezes positionMap.
            DEFAULT_INSTANCE = new SoundBundleContent();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
    /**
     * Marker interface with no methods, shared by SoundBundleContent and its builder.
     */
    public interface SoundBundleContentOrBuilder extends MessageLiteOrBuilder {
    }

}
