/*
 * Defines three protocol-buffer lite messages that nest into one another: ActivityResponse holds a
 * timestamp, a text and an optional ActivityData, and ActivityData holds a repeated list of
 * ActivityItem records. Each message writes only its non-default fields and caches its encoded
 * size. Each one also answers the library's generic requests (new instance, builder, merge, stream
 * parse, parser) in dynamicMethod. Parsing reads wire tags in a loop and assigns fields by tag,
 * and nested messages are read with the parser of the inner type. A static DEFAULT_INSTANCE per
 * class, frozen when the class loads, seeds builders and parsers.
 */
package com.soldelio.activity;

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
 * Serves only as a namespace for the nested message types; the private constructor keeps it from
 * being instantiated.
 */
public final class Activity {
    private Activity() {
    }

    /**
     * These interfaces add no methods; each message and its Builder implement the matching one, so
     * both share a common type.
     */
    public interface ActivityResponseOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ActivityDataOrBuilder extends MessageLiteOrBuilder {
    }

    public interface ActivityItemOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Field 1 is timestamp (int64), field 2 is text (string) and field 3 is data (an ActivityData
     * message); a null data_ means field 3 is absent.
     */
    public static final class ActivityResponse extends GeneratedMessageLite<ActivityResponse, ActivityResponse.Builder> implements ActivityResponseOrBuilder {
        /**
         * The field initializer runs before the static block below, so makeImmutable sees a built
         * instance. This instance is also what GET_DEFAULT_INSTANCE and a finished stream merge
         * return.
         */
        private static final ActivityResponse DEFAULT_INSTANCE = new ActivityResponse();
        private long timestamp_;
        private ActivityData data_;
        private String text_ = "";
        /**
         * Created lazily in GET_PARSER; volatile so that the double-checked locking there hands
         * other threads a fully built parser.
         */
        private static volatile Parser<ActivityResponse> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ActivityResponse() {
        }

        /**
         * Never returns null: an unset data_ yields the shared empty ActivityData, so callers can
         * chain calls, but only data_ != null tells an absent field from an empty one.
         */
        public final ActivityData getData() {
            if (this.data_ == null) {
                return ActivityData.getDefaultInstance();
            }
            return this.data_;
        }

        /**
         * Fields go out in field-number order, and each is skipped when it holds its default (0,
         * empty string, null message), so a default response encodes to zero bytes. The conditions
         * must match getSerializedSize exactly, or the length prefix written by an enclosing
         * message would be wrong.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.timestamp_ != 0L) {
                output.writeInt64(1, this.timestamp_);
            }

            if (!this.text_.isEmpty()) {
                output.writeString(2, this.text_);
            }

            if (this.data_ != null) {
                output.writeMessage(3, this.getData());
            }

        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size has not been computed yet. After the first call the
            // cached size is returned, so the fields must not change after the size has been
            // taken.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.timestamp_ != 0L) {
                    size = 0 + CodedOutputStream.computeInt64Size(1, this.timestamp_);
                }

                if (!this.text_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.text_);
                }

                if (this.data_ != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested
                    // message's own getSerializedSize.
                    size += CodedOutputStream.computeMessageSize(3, this.getData());
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Answers the library's MethodToInvoke requests. It returns a fresh object, this, or the
         * parser directly, or it breaks out of the switch and returns DEFAULT_INSTANCE (for
         * GET_DEFAULT_INSTANCE and after a stream merge); any request not listed throws
         * UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean done = false;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ActivityResponse();
                // The library treats any non-null result as initialized, and this message has no
                // required fields to check.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder((byte) 0);
                // Each visit call receives whether this and other hold a non-default value,
                // together with both values, and returns the value to keep; the visitor passed in
                // decides which one wins. visitMessage does the same for the nested data_.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ActivityResponse other = (ActivityResponse) arg1;
                    this.timestamp_ = visitor.visitLong(this.timestamp_ != 0L, this.timestamp_, other.timestamp_ != 0L, other.timestamp_);
                    this.text_ = visitor.visitString(!this.text_.isEmpty(), this.text_, !other.text_.isEmpty(), other.text_);
                    this.data_ = visitor.visitMessage(this.data_, other.data_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    while (!done) {
                        try {
                            // A tag packs field number times 8 plus wire type: 8 is field 1 as a
                            // varint, 18 is field 2 length-delimited and 26 is field 3
                            // length-delimited. A tag of 0 marks the end of input and ends the
                            // loop.
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 8) {
                                    this.timestamp_ = input.readInt64();
                                    continue;
                                }

                                if (tag == 18) {
                                    // readStringRequireUtf8 rejects malformed UTF-8 with an
                                    // InvalidProtocolBufferException, which the catch below wraps.
                                    this.text_ = input.readStringRequireUtf8();
                                    continue;
                                }

                                if (tag == 26) {
                                    // When data_ is already set, for example because field 3
                                    // appears twice in the stream, the old value becomes a builder
                                    // and the new message is merged into it. Fields therefore
                                    // combine rather than being replaced: two chunks with one item
                                    // each leave data holding both items.
                                    ActivityData.Builder subBuilder = null;
                                    if (this.data_ != null) {
                                        subBuilder = this.data_.toBuilder();
                                    }

                                    this.data_ = input.readMessage(ActivityData.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.data_);
                                        this.data_ = subBuilder.buildPartial();
                                    }
                                    continue;
                                }

                                // Unknown fields are skipped and not stored, so re-encoding this
                                // message drops them. skipField returns false on an end-group tag,
                                // which ends the loop just as tag 0 does.
                                if (input.skipField(tag)) {
                                    continue;
                                }
                            }

                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // Any other I/O failure is converted into an
                            // InvalidProtocolBufferException with the same message, so both paths
                            // raise the same wrapped type.
                            String message = e.getMessage();
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // The first null check avoids taking the lock once the parser exists. The
                    // second check, inside the lock, stops two racing threads from each creating
                    // one.
                    if (PARSER == null) {
                        synchronized (ActivityResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static Parser<ActivityResponse> getParser(){
            // getParserForType reaches GET_PARSER through dynamicMethod, so this returns the same
            // cached parser.
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Adds no field setters; a new builder starts from DEFAULT_INSTANCE, so it yields an empty
         * response unless the inherited merge methods fill it.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ActivityResponse, ActivityResponse.Builder> implements ActivityResponseOrBuilder {
            private Builder() {
                super(ActivityResponse.DEFAULT_INSTANCE);
            }

            Builder(byte ignored) {
                this();
            }
        }
    }

    /**
     * Has a single repeated field, number 1, made of ActivityItem messages kept in the order they
     * were added or parsed.
     */
    public static final class ActivityData extends GeneratedMessageLite<ActivityData, ActivityData.Builder> implements ActivityDataOrBuilder {
        private static final ActivityData DEFAULT_INSTANCE = new ActivityData();
        /**
         * Never null: it starts as the shared empty list and is replaced by a mutable copy before
         * the first add, since default and frozen messages hold unmodifiable lists.
         */
        public Internal.ProtobufList<ActivityItem> items;
        private static volatile Parser<ActivityData> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ActivityData() {
            this.items = emptyProtobufList();
        }

        public final int getItemsCount() {
            return this.items.size();
        }

        /**
         * An empty list has no index 0, so callers check getItemsCount first.
         */
        public final ActivityItem getFirstItem() {
            return this.items.get(0);
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Each item is written as its own field-1 record in list order: three items give three
            // tag-10 records, and an empty list writes nothing.
            for (int i = 0; i < this.items.size(); ++i) {
                output.writeMessage(1, this.items.get(i));
            }

        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                // Adds up each item's tag, length prefix and body; the total is 0 for an empty
                // list.
                for (int i = 0; i < this.items.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(1, this.items.get(i));
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        public static ActivityData parseFrom(InputStream input) throws InvalidProtocolBufferException {
            // Reads the whole stream as one ActivityData using DEFAULT_INSTANCE as the template;
            // malformed input surfaces as InvalidProtocolBufferException.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            // toBuilder on the default yields a builder whose message starts with no items.
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean done = false;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ActivityData();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Unlike the other two messages, this one freezes its list here; the others hold
                // only strings and longs, so they have nothing to freeze.
                case MAKE_IMMUTABLE:
                    this.items.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder((byte) 0);
                case VISIT: {
                    // visitList receives both lists and returns the one to keep, which the visitor
                    // may combine from the two.
                    this.items = ((Visitor) arg0)
                            .visitList(this.items, ((ActivityData) arg1).items);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is field 1, length-delimited; each occurrence appends one
                                // item. The list is copied first because a fresh instance still
                                // holds the shared empty list.
                                if (tag == 10) {
                                    if (!this.items.isModifiable()) {
                                        this.items = GeneratedMessageLite.mutableCopy(this.items);
                                    }

                                    this.items.add(input.readMessage(ActivityItem.getParser(), extensionRegistry));
                                    continue;
                                }

                                if (input.skipField(tag)) {
                                    continue;
                                }
                            }

                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                            wrapped.setUnfinishedMessage(this);
                            throw new RuntimeException(wrapped);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ActivityData.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static ActivityData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ActivityData> getParser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void addItem(ActivityItem item) {
            // The null check runs before the list is touched, so a rejected add leaves items
            // unchanged.
            if (item == null) {
                throw new NullPointerException();
            }
            if (!this.items.isModifiable()) {
                this.items = GeneratedMessageLite.mutableCopy(this.items);
            }
            this.items.add(item);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ActivityData, ActivityData.Builder>
                implements ActivityDataOrBuilder {
            private Builder() {
                super(ActivityData.DEFAULT_INSTANCE);
            }

            Builder(byte ignored) {
                this();
            }

            public final Builder addItem(ActivityItem addValue) {
                // copyOnWrite gives the builder its own instance before the change, so a message
                // already returned by build() is not altered.
                copyOnWrite();
                instance.addItem(addValue);
                return this;
            }
        }
    }

    /**
     * Fields 1 to 5 are title, description, imageUrl, link and iconUrl (strings); field 6 is
     * startTime (int64) and field 7 is actionUrl (string). The fields are public and can be
     * assigned directly.
     */
    public static final class ActivityItem extends GeneratedMessageLite<ActivityItem, ActivityItem.Builder> implements ActivityItemOrBuilder {
        private static final ActivityItem DEFAULT_INSTANCE = new ActivityItem();
        public String title = "";
        public String description = "";
        public String imageUrl = "";
        public String link = "";
        public String iconUrl = "";
        public long startTime;
        public String actionUrl = "";
        private static volatile Parser<ActivityItem> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ActivityItem() {
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!title.isEmpty()) {
                codedOutputStream.writeString(1, title);
            }

            if (!description.isEmpty()) {
                codedOutputStream.writeString(2, description);
            }

            if (!imageUrl.isEmpty()) {
                codedOutputStream.writeString(3, imageUrl);
            }

            if (!link.isEmpty()) {
                codedOutputStream.writeString(4, link);
            }

            if (!iconUrl.isEmpty()) {
                codedOutputStream.writeString(5, iconUrl);
            }

            if (startTime != 0L) {
                codedOutputStream.writeInt64(6, startTime);
            }

            if (!actionUrl.isEmpty()) {
                codedOutputStream.writeString(7, actionUrl);
            }

        }

        @Override
        public final int getSerializedSize() {
            // As in the other messages, -1 marks a size not yet computed; later calls return the
            // cached value.
            int n = memoizedSerializedSize;
            if (n != -1) {
                return n;
            }
            n = 0;
            if (!title.isEmpty()) {
                n = 0 + CodedOutputStream.computeStringSize(1, title);
            }

            if (!description.isEmpty()) {
                n += CodedOutputStream.computeStringSize(2, description);
            }

            if (!imageUrl.isEmpty()) {
                n += CodedOutputStream.computeStringSize(3, imageUrl);
            }

            if (!link.isEmpty()) {
                n += CodedOutputStream.computeStringSize(4, link);
            }

            if (!iconUrl.isEmpty()) {
                n += CodedOutputStream.computeStringSize(5, iconUrl);
            }

            if (startTime != 0L) {
                n += CodedOutputStream.computeInt64Size(6, startTime);
            }

            if (!actionUrl.isEmpty()) {
                n += CodedOutputStream.computeStringSize(7, actionUrl);
            }

            memoizedSerializedSize = n;
            return n;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object o, Object o2) {
            boolean bl = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ActivityItem();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // There are no lists to freeze, so this does nothing.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder((byte) 0);
                case VISIT: {
                    Visitor visitor = (Visitor) o;
                    ActivityItem activityItem = (ActivityItem) o2;
                    // `isEmpty() ^ true` equals `!isEmpty()`: each flag tells the visitor whether
                    // that side holds a non-empty string.
                    title = visitor.visitString(title.isEmpty() ^ true, title, activityItem.title.isEmpty() ^ true, activityItem.title);
                    description = visitor.visitString(description.isEmpty() ^ true, description, activityItem.description.isEmpty() ^ true, activityItem.description);
                    imageUrl = visitor.visitString(imageUrl.isEmpty() ^ true, imageUrl, activityItem.imageUrl.isEmpty() ^ true, activityItem.imageUrl);
                    link = visitor.visitString(link.isEmpty() ^ true, link, activityItem.link.isEmpty() ^ true, activityItem.link);
                    iconUrl = visitor.visitString(iconUrl.isEmpty() ^ true, iconUrl, activityItem.iconUrl.isEmpty() ^ true, activityItem.iconUrl);
                    startTime = visitor.visitLong(startTime != 0L, startTime, activityItem.startTime != 0L, activityItem.startTime);
                    actionUrl = visitor.visitString(actionUrl.isEmpty() ^ true, actionUrl, activityItem.actionUrl.isEmpty() ^ true, activityItem.actionUrl);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // The extension registry in the second argument is not read, since this
                    // message has no nested messages to parse.
                    CodedInputStream input = (CodedInputStream) o;
                    while (!bl) {
                        try {
                            int n = input.readTag();
                            if (n != 0) {
                                // Tags 10, 18, 26, 34 and 42 are fields 1 to 5, length-delimited;
                                // 48 is field 6 as a varint (6 × 8 + 0); 58 is field 7,
                                // length-delimited (7 × 8 + 2).
                                if (n == 10) {
                                    title = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (n == 18) {
                                    description = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (n == 26) {
                                    imageUrl = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (n == 34) {
                                    link = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (n == 42) {
                                    iconUrl = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (n == 48) {
                                    startTime = input.readInt64();
                                    continue;
                                }
                                if (n == 58) {
                                    actionUrl = input.readStringRequireUtf8();
                                    continue;
                                }
                                if (input.skipField(n)) {
                                    continue;
                                }
                            }
                            bl = true;
                        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        } catch (IOException iOException) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(iOException.getMessage());
                            invalidProtocolBufferException.setUnfinishedMessage(this);
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Uses the same lazy, double-checked creation of the shared parser as in the
                    // other two messages.
                    if (PARSER == null) {
                        synchronized (ActivityItem.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static Parser<ActivityItem> getParser() {
            // ActivityData uses this parser to read each tag-10 record into a new item.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ActivityItem, ActivityItem.Builder> implements ActivityItemOrBuilder {
            private Builder() {
                super(ActivityItem.DEFAULT_INSTANCE);
            }

            Builder(byte ignored) {
                this();
            }
        }

    }
}
