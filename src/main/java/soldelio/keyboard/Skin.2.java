package soldelio.keyboard;

import com.google.protobuf.AbstractMessageLite;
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
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class Skin {
    public interface AllSkinsOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Holds one optional sub-message per skin area. Every getter falls back to that type's default
     * instance when the part is unset. Callers never get null, but the getter cannot tell them
     * whether a part was absent or empty.
     */
    public static final class AllSkins extends GeneratedMessageLite<AllSkins, AllSkins.Builder> implements AllSkinsOrBuilder {
        private static volatile Parser<AllSkins> PARSER;
        private static final AllSkins defaultInstance = new AllSkins();
        private BigClipboardSkin bigClipboardSkin;
        private CandidateBarSkin candidateBarSkin;
        private ClipboardSkin clipboardSkin;
        private DesktopWallPaper desktopWallPaper;
        private DrawBoard drawBoard;
        private Emoji emoji;
        private EffectLayer effectLayer;
        private ExpressionBoard expressionBoard;
        private FullNameWnd fullNameWnd;
        private Gif gif;
        private Img img;
        private KeyboardSkin keyboardSkin;
        public int layoutOrder;
        Wallpaper wallpaper;
        public String label = "";
        private SettingPanelSkin settingPanelSkin;
        private SoundPicker soundPicker;
        private SudokuSkin sudokuSkin;
        private SudokuAlphabetSkin sudokuAlphabetSkin;
        private WallpaperLayer wallpaperLayer;
        private TranslateView translateView;
        private ToolBarSkin toolBarSkin;
        private AnimKeyboardBg animKeyboardBg;
        private PanelCommonBkg panelCommonBkg;

        static {
            // The shared default is frozen, so every getter that falls back to it hands out the
            // same read-only object. Builders copy before they write.
            defaultInstance.makeImmutable();
        }

        private AllSkins() {
        }

        /**
         * Never returns null. An unset part yields the shared default instance, so this getter
         * cannot be used to test presence.
         */
        public final KeyboardSkin getKeyboardSkin() {
            if (this.keyboardSkin == null) {
                return KeyboardSkin.getDefaultInstance();
            }
            return this.keyboardSkin;
        }

        public final SudokuSkin getSudokuSkin() {
            if (this.sudokuSkin == null) {
                return SudokuSkin.getDefaultInstance();
            }
            return this.sudokuSkin;
        }

        public final ToolBarSkin getToolBarSkin() {
            if (this.toolBarSkin == null) {
                return ToolBarSkin.getDefaultInstance();
            }
            return this.toolBarSkin;
        }

        public final CandidateBarSkin getCandidateBarSkin() {
            if (this.candidateBarSkin == null) {
                return CandidateBarSkin.getDefaultInstance();
            }
            return this.candidateBarSkin;
        }

        public final SettingPanelSkin getSettingPanelSkin() {
            if (this.settingPanelSkin == null) {
                return SettingPanelSkin.getDefaultInstance();
            }
            return this.settingPanelSkin;
        }

        public final ClipboardSkin getClipboardSkin() {
            if (this.clipboardSkin == null) {
                return ClipboardSkin.getDefaultInstance();
            }
            return this.clipboardSkin;
        }

        public final SoundPicker getSoundPicker() {
            if (this.soundPicker == null) {
                return SoundPicker.getDefaultInstance();
            }
            return this.soundPicker;
        }

        public final DrawBoard getDrawBoard() {
            if (this.drawBoard == null) {
                return DrawBoard.getDefaultInstance();
            }
            return this.drawBoard;
        }

        public final Wallpaper getWallpaper() {
            if (this.wallpaper == null) {
                return Wallpaper.getDefaultInstance();
            }
            return this.wallpaper;
        }

        public final Img getImg() {
            if (this.img == null) {
                return Img.getDefaultInstance();
            }
            return this.img;
        }

        public final Emoji getEmoji() {
            if (this.emoji == null) {
                return Emoji.getDefaultInstance();
            }
            return this.emoji;
        }

        public final AnimKeyboardBg getAnimKeyboardBg() {
            if (this.animKeyboardBg == null) {
                return AnimKeyboardBg.getDefaultInstance();
            }
            return this.animKeyboardBg;
        }

        public final PanelCommonBkg getPanelCommonBkg() {
            if (this.panelCommonBkg == null) {
                return PanelCommonBkg.getDefaultInstance();
            }
            return this.panelCommonBkg;
        }

        private FullNameWnd getFullNameWnd() {
            if (this.fullNameWnd == null) {
                return FullNameWnd.getDefaultInstance();
            }
            return this.fullNameWnd;
        }

        public final TranslateView getTranslateView() {
            if (this.translateView == null) {
                return TranslateView.getDefaultInstance();
            }
            return this.translateView;
        }

        public final Gif getGif() {
            if (this.gif == null) {
                return Gif.getDefaultInstance();
            }
            return this.gif;
        }

        public final ExpressionBoard getExpressionBoard() {
            if (this.expressionBoard == null) {
                return ExpressionBoard.getDefaultInstance();
            }
            return this.expressionBoard;
        }
    }

    public interface AllSkinCollectionOrBuilder extends MessageLiteOrBuilder {
    }
    /**
     * Carries repeated statuses in field 1 and keys in field 2, an optional dual animation in
     * field 3, and priority, name and columns in fields 4 to 6.
     */
    public static final class AllSkinCollection extends GeneratedMessageLite<AllSkinCollection, AllSkinCollection.Builder> implements AllSkinCollectionOrBuilder {
        private static volatile Parser<AllSkinCollection> PARSER;
        private static final AllSkinCollection defaultInstance = new AllSkinCollection();
        private int bitField;
        public int columns;
        private DualAnimation dualAnimation;
        private Internal.ProtobufList<AnimationKey> keys = ProtobufArrayList.emptyList();
        public String name = "";
        public int priority;
        public Internal.ProtobufList<AnimationStatus> statuses = ProtobufArrayList.emptyList();

        static {
            defaultInstance.makeImmutable();
        }

        private AllSkinCollection() {
        }

        public final DualAnimation getDualAnimation() {
            if (this.dualAnimation == null) {
                return DualAnimation.getDefaultInstance();
            }
            return this.dualAnimation;
        }

        /**
         * Fields are written in ascending field-number order. A zero scalar or an empty name is
         * left out entirely, so a reader cannot tell it apart from an unset one. For example,
         * priority 0 produces no bytes at all.
         */
        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            int i;
            for (i = 0; i < this.statuses.size(); i++) {
                codedOutputStream.writeMessage(1, this.statuses.get(i));
            }
            for (i = 0; i < this.keys.size(); i++) {
                codedOutputStream.writeMessage(2, this.keys.get(i));
            }
            // Presence is decided by the field itself, because getDualAnimation never returns
            // null.
            if (this.dualAnimation != null) {
                codedOutputStream.writeMessage(3, getDualAnimation());
            }
            if (this.priority != 0) {
                codedOutputStream.c(4, this.priority);
            }
            if (!this.name.isEmpty()) {
                codedOutputStream.writeString(5, this.name);
            }
            if (this.columns != 0) {
                codedOutputStream.c(6, this.columns);
            }
        }

        /**
         * This must count exactly the bytes writeTo emits, field for field and with the same zero
         * and empty skips. A mismatch corrupts the length prefix when this message is nested
         * inside another.
         */
        @Override
        public final int getSerializedSize() {
            // -1 means not yet computed. The size is cached on the first call, so it only stays
            // correct while the fields do not change afterwards.
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            for (i = 0; i < this.statuses.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.statuses.get(i));
            }
            for (i = 0; i < this.keys.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, this.keys.get(i));
            }
            if (this.dualAnimation != null) {
                size += CodedOutputStream.computeMessageSize(3, getDualAnimation());
            }
            if (this.priority != 0) {
                size += CodedOutputStream.f(4, this.priority);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, this.name);
            }
            if (this.columns != 0) {
                size += CodedOutputStream.f(6, this.columns);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static AllSkinCollection parseFrom(InputStream inputStream) {
            return GeneratedMessageLite.parseFrom(defaultInstance, inputStream);
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Starts from the empty default and merges the given message in. The builder then edits
         * its own instance, so the argument stays as it was.
         */
        public static Builder newBuilderFrom(AllSkinCollection allSkinCollection) {
            return (Builder) ((Builder) defaultInstance.toBuilder()).mergeFrom(allSkinCollection);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            Visitor visitor;
            AllSkinCollection allSkinCollection;
            switch (methodToInvoke) {
                case IS_INITIALIZED:
                    return defaultInstance;
                case VISIT:
                    visitor = (Visitor) arg0;
                    allSkinCollection = (AllSkinCollection) arg1;
                    this.statuses = visitor.visitList(this.statuses, allSkinCollection.statuses);
                    this.keys = visitor.visitList(this.keys, allSkinCollection.keys);
                    this.dualAnimation = visitor.visitMessage(this.dualAnimation, allSkinCollection.dualAnimation);
                    // During a merge, a zero or empty value in the other message counts as unset
                    // and leaves this message's value in place. A scalar therefore cannot be
                    // merged back to zero.
                    this.priority = visitor.visitInt(this.priority != 0, this.priority, allSkinCollection.priority != 0, allSkinCollection.priority);
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !allSkinCollection.name.isEmpty(), allSkinCollection.name);
                    this.columns = visitor.visitInt(this.columns != 0, this.columns, allSkinCollection.columns != 0, allSkinCollection.columns);
                    // Presence bits are combined only for merges; other visitors leave them as
                    // they are.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= allSkinCollection.bitField;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads fields until the end tag or a field that cannot be skipped.
                    while (!done) {
                        try {
                            int tag = codedInputStream.readTag();
                            if (tag != 0) {
                                // A tag is the field number shifted left by three, ORed with the
                                // wire type. So 10 is field 1 and 18 is field 2, both
                                // length-delimited. Each occurrence carries one element and is
                                // appended, so repeated entries build up in stream order.
                                if (tag == 10) {
                                    // The list may still be the shared immutable empty list, or
                                    // one frozen by makeImmutable, so it is copied before the
                                    // first add.
                                    if (!this.statuses.isModifiable()) {
                                        this.statuses = GeneratedMessageLite.mutableCopy(this.statuses);
                                    }
                                    this.statuses.add(codedInputStream.readMessage(AnimationStatus.parser(), extensionRegistryLite));
                                } else if (tag == 18) {
                                    if (!this.keys.isModifiable()) {
                                        this.keys = GeneratedMessageLite.mutableCopy(this.keys);
                                    }
                                    this.keys.add(codedInputStream.readMessage(AnimationKey.parser(), extensionRegistryLite));
                                } else if (tag == 26) {
                                    DualAnimation.Builder builder = this.dualAnimation != null ? this.dualAnimation.toBuilder() : null;
                                    this.dualAnimation = codedInputStream.readMessage(DualAnimation.parser(), extensionRegistryLite);
                                    if (builder != null) {
                                        builder.mergeFrom(this.dualAnimation);
                                        this.dualAnimation = (DualAnimation) builder.buildPartial();
                                    }
                                } else if (tag == 32) {
                                    this.priority = codedInputStream.f();
                                } else if (tag == 42) {
                                    this.name = codedInputStream.d();
                                } else if (tag == 48) {
                                    this.columns = codedInputStream.f();
                                } else if (!codedInputStream.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.unfinishedMessage = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            // Plain I/O failures are rewrapped in the same exception type, so both
                            // failure paths reach the caller in the same shape.
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.unfinishedMessage = this;
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    return defaultInstance;
                case NEW_MUTABLE_INSTANCE:
                    return new AllSkinCollection();
                // The two lists are the only mutable containers. Freezing them lets the built
                // message be shared without a later add changing it.
                case MAKE_IMMUTABLE:
                    this.statuses.makeImmutable();
                    this.keys.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    // Double-checked locking. Because PARSER is volatile, a thread that sees it
                    // non-null also sees the fully built parser, and the lock is only contended
                    // around the first use.
                    if (PARSER == null) {
                        synchronized (AllSkinCollection.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public final int getStatusCount() {
            return this.statuses.size();
        }

        public final AnimationStatus getStatus(int i) {
            return this.statuses.get(i);
        }

        /**
         * Called before every add, so the first write after building or clearing copies the shared
         * immutable list.
         */
        private void ensureStatusesMutable() {
            if (!this.statuses.isModifiable()) {
                this.statuses = GeneratedMessageLite.mutableCopy(this.statuses);
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AllSkinCollection, Builder> implements AllSkinCollectionOrBuilder {
            /**
             * Null is rejected. The element is appended after any existing statuses.
             */
            public final Builder addStatus(AnimationStatus animationStatus) {
                copyOnWrite();
                AllSkinCollection allSkinCollection = (AllSkinCollection) this.instance;
                if (animationStatus == null) {
                    throw new NullPointerException();
                }
                allSkinCollection.ensureStatusesMutable();
                allSkinCollection.statuses.add(animationStatus);
                return this;
            }

            public final Builder addAllStatuses(Iterable<? extends AnimationStatus> iterable) {
                copyOnWrite();
                AllSkinCollection allSkinCollection = (AllSkinCollection) this.instance;
                allSkinCollection.ensureStatusesMutable();
                AbstractMessageLite.addAll(iterable, allSkinCollection.statuses);
                return this;
            }

            /**
             * Resets to the shared empty list. The next add copies it through
             * ensureStatusesMutable.
             */
            public final Builder clearStatuses() {
                copyOnWrite();
                ((AllSkinCollection) this.instance).statuses = ProtobufArrayList.emptyList();
                return this;
            }

            public final Builder addAllKeys(Iterable<? extends AnimationKey> iterable) {
                copyOnWrite();
                AllSkinCollection allSkinCollection = (AllSkinCollection) this.instance;
                if (!allSkinCollection.keys.isModifiable()) {
                    allSkinCollection.keys = GeneratedMessageLite.mutableCopy(allSkinCollection.keys);
                }
                AbstractMessageLite.addAll(iterable, allSkinCollection.keys);
                return this;
            }

            /**
             * Replaces the nested message outright. Unlike parsing, no merge with a previous value
             * happens here.
             */
            public final Builder setDualAnimation(DualAnimation dualAnimation) {
                copyOnWrite();
                if (dualAnimation == null) {
                    throw new NullPointerException();
                }
                ((AllSkinCollection) this.instance).dualAnimation = dualAnimation;
                return this;
            }

            /**
             * Zero is allowed, but it is written as no field at all, the same as never setting it.
             */
            public final Builder setPriority(int i) {
                copyOnWrite();
                ((AllSkinCollection) this.instance).priority = i;
                return this;
            }

            public final String getName() {
                return ((AllSkinCollection) this.instance).name;
            }

            /**
             * Null is rejected. An empty string, like a zero priority, is left out when
             * serialized.
             */
            public final Builder setName(String str) {
                copyOnWrite();
                if (str == null) {
                    throw new NullPointerException();
                }
                ((AllSkinCollection) this.instance).name = str;
                return this;
            }

            public final Builder clearColumns() {
                copyOnWrite();
                ((AllSkinCollection) this.instance).columns = 4;
                return this;
            }

            private Builder() {
                super(AllSkinCollection.defaultInstance);
            }

            /**
             * This is a read-only view over the builder's current list. Adding through it throws
             * UnsupportedOperationException.
             */
            public final List<AnimationStatus> getStatusList() {
                return Collections.unmodifiableList(((AllSkinCollection) this.instance).statuses);
            }
        }
    }

    /**
     * Holds a pair of optional AnimationInfo messages in fields 1 and 2.
     */
    public static final class DualAnimation extends GeneratedMessageLite<DualAnimation, DualAnimation.Builder> implements DualAnimationOrBuilder {
        private static volatile Parser<DualAnimation> PARSER;
        private static final DualAnimation defaultInstance = new DualAnimation();
        private AnimationInfo firstInfo;
        private AnimationInfo secondInfo;

        static {
            defaultInstance.makeImmutable();
        }

        private DualAnimation() {
        }

        public final AnimationInfo getFirstInfo() {
            if (this.firstInfo == null) {
                return AnimationInfo.getDefaultInstance();
            }
            return this.firstInfo;
        }

        /**
         * This getter is private, yet writeTo and getSerializedSize go through it. Presence is
         * still decided by the null check on the field.
         */
        private AnimationInfo getSecondInfo() {
            if (this.secondInfo == null) {
                return AnimationInfo.getDefaultInstance();
            }
            return this.secondInfo;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.firstInfo != null) {
                codedOutputStream.writeMessage(1, getFirstInfo());
            }
            if (this.secondInfo != null) {
                codedOutputStream.writeMessage(2, getSecondInfo());
            }
        }

        /**
         * Same rule as above: the count must mirror writeTo byte for byte, and it is cached after
         * the first call.
         */
        @Override
        public final int getSerializedSize() {
            int i = 0;
            int i2 = this.memoizedSerializedSize;
            if (i2 != -1) {
                return i2;
            }
            if (this.firstInfo != null) {
                i = 0 + CodedOutputStream.computeMessageSize(1, getFirstInfo());
            }
            if (this.secondInfo != null) {
                i += CodedOutputStream.computeMessageSize(2, getSecondInfo());
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            Visitor visitor;
            DualAnimation dualAnimation;
            switch (methodToInvoke) {
                case IS_INITIALIZED:
                    return defaultInstance;
                case VISIT:
                    visitor = (Visitor) arg0;
                    dualAnimation = (DualAnimation) arg1;
                    this.firstInfo = visitor.visitMessage(this.firstInfo, dualAnimation.firstInfo);
                    this.secondInfo = visitor.visitMessage(this.secondInfo, dualAnimation.secondInfo);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = codedInputStream.readTag();
                            if (tag != 0) {
                                // 10 and 18 are fields 1 and 2, length-delimited. A repeated
                                // occurrence is merged into the earlier value, not substituted for
                                // it.
                                if (tag == 10) {
                                    AnimationInfo.Builder builder = this.firstInfo != null ? this.firstInfo.toBuilder() : null;
                                    this.firstInfo = codedInputStream.readMessage(AnimationInfo.parser(), extensionRegistryLite);
                                    if (builder != null) {
                                        builder.mergeFrom(this.firstInfo);
                                        this.firstInfo = (AnimationInfo) builder.buildPartial();
                                    }
                                } else if (tag == 18) {
                                    AnimationInfo.Builder builder2 = this.secondInfo != null ? this.secondInfo.toBuilder() : null;
                                    this.secondInfo = codedInputStream.readMessage(AnimationInfo.parser(), extensionRegistryLite);
                                    if (builder2 != null) {
                                        builder2.mergeFrom(this.secondInfo);
                                        this.secondInfo = (AnimationInfo) builder2.buildPartial();
                                    }
                                } else if (!codedInputStream.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.unfinishedMessage = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.unfinishedMessage = this;
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    return defaultInstance;
                case NEW_MUTABLE_INSTANCE:
                    return new DualAnimation();
                // There are no repeated fields, so there is nothing to freeze.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (DualAnimation.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static DualAnimation getDefaultInstance() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DualAnimation, Builder> implements DualAnimationOrBuilder {
            public final Builder setFirstInfo(AnimationInfo animationInfo) {
                copyOnWrite();
                if (animationInfo == null) {
                    throw new NullPointerException();
                }
                ((DualAnimation) this.instance).firstInfo = animationInfo;
                return this;
            }

            public final Builder setSecondInfo(AnimationInfo animationInfo) {
                copyOnWrite();
                if (animationInfo == null) {
                    throw new NullPointerException();
                }
                ((DualAnimation) this.instance).secondInfo = animationInfo;
                return this;
            }

            private Builder() {
                super(DualAnimation.defaultInstance);
            }
        }

        public static Parser<DualAnimation> parser() {
            return defaultInstance.getParserForType();
        }
    }

    public interface DualAnimationOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * kind is field 1 and duration is field 2, both wire type 0. A zero in either is treated as
     * unset and not written.
     */
    public static final class AnimationInfo extends GeneratedMessageLite<AnimationInfo, AnimationInfo.Builder> implements AnimationInfoOrBuilder {
        private static volatile Parser<AnimationInfo> PARSER;
        private static final AnimationInfo defaultInstance = new AnimationInfo();
        private int kind;
        public long duration;

        static {
            defaultInstance.makeImmutable();
        }

        private AnimationInfo() {
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.kind != 0) {
                codedOutputStream.c(1, this.kind);
            }
            if (this.duration != 0) {
                codedOutputStream.a(2, this.duration);
            }
        }

        @Override
        public final int getSerializedSize() {
            int i = 0;
            int i2 = this.memoizedSerializedSize;
            if (i2 != -1) {
                return i2;
            }
            if (this.kind != 0) {
                i = 0 + CodedOutputStream.f(1, this.kind);
            }
            if (this.duration != 0) {
                i += CodedOutputStream.d(2, this.duration);
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            Visitor visitor;
            AnimationInfo animationInfo;
            switch (methodToInvoke) {
                case IS_INITIALIZED:
                    return defaultInstance;
                case VISIT:
                    visitor = (Visitor) arg0;
                    animationInfo = (AnimationInfo) arg1;
                    this.kind = visitor.visitInt(this.kind != 0, this.kind, animationInfo.kind != 0, animationInfo.kind);
                    // The merge uses presence flags, so a zero duration in the other message keeps
                    // this one's value.
                    this.duration = visitor.visitLong(this.duration != 0, this.duration, animationInfo.duration != 0, animationInfo.duration);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    // No extension registry is read here, since this message has no nested
                    // messages to parse.
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = codedInputStream.readTag();
                            if (tag != 0) {
                                // 8 is field 1 and 16 is field 2, both wire type 0. If a field
                                // repeats, the last value read wins.
                                if (tag == 8) {
                                    this.kind = codedInputStream.f();
                                } else if (tag == 16) {
                                    this.duration = codedInputStream.g();
                                } else if (!codedInputStream.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.unfinishedMessage = this;
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                            invalidProtocolBufferException.unfinishedMessage = this;
                            throw new RuntimeException(invalidProtocolBufferException);
                        }
                    }
                    return defaultInstance;
                case NEW_MUTABLE_INSTANCE:
                    return new AnimationInfo();
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (AnimationInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static AnimationInfo getDefaultInstance() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AnimationInfo, Builder> implements AnimationInfoOrBuilder {
            public final Builder setKind(int i) {
                copyOnWrite();
                ((AnimationInfo) this.instance).kind = i;
                return this;
            }

            /**
             * Zero is accepted, but it serializes the same as an unset duration.
             */
            public final Builder setDuration(long j) {
                copyOnWrite();
                ((AnimationInfo) this.instance).duration = j;
                return this;
            }

            private Builder() {
                super(AnimationInfo.defaultInstance);
            }
        }

        public static Parser<AnimationInfo> parser() {
            return defaultInstance.getParserForType();
        }
    }

    public interface AnimationInfoOrBuilder extends MessageLiteOrBuilder {
    }
}
