/*
 * Defines the protocol-buffer lite message classes for three kinds of response and the nested
 * records they carry. Each response holds an int64 code, a string message and one nested payload:
 * a header tree, a collection set, or a category. The nested types lead down to SkinCollectionItem
 * and SkinItem. Every class writes only its non-default fields in writeTo and caches the byte
 * count that getSerializedSize derives from the same rules. Parsing goes through getParser, whose
 * parser calls dynamicMethod with MERGE_FROM_STREAM to dispatch on wire tags into a mutable
 * instance. Each class shares one frozen default instance and one lazily built parser across all
 * threads.
 */
package com.soldelio.skin;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Only holds the nested message types and their OrBuilder interfaces; the private constructor
 * below means no instance of this outer class is ever created.
 */
public final class SkinPersistentRepository {

	private SkinPersistentRepository() {}
	/**
	 * Declares no accessors of its own, so it only gives the message and its Builder a common
	 * MessageLiteOrBuilder type; the other OrBuilder interfaces here follow the same pattern.
	 */
	public interface SkinHeaderHomeResponseOrBuilder extends MessageLiteOrBuilder {
   }
	
	/**
	 * Response envelope with wire field 1 as an int64 code, field 2 as a UTF-8 string message, and
	 * field 3 as a nested SkinHeaderHome. Of its three fields only the header has a public
	 * accessor in this class, so the code and message are reached through serialization, merging
	 * or the visitor.
	 */
	public static final class SkinHeaderHomeResponse
            extends GeneratedMessageLite<SkinHeaderHomeResponse, SkinHeaderHomeResponse.Builder>
            implements SkinHeaderHomeResponseOrBuilder {

            /**
             * The shared empty instance that the Builder starts from, that IS_INITIALIZED and
             * GET_DEFAULT_INSTANCE return, and that the parser is bound to; the static block
             * freezes it right after it is built.
             */
            private static final SkinHeaderHomeResponse defaultInstance;
            /**
             * Built on first use in the GET_PARSER branch; volatile so that a thread reading a
             * non-null value also sees the fully constructed parser under the double-checked
             * locking there.
             */
            private static volatile Parser<SkinHeaderHomeResponse> PARSER;

            /**
             * Adds no setters, so a builder can only copy or merge through the inherited
             * GeneratedMessageLite.Builder methods; its private constructor leaves NEW_BUILDER in
             * dynamicMethod as the only place one is made.
             */
            public static final class Builder extends
                    GeneratedMessageLite.Builder<SkinHeaderHomeResponse, Builder>
                    implements SkinHeaderHomeResponseOrBuilder {
                    private Builder() {
                    // Hands the frozen default to the base builder as its starting message, so a
                    // fresh builder represents an empty response.
                    super(defaultInstance);
                }
            }

                    static {
                    // Built in the static initializer so it exists before any call to getParser,
                    // getHeader or a builder constructor can reach it.
                    defaultInstance = new SkinHeaderHomeResponse();
                    // Freezes the shared default, which runs this class's MAKE_IMMUTABLE branch;
                    // that branch has no list to freeze here.
                    defaultInstance.makeImmutable();
                    }

            private SkinHeaderHomeResponse() {}

            /**
             * Wire field 1. Zero counts as unset and is never written, so a response carrying code
             * 0 and one with no code read back the same.
             */
            private long code_;

            /**
             * Wire field 3. Stays null until a field-3 record is parsed or merged in; whether it
             * is null decides whether writeTo and getSerializedSize emit the field at all.
             */
            private SkinHeaderHome header_;

            /**
             * Wire field 2. Starts as the empty string rather than null, which the isEmpty checks
             * in writeTo, getSerializedSize and VISIT rely on.
             */
            private String message_ = "";

            /**
             * Substitutes the shared empty SkinHeaderHome for a null header, so callers can read
             * nested fields without a null check; the substitute is the frozen default, so its
             * repeated list rejects additions.
             */
            public  SkinHeaderHome getHeader() {
        return header_ == null ? SkinHeaderHome.getDefaultInstance() : header_;
        }

            @java.lang.Override
            public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
            // Fields go out in number order and only when non-default. Example: code_ 5, empty
            // message_ and null header_ produce exactly two bytes, tag 0x08 followed by the varint
            // 0x05.
            if (code_ != 0L) {
            output.writeInt64(1, code_);
            }
            if (!message_.isEmpty()) {
            output.writeString(2, message_);
            }
            // Tested on the raw field rather than through getHeader, so a header that is set but
            // empty still writes tag 26 and a zero length (two bytes), unlike an unset one.
            if (header_ != null) {
            output.writeMessage(3, getHeader());
            }
        }

           @Override
            public final int getSerializedSize() {
            // A cached value of -1 means the size has not been computed yet; any other value is
            // returned at once, so every field must hold its final value before the first call.
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (code_ != 0L) {
            // Tag byte plus varint. Example: code_ 300 needs a two-byte varint, so 1 + 2 = 3
            // bytes; any negative code costs 1 + 10 = 11 bytes because int64 varints sign-extend.
            size += CodedOutputStream
            .computeInt64Size(1, code_);
            }
            if (!message_.isEmpty()) {
            // Counts UTF-8 bytes, not characters. Example: a one-character message 'é' is two
            // UTF-8 bytes, giving 1 tag + 1 length + 2 = 4.
            size += CodedOutputStream.computeStringSize(2, message_);
            }
            if (header_ != null) {
            // Adds the tag, a varint length prefix and the nested header's own cached size, so the
            // nested size is computed first and memoized inside the header.
            size += CodedOutputStream
                    .computeMessageSize(3, getHeader());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

            @Override
            protected final Object dynamicMethod( MethodToInvoke method, Object arg0, Object arg1) {
            // The lite runtime's single entry point for per-type behaviour; base-class methods
            // such as isInitialized, toBuilder, getParserForType and parsing call it with a
            // MethodToInvoke value instead of this class overriding each one.
            switch (method) {
            case NEW_MUTABLE_INSTANCE: {
            return new SkinHeaderHomeResponse();
            }
            // Returning any non-null value reports the message as initialized; the message has no
            // required fields, so it is always initialized.
            case IS_INITIALIZED: {
            return defaultInstance;
            }
            // Nothing to freeze because the message has no repeated fields; the nested header, if
            // any, is left as is.
            case MAKE_IMMUTABLE: {
            return null;
            }
            case NEW_BUILDER: {
            return new Builder();
            }
            case VISIT: {
            // The same branch serves merging and comparing, depending on which visitor the runtime
            // passes; each field is reassigned from the visitor's result and this instance is
            // returned.
            Visitor visitor = (Visitor) arg0;
            SkinHeaderHomeResponse other = (SkinHeaderHomeResponse) arg1;
            // Under the merge visitor a scalar from other replaces this one only when other's
            // value is non-default. Example: this code_ 7 with other code_ 0 keeps 7, while other
            // code_ 9 gives 9.
            code_ = visitor.visitLong(code_ != 0L, code_,
            other.code_ != 0L, other.code_);
            message_ = visitor.visitString(!message_.isEmpty(), message_,
            !other.message_.isEmpty(), other.message_);
            // Under the merge visitor two set headers are merged field by field, a header set only
            // in other is taken from other, and a null in other leaves this header unchanged.
            header_ = (SkinHeaderHome) visitor.visitMessage(header_,
            other.header_);
            if (visitor == MergeFromVisitor
            .INSTANCE) {
            }
            return this;
        }
            case MERGE_FROM_STREAM: {
            // Reads tag after tag into this mutable instance. A tag is the field number shifted
            // left three bits plus the wire type, so 8 is field 1 varint, 18 is field 2
            // length-delimited, and 26 is field 3 length-delimited.
            CodedInputStream input = (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry =
                    (ExtensionRegistryLite) arg1;
            boolean done = false;
            while (!done) {
            try {
                    int tag = input.readTag();
                    switch (tag) {
                    // A tag of 0 is what readTag returns at the end of the input, which ends the
                    // loop normally.
                    case 0:
                    done = true;
                    break;
                    default: {
                    // Unknown tags are skipped and discarded rather than kept, so re-serializing a
                    // parsed message drops them; skipField returns false on an end-group tag,
                    // which also ends the loop.
                    if (!input.skipField(tag)) {
                    done = true;
                    }
                    break;
                    }
                    case 8: {

                    // A repeated field-1 record overwrites the earlier value, so the last
                    // occurrence on the wire wins.
                    code_ = input.readInt64();
                    break;
                    }
                    case 18: {

                    // Rejects malformed UTF-8 with an InvalidProtocolBufferException, which the
                    // catch block below turns into the unchecked wrapper.
                    message_ = input.readStringRequireUtf8();
                    break;
                    }
                    case 26: {
                    // Merge into an already set header instead of replacing it.
                    SkinHeaderHome.Builder subBuilder = null;
                    if (header_ != null) {
                    subBuilder = header_.toBuilder();
                    }
                    // Parses the incoming occurrence on its own, and then the builder copy of the
                    // old header takes it in. Example: a first header with title A and version 2,
                    // followed by one with title B and version 0, ends with title B and version 2.
                    header_ = (SkinHeaderHome) input.readMessage(SkinHeaderHome.getParser(), extensionRegistry);
                    if (subBuilder != null) {
                    subBuilder.mergeFrom(header_);
                    header_ = subBuilder.buildPartial();
                    }

                    break;
                    }
                    }
                    }
                    catch (InvalidProtocolBufferException e) {
                    // Attaches the partly filled message to the exception and wraps it, because
                    // dynamicMethod declares no checked exceptions.
                    e.setUnfinishedMessage(this);
                    throw new RuntimeException(e);
                    }
                    catch (IOException e) {
                    // Any other I/O failure is converted to an InvalidProtocolBufferException with
                    // the same text, so callers only ever find that one type inside the wrapper.
                    InvalidProtocolBufferException ex = new InvalidProtocolBufferException(
                    e.getMessage());
                    ex.setUnfinishedMessage(this);
                    throw new RuntimeException(ex);
                    } finally {
                    }
                    }
                    }
            // Reached directly and also by fall-through once the MERGE_FROM_STREAM loop ends,
            // since that branch neither returns nor breaks; the parsed values live in the instance
            // the method ran on, not in the default returned here.
            case GET_DEFAULT_INSTANCE: {
                    return defaultInstance;
                    }
            case GET_PARSER: {
                    // Double-checked locking: the outer check skips the lock once a parser exists,
                    // and the inner check stops two threads that both saw null from each building
                    // one.
                    if (PARSER == null) {    synchronized (SkinHeaderHomeResponse.class) {
                    if (PARSER == null) {
                    PARSER = new GeneratedMessageLite
                            .DefaultInstanceBasedParser<SkinHeaderHomeResponse>(
            defaultInstance);
                    }
                    }
                    }
                    return PARSER;
                    }
            }
            // Any MethodToInvoke value not matched above, including none that falls through from
            // the cases, ends here.
            throw new UnsupportedOperationException();
        }

            /**
             * Goes through getParserForType on the default instance, which lands in the GET_PARSER
             * branch above and so returns the one shared parser.
             */
            public static Parser<SkinHeaderHomeResponse> getParser() {
                    return defaultInstance.getParserForType();
        }
        }

	
	
    public interface SkinHeaderHomeOrBuilder extends MessageLiteOrBuilder {
			    }

			    /**
			     * Header payload with field 1 as a repeated SkinHomeHeaderItems, field 2 as the
			     * title, field 3 as an int64 version and field 4 as the link. Items, title and
			     * link are public and can be assigned directly, while the version is private.
			     */
			    public  static final class SkinHeaderHome extends
			            GeneratedMessageLite<
			                    SkinHeaderHome, SkinHeaderHome.Builder>
			            implements SkinHeaderHomeOrBuilder {

			        private SkinHeaderHome() {
			        }

			        private static final SkinHeaderHome DEFAULT_INSTANCE;
			        static {
			            DEFAULT_INSTANCE = new SkinHeaderHome();
			            DEFAULT_INSTANCE.makeImmutable();
			        }

			        /**
			         * Returns the frozen empty header, which SkinHeaderHomeResponse.getHeader
			         * substitutes for a null header field.
			         */
			        public static SkinHeaderHome getDefaultInstance() {
			            return DEFAULT_INSTANCE;
			        }

			        /**
			         * Created lazily under the same double-checked locking as the response's
			         * parser, guarded by the SkinHeaderHome class lock.
			         */
			        private static volatile Parser<SkinHeaderHome> PARSER;

			        public static final class Builder extends
			                GeneratedMessageLite.Builder<
			                        SkinHeaderHome, Builder>
			                implements SkinHeaderHomeOrBuilder {
			            private Builder() {
			                super(DEFAULT_INSTANCE);
			            }
			        }

			        @Override
			        public final void writeTo(CodedOutputStream output) throws IOException {
			            // Each list element becomes its own field-1 record, in list order; an
			            // empty list writes nothing. Example: two items produce two records, each
			            // with tag 10.
			            for (int i = 0; i < items_.size(); i++) {
			                output.writeMessage(1, items_.get(i));
			            }
			            // Title and link are written only when non-empty, so an empty string and
			            // an absent field are indistinguishable on the wire.
			            if (!title.isEmpty()) {
			                output.writeString(2, title);
			            }
			            if (version_ != 0L) {
			                output.writeInt64(3, version_);
			            }
			            if (!link.isEmpty()) {
			                output.writeString(4, link);
			            }
			        }

			        @Override
			        public final int getSerializedSize() {
			            // Returns the cached size when one exists; since title, link and items_
			            // are public, any direct assignment has to happen before the first call or
			            // the cached figure no longer matches writeTo.
			            int size = this.memoizedSerializedSize;
			            if (size != -1) return size;

			            size = 0;
			            // Each element costs a tag byte, a length varint and its own size.
			            // Example: an element whose size is 0 still adds 1 + 1 = 2 bytes.
			            for (int i = 0; i < items_.size(); i++) {
			                size += CodedOutputStream.computeMessageSize(1, items_.get(i));
			            }
			            if (!title.isEmpty()) {
			                size += CodedOutputStream.computeStringSize(2, title);
			            }
			            if (version_ != 0L) {
			                size += CodedOutputStream.computeInt64Size(3, version_);
			            }
			            if (!link.isEmpty()) {
			                size += CodedOutputStream.computeStringSize(4, link);
			            }
			            this.memoizedSerializedSize = size;
			            return size;
			        }

			        @Override
			        protected final Object dynamicMethod(
			                MethodToInvoke method,
			                Object arg0, Object arg1) {
			            switch (method) {
			                case NEW_MUTABLE_INSTANCE: {
			                    return new SkinHeaderHome();
			                }
			                case IS_INITIALIZED: {
			                    return DEFAULT_INSTANCE;
			                }
			                case MAKE_IMMUTABLE: {
			                    // Freezes the items list so later add calls on it throw
			                    // UnsupportedOperationException; the default instance reaches this
			                    // through makeImmutable in the static block.
			                    this.items_.makeImmutable();

			                    return null;
			                }
			                case NEW_BUILDER: {
			                    return new Builder();
			                }
			                case VISIT: {
			                    Visitor visitor = (Visitor) arg0;
			                    SkinHeaderHome other = (SkinHeaderHome) arg1;
			                    // Under the merge visitor other's items are appended after this
			                    // one's. Example: this holding a with other holding b and c ends
			                    // as a, b, c.
			                    items_= visitor.visitList(items_,
			                            other.items_);
			                    title = visitor.visitString(
			                            !title.isEmpty(), title,
			                            !other.title.isEmpty(), other.title);
			                    version_ = visitor.visitLong(version_ != 0L, version_,
			                            other.version_ != 0L, other.version_);
			                    link = visitor.visitString(
			                            !link.isEmpty(), link,
			                            !other.link.isEmpty(), other.link);
			                    if (visitor == MergeFromVisitor.INSTANCE) {
			                        bitField0 |= other.bitField0;
			                    }
			                    return this;
			                }
			                case MERGE_FROM_STREAM: {
			                    CodedInputStream input = (CodedInputStream) arg0;
			                    ExtensionRegistryLite extensionRegistry =
			                            (ExtensionRegistryLite) arg1;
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
			                                    // The list may still be the library's shared empty
			                                    // list or a frozen one, so it is copied into a
			                                    // mutable list before the first add; later records
			                                    // in the same parse reuse that copy.
			                                    if (!items_.isModifiable()) {
			                                        items_ =
			                                                GeneratedMessageLite.mutableCopy(items_);
			                                    }
			                                    // Each tag-10 record parses one nested item with
			                                    // that type's parser and appends it, so list order
			                                    // follows wire order.
			                                    items_.add(
			                                            input.readMessage(SkinHomeHeaderItems.getParser(), extensionRegistry));
			                                    break;
			                                }
			                                case 18: {
			                                    String s = input.readStringRequireUtf8();

			                                    // Tag 18 is field 2 length-delimited; a later title
			                                    // record replaces an earlier one.
			                                    title = s;
			                                    break;
			                                }
			                                case 24: {

			                                    // Tag 24 is field 3 with wire type 0 (3 shifted left
			                                    // three bits), read as a signed 64-bit varint.
			                                    version_ = input.readInt64();
			                                    break;
			                                }
			                                case 34: {
			                                    String s = input.readStringRequireUtf8();

			                                    // Tag 34 is field 4 length-delimited; as with the
			                                    // title, the last link on the wire wins.
			                                    link = s;
			                                    break;
			                                }
			                            }
			                        } catch (InvalidProtocolBufferException e) {
			                            e.setUnfinishedMessage(this);
			                            throw new RuntimeException(e);
			                        } catch (IOException e) {
			                            InvalidProtocolBufferException ex =
			                                    new InvalidProtocolBufferException(
			                                            e.getMessage());
			                            ex.setUnfinishedMessage(this);
			                            throw new RuntimeException(ex);
			                        } finally {
			                        }
			                    }
			                }
			                // Also reached by fall-through when the parse loop above finishes.
			                case GET_DEFAULT_INSTANCE: {
			                    return DEFAULT_INSTANCE;
			                }
			                case GET_PARSER: {
			                    if (PARSER == null) {
			                        synchronized (SkinHeaderHome.class) {
			                            if (PARSER == null) {
			                                PARSER = new DefaultInstanceBasedParser<SkinHeaderHome>(
			                                        DEFAULT_INSTANCE);
			                            }
			                        }
			                    }
			                    return PARSER;
			                }
			            }
			            throw new UnsupportedOperationException();
			        }

			        private int bitField0;
			        private long version_;

			        /**
			         * Starts as the library's empty list, which rejects additions; the parse
			         * branch replaces it with a mutable copy before adding, and VISIT reassigns it
			         * with the visitor's result.
			         */
			        public Internal.ProtobufList<SkinHomeHeaderItems> items_ = emptyProtobufList();

			        public String title = "";

			        public String link = "";

			        /**
			         * Used by the tag-10 branch of SkinHeaderHomeResponse, through readMessage, to
			         * parse each header it meets.
			         */
			        public static Parser<SkinHeaderHome> getParser() {
			            return DEFAULT_INSTANCE.getParserForType();
			        }
			    }

    public interface SkinHomeHeaderItemsOrBuilder extends MessageLiteOrBuilder {
		    }

		    /**
		     * Header entry holding two optional nested messages, field 1 a SkinCollectionList and
		     * field 2 a SkinCategory; nothing here stops both, or neither, from being set.
		     */
		    public  static final class SkinHomeHeaderItems extends
		            GeneratedMessageLite<
		                    SkinHomeHeaderItems, SkinHomeHeaderItems.Builder>
		            implements SkinHomeHeaderItemsOrBuilder {
		    private SkinHomeHeaderItems() {
		    }

		        private static final SkinHomeHeaderItems DEFAULT_INSTANCE;
		        static {
		            DEFAULT_INSTANCE = new SkinHomeHeaderItems();
		            DEFAULT_INSTANCE.makeImmutable();
		        }

		        private static volatile Parser<SkinHomeHeaderItems> PARSER;

		        public static final class Builder extends
		                GeneratedMessageLite.Builder<
		                        SkinHomeHeaderItems, Builder>
		                implements SkinHomeHeaderItemsOrBuilder {
		            private Builder() {
		                super(DEFAULT_INSTANCE);
		            }
		       }

		        /**
		         * Null means field 1 was never set; the shared empty list is returned instead, and
		         * writeTo only calls this after checking the raw field.
		         */
		        public final SkinCollectionList getCollectionList() {
		            return collectionList_ == null ? SkinCollectionList.getDefaultInstance() : collectionList_;
		        }

		        /**
		         * Same null substitution for field 2, using the frozen empty SkinCategory.
		         */
		        public final SkinCategory getCategory() {
		            return category_ == null ? SkinCategory.getDefaultInstance() : category_;
		        }

		        @Override
		        public final void writeTo(CodedOutputStream output) throws IOException {
		            // Writes each nested message only when its raw field is non-null, so a
		            // set-but-empty nested message still costs two bytes.
		            if (collectionList_ != null) {
		                output.writeMessage(1, getCollectionList());
		            }
		            if (category_ != null) {
		                output.writeMessage(2, getCategory());
		            }
		        }

		        @Override
		        public final int getSerializedSize() {
		            int size = this.memoizedSerializedSize;
		            if (size != -1) return size;

		            size = 0;
		            // Mirrors writeTo exactly; each nested size is computed and cached inside the
		            // nested message before being added here.
		            if (collectionList_ != null) {
		                size += CodedOutputStream.computeMessageSize(1, getCollectionList());
		            }
		            if (category_ != null) {
		                size += CodedOutputStream.computeMessageSize(2, getCategory());
		            }
		            this.memoizedSerializedSize = size;
		            return size;
		        }

		        @Override
		        protected final Object dynamicMethod(
		                MethodToInvoke method,
		                Object arg0, Object arg1) {
		            switch (method) {
		                case NEW_MUTABLE_INSTANCE: {
		                    return new SkinHomeHeaderItems();
		                }
		                case IS_INITIALIZED: {
		                    return DEFAULT_INSTANCE;
		                }
		                // No repeated fields, so there is nothing to freeze at this level.
		                case MAKE_IMMUTABLE: {
			                    return null;
			                }
		                case NEW_BUILDER: {
		                    return new Builder();
		                }
		                case VISIT: {
		                    Visitor visitor = (Visitor) arg0;
		                    SkinHomeHeaderItems other = (SkinHomeHeaderItems) arg1;
		                  // Under the merge visitor each nested message is merged when both sides
		                  // have one, or taken from other when only it does.
		                  collectionList_ = (SkinCollectionList) visitor.visitMessage(collectionList_,
		                      other.collectionList_);
		                  category_ = (SkinCategory) visitor.visitMessage(category_,
		                      other.category_);
		                    if (visitor == MergeFromVisitor.INSTANCE) {
		                    }
		                    return this;
		                }
		                case MERGE_FROM_STREAM: {
		                    CodedInputStream input = (CodedInputStream) arg0;
		                    ExtensionRegistryLite extensionRegistry =
		                            (ExtensionRegistryLite) arg1;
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
		                              // Tag 10 is field 1 length-delimited. A second occurrence is
		                              // merged into the first instead of replacing it: the new one
		                              // is parsed on its own and then applied onto a builder copy
		                              // of the old one.
		                              case 10: {
		                                SkinCollectionList.Builder subBuilder = null;
		                                if (collectionList_ != null) {
		                                  subBuilder = collectionList_.toBuilder();
		                                }
		                                collectionList_ = (SkinCollectionList) input.readMessage(SkinCollectionList.getParser(), extensionRegistry);
		                                if (subBuilder != null) {
		                                  subBuilder.mergeFrom(collectionList_);
		                                  // buildPartial skips the initialization check; these
		                                  // messages have no required fields, so the check would
		                                  // pass anyway.
		                                  collectionList_ = subBuilder.buildPartial();
		                                }

		                                break;
		                              }
		                              // Tag 18 is field 2 length-delimited, handled with the same
		                              // merge-on-repeat steps as the collection list.
		                              case 18: {
		                                SkinCategory.Builder subBuilder = null;
		                                if (category_ != null) {
		                                  subBuilder = category_.toBuilder();
		                                }
		                                category_ = (SkinCategory) input.readMessage(SkinCategory.getParser(), extensionRegistry);
		                                if (subBuilder != null) {
		                                  subBuilder.mergeFrom(category_);
		                                  category_ = subBuilder.buildPartial();
		                                }

		                                break;
		                              }
		                            }
		                        } catch (InvalidProtocolBufferException e) {
		                            e.setUnfinishedMessage(this);
		                            throw new RuntimeException(e);
		                        } catch (IOException e) {
		                            InvalidProtocolBufferException ex =
		                                    new InvalidProtocolBufferException(
		                                            e.getMessage());
		                            ex.setUnfinishedMessage(this);
		                            throw new RuntimeException(ex);
		                        } finally {
		                        }
		                    }
		                }
		                case GET_DEFAULT_INSTANCE: {
		                    return DEFAULT_INSTANCE;
		                }
		                case GET_PARSER: {
		                    if (PARSER == null) {
		                        synchronized (SkinHomeHeaderItems.class) {
		                            if (PARSER == null) {
		                                PARSER = new DefaultInstanceBasedParser<SkinHomeHeaderItems>(
		                                        DEFAULT_INSTANCE);
		                            }
		                        }
		                    }
		                    return PARSER;
		                }
		            }
		            throw new UnsupportedOperationException();
		        }

		      public static Parser<SkinHomeHeaderItems> getParser() {
		        return DEFAULT_INSTANCE.getParserForType();
		      }

		        /**
		         * Null until parsed or merged; read through getCollectionList, which hides the
		         * null.
		         */
		        private SkinCollectionList collectionList_;

		        /**
		         * Null until parsed or merged; read through getCategory.
		         */
		        private SkinCategory category_;
		    }


    public interface SkinCollectionAllResponseOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Envelope for the full collection set: field 1 an int64 code, field 2 a string message, field
     * 3 a nested SkinCollectionAll, encoded the same way as the header response.
     */
    public  static final class SkinCollectionAllResponse extends
            GeneratedMessageLite<
                    SkinCollectionAllResponse, SkinCollectionAllResponse.Builder>
            implements SkinCollectionAllResponseOrBuilder {
    	private SkinCollectionAllResponse() {
    	    }

        private static final SkinCollectionAllResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SkinCollectionAllResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<SkinCollectionAllResponse> PARSER;

        public static SkinCollectionAllResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SkinCollectionAllResponse, Builder>
                implements SkinCollectionAllResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
				 }

        /**
         * Returns the frozen empty SkinCollectionAll when field 3 is unset, so its collections_
         * list is empty and rejects additions.
         */
        public final SkinCollectionAll getCollection() {
            return collection_ == null ? SkinCollectionAll.getDefaultInstance() : collection_;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Example: code_ 1, message ok and no collection give 0x08 0x01, then tag 0x12, length
            // 2 and the two bytes, six bytes in all.
            if (code_ != 0L) {
                output.writeInt64(1, code_);
            }
            if (!message.isEmpty()) {
                output.writeString(2, message);
            }
            if (collection_ != null) {
                output.writeMessage(3, getCollection());
            }
        }

        @Override
        public final int getSerializedSize() {
            // Cached after the first call; the value must match what writeTo emits, because
            // callers size their output from it.
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (code_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, code_);
            }
            if (!message.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, message);
            }
            // The nested size is the SkinCollectionAll total: the sum of its records plus one tag
            // byte and one length varint for this field.
            if (collection_ != null) {
                size += CodedOutputStream.computeMessageSize(3, getCollection());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SkinCollectionAllResponse();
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
                    SkinCollectionAllResponse other = (SkinCollectionAllResponse) arg1;
                  // Under the merge visitor a non-zero code and a non-empty message in other
                  // replace this one's values; zero and empty never overwrite.
                  code_ = visitor.visitLong(code_ != 0L, code_,
                      other.code_ != 0L, other.code_);
                  message = visitor.visitString(
                      !message.isEmpty(), message,
                      !other.message.isEmpty(), other.message);
                  // Merges the two collection sets when both exist, which appends other's lists
                  // after this one's.
                  collection_ = (SkinCollectionAll) visitor.visitMessage(collection_,
                      other.collection_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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
                              case 8: {

                                // Tag 8 is field 1 varint; a later code record overwrites an
                                // earlier one.
                                code_ = input.readInt64();
                                break;
                              }
                              case 18: {
                                String s = input.readStringRequireUtf8();

                                message = s;
                                break;
                              }
                              // Tag 26 is field 3; a repeated collection record is merged into the
                              // first one, so the lists from both occurrences end up together.
                              case 26: {
                                SkinCollectionAll.Builder subBuilder = null;
                                if (collection_ != null) {
                                  subBuilder = collection_.toBuilder();
                                }
                                collection_ = (SkinCollectionAll) input.readMessage(SkinCollectionAll.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                  subBuilder.mergeFrom(collection_);
                                  collection_ = subBuilder.buildPartial();
                                }

                                break;
                              }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        } finally {
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SkinCollectionAllResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SkinCollectionAllResponse>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

      public static Parser<SkinCollectionAllResponse> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

        /**
         * Field 1; zero is treated as unset on the wire.
         */
        private   long code_;

        private String message = "";

        /**
         * Null until a field-3 record arrives; getCollection hides the null from readers.
         */
        private SkinCollectionAll collection_;
    }

    public interface SkinCollectionAllOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Wraps a single repeated field, number 1, of SkinCollectionList records; public collections_
     * is its only state.
     */
    public  static final class SkinCollectionAll extends
            GeneratedMessageLite<
                    SkinCollectionAll, SkinCollectionAll.Builder>
            implements SkinCollectionAllOrBuilder {

      private SkinCollectionAll() {
      }

        private static final SkinCollectionAll DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SkinCollectionAll();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SkinCollectionAll getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<SkinCollectionAll> PARSER;

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SkinCollectionAll, Builder>
                implements SkinCollectionAllOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // One tag-10 record per list element, in list order.
            for (int i = 0; i < collections_.size(); i++) {
                output.writeMessage(1, collections_.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: three lists whose own sizes are 10 bytes each add 3 × (1 tag + 1 length +
            // 10) = 36 bytes.
            for (int i = 0; i < collections_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, collections_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SkinCollectionAll();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list, so the default instance and any message frozen this way
                    // reject further additions.
                    collections_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SkinCollectionAll other = (SkinCollectionAll) arg1;
                  // Under the merge visitor other's lists are appended after this one's, keeping
                  // both in order.
                  collections_= visitor.visitList(collections_,
                      other.collections_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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
                                // Copies the list on first use because it may be the shared empty
                                // list or a frozen one; later records in the same parse add to
                                // that copy.
                                if (!collections_.isModifiable()) {
                                  collections_ =
                                      GeneratedMessageLite.mutableCopy(collections_);
                                }
                                // Each tag-10 record is parsed with SkinCollectionList's parser
                                // and appended, so list order follows wire order.
                                collections_.add(
                                    input.readMessage(SkinCollectionList.getParser(), extensionRegistry));
                                break;
                              }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        } finally {
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SkinCollectionAll.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SkinCollectionAll>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

      public static Parser<SkinCollectionAll> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
      }


        /**
         * Public and reassigned by parsing and VISIT; starts as the library's empty list, which
         * rejects direct add calls.
         */
        public Internal.ProtobufList<SkinCollectionList> collections_ = emptyProtobufList();
    }

    /**
     * Named collection with field 1 the name, field 2 a repeated SkinCollectionItem, field 3 a
     * description and field 4 an int32 total. Nothing here ties total to the number of items; each
     * is set independently.
     */
    public  static final class SkinCollectionList extends
    GeneratedMessageLite<
    		SkinCollectionList, SkinCollectionList.Builder>
    implements SkinCollectionListOrBuilder {

     private SkinCollectionList() {
  }
  
  private static final SkinCollectionList DEFAULT_INSTANCE;
static {
DEFAULT_INSTANCE = new SkinCollectionList();
DEFAULT_INSTANCE.makeImmutable();
}

  public static SkinCollectionList getDefaultInstance() {
return DEFAULT_INSTANCE;
}
  
  private static volatile Parser<SkinCollectionList> PARSER;

    /**
     * Field 1; all the string fields here start empty, never null, which the isEmpty checks depend
     * on.
     */
    public String collectionName = "";

    /**
     * Field 2; starts as the shared empty list, which rejects additions until parsing swaps in a
     * mutable copy.
     */
    public Internal.ProtobufList<SkinCollectionItem> items = emptyProtobufList();

    public String description = "";

    /**
     * Field 4; zero means unset and is omitted from the output.
     */
    public int total;

    private int bitField0;

    public static final class Builder extends
    GeneratedMessageLite.Builder<
    SkinCollectionList, Builder>
    implements SkinCollectionListOrBuilder {
    
    private Builder() {
    super(DEFAULT_INSTANCE);
    }
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
    // Fields go out in number order 1 to 4, each only when non-default; the items list adds one
    // record per element.
    if (!collectionName.isEmpty()) {
    output.writeString(1, collectionName);
    }
    for (int i = 0; i < items.size(); i++) {
    output.writeMessage(2, items.get(i));
    }
    if (!description.isEmpty()) {
    output.writeString(3, description);
    }
    // writeInt32 sign-extends negatives, so a negative total takes ten varint bytes.
    if (total != 0) {
    output.writeInt32(4, total);
    }
    }

    @Override
    public final int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Mirrors writeTo field for field; any public field assigned after the first call is not
    // reflected in the cached value.
    if (!collectionName.isEmpty()) {
    size += CodedOutputStream.computeStringSize(1, collectionName);
    }
    for (int i = 0; i < items.size(); i++) {
    size += CodedOutputStream.computeMessageSize(2, items.get(i));
    }
    if (!description.isEmpty()) {
    size += CodedOutputStream.computeStringSize(3, description);
    }
    if (total != 0) {
    // Example: total 150 needs a two-byte varint, so 1 + 2 = 3 bytes, while total -1 needs 1 + 10
    // = 11.
    size += CodedOutputStream.computeInt32Size(4, total);
    }
    this.memoizedSerializedSize = size;
    return size;
    }

    @Override
    protected final Object dynamicMethod(
    MethodToInvoke method,
    Object arg0, Object arg1) {
    switch (method) {
    case NEW_MUTABLE_INSTANCE: {
    return new SkinCollectionList();
}

    case IS_INITIALIZED: {
    return DEFAULT_INSTANCE;
    }
    case MAKE_IMMUTABLE: {
    	// Freezes the items list; the scalar fields are left as they are.
    	items.makeImmutable();
    	return null;
    	}
    case NEW_BUILDER: {
    	return new Builder();
    	}
    case VISIT: {
    	Visitor visitor = (Visitor) arg0;
    	SkinCollectionList other = (SkinCollectionList) arg1;
    	// Under the merge visitor a non-empty name from other replaces this one; an empty one
    	// leaves it unchanged.
    	collectionName = visitor.visitString(
    		!collectionName.isEmpty(), collectionName,
    		!other.collectionName.isEmpty(), other.collectionName);
    		// Appends other's items after this one's. Example: two items here and one there give
    		// three.
    		items= visitor.visitList(items,
    		other.items);
    		description = visitor.visitString(
    		!description.isEmpty(), description,
    		!other.description.isEmpty(), other.description);
    		// Example: this total 4 merged with other total 0 keeps 4, while other total 6 gives
    		// 6; the totals are never added together.
    		total = visitor.visitInt(total != 0, total,
    		other.total != 0, other.total);
    		if (visitor == MergeFromVisitor.INSTANCE) {
    		bitField0 |= other.bitField0;
    		}
    		return this;
    	}
	  case MERGE_FROM_STREAM: {
	    CodedInputStream input = (CodedInputStream) arg0;
	    ExtensionRegistryLite extensionRegistry =
	            (ExtensionRegistryLite) arg1;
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
	                String s = input.readStringRequireUtf8();

	                // Tag 10 is field 1 length-delimited; the last name on the wire wins.
	                collectionName = s;
	                break;
	              }
	              case 18: {
	                // Copies the list before the first add, because the starting list rejects
	                // additions.
	                if (!items.isModifiable()) {
	                  items =
	                      GeneratedMessageLite.mutableCopy(items);
	                }
	                // Each tag-18 record parses one item with SkinCollectionItem's parser and
	                // appends it.
	                items.add(
	                    input.readMessage(SkinCollectionItem.getParser(), extensionRegistry));
	                break;
	              }
	              case 26: {
	                String s = input.readStringRequireUtf8();

	                description = s;
	                break;
	              }
	              case 32: {

	                // Tag 32 is field 4 with wire type 0 (4 shifted left three bits); a later
	                // total overwrites an earlier one.
	                total = input.readInt32();
	                break;
	              }
	            }
	        } catch (InvalidProtocolBufferException e) {
	            e.setUnfinishedMessage(this);
	            throw new RuntimeException(e);
	        } catch (IOException e) {
	            InvalidProtocolBufferException ex =
	                    new InvalidProtocolBufferException(
	                            e.getMessage());
	            ex.setUnfinishedMessage(this);
	            throw new RuntimeException(ex);
	        } finally {
	        }
	    }
	}
    case GET_DEFAULT_INSTANCE: {
    return DEFAULT_INSTANCE;
    }
    case GET_PARSER: {
    if (PARSER == null) {    synchronized (SkinCollectionList.class) {
    if (PARSER == null) {
    PARSER = new DefaultInstanceBasedParser<SkinCollectionList>(
    DEFAULT_INSTANCE);
    }
    }
    }
    return PARSER;
    }
    }
    throw new UnsupportedOperationException();
  }

  /**
   * Used by SkinCollectionAll and SkinHomeHeaderItems, through readMessage, to parse each nested
   * collection list.
   */
  public static Parser<SkinCollectionList> getParser() {
	    return DEFAULT_INSTANCE.getParserForType();
}

} 
    
    public interface SkinCollectionListOrBuilder extends MessageLiteOrBuilder{
	  }
	
    /**
     * Leaf record with field 1 an int32 type, field 2 a title and field 3 an image URL; all three
     * are public and assignable.
     */
    public  static final class SkinCollectionItem extends
            GeneratedMessageLite<
            	SkinCollectionItem, SkinCollectionItem.Builder>
            implements SkinCollectionItemOrBuilder {
  private SkinCollectionItem() {
  }

  private static final SkinCollectionItem DEFAULT_INSTANCE;
static {
DEFAULT_INSTANCE = new SkinCollectionItem();
DEFAULT_INSTANCE.makeImmutable();
}

		    private static volatile Parser<SkinCollectionItem> PARSER;
		
    /**
     * Field 1; zero counts as unset and is not written.
     */
    public int type;

    public String title = "";

    public String imageUrl = "";

	    public static final class Builder extends
	            GeneratedMessageLite.Builder<
	            	SkinCollectionItem, Builder>
	            implements SkinCollectionItemOrBuilder {
	        private Builder() {
	            super(DEFAULT_INSTANCE);
	        }
	    }

	    @Override
	    public final void writeTo(CodedOutputStream output) throws IOException {
	        // Example: type 2 with title and URL both empty writes just 0x08 0x02.
	        if (type != 0) {
	            output.writeInt32(1, type);
	        }
	        if (!title.isEmpty()) {
	            output.writeString(2, title);
	        }
	        if (!imageUrl.isEmpty()) {
	            output.writeString(3, imageUrl);
	        }
	    }

	    @Override
	    public final int getSerializedSize() {
	        // Cached after the first call, so direct writes to the public fields must come before
	        // it.
	        int size = this.memoizedSerializedSize;
	        if (size != -1) return size;

	        size = 0;
	        // Example: type 1 and title abc give (1 + 1) + (1 + 1 + 3) = 7 bytes.
	        if (type != 0) {
	            size += CodedOutputStream.computeInt32Size(1, type);
	        }
	        if (!title.isEmpty()) {
	            size += CodedOutputStream.computeStringSize(2, title);
	        }
	        if (!imageUrl.isEmpty()) {
	            size += CodedOutputStream.computeStringSize(3, imageUrl);
	        }
	        this.memoizedSerializedSize = size;
	        return size;
	    }

	    @Override
	    protected final Object dynamicMethod(
	            MethodToInvoke method,
	            Object arg0, Object arg1) {
	        switch (method) {
	            case NEW_MUTABLE_INSTANCE: {
	                return new SkinCollectionItem();
	            }
	            case IS_INITIALIZED: {
	                return DEFAULT_INSTANCE;
	            }
	            // No repeated fields, so nothing is frozen.
	            case MAKE_IMMUTABLE: {
	                return null;
	            }
	            case NEW_BUILDER: {
	                return new Builder();
	            }
	            case VISIT: {
	                Visitor visitor = (Visitor) arg0;
	                SkinCollectionItem other = (SkinCollectionItem) arg1;
	               // Under the merge visitor a non-zero type and non-empty strings from other
	               // replace this one's values; defaults in other change nothing.
	               type = visitor.visitInt(type != 0, type,
	                      other.type != 0, other.type);
	               title = visitor.visitString(
	                      !title.isEmpty(), title,
	                      !other.title.isEmpty(), other.title);
	              imageUrl = visitor.visitString(
	                      !imageUrl.isEmpty(), imageUrl,
	                      !other.imageUrl.isEmpty(), other.imageUrl);
	                if (visitor == MergeFromVisitor.INSTANCE) {
	                }
	                return this;
	            }
	            case MERGE_FROM_STREAM: {
	                // The extension registry in the second argument is not needed, since this
	                // message parses no nested messages.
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
	                          case 8: {

					            // Tag 8 is field 1 varint, read as a signed 32-bit int; the last
					            // type on the wire wins.
					            type = input.readInt32();
								break;
  						    }
	                          case 18: {
	                            String s = input.readStringRequireUtf8();

	                            // Tag 18 is field 2; the string must be valid UTF-8 or the parse
	                            // fails with the wrapped exception.
	                            title = s;
	                            break;
	                          }
	                          case 26: {
	                            String s = input.readStringRequireUtf8();

	                            // Tag 26 is field 3, read and checked the same way as the title.
	                            imageUrl = s;
	                            break;
	                          }
	                        }
	                    } catch (InvalidProtocolBufferException e) {
	                        e.setUnfinishedMessage(this);
	                        throw new RuntimeException(e);
	                    } catch (IOException e) {
	                        InvalidProtocolBufferException ex =
	                                new InvalidProtocolBufferException(
	                                        e.getMessage());
	                        ex.setUnfinishedMessage(this);
	                        throw new RuntimeException(ex);
	                    } finally {
	                    }
	                }
	            }
	            case GET_DEFAULT_INSTANCE: {
	                return DEFAULT_INSTANCE;
	            }
	            case GET_PARSER: {
	                if (PARSER == null) {
	                    synchronized (SkinCollectionItem.class) {
	                        if (PARSER == null) {
	                            PARSER = new DefaultInstanceBasedParser<SkinCollectionItem>(
	                                    DEFAULT_INSTANCE);
	                        }
	                    }
	                }
	                return PARSER;
	            }
	        }
	        throw new UnsupportedOperationException();
	    }

    /**
     * Used by SkinCollectionList's tag-18 branch, through readMessage, to parse each item.
     */
    public static Parser<SkinCollectionItem> getParser() {
        return DEFAULT_INSTANCE.getParserForType();
	    }

}


    public interface SkinCollectionItemOrBuilder extends MessageLiteOrBuilder{
		  }

    public interface SkinCategoryResponseOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Envelope for one category: field 1 an int64 code, field 2 a string message, field 3 a nested
     * SkinCategory, with the same encoding rules as the other two responses.
     */
    public  static final class SkinCategoryResponse extends
            GeneratedMessageLite<
                    SkinCategoryResponse, SkinCategoryResponse.Builder>
            implements SkinCategoryResponseOrBuilder {

    	private SkinCategoryResponse() {
	    }
        private static final SkinCategoryResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SkinCategoryResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<SkinCategoryResponse> PARSER;

        public static SkinCategoryResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SkinCategoryResponse, Builder>
                implements SkinCategoryResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
				}

        /**
         * Returns the frozen empty SkinCategory when field 3 is unset, so readers never see null.
         */
        public final SkinCategory getCategory() {
            return category_ == null ? SkinCategory.getDefaultInstance() : category_;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Writes code, message and category in that order, each only when non-default or
            // non-null.
            if (code_ != 0L) {
                output.writeInt64(1, code_);
            }
            if (!message.isEmpty()) {
                output.writeString(2, message);
            }
            if (category_ != null) {
                output.writeMessage(3, getCategory());
            }
        }

        @Override
        public final int getSerializedSize() {
            // Cached after the first call; the nested category's size is computed and cached
            // inside it first.
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (code_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, code_);
            }
            if (!message.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, message);
            }
            if (category_ != null) {
                size += CodedOutputStream.computeMessageSize(3, getCategory());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SkinCategoryResponse();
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
                    SkinCategoryResponse other = (SkinCategoryResponse) arg1;

					// Under the merge visitor a non-zero code and a non-empty message from other
					// overwrite this one's values.
					code_ = visitor.visitLong(code_ != 0L, code_,
							other.code_ != 0L, other.code_);
					message = visitor.visitString(
							!message.isEmpty(), message,
							!other.message.isEmpty(), other.message);

					// Merges both categories when both are set, appending other's items to this
					// one's list.
					category_ = (SkinCategory) visitor.visitMessage(category_,
							other.category_);
					if (visitor == MergeFromVisitor.INSTANCE) {
					}

					return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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
                              case 8: {
                                // Tag 8; a repeated code record overwrites the earlier one.
                                code_ = input.readInt64();
                                break;
                              }
                              
                              case 18: {
                                String s = input.readStringRequireUtf8();
                                message = s;
                                break;
                              }
                              // Tag 26; a second category record is merged into the first, with
                              // scalars from the later record winning when non-default and items
                              // appended.
                              case 26: {
                                  SkinCategory.Builder subBuilder = null;
                                  if (category_ != null) {
                                    subBuilder = category_.toBuilder();
                                  }
                                  category_ = (SkinCategory) input.readMessage(SkinCategory.getParser(), extensionRegistry);
                                  if (subBuilder != null) {
                                    subBuilder.mergeFrom(category_);
                                    category_ = subBuilder.buildPartial();
                                  }

                                  break;
                                }                            
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        } finally {
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SkinCategoryResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SkinCategoryResponse>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Field 1; private, with no accessor in this class.
         */
        private   long code_;

        private String message = "";

        /**
         * Null until field 3 arrives; getCategory substitutes the default.
         */
        private SkinCategory category_;

        public static Parser<SkinCategoryResponse> getParser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface SkinCategoryOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Category record with field 1 the name, field 2 an icon URL, field 3 a description, field 4 a
     * repeated SkinItem, and field 5 an int32 sort order; only the sort order is private.
     */
    public static final class SkinCategory extends
            GeneratedMessageLite<
                    SkinCategory, SkinCategory.Builder>
            implements SkinCategoryOrBuilder {
		private SkinCategory() {
		}

        private static final SkinCategory DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SkinCategory();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SkinCategory getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<SkinCategory> PARSER;

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SkinCategory, Builder>
                implements SkinCategoryOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields go out in number order, so the item records sit between the description and
            // the sort order in the output.
            if (!name.isEmpty()) {
                output.writeString(1, name);
            }
            if (!iconUrl.isEmpty()) {
                output.writeString(2, iconUrl);
            }
            if (!description.isEmpty()) {
                output.writeString(3, description);
            }
            for (int i = 0; i < items_.size(); i++) {
                output.writeMessage(4, items_.get(i));
            }
            // Omitted when zero; a negative sort order takes ten varint bytes.
            if (sortOrder_ != 0) {
                output.writeInt32(5, sortOrder_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: name ab and sort order 3 with everything else default give (1 + 1 + 2) + (1
            // + 1) = 6 bytes.
            if (!name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, name);
            }
            if (!iconUrl.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, iconUrl);
            }
            if (!description.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, description);
            }
            // Each item adds a tag byte, its length varint and its own cached size.
            for (int i = 0; i < items_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(4, items_.get(i));
            }
            if (sortOrder_ != 0) {
                size += CodedOutputStream.computeInt32Size(5, sortOrder_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SkinCategory();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the items list; the default instance is frozen this way in the
                    // static block.
                    items_.makeImmutable();

                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SkinCategory other = (SkinCategory) arg1;
                    name = visitor.visitString(
                            !name.isEmpty(), name,
                            !other.name.isEmpty(), other.name);
                    iconUrl = visitor.visitString(
                            !iconUrl.isEmpty(), iconUrl,
                            !other.iconUrl.isEmpty(), other.iconUrl);
                    description = visitor.visitString(
                            !description.isEmpty(), description,
                            !other.description.isEmpty(), other.description);
                    // Appends other's items after this one's.
                    items_ = visitor.visitList(items_,
                            other.items_);
                    // Example: this sort order 2 merged with other sort order 0 stays 2.
                    sortOrder_ = visitor.visitInt(sortOrder_ != 0, sortOrder_,
                            other.sortOrder_ != 0, other.sortOrder_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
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
                                String s = input.readStringRequireUtf8();

                                // Tag 10 is field 1 length-delimited; the last name read wins.
                                name = s;
                                break;
                              }
                              case 18: {
                                String s = input.readStringRequireUtf8();

                                // Tag 18 is field 2, the icon URL, with the same last-wins rule.
                                iconUrl = s;
                                break;
                              }
							 case 26: {
							  	String s = input.readStringRequireUtf8();
							
							  // Tag 26 is field 3, the description.
							  description = s;
							  break;
				          	}
                              case 34: {
                                // Copies the list before the first add, because it starts as the
                                // shared empty list, which rejects additions.
                                if (!items_.isModifiable()) {
                                  items_ =
                                      GeneratedMessageLite.mutableCopy(items_);
                                }
                                // Tag 34 is field 4; each record parses one SkinItem and appends
                                // it in wire order.
                                items_.add(
                                    input.readMessage(SkinItem.getParser(), extensionRegistry));
                                break;
                              }
                              case 40: {

                                // Tag 40 is field 5 with wire type 0 (5 shifted left three bits).
                                sortOrder_ = input.readInt32();
                                break;
                              }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        } finally {
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SkinCategory.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SkinCategory>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        private int bitField0;

        public String name = "";

        public String iconUrl = "";

        public String description = "";

        /**
         * Public; reassigned during parsing and by VISIT, and frozen by MAKE_IMMUTABLE.
         */
        public Internal.ProtobufList<SkinItem> items_ = emptyProtobufList();

        /**
         * Private with no accessor, so it changes only through parsing or merging.
         */
        private int sortOrder_;

        /**
         * Used by SkinHomeHeaderItems and SkinCategoryResponse, through readMessage, to parse
         * nested categories.
         */
        public static Parser<SkinCategory> getParser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }




    public interface SkinItemOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Leaf record of fifteen public scalar fields, numbered 1 to 15: six strings, two ints and
     * seven booleans. None is nested or repeated.
     */
    public static final class SkinItem extends
            GeneratedMessageLite<
                    SkinItem, SkinItem.Builder>
            implements SkinItemOrBuilder {
        private SkinItem() {
        }
        private static final SkinItem DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SkinItem();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<SkinItem> PARSER;

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SkinItem, Builder>
                implements SkinItemOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // All fifteen fields go out in number order, each only when non-default; since 15
            // shifted left three bits is 120, every tag here fits in one byte.
            if (!name.isEmpty()) {
                output.writeString(1, name);
            }
            if (!previewUrl.isEmpty()) {
                output.writeString(2, previewUrl);
            }
            if (!thumbnailUrl.isEmpty()) {
                output.writeString(3, thumbnailUrl);
            }
            if (!downloadUrl.isEmpty()) {
                output.writeString(4, downloadUrl);
            }
            if (itemType != 0) {
                // Written as uint32, so a negative value goes out as its 32-bit pattern in five
                // bytes rather than ten; the readInt32 at tag 40 turns those five bytes back into
                // the same int.
                output.writeUInt32(5, itemType);
            }
            // A boolean is written only when true, so false and absent read back alike; each true
            // flag costs two bytes.
            if (isNew) {
                output.writeBool(6, isNew);
            }
            if (isHot) {
                output.writeBool(7, isHot);
            }
            if (isRecommended) {
                output.writeBool(8, isRecommended);
            }
            if (isLimited) {
                output.writeBool(9, isLimited);
            }
            if (!checksum.isEmpty()) {
                output.writeString(10, checksum);
            }
            if (isPaid) {
                output.writeBool(11, isPaid);
            }
            if (rank != 0) {
                output.writeInt32(12, rank);
            }
            if (!version.isEmpty()) {
                output.writeString(13, version);
            }
            if (isHidden) {
                output.writeBool(14, isHidden);
            }
            if (isDefault) {
                output.writeBool(15, isDefault);
            }
        }

        @Override
        public final int getSerializedSize() {
            // Example: name ab with isNew true and all else default gives (1 + 1 + 2) + 2 = 6
            // bytes.
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, name);
            }
            if (!previewUrl.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, previewUrl);
            }
            if (!thumbnailUrl.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, thumbnailUrl);
            }
            if (!downloadUrl.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, downloadUrl);
            }
            if (itemType != 0) {
                // Must stay the uint32 size to match the writeUInt32 call, otherwise a negative
                // itemType would be counted at ten bytes while five are written.
                size += CodedOutputStream.computeUInt32Size(5, itemType);
            }
            if (isNew) {
                size += CodedOutputStream.computeBoolSize(6, isNew);
            }
            if (isHot) {
                size += CodedOutputStream.computeBoolSize(7, isHot);
            }
            if (isRecommended) {
                size += CodedOutputStream.computeBoolSize(8, isRecommended);
            }
            if (isLimited) {
                size += CodedOutputStream.computeBoolSize(9, isLimited);
            }
            if (!checksum.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, checksum);
            }
            if (isPaid) {
                size += CodedOutputStream.computeBoolSize(11, isPaid);
            }
            if (rank != 0) {
                size += CodedOutputStream.computeInt32Size(12, rank);
            }
            if (!version.isEmpty()) {
                size += CodedOutputStream.computeStringSize(13, version);
            }
            if (isHidden) {
                size += CodedOutputStream.computeBoolSize(14, isHidden);
            }
            if (isDefault) {
                size += CodedOutputStream.computeBoolSize(15, isDefault);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SkinItem();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No repeated fields, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SkinItem other = (SkinItem) arg1;
                    // Under the merge visitor each non-empty string from other replaces this one's
                    // value.
                    name = visitor.visitString(
                            !name.isEmpty(), name,
                            !other.name.isEmpty(), other.name);
                    previewUrl = visitor.visitString(
                            !previewUrl.isEmpty(), previewUrl,
                            !other.previewUrl.isEmpty(), other.previewUrl);
                    thumbnailUrl = visitor.visitString(
                            !thumbnailUrl.isEmpty(), thumbnailUrl,
                            !other.thumbnailUrl.isEmpty(), other.thumbnailUrl);
                    downloadUrl = visitor.visitString(
                            !downloadUrl.isEmpty(), downloadUrl,
                            !other.downloadUrl.isEmpty(), other.downloadUrl);
                    itemType = visitor.visitInt(itemType != 0, itemType,
                            other.itemType != 0, other.itemType);
                    // For booleans the value itself serves as the set flag, so under the merge
                    // visitor a true in other sets the field, while a false in other never clears
                    // a true here.
                    isNew = visitor.visitBoolean(isNew, isNew,
                            other.isNew, other.isNew);
                    isHot = visitor.visitBoolean(isHot, isHot,
                            other.isHot, other.isHot);
                    isRecommended = visitor.visitBoolean(isRecommended, isRecommended,
                            other.isRecommended, other.isRecommended);
                    isLimited = visitor.visitBoolean(isLimited, isLimited,
                            other.isLimited, other.isLimited);
                    checksum = visitor.visitString(
                            !checksum.isEmpty(), checksum,
                            !other.checksum.isEmpty(), other.checksum);
                    isPaid = visitor.visitBoolean(isPaid, isPaid,
                            other.isPaid, other.isPaid);
                    // Example: this rank 5 merged with other rank 0 stays 5, while other rank 8
                    // gives 8.
                    rank = visitor.visitInt(rank != 0, rank,
                            other.rank != 0, other.rank);
                    version = visitor.visitString(
                            !version.isEmpty(), version,
                            !other.version.isEmpty(), other.version);
                    isHidden = visitor.visitBoolean(isHidden, isHidden,
                            other.isHidden, other.isHidden);
                    isDefault = visitor.visitBoolean(isDefault, isDefault,
                            other.isDefault, other.isDefault);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // The extension registry argument is not read, since nothing nested is parsed
                    // here.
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
                                String s = input.readStringRequireUtf8();

                                name = s;
                                break;
                              }
                              case 18: {
                                String s = input.readStringRequireUtf8();

                                previewUrl = s;
                                break;
                              }
                              case 26: {
                                String s = input.readStringRequireUtf8();

                                thumbnailUrl = s;
                                break;
                              }
                              case 34: {
                                String s = input.readStringRequireUtf8();

                                downloadUrl = s;
                                break;
                              }
                              case 40: {

                                // Tag 40 is field 5 varint; reads the five-byte uint32 encoding
                                // back into the same signed int.
                                itemType = input.readInt32();
                                break;
                              }
                              case 48: {

                                // Tag 48 is field 6 varint; readBool treats any non-zero varint as
                                // true.
                                isNew = input.readBool();
                                break;
                              }
                              case 56: {

                                isHot = input.readBool();
                                break;
                              }
                              case 64: {

                                isRecommended = input.readBool();
                                break;
                              }
                              case 72: {

                                isLimited = input.readBool();
                                break;
                              }
                              case 82: {
                                // Tag 82 is field 10 length-delimited (10 × 8 + 2), so the
                                // checksum must be valid UTF-8.
                                String s = input.readStringRequireUtf8();

                                checksum = s;
                                break;
                              }
                              case 88: {

                                isPaid = input.readBool();
                                break;
                              }
                              case 96: {

                                // Tag 96 is field 12 varint; a negative rank arrives as a ten-byte
                                // varint and is read back as an int.
                                rank = input.readInt32();
                                break;
                              }
                              case 106: {
                                // Tag 106 is field 13 length-delimited (13 × 8 + 2).
                                String s = input.readStringRequireUtf8();

                                version = s;
                                break;
                              }
                              case 112: {

                                isHidden = input.readBool();
                                break;
                              }
                              case 120: {

                                // Tag 120 is field 15 varint, the largest tag this class reads;
                                // field 16 and above would not be recognized and would be skipped.
                                isDefault = input.readBool();
                                break;
                              }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex =
                                    new InvalidProtocolBufferException(
                                            e.getMessage());
                            ex.setUnfinishedMessage(this);
                            throw new RuntimeException(ex);
                        } finally {
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (SkinItem.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<SkinItem>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * The string fields start empty, never null, which every isEmpty check above relies on.
         */
        public String name = "";


        public String previewUrl = "";

        public String thumbnailUrl = "";

        public String downloadUrl = "";

        /**
         * Field 5; written unsigned but held as a Java int, so values above Integer.MAX_VALUE show
         * up as negatives.
         */
        public int itemType;

        /**
         * Field 6; like the other flags it defaults to false, which is never written.
         */
        public  boolean isNew;

        public  boolean isHot;
        public  boolean isRecommended;

        public  boolean isLimited;

        public String checksum = "";


        public  boolean isPaid;

        public int rank;

        public String version = "";


        public  boolean isHidden;

        public  boolean isDefault;

        /**
         * Used by SkinCategory's tag-34 branch, through readMessage, to parse each item.
         */
        public static Parser<SkinItem> getParser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }
	}
