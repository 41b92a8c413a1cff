package soldelio.keyboard;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtobufArrayList;

import java.io.IOException;

/**
 * Outer holder for the skin message types; it keeps no state of its own.
 */
public final class Skin {

    /**
     * Protobuf-lite message: a background image, repeated key rows, twelve key skins, three popup
     * skins, a font and an int at field 19. The field numbers 1 to 19 are used alike by writeTo,
     * getSerializedSize and the parse switch, so renumbering one breaks reading of bytes already
     * written.
     */
    public static final class SudokuAlphabetSkin extends GeneratedMessageLite<SudokuAlphabetSkin, SudokuAlphabetSkin.Builder>
            implements SudokuAlphabetSkinOrBuilder {
        private static final SudokuAlphabetSkin defaultInstance = new SudokuAlphabetSkin();
        private static volatile Parser<SudokuAlphabetSkin> parser;
        private Img background;
        /**
         * Starts as the shared immutable empty list; every path that adds a row first swaps in a
         * mutable copy.
         */
        public Internal.ProtobufList<KeyRowSkin> keyRows = ProtobufArrayList.emptyList();
        private KeySkin alphaKey1;
        private KeySkin alphaKey2;
        private KeySkin alphaKey3;
        private KeySkin alphaKey4;
        private KeySkin alphaKey5;
        private KeySkin alphaKey6;
        private KeySkin alphaKey7;
        private KeySkin alphaKey8;
        private KeySkin alphaKey9;
        private KeySkin alphaKey10;
        private KeySkin alphaKey11;
        private KeySkin alphaKey12;
        private PopupSkin firstPopupSkin;
        private PopupSkin popupAlt;
        private PopupSkin popupThird;
        private Font font;
        /**
         * Field 19. Zero counts as unset: it is not written, not counted in the size, and is
         * treated as absent when merging.
         */
        public int bitField;
        private int bitFields;

        /**
         * Writes set fields in ascending field number order. Any field added here must be added to
         * getSerializedSize too, or a parent writing this message as a length-delimited field
         * would put a wrong length in front of these bytes.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // A null field is unset and is left out entirely, not written as an empty message.
            if (this.background != null) {
                output.writeMessage(1, getImg());
            }
            // Each row becomes its own field-2 entry, in list order; an empty list writes nothing.
            for (int i = 0; i < this.keyRows.size(); i++) {
                output.writeMessage(2, this.keyRows.get(i));
            }
            if (this.alphaKey1 != null) {
                output.writeMessage(3, getAlphaKey1());
            }
            if (this.alphaKey2 != null) {
                output.writeMessage(4, getAlphaKey2());
            }
            if (this.alphaKey3 != null) {
                output.writeMessage(5, getAlphaKey3());
            }
            if (this.alphaKey4 != null) {
                output.writeMessage(6, getAlphaKey4());
            }
            if (this.alphaKey5 != null) {
                output.writeMessage(7, getAlphaKey5());
            }
            if (this.alphaKey6 != null) {
                output.writeMessage(8, getAlphaKey6());
            }
            if (this.alphaKey7 != null) {
                output.writeMessage(9, getAlphaKey7());
            }
            if (this.alphaKey8 != null) {
                output.writeMessage(10, getAlphaKey8());
            }
            if (this.alphaKey9 != null) {
                output.writeMessage(11, getAlphaKey9());
            }
            if (this.alphaKey10 != null) {
                output.writeMessage(12, getAlphaKey10());
            }
            if (this.alphaKey11 != null) {
                output.writeMessage(13, getAlphaKey11());
            }
            if (this.alphaKey12 != null) {
                output.writeMessage(14, getAlphaKey12());
            }
            if (this.firstPopupSkin != null) {
                output.writeMessage(15, getPopup());
            }
            if (this.popupAlt != null) {
                output.writeMessage(16, getPopupAlt());
            }
            if (this.popupThird != null) {
                output.writeMessage(17, getPopupThird());
            }
            if (this.font != null) {
                output.writeMessage(18, getFont());
            }
            // Zero is omitted, so a reader gets 0 whether the field was set to 0 or never set.
            if (this.bitField != 0) {
                output.c(19, this.bitField);
            }
        }

        /**
         * The result is cached in memoizedSerializedSize, where -1 means not yet computed. Nothing
         * here resets the cache, so the cached value is right only while the fields stay unchanged
         * after the first call.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.background != null) {
                // This is the first term, so assigning rather than adding gives the same total.
                size = 0 + CodedOutputStream.computeMessageSize(1, getImg());
            }
            for (int i = 0; i < this.keyRows.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, this.keyRows.get(i));
            }
            if (this.alphaKey1 != null) {
                size += CodedOutputStream.computeMessageSize(3, getAlphaKey1());
            }
            if (this.alphaKey2 != null) {
                size += CodedOutputStream.computeMessageSize(4, getAlphaKey2());
            }
            if (this.alphaKey3 != null) {
                size += CodedOutputStream.computeMessageSize(5, getAlphaKey3());
            }
            if (this.alphaKey4 != null) {
                size += CodedOutputStream.computeMessageSize(6, getAlphaKey4());
            }
            if (this.alphaKey5 != null) {
                size += CodedOutputStream.computeMessageSize(7, getAlphaKey5());
            }
            if (this.alphaKey6 != null) {
                size += CodedOutputStream.computeMessageSize(8, getAlphaKey6());
            }
            if (this.alphaKey7 != null) {
                size += CodedOutputStream.computeMessageSize(9, getAlphaKey7());
            }
            if (this.alphaKey8 != null) {
                size += CodedOutputStream.computeMessageSize(10, getAlphaKey8());
            }
            if (this.alphaKey9 != null) {
                size += CodedOutputStream.computeMessageSize(11, getAlphaKey9());
            }
            if (this.alphaKey10 != null) {
                size += CodedOutputStream.computeMessageSize(12, getAlphaKey10());
            }
            if (this.alphaKey11 != null) {
                size += CodedOutputStream.computeMessageSize(13, getAlphaKey11());
            }
            if (this.alphaKey12 != null) {
                size += CodedOutputStream.computeMessageSize(14, getAlphaKey12());
            }
            if (this.firstPopupSkin != null) {
                size += CodedOutputStream.computeMessageSize(15, getPopup());
            }
            if (this.popupAlt != null) {
                size += CodedOutputStream.computeMessageSize(16, getPopupAlt());
            }
            if (this.popupThird != null) {
                size += CodedOutputStream.computeMessageSize(17, getPopupThird());
            }
            if (this.font != null) {
                size += CodedOutputStream.computeMessageSize(18, getFont());
            }
            // Same zero rule as writeTo, so size and written bytes stay in step.
            if (this.bitField != 0) {
                size += CodedOutputStream.f(19, this.bitField);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Starts from the empty default instance, so every field begins unset.
         */
        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Single dispatch point the protobuf-lite runtime calls to construct, parse, merge, freeze
         * and supply the parser.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SudokuAlphabetSkin();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // Freezing the list makes later adds through it fail, which is why the parse
                    // and builder paths copy it before adding.
                    this.keyRows.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case IS_INITIALIZED:
                    return defaultInstance;
                // Reads tags until tag 0 or an end-group tag. A tag is the field number shifted
                // left by 3, OR the wire type: 10 = (1 << 3) | 2 is field 1 length-delimited, 146
                // = (18 << 3) | 2 is field 18, and 152 = (19 << 3) | 0 is field 19 as a varint.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // tag 0 marks the end of the input
                                case 0:
                                    done = true;
                                    break;
                                // A repeated occurrence of a singular message field merges into
                                // the earlier value instead of replacing it. The new occurrence is
                                // parsed alone and then merged over the old value's builder, so
                                // fields set in the new occurrence win and the rest are kept. Each
                                // message case below follows the same pattern.
                                case 10: {
                                    Img.Builder subBuilder = null;
                                    if (this.background != null) {
                                        subBuilder = this.background.toBuilder();
                                    }
                                    this.background = input.readMessage(Img.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.background);
                                        this.background = (Img) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Key rows are repeated: every occurrence appends a row and never
                                // merges with an earlier one.
                                case 18:
                                    // The list may still be the shared empty default or a frozen
                                    // list, and adding to either would fail.
                                    if (!this.keyRows.isModifiable()) {
                                        this.keyRows = GeneratedMessageLite.mutableCopy(this.keyRows);
                                    }
                                    this.keyRows.add(input.readMessage(KeyRowSkin.getParser(), extensionRegistry));
                                    break;
                                case 26: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey1 != null) {
                                        subBuilder = this.alphaKey1.toBuilder();
                                    }
                                    this.alphaKey1 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey1);
                                        this.alphaKey1 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 34: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey2 != null) {
                                        subBuilder = this.alphaKey2.toBuilder();
                                    }
                                    this.alphaKey2 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey2);
                                        this.alphaKey2 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 42: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey3 != null) {
                                        subBuilder = this.alphaKey3.toBuilder();
                                    }
                                    this.alphaKey3 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey3);
                                        this.alphaKey3 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 50: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey4 != null) {
                                        subBuilder = this.alphaKey4.toBuilder();
                                    }
                                    this.alphaKey4 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey4);
                                        this.alphaKey4 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 58: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey5 != null) {
                                        subBuilder = this.alphaKey5.toBuilder();
                                    }
                                    this.alphaKey5 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey5);
                                        this.alphaKey5 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 66: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey6 != null) {
                                        subBuilder = this.alphaKey6.toBuilder();
                                    }
                                    this.alphaKey6 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey6);
                                        this.alphaKey6 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 74: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey7 != null) {
                                        subBuilder = this.alphaKey7.toBuilder();
                                    }
                                    this.alphaKey7 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey7);
                                        this.alphaKey7 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 82: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey8 != null) {
                                        subBuilder = this.alphaKey8.toBuilder();
                                    }
                                    this.alphaKey8 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey8);
                                        this.alphaKey8 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 90: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey9 != null) {
                                        subBuilder = this.alphaKey9.toBuilder();
                                    }
                                    this.alphaKey9 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey9);
                                        this.alphaKey9 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 98: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey10 != null) {
                                        subBuilder = this.alphaKey10.toBuilder();
                                    }
                                    this.alphaKey10 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey10);
                                        this.alphaKey10 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 106: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey11 != null) {
                                        subBuilder = this.alphaKey11.toBuilder();
                                    }
                                    this.alphaKey11 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey11);
                                        this.alphaKey11 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 114: {
                                    KeySkin.Builder subBuilder = null;
                                    if (this.alphaKey12 != null) {
                                        subBuilder = this.alphaKey12.toBuilder();
                                    }
                                    this.alphaKey12 = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.alphaKey12);
                                        this.alphaKey12 = (KeySkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 122: {
                                    PopupSkin.Builder subBuilder = null;
                                    if (this.firstPopupSkin != null) {
                                        subBuilder = this.firstPopupSkin.toBuilder();
                                    }
                                    this.firstPopupSkin = input.readMessage(PopupSkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.firstPopupSkin);
                                        this.firstPopupSkin = (PopupSkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 130: {
                                    PopupSkin.Builder subBuilder = null;
                                    if (this.popupAlt != null) {
                                        subBuilder = this.popupAlt.toBuilder();
                                    }
                                    this.popupAlt = input.readMessage(PopupSkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.popupAlt);
                                        this.popupAlt = (PopupSkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 138: {
                                    PopupSkin.Builder subBuilder = null;
                                    if (this.popupThird != null) {
                                        subBuilder = this.popupThird.toBuilder();
                                    }
                                    this.popupThird = input.readMessage(PopupSkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.popupThird);
                                        this.popupThird = (PopupSkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 146: {
                                    Font.Builder subBuilder = null;
                                    if (this.font != null) {
                                        subBuilder = this.font.toBuilder();
                                    }
                                    this.font = input.readMessage(Font.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.font);
                                        this.font = (Font) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Field 19; a later occurrence replaces an earlier value, so the
                                // last one read wins.
                                case 152:
                                    this.bitField = input.f();
                                    break;
                                // Unknown fields are skipped and not kept, so writing this message
                                // back out drops them.
                                default:
                                    // A false result means an end-group tag was read, which ends
                                    // this message just like tag 0.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.unfinishedMessage = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            // Plain I/O errors are first wrapped in
                            // InvalidProtocolBufferException, so callers find one exception type
                            // inside the runtime exception.
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.unfinishedMessage = this;
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    return defaultInstance;
                // The parser is created lazily with double-checked locking; the volatile field
                // makes the published parser visible to other threads without taking the lock on
                // every call.
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (SudokuAlphabetSkin.class) {
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                // Walks every field with the given visitor, which decides how each pair is
                // combined. For the int, presence is taken as nonzero on each side.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    SudokuAlphabetSkin other = (SudokuAlphabetSkin) arg1;
                    this.background = visitor.visitMessage(this.background, other.background);
                    this.keyRows = visitor.visitList(this.keyRows, other.keyRows);
                    this.alphaKey1 = visitor.visitMessage(this.alphaKey1, other.alphaKey1);
                    this.alphaKey2 = visitor.visitMessage(this.alphaKey2, other.alphaKey2);
                    this.alphaKey3 = visitor.visitMessage(this.alphaKey3, other.alphaKey3);
                    this.alphaKey4 = visitor.visitMessage(this.alphaKey4, other.alphaKey4);
                    this.alphaKey5 = visitor.visitMessage(this.alphaKey5, other.alphaKey5);
                    this.alphaKey6 = visitor.visitMessage(this.alphaKey6, other.alphaKey6);
                    this.alphaKey7 = visitor.visitMessage(this.alphaKey7, other.alphaKey7);
                    this.alphaKey8 = visitor.visitMessage(this.alphaKey8, other.alphaKey8);
                    this.alphaKey9 = visitor.visitMessage(this.alphaKey9, other.alphaKey9);
                    this.alphaKey10 = visitor.visitMessage(this.alphaKey10, other.alphaKey10);
                    this.alphaKey11 = visitor.visitMessage(this.alphaKey11, other.alphaKey11);
                    this.alphaKey12 = visitor.visitMessage(this.alphaKey12, other.alphaKey12);
                    this.firstPopupSkin = visitor.visitMessage(this.firstPopupSkin, other.firstPopupSkin);
                    this.popupAlt = visitor.visitMessage(this.popupAlt, other.popupAlt);
                    this.popupThird = visitor.visitMessage(this.popupThird, other.popupThird);
                    this.font = visitor.visitMessage(this.font, other.font);
                    // Example when merging: this 3 and other 0 keeps 3, because a zero in the
                    // other message counts as absent; this 3 and other 5 gives 5.
                    this.bitField = visitor.visitInt(this.bitField != 0, this.bitField, other.bitField != 0, other.bitField);
                    // only a merge carries the other message's presence bits over
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitFields |= other.bitFields;
                    }
                    return this;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static SudokuAlphabetSkin getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * One parser serves every instance, since it comes from the shared default instance.
         */
        public static Parser<SudokuAlphabetSkin> parser() {
            return defaultInstance.getParserForType();
        }

        /**
         * Mutates a private copy of the message. Every setter calls copyOnWrite before changing
         * anything, so a message already built from this builder is never changed by later calls.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SudokuAlphabetSkin, Builder> implements SudokuAlphabetSkinOrBuilder {
            private Builder() {
                super(SudokuAlphabetSkin.defaultInstance);
            }

            /**
             * copyOnWrite runs before the null check, so a null argument throws
             * NullPointerException and leaves the field as it was.
             */
            public final Builder setBackground(Img value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).background = value;
                return this;
            }

            /**
             * Appends one row at the end; existing rows keep their order.
             */
            public final Builder addKeyRows(KeyRowSkin value) {
                copyOnWrite();
                SudokuAlphabetSkin sudokuAlphabetSkin = (SudokuAlphabetSkin) this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                // The copied instance may still share the immutable default list, so a mutable
                // copy is needed before the add.
                if (!sudokuAlphabetSkin.keyRows.isModifiable()) {
                    sudokuAlphabetSkin.keyRows = GeneratedMessageLite.mutableCopy(sudokuAlphabetSkin.keyRows);
                }
                sudokuAlphabetSkin.keyRows.add(value);
                return this;
            }

            /**
             * The ordinal in each key setter name matches the alphaKey number: first to twelfth
             * write alphaKey1 to alphaKey12, which are fields 3 to 14.
             */
            public final Builder setFirstKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey1 = value;
                return this;
            }

            public final Builder setSecondKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey2 = value;
                return this;
            }

            public final Builder setThirdKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey3 = value;
                return this;
            }

            public final Builder setFourthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey4 = value;
                return this;
            }

            public final Builder setFifthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey5 = value;
                return this;
            }

            public final Builder setSixthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey6 = value;
                return this;
            }

            public final Builder setSeventhKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey7 = value;
                return this;
            }

            public final Builder setEighthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey8 = value;
                return this;
            }

            public final Builder setNinthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey9 = value;
                return this;
            }

            public final Builder setTenthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey10 = value;
                return this;
            }

            public final Builder setEleventhKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey11 = value;
                return this;
            }

            public final Builder setTwelfthKeySkin(KeySkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).alphaKey12 = value;
                return this;
            }

            /**
             * Writes firstPopupSkin, field 15; the second and third popup setters write popupAlt
             * (field 16) and popupThird (field 17).
             */
            public final Builder setFirstPopupSkin(PopupSkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).firstPopupSkin = value;
                return this;
            }

            public final Builder setSecondPopupSkin(PopupSkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).popupAlt = value;
                return this;
            }

            /**
             * The builder is built at call time, so later changes to builderForValue do not reach
             * this message.
             */
            public final Builder setSecondPopupSkin(PopupSkin.Builder builderForValue) {
                copyOnWrite();
                ((SudokuAlphabetSkin) this.instance).popupAlt = (PopupSkin) builderForValue.build();
                return this;
            }

            public final Builder setThirdPopupSkin(PopupSkin value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((SudokuAlphabetSkin) this.instance).popupThird = value;
                return this;
            }

            /**
             * As with the second popup overload, the value is built now and later builder changes
             * are not seen.
             */
            public final Builder setThirdPopupSkin(PopupSkin.Builder builderForValue) {
                copyOnWrite();
                ((SudokuAlphabetSkin) this.instance).popupThird = (PopupSkin) builderForValue.build();
                return this;
            }

            /**
             * Writes bitField, field 19. Setting 0 is the same as leaving it unset: it is not
             * serialized and is ignored as a merge source.
             */
            public final Builder setMode(int value) {
                copyOnWrite();
                ((SudokuAlphabetSkin) this.instance).bitField = value;
                return this;
            }
        }
    }

    /**
     * Declares no accessors of its own; it only ties the message and its builder to the
     * protobuf-lite base interface.
     */
    public interface SudokuAlphabetSkinOrBuilder extends MessageLiteOrBuilder {
    }

}
