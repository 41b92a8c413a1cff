/*
 * Defines three nested protobuf-lite message types: FontResponse holds an int64 code, a name
 * string and an embedded FontData, FontData holds a repeated list of FontItem, and each FontItem
 * holds four strings and an int64 size. Each type serializes itself in writeTo, caches its byte
 * count in getSerializedSize, and answers runtime requests in dynamicMethod, which parses from a
 * CodedInputStream, merges through a visitor and lazily builds a shared parser. Parsing nests: a
 * FontResponse reads its embedded FontData with FontData's parser, and FontData reads each item
 * with FontItem's parser. Every type keeps a static immutable default instance as the prototype
 * for its builder and parser, and as the value FontResponse's getter returns when no FontData is
 * set.
 */
package com.soldelio.font;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Outer holder that cannot be instantiated; it only groups the three message types, their read
 * interfaces and their builders.
 */
public final class Font {
    public interface FontResponseOrBuilder extends MessageLiteOrBuilder {
    }

    public interface FontDataOrBuilder extends MessageLiteOrBuilder {
    }

    public interface FontItemOrBuilder extends MessageLiteOrBuilder {
    }

    private Font() {
    }

    /**
     * Top-level message: field 1 is code, field 2 is name and field 3 is the embedded FontData.
     */
    public static final class FontResponse extends GeneratedMessageLite<FontResponse, FontResponse.Builder> implements FontResponseOrBuilder {
        private static final FontResponse defaultInstance;
        private static volatile Parser<FontResponse> parser;
        private long code_;
        private String name_ = "";
        /**
         * Null means field 3 is absent; writeTo and getSerializedSize test this field directly
         * rather than the getter, so an absent value is not written.
         */
        private FontData fontData_;

        private FontResponse() {
        }

        /**
         * Returns the default FontData instead of null when field 3 is unset, so callers can read
         * items without a null check, but cannot tell an absent field from an empty one this way.
         */
        public final FontData getFontData() {
            final FontData fontData = this.fontData_;
            return (null == fontData) ? FontData.getDefaultInstance() : fontData;
        }

        @Override
        public final void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
            // Fields equal to their defaults (zero code, empty name, no FontData) are left out, so
            // a fresh message writes zero bytes.
            if (0L != this.code_) {
                codedOutputStream.writeInt64(1, this.code_);
            }
            if (!this.name_.isEmpty()) {
                codedOutputStream.writeString(2, this.name_);
            }
            if (null != this.fontData_) {
                codedOutputStream.writeMessage(3, this.getFontData());
            }
        }

        @Override
        public final int getSerializedSize() {
            // A value other than -1 is the size cached by an earlier call; the sum below must
            // include exactly the fields that writeTo emits.
            final int n = this.memoizedSerializedSize;
            if (n != -1) {
                return n;
            }
            int n2 = 0;
            if (0L != this.code_) {
                // computeInt64Size counts the tag byte plus the varint; code 1 gives 2 bytes,
                // while a negative code takes the full 10-byte varint plus the tag, 11 bytes.
                n2 = 0 + CodedOutputStream.computeInt64Size(1, this.code_);
            }
            if (!this.name_.isEmpty()) {
                n2 += CodedOutputStream.computeStringSize(2, this.name_);
            }
            if (null != this.fontData_) {
                // Counts the tag, the length prefix and the nested message's own
                // getSerializedSize, so this total depends on the FontData's cached size being
                // correct.
                n2 += CodedOutputStream.computeMessageSize(3, this.getFontData());
            }
            this.memoizedSerializedSize = n2;
            return n2;
        }

        @Override
        protected final Object dynamicMethod(final MethodToInvoke methodToInvoke, final Object o, final Object obj) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FontResponse();
                }
                case IS_INITIALIZED: {
                    return FontResponse.defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder((byte)0);
                }
                // Reads tag/value pairs until the end of the input; the extension registry is
                // passed through to the nested FontData parse.
                case MERGE_FROM_STREAM: {
                    final CodedInputStream codedInputStream = (CodedInputStream)o;
                    final ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite)obj;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                // Tag 8 is field 1 with the varint wire type (1 << 3 | 0); a later
                                // occurrence overwrites an earlier one.
                                case 8: {
                                    this.code_ = codedInputStream.readInt64();
                                    break;
                                }
                                // Tag 18 is field 2, length-delimited; the string must be valid
                                // UTF-8 or the read throws.
                                case 18: {
                                    this.name_ = codedInputStream.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    // Tag 26 is field 3; a builder over the FontData already
                                    // present, if any, is taken before the new value is read so
                                    // that both can be combined.
                                    FontData.Builder builder = null;
                                    if (null != this.fontData_) {
                                        builder = this.fontData_.toBuilder();
                                    }
                                    this.fontData_ = codedInputStream.readMessage(FontData.parser(), extensionRegistryLite);
                                    // merge into the value read earlier, if any
                                    if (null != builder) {
                                        builder.mergeFrom(this.fontData_);
                                        // buildPartial is used so the combined value is stored
                                        // without further checks; repeated FontData fields thus
                                        // accumulate their items rather than replacing them.
                                        this.fontData_ = (FontData)builder.buildPartial();
                                    }
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped; a false return marks an
                                    // end-group tag and ends this message.
                                    if (!codedInputStream.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException e) {
                            // The partly read message is attached before wrapping so the caller
                            // can inspect what was parsed before the error.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        }
                        catch (IOException e) {
                            final InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    return FontResponse.defaultInstance;
                }
                case GET_DEFAULT_INSTANCE: {
                    return FontResponse.defaultInstance;
                }
                case GET_PARSER: {
                    // Double-checked creation on a volatile field: only the first caller takes the
                    // lock and builds the parser, and later callers return it without locking.
                    if (FontResponse.parser == null) {
                        synchronized (FontResponse.class) {
                            if (FontResponse.parser == null) {
                                FontResponse.parser = new DefaultInstanceBasedParser<FontResponse>(FontResponse.defaultInstance);
                            }
                        }
                    }
                    return FontResponse.parser;
                }
                case VISIT: {
                    final Visitor visitor = (Visitor)o;
                    final FontResponse fontResponse = (FontResponse)obj;
                    // Presence is judged by a non-zero value, matching writeTo, so under a merge a
                    // zero code counts as absent and does not override this message's code.
                    this.code_ = visitor.visitLong(0L != this.code_, this.code_, 0L != fontResponse.code_, fontResponse.code_);
                    // An empty name counts as absent in the same way, so merging in a message with
                    // an empty name keeps this one's name.
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !fontResponse.name_.isEmpty(), fontResponse.name_);
                    // For the embedded message the visitor receives both references, either of
                    // which may be null, and returns the value to keep.
                    this.fontData_ = visitor.visitMessage(this.fontData_, fontResponse.fontData_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        /**
         * Used by a containing message or caller to parse FontResponse from a stream; it goes
         * through the default instance so the same lazily built parser is shared.
         */
        public static Parser<FontResponse> parser() {
            return FontResponse.defaultInstance.getParserForType();
        }

        static {
            (defaultInstance = new FontResponse()).makeImmutable();
        }

        /**
         * Builder that starts from the immutable default FontResponse and copies it before the
         * first change.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<FontResponse, Builder> implements FontResponseOrBuilder {
            private Builder() {
                super(FontResponse.defaultInstance);
            }

            Builder(final byte b) {
                this();
            }
        }
    }

    /**
     * Message holding a repeated list of FontItem as field 1; the list field is public and read
     * directly.
     */
    public static final class FontData extends GeneratedMessageLite<FontData, FontData.Builder> implements FontDataOrBuilder {
        private static final FontData defaultInstance;
        private static volatile Parser<FontData> parser;
        /**
         * Starts as the shared empty list, which cannot be modified; the parse branch and the
         * builder both replace it with a mutable copy before the first add.
         */
        public Internal.ProtobufList<FontItem> items = emptyProtobufList();

        private FontData() {
        }

        @Override
        public final void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
            // Each item is written as its own field-1 entry, in list order, so an empty list
            // writes nothing.
            for (int i = 0; i < this.items.size(); ++i) {
                codedOutputStream.writeMessage(1, this.items.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            final int n = this.memoizedSerializedSize;
            if (n != -1) {
                return n;
            }
            int n2 = 0;
            for (int i = 0; i < this.items.size(); ++i) {
                // Each entry adds its tag, its length prefix and the item's own serialized size,
                // so the total follows the cached sizes of the items.
                n2 += CodedOutputStream.computeMessageSize(1, this.items.get(i));
            }
            this.memoizedSerializedSize = n2;
            return n2;
        }

        /**
         * Parses a whole FontData from the stream through the default instance; protocol errors
         * are thrown as InvalidProtocolBufferException.
         */
        public static FontData parseFrom(final InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(FontData.defaultInstance, inputStream);
        }

        @Override
        protected final Object dynamicMethod(final MethodToInvoke methodToInvoke, final Object o, final Object obj) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FontData();
                }
                case IS_INITIALIZED: {
                    return FontData.defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    // Freezing the list here is what makes the default instance's shared empty
                    // list and parsed lists reject later additions.
                    this.items.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder((byte)0);
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream codedInputStream = (CodedInputStream)o;
                    final ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite)obj;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                // Tag 10 is field 1, length-delimited; each occurrence adds one
                                // FontItem, parsed by FontItem's own parser with the same
                                // extension registry.
                                case 10: {
                                    if (!this.items.isModifiable()) {
                                        this.items = GeneratedMessageLite.mutableCopy(this.items);
                                    }
                                    this.items.add(codedInputStream.readMessage(FontItem.parser(), extensionRegistryLite));
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped; a false return marks an
                                    // end-group tag and ends this message.
                                    if (!codedInputStream.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException e) {
                            // The partly filled list travels with the exception so a caller can
                            // see the items read before the failure.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        }
                        catch (IOException e) {
                            final InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    return FontData.defaultInstance;
                }
                case GET_DEFAULT_INSTANCE: {
                    return FontData.defaultInstance;
                }
                case GET_PARSER: {
                    // Double-checked creation on a volatile field, so concurrent first calls still
                    // share one parser.
                    if (FontData.parser == null) {
                        synchronized (FontData.class) {
                            if (FontData.parser == null) {
                                FontData.parser = new DefaultInstanceBasedParser<FontData>(FontData.defaultInstance);
                            }
                        }
                    }
                    return FontData.parser;
                }
                case VISIT: {
                    final Visitor visitor = (Visitor)o;
                    final FontData fontData = (FontData)obj;
                    // The visitor combines the two item lists; for a merge, the other message's
                    // items are added to this one's.
                    this.items = visitor.visitList(this.items, fontData.items);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        /**
         * FontResponse.getFontData falls back to this instance, so it must stay immutable; its
         * list is frozen by the static block below.
         */
        public static FontData getDefaultInstance() {
            return FontData.defaultInstance;
        }

        public static Parser<FontData> parser() {
            return FontData.defaultInstance.getParserForType();
        }

        /**
         * Builds from the default instance, so a new builder starts with an empty list and copies
         * the message before its first change.
         */
        public static Builder newBuilder() {
            return FontData.defaultInstance.toBuilder();
        }

        static {
            (defaultInstance = new FontData()).makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<FontData, Builder> implements FontDataOrBuilder {
            /**
             * copyOnWrite runs first so the builder never changes a message it shares with others,
             * such as the default instance or one already built.
             */
            public final Builder addItems(final FontItem value) {
                this.copyOnWrite();
                final FontData fontData = (FontData)instance;
                // Null items are rejected with NullPointerException; the builder's private copy
                // has already been made by this point but its list is left unchanged.
                if (null == value) {
                    throw new NullPointerException();
                }
                // The copied message may still hold the frozen list of the message it came from,
                // so the list itself is copied before the first add.
                if (!fontData.items.isModifiable()) {
                    fontData.items = GeneratedMessageLite.mutableCopy(fontData.items);
                }
                fontData.items.add(value);
                return this;
            }

            private Builder() {
                super(FontData.defaultInstance);
            }

            Builder(final byte b) {
                this();
            }
        }
    }

    /**
     * Leaf message with fields name (1), url (2), checksum (3), size (4, int64) and path (5); all
     * fields are public and read directly.
     */
    public static final class FontItem extends GeneratedMessageLite<FontItem, FontItem.Builder> implements FontItemOrBuilder {
        private static final FontItem defaultInstance;
        private static volatile Parser<FontItem> parser;
        public String name = "";
        public String url = "";
        public String checksum = "";
        /**
         * Stored as a signed int64 on the wire, so a negative size is written as a 10-byte varint.
         */
        public long size;
        public String path = "";

        private FontItem() {
        }

        @Override
        public final void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
            // Empty strings and a zero size are treated as unset and left out, so a default item
            // writes zero bytes.
            if (!this.name.isEmpty()) {
                codedOutputStream.writeString(1, this.name);
            }
            if (!this.url.isEmpty()) {
                codedOutputStream.writeString(2, this.url);
            }
            if (!this.checksum.isEmpty()) {
                codedOutputStream.writeString(3, this.checksum);
            }
            if (0L != this.size) {
                codedOutputStream.writeInt64(4, this.size);
            }
            if (!this.path.isEmpty()) {
                codedOutputStream.writeString(5, this.path);
            }
        }

        @Override
        public final int getSerializedSize() {
            // A value other than -1 is the size cached by an earlier call; the terms below must
            // match the fields writeTo writes, field for field.
            final int n = this.memoizedSerializedSize;
            if (n != -1) {
                return n;
            }
            int n2 = 0;
            if (!this.name.isEmpty()) {
                // For a string field the size is one tag byte, a length varint and the UTF-8
                // bytes; a name of "Arial" costs 1 + 1 + 5 = 7 bytes.
                n2 = 0 + CodedOutputStream.computeStringSize(1, this.name);
            }
            if (!this.url.isEmpty()) {
                n2 += CodedOutputStream.computeStringSize(2, this.url);
            }
            if (!this.checksum.isEmpty()) {
                n2 += CodedOutputStream.computeStringSize(3, this.checksum);
            }
            if (0L != this.size) {
                n2 += CodedOutputStream.computeInt64Size(4, this.size);
            }
            if (!this.path.isEmpty()) {
                n2 += CodedOutputStream.computeStringSize(5, this.path);
            }
            this.memoizedSerializedSize = n2;
            return n2;
        }

        @Override
        protected final Object dynamicMethod(final MethodToInvoke methodToInvoke, final Object o, final Object obj) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FontItem();
                }
                case IS_INITIALIZED: {
                    return FontItem.defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder((byte)0);
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream codedInputStream = (CodedInputStream)o;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                // Tags are field << 3 | wire type: 10, 18, 26 and 42 are fields 1,
                                // 2, 3 and 5 as length-delimited strings, and 32 is field 4 as a
                                // varint.
                                case 10: {
                                    // Strings must be valid UTF-8 or the read throws; a repeated
                                    // field overwrites its earlier value.
                                    this.name = codedInputStream.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    this.url = codedInputStream.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    this.checksum = codedInputStream.readStringRequireUtf8();
                                    break;
                                }
                                case 32: {
                                    this.size = codedInputStream.readInt64();
                                    break;
                                }
                                case 42: {
                                    this.path = codedInputStream.readStringRequireUtf8();
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped so data carrying extra fields
                                    // still parses; a false return marks an end-group tag and ends
                                    // this message.
                                    if (!codedInputStream.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException e) {
                            // The partly filled item is attached before wrapping so the caller can
                            // inspect the fields read before the error.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        }
                        catch (IOException e) {
                            final InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    return FontItem.defaultInstance;
                }
                case GET_DEFAULT_INSTANCE: {
                    return FontItem.defaultInstance;
                }
                case GET_PARSER: {
                    // Double-checked creation on a volatile field; FontData's parse branch reaches
                    // this parser through parser() for every item.
                    if (FontItem.parser == null) {
                        synchronized (FontItem.class) {
                            if (FontItem.parser == null) {
                                FontItem.parser = new DefaultInstanceBasedParser<FontItem>(FontItem.defaultInstance);
                            }
                        }
                    }
                    return FontItem.parser;
                }
                case VISIT: {
                    final Visitor visitor = (Visitor)o;
                    final FontItem fontItem = (FontItem)obj;
                    // Each string is counted as present only when it is non-empty, so under a
                    // merge an empty value in the other item leaves this item's value in place.
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !fontItem.name.isEmpty(), fontItem.name);
                    this.url = visitor.visitString(!this.url.isEmpty(), this.url, !fontItem.url.isEmpty(), fontItem.url);
                    this.checksum = visitor.visitString(!this.checksum.isEmpty(), this.checksum, !fontItem.checksum.isEmpty(), fontItem.checksum);
                    // A zero size counts as absent, matching writeTo, so it does not override this
                    // item's size under a merge.
                    this.size = visitor.visitLong(0L != this.size, this.size, 0L != fontItem.size, fontItem.size);
                    this.path = visitor.visitString(!this.path.isEmpty(), this.path, !fontItem.path.isEmpty(), fontItem.path);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        /**
         * Called by FontData's parse branch once per item; it goes through the default instance so
         * one shared parser serves every call.
         */
        public static Parser<FontItem> parser() {
            return FontItem.defaultInstance.getParserForType();
        }

        static {
            (defaultInstance = new FontItem()).makeImmutable();
        }

        /**
         * Builder that starts from the immutable default FontItem and copies it before the first
         * change; it adds no setters of its own.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<FontItem, Builder> implements FontItemOrBuilder {
            private Builder() {
                super(FontItem.defaultInstance);
            }

            Builder(final byte b) {
                this();
            }
        }
    }
}
