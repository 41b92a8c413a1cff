/*
 * Defines one protobuf-lite message type whose only content is a repeated UTF-8 string field
 * numbered 1, and wires it into the GeneratedMessageLite runtime. writeTo and getSerializedSize
 * produce the wire form, and getSerializedSize caches its result. dynamicMethod is the single
 * entry point the runtime calls for everything else: creating instances and builders, freezing the
 * list, parsing from a CodedInputStream, merging through a visitor, and handing out a lazily built
 * parser. A static, immutable default instance is the prototype for builders and for that parser.
 */
package com.soldelio.expression;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Outer holder that cannot be instantiated; it only groups the message type, its read interface
 * and its builder.
 */
public final class Gif {
    public interface TagListOrBuilder extends MessageLiteOrBuilder {

    }
    private Gif() {
    }
    /**
     * Message with a single repeated string field; it exposes no accessors of its own, so its
     * contents are reached through parsing, merging and serialization.
     */
    public static final class TagList extends GeneratedMessageLite<TagList, TagList.Builder> implements TagListOrBuilder {
        /**
         * Starts as the library's shared empty list, which cannot be modified, so any code that
         * adds to it must first replace it with a mutable copy, as the parse branch does.
         */
        private Internal.ProtobufList<String> tags = emptyProtobufList();
        private static final TagList defaultInstance;
        /**
         * Volatile so that a parser built under the lock in the GET_PARSER branch is seen fully
         * constructed by threads that read it without the lock.
         */
        private static volatile Parser<TagList> parser;

        private TagList() {
        }

        @Override
        public final void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
            for (int i = 0; i < this.tags.size(); i++) {
                codedOutputStream.writeString(1, this.tags.get(i));
            }
        }

        @Override
        public final int getSerializedSize() {
            // A value other than -1 is the size cached by an earlier call; the list is not
            // expected to change after the message is frozen, so the cache stays valid.
            int n = this.memoizedSerializedSize;
            if (n != -1) {
                return n;
            }
            int n2 = 0;
            // Each element costs its length prefix plus its UTF-8 bytes; for tags ["ab", "xyz"]
            // that is 3 + 4 = 7 bytes, and the two tag bytes added below give 9.
            for (int i = 0; i < this.tags.size(); ++i) {
                n2 += CodedOutputStream.computeStringSizeNoTag(this.tags.get(i));
            }
            // one tag byte per element
            return this.memoizedSerializedSize = n2 + 0 + 1 * this.tags.size();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object o, Object obj) {
            // The runtime calls this with an operation code; o and obj carry the operation's
            // arguments, such as the input stream or the visitor and the other message.
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TagList();
                }
                case IS_INITIALIZED: {
                    return TagList.defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list so that parsed or default instances cannot be altered
                    // through it later.
                    this.tags.makeImmutable();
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
                            // A protobuf tag is the field number shifted left by three bits, OR-ed
                            // with the wire type; 10 is field 1 with the length-delimited type (1
                            // << 3 | 2).
                            final int tag = codedInputStream.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of the input, which ends the
                                // message.
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 10: {
                                    final String tagValue = codedInputStream.readStringRequireUtf8();
                                    // The first string read replaces the shared empty or frozen
                                    // list with a mutable copy; later strings are appended to that
                                    // copy.
                                    if (!this.tags.isModifiable()) {
                                        this.tags = GeneratedMessageLite.mutableCopy(this.tags);
                                    }
                                    this.tags.add(tagValue);
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped so data carrying extra fields
                                    // still parses; skipField returns false on an end-group tag,
                                    // which also ends this message.
                                    if (!codedInputStream.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception before it is
                            // wrapped, so a caller that unwraps it can inspect what was read
                            // before the failure.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        }
                        catch (IOException e) {
                            // Plain I/O failures are turned into a protocol exception so that both
                            // kinds of error reach the caller in the same wrapped form.
                            final InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    }
                    return TagList.defaultInstance;
                }
                case GET_DEFAULT_INSTANCE: {
                    return TagList.defaultInstance;
                }
                case GET_PARSER: {
                    // Double-checked creation: the unlocked test avoids taking the lock once the
                    // parser exists, and the second test inside the lock stops two threads from
                    // each building one.
                    if (TagList.parser == null) {
                        synchronized (TagList.class) {
                            if (TagList.parser == null) {
                                TagList.parser = new DefaultInstanceBasedParser<TagList>(TagList.defaultInstance);
                            }
                        }
                    }
                    return TagList.parser;
                }
                case VISIT: {
                    final Visitor visitor = (Visitor)o;
                    final TagList list = (TagList)obj;
                    // The visitor decides how the two lists combine; for a merge, the other
                    // message's strings end up in this message's list.
                    this.tags = visitor.visitList(this.tags, list.tags);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        static {
            (defaultInstance = new TagList()).makeImmutable();
        }

        /**
         * Builder that starts from the immutable default instance and copies it before the first
         * change; it adds no setters of its own.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<TagList, Builder> implements TagListOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            /**
             * Package-private constructor reached from the NEW_BUILDER branch; the byte argument
             * is ignored.
             */
            Builder(final byte b) {
                this();
            }
        }
    }
}
