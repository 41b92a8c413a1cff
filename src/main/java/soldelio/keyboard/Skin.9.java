package soldelio.keyboard;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public final class Skin {
    public interface SudokuSkinOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Message holding an image, a list of key rows, a single key row, four key skins, two popup
     * skins and a font, on wire fields 1 to 9 and 12.
     */
    public static final class SudokuSkin
            extends com.google.protobuf.GeneratedMessageLite<SudokuSkin, SudokuSkin.Builder>
            implements SudokuSkinOrBuilder {

        /**
         * Parsers come through GET_PARSER below, so every caller shares one parser instance.
         */
        public static com.google.protobuf.Parser<SudokuSkin> getParser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        private int bitField0_;
        private Img img_;
        /**
         * Starts as the shared immutable empty list; every mutation path swaps in a modifiable
         * copy before adding.
         */
        public com.google.protobuf.Internal.ProtobufList<KeyRowSkin> keyRow_ = emptyProtobufList();
        private KeyRowSkin sudokuKeyRow_;
        private KeySkin keyNormal_;
        private KeySkin keyPressed_;
        private KeySkin sudokuKeyLong_;
        private KeySkin sudokuKeyFlick_;
        private PopupSkin popup_;
        private PopupSkin popupAlt_;
        private Font font_;
        private static volatile com.google.protobuf.Parser<SudokuSkin> PARSER;
        /**
         * Static initializers run in textual order, so this must stay declared above the static
         * block that freezes it.
         */
        private static final SudokuSkin DEFAULT_INSTANCE = new SudokuSkin();

        private SudokuSkin() {
        }

        public static Builder newBuilder() {
            // Builds from the default instance, so a new builder starts with every field unset.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(SudokuSkin prototype) {
            // The prototype is merged over an empty builder, so its set fields and all its key
            // rows are copied in.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static SudokuSkin getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0,
                                             Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh, empty, mutable instance used as the target that a builder copies into
                    // before writing.
                    return new SudokuSkin();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case MAKE_IMMUTABLE: {
                    // Only the list needs freezing; message fields are immutable objects that
                    // setters replace rather than change.
                    keyRow_.makeImmutable();
                    return null;
                }
                case VISIT: {
                    // Visits each field pair; the merge visitor keeps this side's value unless the
                    // other side's field is set.
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    SudokuSkin other = (SudokuSkin) arg1;
                    img_ = visitor.visitMessage(img_, other.img_);
                    keyRow_ = visitor.visitList(keyRow_, other.keyRow_);
                    sudokuKeyRow_ = visitor.visitMessage(sudokuKeyRow_, other.sudokuKeyRow_);
                    keyNormal_ = visitor.visitMessage(keyNormal_, other.keyNormal_);
                    keyPressed_ = visitor.visitMessage(keyPressed_, other.keyPressed_);
                    sudokuKeyLong_ = visitor.visitMessage(sudokuKeyLong_, other.sudokuKeyLong_);
                    sudokuKeyFlick_ = visitor.visitMessage(sudokuKeyFlick_, other.sudokuKeyFlick_);
                    popup_ = visitor.visitMessage(popup_, other.popup_);
                    popupAlt_ = visitor.visitMessage(popupAlt_, other.popupAlt_);
                    font_ = visitor.visitMessage(font_, other.font_);
                    // Presence bits are combined only when merging, so other visitors leave this
                    // instance's bits alone.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // A tag is (field number << 3) | wire type, and 0 means end of input.
                            // Every case here uses wire type 2 (length-delimited), e.g. field 1
                            // gives 1 << 3 | 2 = 10.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    // A repeated occurrence is merged into the message read so far.
                                    Img.Builder subBuilder = null;
                                    if (img_ != null) {
                                        subBuilder = img_.toBuilder();
                                    }
                                    // buildPartial below does not check for required fields, so a
                                    // message with some fields unset still parses.
                                    img_ = input.readMessage(Img.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(img_);
                                        img_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 18: {
                                    // The list may be the frozen shared empty list or a frozen
                                    // parsed list, and adding to either would throw.
                                    if (!keyRow_.isModifiable()) {
                                        keyRow_ = mutableCopy(keyRow_);
                                    }
                                    // Each occurrence of tag 18 appends one row, so wire order
                                    // becomes list order and duplicates are kept.
                                    keyRow_.add(input.readMessage(KeyRowSkin.getParser(), extensionRegistry));
                                    break;
                                }
                                case 26: {
                                    KeyRowSkin.Builder subBuilder = null;
                                    if (sudokuKeyRow_ != null) {
                                        subBuilder = sudokuKeyRow_.toBuilder();
                                    }
                                    sudokuKeyRow_ = input.readMessage(KeyRowSkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(sudokuKeyRow_);
                                        sudokuKeyRow_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 34: {
                                    KeySkin.Builder subBuilder = null;
                                    if (keyNormal_ != null) {
                                        subBuilder = keyNormal_.toBuilder();
                                    }
                                    keyNormal_ = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(keyNormal_);
                                        keyNormal_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 42: {
                                    KeySkin.Builder subBuilder = null;
                                    if (keyPressed_ != null) {
                                        subBuilder = keyPressed_.toBuilder();
                                    }
                                    keyPressed_ = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(keyPressed_);
                                        keyPressed_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 50: {
                                    KeySkin.Builder subBuilder = null;
                                    if (sudokuKeyLong_ != null) {
                                        subBuilder = sudokuKeyLong_.toBuilder();
                                    }
                                    sudokuKeyLong_ = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(sudokuKeyLong_);
                                        sudokuKeyLong_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 58: {
                                    KeySkin.Builder subBuilder = null;
                                    if (sudokuKeyFlick_ != null) {
                                        subBuilder = sudokuKeyFlick_.toBuilder();
                                    }
                                    sudokuKeyFlick_ = input.readMessage(KeySkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(sudokuKeyFlick_);
                                        sudokuKeyFlick_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 66: {
                                    PopupSkin.Builder subBuilder = null;
                                    if (popup_ != null) {
                                        subBuilder = popup_.toBuilder();
                                    }
                                    popup_ = input.readMessage(PopupSkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(popup_);
                                        popup_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 74: {
                                    PopupSkin.Builder subBuilder = null;
                                    if (popupAlt_ != null) {
                                        subBuilder = popupAlt_.toBuilder();
                                    }
                                    popupAlt_ = input.readMessage(PopupSkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(popupAlt_);
                                        popupAlt_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Tag 98 is field 12 (12 << 3 | 2); fields 10 and 11 have no case
                                // and fall to the default branch.
                                case 98: {
                                    Font.Builder subBuilder = null;
                                    if (font_ != null) {
                                        subBuilder = font_.toBuilder();
                                    }
                                    font_ = input.readMessage(Font.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(font_);
                                        font_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                default: {
                                    // Unknown fields are read past and discarded, so writeTo never
                                    // re-emits them. False marks an end-group tag, which ends this
                                    // message.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled instance is attached to the exception, so callers can
                        // inspect what was read before the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are wrapped the same way, so callers handle one
                        // exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // The parsed fields live in this instance; the returned value is not the
                    // result.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile so a parser published by one
                    // thread is fully visible to others, and the local copy saves a second
                    // volatile read.
                    com.google.protobuf.Parser<SudokuSkin> parser = PARSER;
                    if (parser == null) {
                        synchronized (SudokuSkin.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                        parser =
                                                new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
            }
            // Any method request not handled above is rejected.
            throw new UnsupportedOperationException();
        }

        static {
            // Freezes the shared default, which every unset getter returns, so no caller can
            // change what "unset" looks like.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public Img getImg() {
            // Never returns null; an unset field reads as the shared default instance.
            return img_ == null ? Img.getDefaultInstance() : img_;
        }

        public KeyRowSkin getKeyRowAt(int index) {
            // Index must be in 0 to count minus 1, or the list throws IndexOutOfBoundsException.
            return keyRow_.get(index);
        }

        private void ensureKeyRowIsMutable() {
            if (!keyRow_.isModifiable()) {
                keyRow_ = mutableCopy(keyRow_);
            }
        }

        /**
         * Reports whether field 3 (the single row) is set, not whether the repeated key-row list
         * has entries.
         */
        public boolean hasKeyRow() {
            return sudokuKeyRow_ != null;
        }

        public KeyRowSkin getKeyRow() {
            // Returns field 3, the single row, which is separate from the list read by
            // getKeyRowAt.
            return sudokuKeyRow_ == null ?
                    KeyRowSkin.getDefaultInstance()
                    : sudokuKeyRow_;
        }

        public KeySkin getKeyNormal() {
            return keyNormal_ == null ?
                    KeySkin.getDefaultInstance()
                    : keyNormal_;
        }

        public KeySkin getKeyPressed() {
            return keyPressed_ == null ?
                    KeySkin.getDefaultInstance()
                    : keyPressed_;
        }

        public KeySkin getKeyLong() {
            return sudokuKeyLong_ == null ?
                    KeySkin.getDefaultInstance()
                    : sudokuKeyLong_;
        }

        public KeySkin getKeyFlick() {
            return sudokuKeyFlick_ == null ?
                    KeySkin.getDefaultInstance()
                    : sudokuKeyFlick_;
        }

        public PopupSkin getPopup() {
            return popup_ == null ?
                    PopupSkin.getDefaultInstance()
                    : popup_;
        }

        public PopupSkin getPopupAlt() {
            return popupAlt_ == null ?
                    PopupSkin.getDefaultInstance()
                    : popupAlt_;
        }

        public Font getFont() {
            return font_ == null ?
                    Font.getDefaultInstance()
                    : font_;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Presence is tested on the field itself, not the getter, so an unset field is not
            // written as an empty message.
            if (img_ != null) {
                output.writeMessage(1, getImg());
            }
            // Rows are written in list order, one length-delimited record each, which parsing
            // reads back in the same order.
            for (int i = 0; i < keyRow_.size(); i++) {
                output.writeMessage(2, keyRow_.get(i));
            }
            if (sudokuKeyRow_ != null) {
                output.writeMessage(3, getKeyRow());
            }
            if (keyNormal_ != null) {
                output.writeMessage(4, getKeyNormal());
            }
            if (keyPressed_ != null) {
                output.writeMessage(5, getKeyPressed());
            }
            if (sudokuKeyLong_ != null) {
                output.writeMessage(6, getKeyLong());
            }
            if (sudokuKeyFlick_ != null) {
                output.writeMessage(7, getKeyFlick());
            }
            if (popup_ != null) {
                output.writeMessage(8, getPopup());
            }
            if (popupAlt_ != null) {
                output.writeMessage(9, getPopupAlt());
            }
            if (font_ != null) {
                // Field 12 follows 9 directly; this method never writes fields 10 and 11.
                output.writeMessage(12, getFont());
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed. The cached size is never cleared here, so it holds only
            // while fields stay unchanged after the first call.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (img_ != null) {
                // Each entry counts its tag, a length varint and the body. For example, a 5-byte
                // image gives 1 + 1 + 5 = 7 bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, getImg());
            }
            // Must cover exactly the fields writeTo emits, or the cached size will disagree with
            // the bytes written.
            for (int i = 0; i < keyRow_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(2, keyRow_.get(i));
            }
            if (sudokuKeyRow_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(3, getKeyRow());
            }
            if (keyNormal_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(4, getKeyNormal());
            }
            if (keyPressed_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(5, getKeyPressed());
            }
            if (sudokuKeyLong_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(6, getKeyLong());
            }
            if (sudokuKeyFlick_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(7, getKeyFlick());
            }
            if (popup_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(8, getPopup());
            }
            if (popupAlt_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(9, getPopupAlt());
            }
            if (font_ != null) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(12, getFont());
            }
            // Size is stored only after every field is counted.
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SudokuSkin, Builder>
                implements SudokuSkinOrBuilder {
            // Construct using Skin.SudokuSkin.newBuilder()
            private Builder() {
                // The builder starts on the shared default; copyOnWrite below gives it a private
                // instance before the first change.
                super(DEFAULT_INSTANCE);
            }

            public Img getImg() {
                return instance.getImg();
            }

            public Builder setImg(Img value) {
                // Must run before each change so a built message or the frozen default is never
                // modified.
                copyOnWrite();
                instance.setImg(value);
                return this;
            }

            public Builder setImg(Img.Builder builderForValue) {
                copyOnWrite();
                instance.setImg(builderForValue);
                return this;
            }

            public List<KeyRowSkin> getKeyRowList() {
                // Read-only view of the current list; changes go through the add, set and clear
                // methods.
                return Collections.unmodifiableList(
                        instance.keyRow_);
            }

            public int getKeyRowCount() {
                // Counts only the repeated list; the single row set by setKeyRow(KeyRowSkin) is
                // not included.
                return instance.keyRow_.size();
            }

            public KeyRowSkin getKeyRowAt(int index) {
                return instance.getKeyRowAt(index);
            }

            public Builder setKeyRow(
                    int index, KeyRowSkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyRow(index,
                        builderForValue);
                return this;
            }

            public Builder addKeyRow(KeyRowSkin value) {
                copyOnWrite();
                instance.addKeyRow(value);
                return this;
            }

            public Builder addKeyRow(
                    KeyRowSkin.Builder builderForValue) {
                copyOnWrite();
                instance.addKeyRow(builderForValue);
                return this;
            }

            public Builder addAllKeyRow(
                    Iterable<? extends KeyRowSkin> values) {
                copyOnWrite();
                instance.addAllKeyRow(values);
                return this;
            }

            public Builder clearKeyRow() {
                copyOnWrite();
                instance.clearKeyRow();
                return this;
            }

            public KeyRowSkin getKeyRow() {
                return instance.getKeyRow();
            }

            public Builder setKeyRow(KeyRowSkin value) {
                copyOnWrite();
                instance.setKeyRow(value);
                return this;
            }

            public Builder setKeyRow(
                    KeyRowSkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyRow(builderForValue);
                return this;
            }

            public KeySkin getKeyNormal() {
                return instance.getKeyNormal();
            }

            public Builder setKeyNormal(KeySkin value) {
                copyOnWrite();
                instance.setKeyNormal(value);
                return this;
            }

            public Builder setKeyNormal(
                    KeySkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyNormal(builderForValue);
                return this;
            }

            public KeySkin getKeyPressed() {
                return instance.getKeyPressed();
            }

            public Builder setKeyPressed(KeySkin value) {
                copyOnWrite();
                instance.setKeyPressed(value);
                return this;
            }

            public Builder setKeyPressed(
                    KeySkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyPressed(builderForValue);
                return this;
            }

            public KeySkin getKeyLong() {
                return instance.getKeyLong();
            }

            public Builder setKeyLong(KeySkin value) {
                copyOnWrite();
                instance.setKeyLong(value);
                return this;
            }

            public Builder setKeyLong(
                    KeySkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyLong(builderForValue);
                return this;
            }

            public KeySkin getKeyFlick() {
                return instance.getKeyFlick();
            }

            public Builder setKeyFlick(KeySkin value) {
                copyOnWrite();
                instance.setKeyFlick(value);
                return this;
            }

            public Builder setKeyFlick(KeySkin.Builder builderForValue) {
                copyOnWrite();
                instance.setKeyFlick(builderForValue);
                return this;
            }

            public Builder setPopup(PopupSkin value) {
                copyOnWrite();
                instance.setPopup(value);
                return this;
            }

            public Builder setPopupAlt(PopupSkin value) {
                copyOnWrite();
                instance.setPopupAlt(value);
                return this;
            }

            public Builder setFont(Font value) {
                copyOnWrite();
                instance.setFont(value);
                return this;
            }
        }

        @SuppressWarnings("unchecked")
        private void setImg(Img value) {
            // Null is rejected; no clear method exists for this field.
            if (value == null) {
                throw new NullPointerException();
            }
            img_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setImg(Img.Builder builderForValue) {
            img_ = builderForValue.build();
        }

        @SuppressWarnings("unchecked")
        private void setKeyRow(
                int index, KeyRowSkin.Builder builderForValue) {
            ensureKeyRowIsMutable();
            // The builder is built at call time, so later changes to that builder do not reach
            // this list.
            keyRow_.set(index, builderForValue.build());
        }

        @SuppressWarnings("unchecked")
        private void addKeyRow(KeyRowSkin value) {
            // Null is rejected before the list is copied, so a failed add leaves the list
            // unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureKeyRowIsMutable();
            keyRow_.add(value);
        }

        @SuppressWarnings("unchecked")
        private void addKeyRow(
                KeyRowSkin.Builder builderForValue) {
            ensureKeyRowIsMutable();
            keyRow_.add(builderForValue.build());
        }

        @SuppressWarnings("unchecked")
        private void addAllKeyRow(
                Iterable<? extends KeyRowSkin> values) {
            ensureKeyRowIsMutable();
            // Null elements in values throw NullPointerException.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, keyRow_);
        }

        @SuppressWarnings("unchecked")
        private void clearKeyRow() {
            // Swaps in the shared empty list instead of clearing in place, so lists handed out
            // earlier are not changed; the next add copies again.
            keyRow_ = emptyProtobufList();
        }

        @SuppressWarnings("unchecked")
        private void setKeyRow(KeyRowSkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Sets field 3 only; the repeated key-row list is untouched.
            sudokuKeyRow_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setKeyRow(
                KeyRowSkin.Builder builderForValue) {
            sudokuKeyRow_ = builderForValue.build();
        }

        @SuppressWarnings("unchecked")
        private void setKeyNormal(KeySkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            keyNormal_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setKeyNormal(
                KeySkin.Builder builderForValue) {
            keyNormal_ = builderForValue.build();
        }

        @SuppressWarnings("unchecked")
        private void setKeyPressed(KeySkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            keyPressed_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setKeyPressed(
                KeySkin.Builder builderForValue) {
            keyPressed_ = builderForValue.build();
        }

        @SuppressWarnings("unchecked")
        private void setKeyLong(KeySkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sudokuKeyLong_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setKeyLong(
                KeySkin.Builder builderForValue) {
            sudokuKeyLong_ = builderForValue.build();
        }

        @SuppressWarnings("unchecked")
        private void setKeyFlick(KeySkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sudokuKeyFlick_ = value;
        }

        @SuppressWarnings("unchecked")
        private void setKeyFlick(
                KeySkin.Builder builderForValue) {
            sudokuKeyFlick_ = builderForValue.build();
        }

        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        private void setPopup(PopupSkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            popup_ = value;
        }

        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        private void setPopupAlt(PopupSkin value) {
            if (value == null) {
                throw new NullPointerException();
            }
            popupAlt_ = value;
        }

        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        private void setFont(Font value) {
            if (value == null) {
                throw new NullPointerException();
            }
            font_ = value;
        }
    }

    public interface SudokuAlphabetSkinOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Declares fields and getters; every getter returns a default instance for an unset field,
     * never null.
     */
    public static final class SudokuAlphabetSkin
            extends com.google.protobuf.GeneratedMessageLite
            <SudokuAlphabetSkin, SudokuAlphabetSkin.Builder>
            implements SudokuAlphabetSkinOrBuilder {

        public int bitField;
        private int bitFields;
        private Img background;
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

        /**
         * Starts as the shared immutable empty list.
         */
        public com.google.protobuf.Internal.ProtobufList<KeyRowSkin> keyRows = emptyProtobufList();

        private PopupSkin firstPopupSkin;
        private PopupSkin popupAlt;
        private PopupSkin popupThird;
        private Font font;
        private static volatile com.google.protobuf.Parser<SudokuAlphabetSkin> PARSER;
        private static final SudokuAlphabetSkin
                DEFAULT_INSTANCE = new SudokuAlphabetSkin();

        private SudokuAlphabetSkin() {
        }

        static {
            // Must stay below DEFAULT_INSTANCE's declaration, since static initializers run in
            // textual order.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public Img getImg() {
            return background == null ?
                    Img.getDefaultInstance()
                    : background;
        }

        public KeySkin getAlphaKey1() {
            return alphaKey1 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey1;
        }

        public KeySkin getAlphaKey2() {
            return alphaKey2 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey2;
        }

        public KeySkin getAlphaKey3() {
            return alphaKey3 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey3;
        }

        public KeySkin getAlphaKey4() {
            return alphaKey4 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey4;
        }

        public KeySkin getAlphaKey5() {
            return alphaKey5 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey5;
        }

        public KeySkin getAlphaKey6() {
            return alphaKey6 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey6;
        }

        public KeySkin getAlphaKey7() {
            return alphaKey7 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey7;
        }

        public KeySkin getAlphaKey8() {
            return alphaKey8 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey8;
        }

        public KeySkin getAlphaKey9() {
            return alphaKey9 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey9;
        }

        public KeySkin getAlphaKey10() {
            return alphaKey10 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey10;
        }

        public KeySkin getAlphaKey11() {
            return alphaKey11 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey11;
        }

        public KeySkin getAlphaKey12() {
            return alphaKey12 == null ?
                    KeySkin.getDefaultInstance()
                    : alphaKey12;
        }

        public PopupSkin getPopup() {
            return firstPopupSkin == null ?
                    PopupSkin.getDefaultInstance()
                    : firstPopupSkin;
        }

        public PopupSkin getPopupAlt() {
            return popupAlt == null ?
                    PopupSkin.getDefaultInstance()
                    : popupAlt;
        }

        /**
         * Private, unlike the other getters, so the third popup is readable only inside this
         * class.
         */
        private PopupSkin getPopupThird() {
            return popupThird == null ?
                    PopupSkin.getDefaultInstance()
                    : popupThird;
        }

        public Font getFont() {
            return font == null ?
                    Font.getDefaultInstance()
                    : font;
        }
    }

}
