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
 * Container for the skin message types: Font, CandidateBarSkin and AnimKeyboardBg.
 */
public final class Skin {

    /**
     * Font message: field 1 family (string), field 2 bold (bool).
     */
    public static final class Font extends GeneratedMessageLite<Font, Font.Builder>
            implements FontOrBuilder {
        private static final Font defaultInstance = new Font();
        private static volatile Parser<Font> PARSER;
        public boolean bold_;
        public String family_ = "";

        private Font() {
        }

        public static Font getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<Font> parser() {
            return defaultInstance.h();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            boolean z = true;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Font();
                }
                case IS_INITIALIZED: {
                    return defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Font other = (Font) arg1;

                    // An empty family_ counts as unset, so merging never replaces a non-empty
                    // family with an empty one.
                    family_ = visitor.visitString(!family_.isEmpty(), family_, !other.family_.isEmpty(), other.family_);
                    boolean z4 = bold_;
                    if (!other.bold_) {
                        z = false;
                    }
                    // Under proto3 rules a bool counts as present only when true, so z carries
                    // other.bold_ as the "other is set" flag. A false bold_ never overrides a true
                    // one during a merge.
                    bold_ = visitor.visitBoolean(z4, bold_, z, other.bold_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag;
                            tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 (family) with wire type 2, length-delimited (1
                                // << 3 | 2 = 10). If the field appears again, the last value wins.
                                case 10: {
                                    String s = input.d();

                                    family_ = s;
                                    break;
                                }
                                // Tag 16 is field 2 (bold) with wire type 0, varint (2 << 3 | 0 =
                                // 16).
                                case 16: {
                                    bold_ = input.b();
                                    break;
                                }
                                default: {
                                    // Unrecognised tags go here. A false result ends the loop, so
                                    // parsing stops there rather than failing.
                                    if (!input.b(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The parse error is wrapped in an unchecked exception that carries
                            // this partly filled message, so callers can see what was read before
                            // the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException
                            // first, so callers unwrap a single exception type.
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                            throw new RuntimeException(ex.setUnfinishedMessage(this));
                        }
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return defaultInstance;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile so that a thread skipping the
                    // lock sees a fully built parser. At most one parser is created per class.
                    if (PARSER == null) {
                        synchronized (Font.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                                defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Proto3 omits default values, so an empty family writes nothing. A default Font
            // therefore serialises to zero bytes.
            if (!family_.isEmpty()) {
                output.writeString(1, family_);
            }
            // false is the default and is not written. This must agree with the bold_ check in
            // getSerializedSize.
            if (bold_) {
                output.writeBool(2, bold_);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value must match writeTo, so
            // the fields should not change once the size has been taken.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!family_.isEmpty()) {
                // For example, family "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in
                // all.
                size += CodedOutputStream.computeStringSize(1, family_);
            }
            if (bold_) {
                size += CodedOutputStream.j(2);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return (Builder) defaultInstance.m();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<Font, Builder>
                implements FontOrBuilder {
            // Construct using Skin.Font.newBuilder()
            private Builder() {
                super(defaultInstance);
            }


            public final Builder setFamily(String value) {
                d();
                ((Font) instance).setFamily(value);
                return this;
            }

            public final Builder setBold(boolean value) {
                d();
                ((Font) instance).bold_ = value;
                return this;
            }
        }

        private void setFamily(String value) {
            // A null family would later fail at isEmpty() in writeTo and getSerializedSize.
            // Rejecting it here leaves the field unchanged.
            if (value == null) {
                throw new NullPointerException();
            }

            family_ = value;
        }


        static {
            // Runs once at class load. defaultInstance is assigned first, because static
            // initialisers run in textual order.
            defaultInstance.k();
        }
    }

    public interface FontOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Candidate bar message: six int fields, padding left, right, top and bottom, item spacing and
     * icon size, numbered 1 to 6.
     */
    public static final class CandidateBarSkin extends
            GeneratedMessageLite<CandidateBarSkin, CandidateBarSkin.Builder>
            implements CandidateBarSkinOrBuilder {
        private static final CandidateBarSkin defaultInstance = new CandidateBarSkin();
        private static volatile Parser<CandidateBarSkin> PARSER;
        public int paddingLeft_;
        public int paddingRight_;
        public int paddingTop_;
        public int paddingBottom_;
        public int itemSpacing_;
        public int iconSize_;

        private CandidateBarSkin() {
        }

        public static CandidateBarSkin getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<CandidateBarSkin> parser() {
            return defaultInstance.h();
        }

        public static CandidateBarSkin.Builder newBuilder() {
            return (CandidateBarSkin.Builder) defaultInstance.m();
        }

        public static CandidateBarSkin.Builder newBuilder(CandidateBarSkin prototype) {
            return (CandidateBarSkin.Builder) ((CandidateBarSkin.Builder) defaultInstance.m()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CandidateBarSkin();
                }
                case IS_INITIALIZED: {
                    return defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CandidateBarSkin other = (CandidateBarSkin) arg1;

                    // Zero is treated as "not set", so merging a message whose value is 0 keeps
                    // this side's value.
                    paddingLeft_ = visitor.visitInt(paddingLeft_ != 0, paddingLeft_, other.paddingLeft_ != 0, other.paddingLeft_);
                    paddingRight_ = visitor.visitInt(paddingRight_ != 0, paddingRight_, other.paddingRight_ != 0, other.paddingRight_);
                    paddingTop_ = visitor.visitInt(paddingTop_ != 0, paddingTop_, other.paddingTop_ != 0, other.paddingTop_);
                    paddingBottom_ = visitor.visitInt(paddingBottom_ != 0, paddingBottom_, other.paddingBottom_ != 0, other.paddingBottom_);
                    itemSpacing_ = visitor.visitInt(itemSpacing_ != 0, itemSpacing_, other.itemSpacing_ != 0, other.itemSpacing_);
                    iconSize_ = visitor.visitInt(iconSize_ != 0, iconSize_, other.iconSize_ != 0, other.iconSize_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag;
                            tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags 8, 16, 24, 32, 40 and 48 are fields 1 to 6 with varint wire
                                // type (field << 3). A repeated field keeps its last value.
                                case 8: {
                                    paddingLeft_ = input.f();
                                    break;
                                }
                                case 16: {
                                    paddingRight_ = input.f();
                                    break;
                                }
                                case 24: {
                                    paddingTop_ = input.f();
                                    break;
                                }
                                case 32: {
                                    paddingBottom_ = input.f();
                                    break;
                                }
                                case 40: {
                                    itemSpacing_ = input.f();
                                    break;
                                }
                                case 48: {
                                    iconSize_ = input.f();
                                    break;
                                }
                                default: {
                                    if (!input.b(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                            throw new RuntimeException(ex.setUnfinishedMessage(this));
                        }
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return defaultInstance;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (CandidateBarSkin.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                                defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Zero padding, spacing or icon size counts as unset and is not written. A value
            // explicitly set to 0 reads back the same as one never set.
            if (paddingLeft_ != 0) {
                output.c(1, paddingLeft_);
            }
            if (paddingRight_ != 0) {
                output.c(2, paddingRight_);
            }
            if (paddingTop_ != 0) {
                output.c(3, paddingTop_);
            }
            if (paddingBottom_ != 0) {
                output.c(4, paddingBottom_);
            }
            if (itemSpacing_ != 0) {
                output.c(5, itemSpacing_);
            }
            if (iconSize_ != 0) {
                output.c(6, iconSize_);
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (paddingLeft_ != 0) {
                size += CodedOutputStream.f(1, paddingLeft_);
            }
            if (paddingRight_ != 0) {
                size += CodedOutputStream.f(2, paddingRight_);
            }
            if (paddingTop_ != 0) {
                size += CodedOutputStream.f(3, paddingTop_);
            }
            if (paddingBottom_ != 0) {
                size += CodedOutputStream.f(4, paddingBottom_);
            }
            if (itemSpacing_ != 0) {
                size += CodedOutputStream.f(5, itemSpacing_);
            }
            if (iconSize_ != 0) {
                size += CodedOutputStream.f(6, iconSize_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<CandidateBarSkin, CandidateBarSkin.Builder>
                implements CandidateBarSkinOrBuilder {
            // Construct using Skin.CandidateBarSkin.newBuilder()
            private Builder() {
                super(defaultInstance);
            }


            public final Builder setPaddingLeft(int value) {
                d();
                ((CandidateBarSkin) instance).paddingLeft_ = value;
                return this;
            }

            public final Builder setPaddingRight(int value) {
                d();
                ((CandidateBarSkin) instance).paddingRight_ = value;
                return this;
            }

            public final Builder setPaddingTop(int value) {
                d();
                ((CandidateBarSkin) instance).paddingTop_ = value;
                return this;
            }

            public final Builder setPaddingBottom(int value) {
                d();
                ((CandidateBarSkin) instance).paddingBottom_ = value;
                return this;
            }


            public final Builder setItemSpacing(int value) {
                d();
                ((CandidateBarSkin) instance).itemSpacing_ = value;
                return this;
            }

            public final Builder setIconSize(int value) {
                d();
                ((CandidateBarSkin) instance).iconSize_ = value;
                return this;
            }
        }


        static {
            defaultInstance.k();
        }
    }

    public interface CandidateBarSkinOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Animated keyboard background message: field 1 is a repeated list of Img, field 2 is type_.
     */
    public static final class AnimKeyboardBg extends
    GeneratedMessageLite<AnimKeyboardBg, AnimKeyboardBg.Builder>
    implements AnimKeyboardBgOrBuilder {
    private static final AnimKeyboardBg defaultInstance = new AnimKeyboardBg();
    private static volatile Parser<AnimKeyboardBg> PARSER;
    /**
     * This is a repeated field. It is never null; the constructor starts it as the shared empty
     * list.
     */
    public Internal.ProtobufList<Img> imgList_;
    public int type_;
    private int bitField0_;

    private AnimKeyboardBg() {
        imgList_ = ProtobufArrayList.emptyList();
    }

    public static AnimKeyboardBg getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<AnimKeyboardBg> parser() {
        return defaultInstance.h();
    }

    public static AnimKeyboardBg.Builder newBuilder() {
        return (AnimKeyboardBg.Builder) defaultInstance.m();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                return new AnimKeyboardBg();
            }
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                // The repeated list is frozen together with the message. Later adds must go
                // through mutableCopy.
                imgList_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                AnimKeyboardBg other = (AnimKeyboardBg) arg1;
                imgList_ = visitor.visitList(imgList_, other.imgList_);
                type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                // Only a merge from another message ORs in the other's bit flags. Other visitors
                // leave bitField0_ as it is.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag;
                        tag = input.a();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // The list may still be the shared immutable empty list from the
                                // constructor, or one frozen by MAKE_IMMUTABLE. It is copied
                                // before the first add so the shared list is never changed.
                                if (!imgList_.isModifiable()) {
                                    imgList_ = mutableCopy(imgList_);
                                }
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). Each occurrence
                                // appends one Img, so repeated elements keep their order on the
                                // wire, and duplicates are kept.
                                imgList_.add(input.readMessage(Img.parser(), extensionRegistry));
                                break;
                            }
                            case 16: {
                                type_ = input.f();
                                break;
                            }
                            default: {
                                if (!input.b(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                        throw new RuntimeException(ex.setUnfinishedMessage(this));
                    }
                }
                // fall through: parsing finished, return the default instance
            }
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (AnimKeyboardBg.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    public final int getImgCount() {
        return imgList_.size();
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Each Img is written as its own field 1 entry, in list order. An empty list writes
        // nothing.
        for (int i = 0; i < imgList_.size(); i++) {
            output.a(1, imgList_.get(i));
        }
        // type_ 0 is the proto3 default and is omitted. getSerializedSize applies the same
        // condition.
        if (type_ != 0) {
            output.c(2, type_);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each Img is sized with the same field number and order as writeTo, so the cached size
        // matches the bytes written.
        for (int i = 0; i < imgList_.size(); i++) {
            size += CodedOutputStream.c(1, imgList_.get(i));
        }
        if (type_ != 0) {
            size += CodedOutputStream.f(2, type_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    private void addImg(Img.Builder builderForValue) {
        // This is the same copy-before-add rule as in parsing. Adding straight to the shared empty
        // list would change the list of every instance that still holds it.
        if (!imgList_.isModifiable()) {
            imgList_ = mutableCopy(imgList_);
        }
        imgList_.add(builderForValue.g());
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<AnimKeyboardBg, AnimKeyboardBg.Builder>
            implements AnimKeyboardBgOrBuilder {
        // Construct using Skin.AnimKeyboardBg.newBuilder()
        private Builder() {
            super(defaultInstance);
        }


        public final AnimKeyboardBg.Builder addImg(Img.Builder builderForValue) {
            d();
            ((AnimKeyboardBg) instance).addImg(builderForValue);
            return this;
        }

        public final AnimKeyboardBg.Builder setType(int value) {
            d();
            ((AnimKeyboardBg) instance).type_ = value;
            return this;
        }
    }

    static {
        // Runs once at class load, after defaultInstance above has been assigned.
        defaultInstance.k();
    }
}

    public interface AnimKeyboardBgOrBuilder extends
            MessageLiteOrBuilder {
    }
}
