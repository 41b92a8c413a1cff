/*
 * Defines four nested protobuf-lite message types and how each one is encoded and decoded.
 * ConfigListResponse wraps an optional AnimojiConf, and AnimojiConf holds two repeated lists of
 * LibConfig and ResConfig entries. Each type writes its non-default fields in ascending
 * field-number order in writeTo, and getSerializedSize computes and memoizes the matching byte
 * count. All other library operations (stream merge, visitor merge, new instances, builders,
 * freezing, parser lookup) go through dynamicMethod. Parsing flows downward: each parent reads its
 * submessages with the child type's lazily created parser, so every child's class initializer runs
 * before its values are read.
 */
package com.soldelio.animoji;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Animoji {
    /**
     * Private so the holder class is never instantiated; it only groups the message types and
     * their builder interfaces.
     */
    private Animoji() {
    }

    /**
     * Marker interface shared by the message and its Builder; it declares no accessors, so field
     * values are read only inside the class.
     */
    public interface ConfigListResponseOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Carries an int32 version (field 1), a string name (field 2) and an optional AnimojiConf
     * submessage (field 3).
     */
    public static final class ConfigListResponse extends GeneratedMessageLite<ConfigListResponse, ConfigListResponse.Builder> implements ConfigListResponseOrBuilder {
        /**
         * Shared default instance: it is returned by GET_DEFAULT_INSTANCE and IS_INITIALIZED, and
         * it serves as the prototype for Builder and the parser. The static block freezes it once
         * class initialization reaches that block.
         */
        private static final ConfigListResponse defaultInstance = new ConfigListResponse();
        /**
         * Volatile so the double-checked lazy creation in GET_PARSER publishes a fully built
         * parser to other threads.
         */
        private static volatile Parser<ConfigListResponse> PARSER;
        private int version_;
        private String name_ = "";
        /**
         * Null means absent. Serialization tests for null rather than default content, so an
         * explicitly set empty AnimojiConf is still written as a zero-length field 3.
         */
        private Animoji.AnimojiConf conf_;

        private ConfigListResponse() {
        }

        /**
         * Replaces a missing conf with AnimojiConf's shared default so callers never get null. In
         * writeTo it is only reached after the null check, so there it returns conf_ itself.
         */
        private Animoji.AnimojiConf getConf() {
            if (this.conf_ == null) {
                return Animoji.AnimojiConf.getDefaultInstance();
            }
            return this.conf_;
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Proto3-style presence: zero ints and empty strings are skipped, and a reader
            // restores them as defaults. Example: version 0, name "" and conf null serialize to
            // zero bytes.
            if (this.version_ != 0) {
                // Example: version 5 becomes tag byte 0x08 followed by varint 0x05, two bytes in
                // all.
                output.writeInt32(1, this.version_);
            }
            if (!this.name_.isEmpty()) {
                output.writeString(2, this.name_);
            }
            // The conditions here must match getSerializedSize exactly, because parents size this
            // message before writing it, and any mismatch would corrupt length prefixes.
            if (this.conf_ != null) {
                output.writeMessage(3, getConf());
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the serialized size has not been computed yet
            int size = this.memoizedSerializedSize;
            // A cached value is returned as is, so the result reflects the field values at the
            // first computation.
            if (size != -1) {
                return size;
            }

            // Sum of per-field encoded sizes. Example: version 5 (2 bytes) plus name "ab" (1 tag +
            // 1 length + 2 bytes = 4) gives 6.
            int cachedSize = 0;
            if (this.version_ != 0) {
                cachedSize += CodedOutputStream.computeInt32Size(1, this.version_);
            }
            if (!this.name_.isEmpty()) {
                cachedSize += CodedOutputStream.computeStringSize(2, this.name_);
            }
            if (this.conf_ != null) {
                // computeMessageSize counts the tag, the length varint and the nested message's
                // own getSerializedSize, which is memoized in the child as well.
                cachedSize += CodedOutputStream.computeMessageSize(3, getConf());
            }
            this.memoizedSerializedSize = cachedSize;
            return cachedSize;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Ends the stream loop; set on end of input or when skipField reports a group end.
            boolean done = false;
            // The base class passes an operation code, and the meaning of arg0 and arg1 depends on
            // that code. Operations not listed fall into default and throw.
            switch (method) {
                default:
                    throw new UnsupportedOperationException();
                case IS_INITIALIZED:
                    return defaultInstance;
                // arg0 is the visitor and arg1 is the other message. Each visit call receives both
                // values together with their presence flags (non-zero or non-empty), and the
                // visitor picks the resulting value.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ConfigListResponse other = (ConfigListResponse) arg1;
                    this.version_ = visitor.visitInt(this.version_ != 0, this.version_, other.version_ != 0, other.version_);
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    // The visitor decides how the two conf submessages combine. A null here just
                    // means that side has no conf.
                    this.conf_ = ((Animoji.AnimojiConf) visitor.visitMessage(this.conf_, other.conf_));
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // arg0 is the input stream. arg1 is the extension registry, which is passed on to
                // nested readMessage calls. Fields are read until the tag is 0 or a field cannot
                // be skipped.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    while (!done) {
                        try {
                            // Each tag is (field number << 3) | wire type. So 8 is field 1 as a
                            // varint, 18 is field 2 length-delimited and 26 is field 3
                            // length-delimited.
                            int tag = input.readTag();
                            switch (tag) {
                                // Unknown fields are consumed and dropped rather than kept, so
                                // they are not written back out.
                                default:
                                    // unknown field: skip it, stop if it cannot be skipped
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                // readTag returns 0 at end of input, which ends the loop normally.
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    // A repeated occurrence of the same scalar field overwrites
                                    // the earlier one, so the last value in the stream wins.
                                    this.version_ = input.readInt32();
                                    break;
                                case 18:
                                    // Rejects invalid UTF-8 by throwing
                                    // InvalidProtocolBufferException, which the handler below
                                    // reports with the partial message.
                                    this.name_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    // If conf_ is already set, by earlier bytes or a prior merge,
                                    // the new submessage is merged into a builder copy of the old
                                    // one instead of replacing it. The copy is taken first because
                                    // the next assignment overwrites conf_.
                                    Animoji.AnimojiConf.Builder subBuilder = null;
                                    if (this.conf_ != null) {
                                        subBuilder = this.conf_.toBuilder();
                                    }
                                    this.conf_ = ((Animoji.AnimojiConf) input.readMessage(Animoji.AnimojiConf.getParser(), extensionRegistry));
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.conf_);
                                        // buildPartial yields the merged copy, and conf_ takes its
                                        // place as the current submessage.
                                        this.conf_ = ((Animoji.AnimojiConf) subBuilder.buildPartial());
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the half-filled message for inspection. dynamicMethod
                            // declares no checked exceptions, so the error is wrapped in a
                            // RuntimeException.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // Other I/O errors are converted to InvalidProtocolBufferException
                            // with the same message, so both failure paths carry the unfinished
                            // message.
                            InvalidProtocolBufferException wrapper = new InvalidProtocolBufferException(e.getMessage());
                            wrapper.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapper);
                        }
                    }
                    // After the loop control reaches the final return of defaultInstance; the
                    // parsed values live in this instance, not in the return value.
                    break;
                case NEW_MUTABLE_INSTANCE:
                    // A fresh, empty and mutable instance; the parser and builders fill it.
                    return new ConfigListResponse();
                case NEW_BUILDER:
                    // The only way Builder is created, since its constructor is private.
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // No repeated fields here, so there is nothing to freeze.
                    return null;
                case GET_PARSER:
                    // Double-checked locking on the class object creates at most one parser, even
                    // when threads race.
                    if (PARSER == null) {
                        synchronized (ConfigListResponse.class) {
                            if (PARSER == null) {
                                // This parser makes new instances from defaultInstance and runs
                                // MERGE_FROM_STREAM on them.
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
            }
            return defaultInstance;
        }

        static {
            // Runs after defaultInstance is assigned, because static initializers run in textual
            // order. This freezes the shared default before any builder or parser uses it.
            defaultInstance.makeImmutable();
        }

        /**
         * Starts from defaultInstance as its prototype; the private constructor limits creation to
         * NEW_BUILDER.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Animoji.ConfigListResponse, Builder>
                implements Animoji.ConfigListResponseOrBuilder {
            private Builder() {
                super(defaultInstance);
            }
        }
    }

    /**
     * Marker interface for AnimojiConf and its Builder, with no accessors.
     */
    public interface AnimojiConfOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Holds an int32 version (field 1), a string name (field 2), repeated LibConfig entries (field
     * 3) and repeated ResConfig entries (field 4).
     */
    public static final class AnimojiConf extends GeneratedMessageLite<AnimojiConf, AnimojiConf.Builder> implements AnimojiConfOrBuilder {
        private static final AnimojiConf defaultInstance = new AnimojiConf();
        private static volatile Parser<AnimojiConf> PARSER;
        /**
         * Read and written only in the merge branch of VISIT, where the other message's bits are
         * OR-ed in.
         */
        private int bitField0_;
        private int version_;
        private String name_ = "";
        /**
         * Starts as the library's empty list, which the stream path replaces with a mutable copy
         * before the first add.
         */
        private Internal.ProtobufList<LibConfig> libs_ = emptyProtobufList();
        private Internal.ProtobufList<ResConfig> resources_ = emptyProtobufList();

        private AnimojiConf() {
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (this.version_ != 0) {
                output.writeInt32(1, this.version_);
            }
            if (!this.name_.isEmpty()) {
                output.writeString(2, this.name_);
            }
            // Each element is written as its own field-3 record in list order, and an empty list
            // writes nothing. Example: two libs produce two records, each starting with tag byte
            // 26.
            for (int i = 0; i < this.libs_.size(); i++) {
                output.writeMessage(3, this.libs_.get(i));
            }
            for (int i = 0; i < this.resources_.size(); i++) {
                output.writeMessage(4, this.resources_.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the serialized size has not been computed yet
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            int cachedSize = 0;
            if (this.version_ != 0) {
                cachedSize += CodedOutputStream.computeInt32Size(1, this.version_);
            }
            if (!this.name_.isEmpty()) {
                cachedSize += CodedOutputStream.computeStringSize(2, this.name_);
            }
            // Each element costs a tag byte, a length varint and its nested size, so the list
            // total grows linearly with the element count.
            for (int i = 0; i < this.libs_.size(); i++) {
                cachedSize += CodedOutputStream.computeMessageSize(3, this.libs_.get(i));
            }
            for (int i = 0; i < this.resources_.size(); i++) {
                cachedSize += CodedOutputStream.computeMessageSize(4, this.resources_.get(i));
            }
            this.memoizedSerializedSize = cachedSize;
            return cachedSize;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            boolean done = false;
            switch (method) {
                default:
                    throw new UnsupportedOperationException();
                case IS_INITIALIZED:
                    return defaultInstance;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    AnimojiConf other = (AnimojiConf) arg1;
                    this.version_ = visitor.visitInt(this.version_ != 0, this.version_, other.version_ != 0, other.version_);
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    // The visitor combines both lists and returns the list this message keeps.
                    this.libs_ = visitor.visitList(this.libs_, other.libs_);
                    this.resources_ = visitor.visitList(this.resources_, other.resources_);
                    // Only a merge visit folds in the other's bits; other visitors leave
                    // bitField0_ unchanged.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
                        this.bitField0_ |= other.bitField0_;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                default:
                                    // unknown field: skip it, stop if it cannot be skipped
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.version_ = input.readInt32();
                                    break;
                                case 18:
                                    this.name_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    // A list that cannot be modified (the empty default or a
                                    // frozen one) is copied on the first record, and later records
                                    // append to that copy. Example: three field-3 records cause
                                    // one copy and three adds.
                                    if (!this.libs_.isModifiable()) {
                                        this.libs_ = GeneratedMessageLite.mutableCopy(this.libs_);
                                    }
                                    // Elements are appended in stream order, so writeTo later
                                    // writes them back in the same order.
                                    this.libs_.add(input.readMessage(Animoji.LibConfig.getParser(), extensionRegistry));
                                    break;
                                case 34:
                                    // Same copy-on-first-write rule as for libs, applied to field
                                    // 4 (tag 34 = 4 << 3 | 2).
                                    if (!this.resources_.isModifiable()) {
                                        this.resources_ = GeneratedMessageLite.mutableCopy(this.resources_);
                                    }
                                    this.resources_.add(input.readMessage(Animoji.ResConfig.getParser(), extensionRegistry));
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapper = new InvalidProtocolBufferException(e.getMessage());
                            wrapper.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapper);
                        }
                    }
                    break;
                case NEW_MUTABLE_INSTANCE:
                    return new AnimojiConf();
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // Freezes both lists, so no later in-place add can change a built or default
                    // message. The stream path copies an unmodifiable list first.
                    this.libs_.makeImmutable();
                    this.resources_.makeImmutable();
                    return null;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (AnimojiConf.class) {
                            if (PARSER == null) {
                                // Same lazy single-parser creation as in ConfigListResponse,
                                // locked on this class.
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
            }
            return defaultInstance;
        }

        static {
            // Freezes the shared default, including its two empty lists, at class initialization.
            defaultInstance.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Animoji.AnimojiConf, Builder>
                implements Animoji.AnimojiConfOrBuilder {
            private Builder() {
                super(defaultInstance);
            }
        }

        /**
         * ConfigListResponse reads its field 3 through this parser; getParserForType reaches it
         * through the GET_PARSER branch.
         */
        public static Parser<AnimojiConf> getParser() {
            return defaultInstance.getParserForType();
        }

        public static AnimojiConf getDefaultInstance() {
            return defaultInstance;
        }
    }

    /**
     * Marker interface for ResConfig and its Builder, with no accessors.
     */
    public interface ResConfigOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Eight scalar fields: strings at field numbers 1, 3, 5 and 7, and int64 values at 2, 4, 6 and
     * 8. It has no submessages.
     */
    public static final class ResConfig extends GeneratedMessageLite<ResConfig, ResConfig.Builder> implements ResConfigOrBuilder {
        private static final ResConfig defaultInstance = new ResConfig();
        private static volatile Parser<ResConfig> PARSER;
        private String path_ = "";
        /**
         * Stored as int64. writeInt64 encodes a negative value as a ten-byte varint, so signs are
         * kept but negatives cost more space.
         */
        private long size_;
        private String url_ = "";
        private long revision_;
        private String md5_ = "";
        private long timestamp_;
        private String sha1_ = "";
        private long length_;

        private ResConfig() {
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!this.path_.isEmpty()) {
                output.writeString(1, this.path_);
            }
            // Example: size 300 is written as tag 0x10 followed by varint bytes 0xAC 0x02, three
            // bytes in all.
            if (this.size_ != 0L) {
                output.writeInt64(2, this.size_);
            }
            if (!this.url_.isEmpty()) {
                output.writeString(3, this.url_);
            }
            if (this.revision_ != 0L) {
                output.writeInt64(4, this.revision_);
            }
            if (!this.md5_.isEmpty()) {
                output.writeString(5, this.md5_);
            }
            if (this.timestamp_ != 0L) {
                output.writeInt64(6, this.timestamp_);
            }
            if (!this.sha1_.isEmpty()) {
                output.writeString(7, this.sha1_);
            }
            if (this.length_ != 0L) {
                output.writeInt64(8, this.length_);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the serialized size has not been computed yet
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            int cachedSize = 0;
            // Each check mirrors one writeTo condition, so the cached size equals the bytes
            // written.
            if (!this.path_.isEmpty()) {
                cachedSize += CodedOutputStream.computeStringSize(1, this.path_);
            }
            if (this.size_ != 0L) {
                cachedSize += CodedOutputStream.computeInt64Size(2, this.size_);
            }
            if (!this.url_.isEmpty()) {
                cachedSize += CodedOutputStream.computeStringSize(3, this.url_);
            }
            if (this.revision_ != 0L) {
                cachedSize += CodedOutputStream.computeInt64Size(4, this.revision_);
            }
            if (!this.md5_.isEmpty()) {
                cachedSize += CodedOutputStream.computeStringSize(5, this.md5_);
            }
            if (this.timestamp_ != 0L) {
                cachedSize += CodedOutputStream.computeInt64Size(6, this.timestamp_);
            }
            if (!this.sha1_.isEmpty()) {
                cachedSize += CodedOutputStream.computeStringSize(7, this.sha1_);
            }
            if (this.length_ != 0L) {
                cachedSize += CodedOutputStream.computeInt64Size(8, this.length_);
            }
            this.memoizedSerializedSize = cachedSize;
            return cachedSize;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            boolean done = false;
            switch (method) {
                default:
                    throw new UnsupportedOperationException();
                case IS_INITIALIZED:
                    return defaultInstance;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ResConfig other = (ResConfig) arg1;
                    // Strings count as present when non-empty and longs when non-zero, matching
                    // the serialization rules.
                    this.path_ = visitor.visitString(!this.path_.isEmpty(), this.path_, !other.path_.isEmpty(), other.path_);
                    this.size_ = visitor.visitLong(this.size_ != 0L, this.size_, other.size_ != 0L, other.size_);
                    this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                    this.revision_ = visitor.visitLong(this.revision_ != 0L, this.revision_, other.revision_ != 0L, other.revision_);
                    this.md5_ = visitor.visitString(!this.md5_.isEmpty(), this.md5_, !other.md5_.isEmpty(), other.md5_);
                    this.timestamp_ = visitor.visitLong(this.timestamp_ != 0L, this.timestamp_, other.timestamp_ != 0L, other.timestamp_);
                    this.sha1_ = visitor.visitString(!this.sha1_.isEmpty(), this.sha1_, !other.sha1_.isEmpty(), other.sha1_);
                    this.length_ = visitor.visitLong(this.length_ != 0L, this.length_, other.length_ != 0L, other.length_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    // The extension registry is not read here because none of the fields is a
                    // submessage.
                    CodedInputStream input = (CodedInputStream) arg0;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                default:
                                    // unknown field: skip it, stop if it cannot be skipped
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                case 0:
                                    done = true;
                                    break;
                                // The tags follow (field << 3) | wire type: 10 is field 1
                                // length-delimited, 16 is field 2 varint, and so on up to 64 for
                                // field 8 varint.
                                case 10:
                                    this.path_ = input.readStringRequireUtf8();
                                    break;
                                case 16:
                                    // A repeated field 2 in the stream replaces the earlier value;
                                    // the same last-wins rule holds for every scalar here.
                                    this.size_ = input.readInt64();
                                    break;
                                case 26:
                                    this.url_ = input.readStringRequireUtf8();
                                    break;
                                case 32:
                                    this.revision_ = input.readInt64();
                                    break;
                                case 42:
                                    this.md5_ = input.readStringRequireUtf8();
                                    break;
                                case 48:
                                    this.timestamp_ = input.readInt64();
                                    break;
                                case 58:
                                    this.sha1_ = input.readStringRequireUtf8();
                                    break;
                                // 64 = (8 << 3) | 0, the varint-encoded field 8.
                                case 64:
                                    this.length_ = input.readInt64();
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapper = new InvalidProtocolBufferException(e.getMessage());
                            wrapper.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapper);
                        }
                    }
                    break;
                case NEW_MUTABLE_INSTANCE:
                    return new ResConfig();
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // Only scalar fields, so there is nothing to freeze.
                    return null;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ResConfig.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
            }
            return defaultInstance;
        }

        static {
            // Freezes the shared default at class initialization, before getParser can hand it to
            // the parser.
            defaultInstance.makeImmutable();
        }

        /**
         * AnimojiConf reads each field-4 record through this parser.
         */
        public static Parser<ResConfig> getParser() {
            return defaultInstance.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Animoji.ResConfig, Builder>
                implements Animoji.ResConfigOrBuilder {
            private Builder() {
                super(defaultInstance);
            }
        }
    }

    /**
     * Marker interface for LibConfig and its Builder, with no accessors.
     */
    public interface LibConfigOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Holds a bool (field 1), strings at fields 2, 3 and 5, an int64 at field 4, and two int32
     * values at fields 6 and 7.
     */
    public static final class LibConfig extends GeneratedMessageLite<LibConfig, LibConfig.Builder> implements LibConfigOrBuilder {
        private static final LibConfig defaultInstance = new LibConfig();
        private static volatile Parser<LibConfig> PARSER;
        private boolean enabled_;
        private String name_ = "";
        private String url_ = "";
        private long size_;
        private String md5_ = "";
        private int width_;
        private int height_;

        private LibConfig() {
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Only true is written, because false is the default. A true value takes two bytes:
            // tag 0x08 and 0x01.
            if (this.enabled_) {
                output.writeBool(1, this.enabled_);
            }
            if (!this.name_.isEmpty()) {
                output.writeString(2, this.name_);
            }
            if (!this.url_.isEmpty()) {
                output.writeString(3, this.url_);
            }
            // Zero is the default and is omitted, like every other zero or empty field in this
            // message.
            if (this.size_ != 0L) {
                output.writeInt64(4, this.size_);
            }
            if (!this.md5_.isEmpty()) {
                output.writeString(5, this.md5_);
            }
            // A negative int32 is written sign-extended as a ten-byte varint, and readInt32 keeps
            // only its low 32 bits.
            if (this.width_ != 0) {
                output.writeInt32(6, this.width_);
            }
            if (this.height_ != 0) {
                output.writeInt32(7, this.height_);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the serialized size has not been computed yet
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            int cachedSize = 0;
            // Mirrors writeTo. A true flag adds 2 bytes, and name "x" adds 3 (tag, length, one
            // byte).
            if (this.enabled_) {
                cachedSize += CodedOutputStream.computeBoolSize(1, this.enabled_);
            }
            if (!this.name_.isEmpty()) {
                cachedSize += CodedOutputStream.computeStringSize(2, this.name_);
            }
            if (!this.url_.isEmpty()) {
                cachedSize += CodedOutputStream.computeStringSize(3, this.url_);
            }
            if (this.size_ != 0L) {
                cachedSize += CodedOutputStream.computeInt64Size(4, this.size_);
            }
            if (!this.md5_.isEmpty()) {
                cachedSize += CodedOutputStream.computeStringSize(5, this.md5_);
            }
            if (this.width_ != 0) {
                cachedSize += CodedOutputStream.computeInt32Size(6, this.width_);
            }
            if (this.height_ != 0) {
                cachedSize += CodedOutputStream.computeInt32Size(7, this.height_);
            }
            this.memoizedSerializedSize = cachedSize;
            return cachedSize;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            boolean done = false;
            switch (method) {
                default:
                    throw new UnsupportedOperationException();
                case IS_INITIALIZED:
                    return defaultInstance;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    LibConfig other = (LibConfig) arg1;
                    // The boolean value doubles as its own presence flag, so false never overrides
                    // a true value.
                    this.enabled_ = visitor.visitBoolean(this.enabled_, this.enabled_, other.enabled_, other.enabled_);
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                    this.size_ = visitor.visitLong(this.size_ != 0L, this.size_, other.size_ != 0L, other.size_);
                    this.md5_ = visitor.visitString(!this.md5_.isEmpty(), this.md5_, !other.md5_.isEmpty(), other.md5_);
                    // Width and height count as present only when non-zero, so 0 cannot override
                    // an earlier non-zero value.
                    this.width_ = visitor.visitInt(this.width_ != 0, this.width_, other.width_ != 0, other.width_);
                    this.height_ = visitor.visitInt(this.height_ != 0, this.height_, other.height_ != 0, other.height_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                default:
                                    // unknown field: skip it, stop if it cannot be skipped
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                case 0:
                                    done = true;
                                    break;
                                // The tags run from 8 (field 1 varint) to 56 (field 7 varint).
                                // Tags 18, 26 and 42 are the length-delimited string fields.
                                case 8:
                                    this.enabled_ = input.readBool();
                                    break;
                                case 18:
                                    this.name_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.url_ = input.readStringRequireUtf8();
                                    break;
                                case 32:
                                    this.size_ = input.readInt64();
                                    break;
                                case 42:
                                    this.md5_ = input.readStringRequireUtf8();
                                    break;
                                case 48:
                                    // A repeated occurrence overwrites the earlier width; the last
                                    // value in the stream wins.
                                    this.width_ = input.readInt32();
                                    break;
                                case 56:
                                    this.height_ = input.readInt32();
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapper = new InvalidProtocolBufferException(e.getMessage());
                            wrapper.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapper);
                        }
                    }
                    break;
                case NEW_MUTABLE_INSTANCE:
                    return new LibConfig();
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // Only scalar fields, so there is nothing to freeze.
                    return null;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (LibConfig.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
            }
            return defaultInstance;
        }

        static {
            // Freezes the shared default once class initialization reaches this block.
            defaultInstance.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Animoji.LibConfig, Builder>
                implements Animoji.LibConfigOrBuilder {
            private Builder() {
                super(defaultInstance);
            }
        }

        /**
         * AnimojiConf reads each field-3 record through this parser; it is created lazily by
         * GET_PARSER.
         */
        public static Parser<LibConfig> getParser() {
            return defaultInstance.getParserForType();
        }
    }
}
