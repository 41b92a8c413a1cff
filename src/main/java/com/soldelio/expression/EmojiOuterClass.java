/*
 * Defines two protobuf-lite messages. Emoji carries repeated indices, animated and visible flags,
 * repeated string tags and a skin color index in fields 1 to 5. SkinColorList holds repeated Emoji
 * in field 1. Each message writes itself in writeTo, computes and caches its size in
 * getSerializedSize, and answers the lite runtime in dynamicMethod, which creates, merges and
 * parses instances. Parsing a SkinColorList hands each nested entry to Emoji's parser, so field
 * numbers must stay the same on the write and read sides.
 */
package com.soldelio.expression;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class EmojiOuterClass {

    public interface EmojiOrBuilder extends
            MessageLiteOrBuilder {
    }

    public  static final class Emoji extends
            GeneratedMessageLite<
                    Emoji, Emoji.Builder> implements
            EmojiOrBuilder {
        private Emoji() {
            indices_ = emptyIntList();
            tags_ = emptyProtobufList();
        }

        /**
         * Combined by bitwise OR when two messages are merged with MergeFromVisitor.
         */
        private int bitField0;
        private Internal.IntList indices_;
        private boolean animated_;
        private boolean visible_;
        private Internal.ProtobufList<String> tags_;
        private int skinColorIndex_;

        /**
         * Writes each index as its own field-1 varint rather than packed. It leaves out animated,
         * visible and skinColorIndex when they hold false or 0, so default values cost no bytes.
         * getSerializedSize follows the same rules, so the two must change together. The first
         * call fills the memoized size before any bytes are written.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            for (int i = 0; i < indices_.size(); i++) {
                output.writeUInt32(1, indices_.getInt(i));
            }
            if (animated_ != false) {
                output.writeBool(2, animated_);
            }
            if (visible_ != false) {
                output.writeBool(3, visible_);
            }
            for (int i = 0; i < tags_.size(); i++) {
                output.writeString(4, tags_.get(i));
            }
            if (skinColorIndex_ != 0) {
                output.writeUInt32(5, skinColorIndex_);
            }
        }

        @Override
        public final int getSerializedSize() {
            // The size is cached in memoizedSerializedSize, where -1 means not yet computed.
            // Nothing here clears the cache, so the value is right only while the message stays
            // unchanged after the first call.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < indices_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeUInt32SizeNoTag(indices_.getInt(i));
                }
                size += dataSize;
                // Each element adds one tag byte, since field 1 with the varint type fits in one
                // byte. Example: indices [1, 300] give 1 + 2 data bytes plus 2 tag bytes, 5 in
                // all.
                size += 1 * indices_.size();
            }
            if (animated_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(2, animated_);
            }
            if (visible_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(3, visible_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < tags_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeStringSizeNoTag(tags_.get(i));
                }
                size += dataSize;
                // Each tag adds one tag byte on top of what computeStringSizeNoTag counts, which
                // is the length prefix plus the UTF-8 bytes. For example, "ab" costs 1 + 1 + 2 = 4
                // bytes.
                size += 1 * tags_.size();
            }
            if (skinColorIndex_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(5, skinColorIndex_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Single entry point that the protobuf-lite runtime calls to create, freeze, merge and
         * parse this message and to look up its parser. Any request not handled in the switch
         * throws UnsupportedOperationException.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Emoji();
                }
                case IS_INITIALIZED: {
                    // Returns a non-null value for every instance, with no per-field check.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes both lists, so any later append must first take a mutable copy.
                    indices_.makeImmutable();
                    tags_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Emoji other = (Emoji) arg1;
                    // Booleans pass their own value as the has-flag, so a merge takes the other
                    // message's flag only when it is true. skinColorIndex likewise counts as set
                    // only when non-zero. Example: merging animated=true into false gives true,
                    // while merging false into true keeps true.
                    indices_ = visitor.visitIntList(indices_, other.indices_);
                    animated_ = visitor.visitBoolean(animated_, animated_,
                            other.animated_, other.animated_);
                    visible_ = visitor.visitBoolean(visible_, visible_,
                            other.visible_, other.visible_);
                    tags_ = visitor.visitList(tags_, other.tags_);
                    skinColorIndex_ = visitor.visitInt(skinColorIndex_ != 0, skinColorIndex_,
                            other.skinColorIndex_ != 0, other.skinColorIndex_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Reads tag by tag until tag 0 marks the end of input or skipField reports an
                    // end-group, and unknown fields are skipped. A tag is the field number times 8
                    // plus the wire type. So 8, 16, 24 and 40 are the varint fields 1, 2, 3 and 5,
                    // and 34 is the length-delimited field 4.
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    // A list from the default instance or an earlier parse may be
                                    // immutable, so it is copied before appending.
                                    if (!indices_.isModifiable()) {
                                        indices_ = GeneratedMessageLite.mutableCopy(indices_);
                                    }
                                    indices_.addInt(input.readInt32());
                                    break;
                                }
                                case 10: {
                                    // Packed encoding of the repeated field 1
                                    int limit = input.pushLimit(input.readInt32());
                                    if (!indices_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        indices_ = GeneratedMessageLite.mutableCopy(indices_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        indices_.addInt(input.readInt32());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                case 16: {
                                    animated_ = input.readBool();
                                    break;
                                }
                                case 24: {
                                    visible_ = input.readBool();
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();
                                    if (!tags_.isModifiable()) {
                                        tags_ = GeneratedMessageLite.mutableCopy(tags_);
                                    }
                                    tags_.add(s);
                                    break;
                                }
                                case 40: {
                                    skinColorIndex_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Errors are rethrown wrapped in RuntimeException, with the partly
                            // read message attached. An IOException is first turned into an
                            // InvalidProtocolBufferException.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException exception =
                                    new InvalidProtocolBufferException(e.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Also reached after a stream merge, whose result is the fields now held by
                    // this object rather than the value returned here.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the parser once, lazily, with double-checked locking on the volatile
                    // PARSER. The parser builds its messages starting from DEFAULT_INSTANCE.
                    Parser<Emoji> parser = PARSER;
                    if (parser == null) {
                        synchronized (Emoji.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Emoji>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared immutable default built once in the static block. Builders and the parser start
         * from it.
         */
        private static final Emoji DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Emoji();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<Emoji> PARSER;

        /**
         * SkinColorList uses this to parse each nested Emoji.
         */
        public static Parser<Emoji> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public  static final class Builder extends
                GeneratedMessageLite.Builder<
                        Emoji, Builder> implements
                EmojiOrBuilder {
            /**
             * The private constructor leaves NEW_BUILDER in dynamicMethod as the way to create a
             * builder.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    public interface SkinColorListOrBuilder extends
            MessageLiteOrBuilder {
    }

    public  static final class SkinColorList extends
            GeneratedMessageLite<
                    SkinColorList, SkinColorList.Builder> implements
            SkinColorListOrBuilder {
        private SkinColorList() {
            emojis_ = emptyProtobufList();
        }

        private Internal.ProtobufList<Emoji> emojis_;

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Each Emoji is written as a length-delimited field 1, prefixed with its own
            // serialized size.
            for (int i = 0; i < emojis_.size(); i++) {
                output.writeMessage(1, emojis_.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < emojis_.size(); i++) {
                // computeMessageSize counts the tag byte, the length prefix and the nested size,
                // which the Emoji caches. Example: an Emoji of 5 bytes costs 1 + 1 + 5 = 7 bytes.
                size += CodedOutputStream
                        .computeMessageSize(1, emojis_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SkinColorList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    emojis_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new SkinColorList.Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SkinColorList other = (SkinColorList) arg1;
                    // Only the emoji list takes part in a merge; this message has no bit field to
                    // combine.
                    emojis_ = visitor.visitList(emojis_, other.emojis_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Each field-1 entry appends one Emoji, parsed with the same
                                // extension registry. Every other tag is skipped.
                                case 10: {
                                    if (!emojis_.isModifiable()) {
                                        emojis_ = GeneratedMessageLite.mutableCopy(emojis_);
                                    }
                                    emojis_.add(input.readMessage(Emoji.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException exception =
                                    new InvalidProtocolBufferException(e.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<SkinColorList> parser = PARSER;
                    if (parser == null) {
                        synchronized (SkinColorList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<SkinColorList>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Works as in Emoji: an immutable default built once, from which the parser and builders
         * start.
         */
        private static final SkinColorList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SkinColorList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<SkinColorList> PARSER;

        public  static final class Builder extends
                GeneratedMessageLite.Builder<
                        SkinColorList, Builder> implements
                SkinColorListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * The private constructor keeps the outer class from being instantiated from outside it.
     */
    private EmojiOuterClass() {
    }

}
