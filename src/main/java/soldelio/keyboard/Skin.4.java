package soldelio.keyboard;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Outer holder for the skin message types; it is never instantiated and only groups the nested
 * classes.
 */
public final class Skin {

    public static final class AllSkins extends GeneratedMessageLite<AllSkins, AllSkins.Builder> implements AllSkinsOrBuilder {
        /**
         * This is the starting prototype for every AllSkins.Builder; the builders copy it before
         * making any change.
         */
        private static final AllSkins defaultInstance = new AllSkins();
        private BigClipboardSkin bigClipboardSkin_;
        Wallpaper wallpaper_;
        private KeyboardSkin keyboardSkin_;
        private CandidateBarSkin candidateBarSkin_;
        private SettingPanelSkin settingPanelSkin_;
        private SoundPicker soundPicker_;
        private DrawBoard drawBoard_;
        private Img img_;
        private AnimKeyboardBg animKeyboardBg_;
        private PanelCommonBkg panelCommonBkg_;
        private FullNameWnd fullNameWnd_;
        private TranslateView translateView_;
        private Gif gif_;
        private ExpressionBoard expressionBoard_;
        private DesktopWallPaper desktopWallPaper_;
        private SudokuAlphabetSkin sudokuAlphabetSkin_;
        private EffectLayer effectLayer_;
        private WallpaperLayer wallpaperLayer_;
        public String label_ = "";

        static void setGif(AllSkins skins, Gif.Builder builderForValue) {
            skins.gif_ = (Gif) builderForValue.build();
        }

        static void setExpressionBoard(AllSkins skins, ExpressionBoard.Builder builderForValue) {
            skins.expressionBoard_ = (ExpressionBoard) builderForValue.build();
        }

        static void setDesktopWallPaper(AllSkins skins, DesktopWallPaper.Builder builderForValue) {
            skins.desktopWallPaper_ = (DesktopWallPaper) builderForValue.build();
        }

        static void setSudokuAlphabetSkin(AllSkins skins, SudokuAlphabetSkin value) {
            // Passing null is rejected here with NullPointerException before the field is touched,
            // so an absent submessage cannot be stored as null through this path.
            if (value == null) {
                throw new NullPointerException();
            }
            skins.sudokuAlphabetSkin_ = value;
        }

        static void setEffectLayer(AllSkins skins, EffectLayer.Builder builderForValue) {
            skins.effectLayer_ = (EffectLayer) builderForValue.build();
        }

        static void setWallpaperLayer(AllSkins skins, WallpaperLayer.Builder builderForValue) {
            skins.wallpaperLayer_ = (WallpaperLayer) builderForValue.build();
        }

        static void setBigClipboardSkin(AllSkins skins, BigClipboardSkin.Builder builderForValue) {
            skins.bigClipboardSkin_ = (BigClipboardSkin) builderForValue.build();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AllSkins, Builder> implements Skin.AllSkinsOrBuilder {
            Builder(byte unused) {
                this();
            }

            private Builder() {
                super(AllSkins.defaultInstance);
            }

            public final KeyboardSkin getKeyboardSkin() {
                return ((AllSkins) instance).getKeyboardSkin();
            }

            public final Builder setKeyboardSkin(KeyboardSkin value) {
                // copyOnWrite runs before every setter in this Builder, so instances built earlier
                // keep their values.
                copyOnWrite();
                AllSkins.setKeyboardSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setKeyboardSkin(KeyboardSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setKeyboardSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final SudokuSkin getSudokuSkin() {
                return ((AllSkins) instance).getSudokuSkin();
            }

            public final Builder setSudokuSkin(SudokuSkin value) {
                copyOnWrite();
                AllSkins.setSudokuSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setSudokuSkin(SudokuSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setSudokuSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final ToolBarSkin getToolBarSkin() {
                return ((AllSkins) instance).getToolBarSkin();
            }

            public final Builder setToolBarSkin(ToolBarSkin value) {
                copyOnWrite();
                AllSkins.setToolBarSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setToolBarSkin(ToolBarSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setToolBarSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final CandidateBarSkin getCandidateBarSkin() {
                return ((AllSkins) instance).getCandidateBarSkin();
            }

            public final Builder setCandidateBarSkin(CandidateBarSkin value) {
                copyOnWrite();
                AllSkins.setCandidateBarSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setCandidateBarSkin(CandidateBarSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setCandidateBarSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final SettingPanelSkin getSettingPanelSkin() {
                return ((AllSkins) instance).getSettingPanelSkin();
            }

            public final Builder setSettingPanelSkin(SettingPanelSkin value) {
                copyOnWrite();
                AllSkins.setSettingPanelSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setSettingPanelSkin(SettingPanelSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setSettingPanelSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final ClipboardSkin getClipboardSkin() {
                return ((AllSkins) instance).getClipboardSkin();
            }

            public final Builder setClipboardSkin(ClipboardSkin value) {
                copyOnWrite();
                AllSkins.setClipboardSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setClipboardSkin(ClipboardSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setClipboardSkin((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setSoundPicker(SoundPicker value) {
                copyOnWrite();
                AllSkins.setSoundPicker((AllSkins) instance, value);
                return this;
            }

            public final DrawBoard getDrawBoard() {
                return ((AllSkins) instance).getDrawBoard();
            }

            public final Builder setDrawBoard(DrawBoard value) {
                copyOnWrite();
                AllSkins.setDrawBoard((AllSkins) instance, value);
                return this;
            }

            public final Builder setDrawBoard(DrawBoard.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setDrawBoard((AllSkins) instance, builderForValue);
                return this;
            }

            public final boolean hasWallpaper() {
                // Presence is judged by the field being non-null. getWallpaper, in contrast, is
                // used for reading the value.
                return ((AllSkins) instance).wallpaper_ != null;
            }

            public final Wallpaper getWallpaper() {
                return ((AllSkins) instance).getWallpaper();
            }

            public final Builder setWallpaper(Wallpaper value) {
                copyOnWrite();
                AllSkins.setWallpaper((AllSkins) instance, value);
                return this;
            }

            public final Builder setWallpaper(Wallpaper.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setWallpaper((AllSkins) instance, builderForValue);
                return this;
            }

            public final Img getImg() {
                return ((AllSkins) instance).getImg();
            }

            public final Builder setImg(Img value) {
                copyOnWrite();
                AllSkins.setImg((AllSkins) instance, value);
                return this;
            }

            public final Builder setImg(Img.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setImg((AllSkins) instance, builderForValue);
                return this;
            }

            public final Emoji getEmoji() {
                return ((AllSkins) instance).getEmoji();
            }

            public final Builder setEmoji(Emoji value) {
                copyOnWrite();
                AllSkins.setEmoji((AllSkins) instance, value);
                return this;
            }

            public final Builder setEmoji(Emoji.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setEmoji((AllSkins) instance, builderForValue);
                return this;
            }

            public final String getLabel() {
                return ((AllSkins) instance).label_;
            }

            public final Builder setLabel(String value) {
                copyOnWrite();
                AllSkins.setLabel((AllSkins) instance, value);
                return this;
            }

            public final Builder setAnimKeyboardBg(AnimKeyboardBg value) {
                copyOnWrite();
                AllSkins.setAnimKeyboardBg((AllSkins) instance, value);
                return this;
            }

            public final Builder setAnimKeyboardBg(AnimKeyboardBg.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setAnimKeyboardBg((AllSkins) instance, builderForValue);
                return this;
            }

            public final PanelCommonBkg getPanelCommonBkg() {
                return ((AllSkins) instance).getPanelCommonBkg();
            }

            public final Builder setPanelCommonBkg(PanelCommonBkg.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setPanelCommonBkg((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setFullNameWnd(FullNameWnd.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setFullNameWnd((AllSkins) instance, builderForValue);
                return this;
            }

            public final TranslateView getTranslateView() {
                return ((AllSkins) instance).getTranslateView();
            }

            public final Builder setTranslateView(TranslateView.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setTranslateView((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setGif(Gif.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setGif((AllSkins) instance, builderForValue);
                return this;
            }

            public final ExpressionBoard getExpressionBoard() {
                return ((AllSkins) instance).getExpressionBoard();
            }

            public final Builder setExpressionBoard(ExpressionBoard.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setExpressionBoard((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setDesktopWallPaper(DesktopWallPaper.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setDesktopWallPaper((AllSkins) instance, builderForValue);
                return this;
            }

            public final Builder setSudokuAlphabetSkin(SudokuAlphabetSkin value) {
                copyOnWrite();
                AllSkins.setSudokuAlphabetSkin((AllSkins) instance, value);
                return this;
            }

            public final Builder setEffectLayer(EffectLayer.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setEffectLayer((AllSkins) instance, builderForValue);
                return this;
            }

            public final WallpaperLayer getWallpaperLayer() {
                return ((AllSkins) instance).getWallpaperLayer();
            }

            public final Builder setWallpaperLayer(WallpaperLayer.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setWallpaperLayer((AllSkins) instance, builderForValue);
                return this;
            }

            public final BigClipboardSkin getBigClipboardSkin() {
                return ((AllSkins) instance).getBigClipboardSkin();
            }

            public final Builder setBigClipboardSkin(BigClipboardSkin.Builder builderForValue) {
                copyOnWrite();
                AllSkins.setBigClipboardSkin((AllSkins) instance, builderForValue);
                return this;
            }
        }
    }

    public interface AllSkinsOrBuilder extends MessageLiteOrBuilder {

    }

    /**
     * Parsing, sizing and serialization are all driven from dynamicMethod and
     * writeTo/getSerializedSize. A new field must be added to writeTo, getSerializedSize, VISIT
     * and MERGE_FROM_STREAM together.
     */
    public static final class BigClipboardSkin extends GeneratedMessageLite<BigClipboardSkin, BigClipboardSkin.Builder> implements BigClipboardSkinOrBuilder {
        private static volatile Parser<BigClipboardSkin> PARSER;
        private static final BigClipboardSkin defaultInstance = new BigClipboardSkin();

        /**
         * These fields are public and can be assigned directly, bypassing the Builder. An
         * assignment made after getSerializedSize has run leaves the cached size stale, so later
         * writes would use the old length.
         */
        public int topInset_;
        public int bottomInset_;
        public int leftInset_;
        public int rightInset_;
        public int cornerRadius_;
        public int shadowSize_;
        public int borderWidth_;
        public int borderColor_;
        public int alpha_;
        public int opacity_;
        public int padding_;
        private PosAdjustableButtonSkin posAdjustableButtonSkin_;

        static {
            // The shared default instance is frozen once, when the class is loaded, and is then
            // handed out to every caller of getDefaultInstance.
            defaultInstance.makeImmutable();
        }

        private BigClipboardSkin() {
        }

        /**
         * This never returns null; an unset submessage reads as the shared default instance.
         */
        public final PosAdjustableButtonSkin getPosAdjustableButtonSkin() {
            return posAdjustableButtonSkin_ == null ? PosAdjustableButtonSkin.getDefaultInstance() : posAdjustableButtonSkin_;
        }

        /**
         * Fields are written in ascending field-number order (1, 5, 6, 8, 9, 10, 11, 16 to 20). A
         * zero int is never written, so on the wire a zero is indistinguishable from a field that
         * was never set.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // This tests the field, not the getter. An unset submessage is skipped, rather than
            // being written as an empty default message.
            if (posAdjustableButtonSkin_ != null) {
                output.writeMessage(1, getPosAdjustableButtonSkin());
            }
            if (topInset_ != 0) {
                output.c(5, topInset_);
            }
            if (bottomInset_ != 0) {
                output.c(6, bottomInset_);
            }
            if (leftInset_ != 0) {
                output.c(8, leftInset_);
            }
            if (rightInset_ != 0) {
                output.c(9, rightInset_);
            }
            if (cornerRadius_ != 0) {
                output.c(10, cornerRadius_);
            }
            if (shadowSize_ != 0) {
                output.c(11, shadowSize_);
            }
            if (alpha_ != 0) {
                output.c(16, alpha_);
            }
            if (opacity_ != 0) {
                output.c(17, opacity_);
            }
            if (padding_ != 0) {
                output.c(18, padding_);
            }
            if (borderWidth_ != 0) {
                output.c(19, borderWidth_);
            }
            if (borderColor_ != 0) {
                output.c(20, borderColor_);
            }
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size has not been computed yet. Any other value is returned
            // as is, without looking at the fields again.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Each term here must use exactly the same condition as the matching write in writeTo.
            // If they disagree, the size an enclosing message records no longer matches the bytes
            // actually written.
            size = 0;
            if (posAdjustableButtonSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(1, getPosAdjustableButtonSkin());
            }
            if (topInset_ != 0) {
                size += CodedOutputStream.f(5, topInset_);
            }
            if (bottomInset_ != 0) {
                size += CodedOutputStream.f(6, bottomInset_);
            }
            if (leftInset_ != 0) {
                size += CodedOutputStream.f(8, leftInset_);
            }
            if (rightInset_ != 0) {
                size += CodedOutputStream.f(9, rightInset_);
            }
            if (cornerRadius_ != 0) {
                size += CodedOutputStream.f(10, cornerRadius_);
            }
            if (shadowSize_ != 0) {
                size += CodedOutputStream.f(11, shadowSize_);
            }
            if (alpha_ != 0) {
                size += CodedOutputStream.f(16, alpha_);
            }
            if (opacity_ != 0) {
                size += CodedOutputStream.f(17, opacity_);
            }
            if (padding_ != 0) {
                size += CodedOutputStream.f(18, padding_);
            }
            if (borderWidth_ != 0) {
                size += CodedOutputStream.f(19, borderWidth_);
            }
            if (borderColor_ != 0) {
                size += CodedOutputStream.f(20, borderColor_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The returned builder starts from the default instance with the prototype merged over it.
         * Zero fields in the prototype therefore stay zero and do not override anything.
         */
        public static BigClipboardSkin.Builder newBuilder(BigClipboardSkin prototype) {
            return (BigClipboardSkin.Builder) ((BigClipboardSkin.Builder) defaultInstance.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg1, Object arg2) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new BigClipboardSkin();
                }
                case IS_INITIALIZED: {
                    // No required fields exist here, so a non-null result is returned and the
                    // message always reports itself as initialized.
                    return defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new BigClipboardSkin.Builder((byte) 0);
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
                    BigClipboardSkin other = (BigClipboardSkin) arg2;

                    this.posAdjustableButtonSkin_ = visitor.visitMessage(this.posAdjustableButtonSkin_, other.posAdjustableButtonSkin_);
                    // The presence flags are the "!= 0" tests. Zero counts as unset, so merging
                    // from a message whose field is 0 leaves this message's value unchanged.
                    this.topInset_ = visitor.visitInt(this.topInset_ != 0, this.topInset_, other.topInset_ != 0, other.topInset_);
                    this.bottomInset_ = visitor.visitInt(this.bottomInset_ != 0, this.bottomInset_, other.bottomInset_ != 0, other.bottomInset_);
                    this.leftInset_ = visitor.visitInt(this.leftInset_ != 0, this.leftInset_, other.leftInset_ != 0, other.leftInset_);
                    this.rightInset_ = visitor.visitInt(this.rightInset_ != 0, this.rightInset_, other.rightInset_ != 0, other.rightInset_);
                    this.cornerRadius_ = visitor.visitInt(this.cornerRadius_ != 0, this.cornerRadius_, other.cornerRadius_ != 0, other.cornerRadius_);
                    this.shadowSize_ = visitor.visitInt(this.shadowSize_ != 0, this.shadowSize_, other.shadowSize_ != 0, other.shadowSize_);
                    this.borderWidth_ = visitor.visitInt(this.borderWidth_ != 0, this.borderWidth_, other.borderWidth_ != 0, other.borderWidth_);
                    this.borderColor_ = visitor.visitInt(this.borderColor_ != 0, this.borderColor_, other.borderColor_ != 0, other.borderColor_);
                    this.alpha_ = visitor.visitInt(this.alpha_ != 0, this.alpha_, other.alpha_ != 0, other.alpha_);
                    this.opacity_ = visitor.visitInt(this.opacity_ != 0, this.opacity_, other.opacity_ != 0, other.opacity_);
                    this.padding_ = visitor.visitInt(this.padding_ != 0, this.padding_, other.padding_ != 0, other.padding_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag of 0 means the input is exhausted and ends the loop. Each
                            // nonzero tag is (field number << 3) | wire type.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 = (1 << 3) | 2: field 1, a length-delimited submessage.
                                case 10: {
                                    PosAdjustableButtonSkin.Builder subBuilder = null;
                                    // If field 1 occurs more than once, each new copy is merged
                                    // into the one already held, not substituted for it. The
                                    // scalar fields below simply keep the last value read.
                                    if (posAdjustableButtonSkin_ != null) {
                                        subBuilder = posAdjustableButtonSkin_.toBuilder();
                                    }
                                    posAdjustableButtonSkin_ = input.readMessage(PosAdjustableButtonSkin.getParser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(posAdjustableButtonSkin_);
                                        posAdjustableButtonSkin_ = (PosAdjustableButtonSkin) subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Tags 40 through 88 are fields 5, 6, 8, 9, 10 and 11 with wire
                                // type 0, for example 40 = (5 << 3) | 0.
                                case 40: {
                                    topInset_ = input.f();
                                    break;
                                }
                                case 48: {
                                    bottomInset_ = input.f();
                                    break;
                                }
                                case 64: {
                                    leftInset_ = input.f();
                                    break;
                                }
                                case 72: {
                                    rightInset_ = input.f();
                                    break;
                                }
                                case 80: {
                                    cornerRadius_ = input.f();
                                    break;
                                }
                                case 88: {
                                    shadowSize_ = input.f();
                                    break;
                                }
                                // From here on the tags are fields 16 to 20, for example 128 = (16
                                // << 3) | 0 and 160 = (20 << 3) | 0. Tags of 128 and above take
                                // two bytes as a varint.
                                case 128: {
                                    alpha_ = input.f();
                                    break;
                                }
                                case 136: {
                                    opacity_ = input.f();
                                    break;
                                }
                                case 144: {
                                    padding_ = input.f();
                                    break;
                                }
                                case 152: {
                                    borderWidth_ = input.f();
                                    break;
                                }
                                case 160: {
                                    borderColor_ = input.f();
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and discarded, so re-serializing
                                    // a parsed message drops them. A false return from skipField
                                    // ends parsing early.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse failures leave as unchecked exceptions that carry this partly
                            // filled message. Fields read before the failure stay reachable from
                            // the exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain IOException is re-wrapped as InvalidProtocolBufferException,
                            // so both kinds of failure reach the caller in the same shape.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // MERGE_FROM_STREAM has no return of its own. Once its read loop ends, control
                // falls into this case and returns the default instance.
                case GET_DEFAULT_INSTANCE: {
                    return defaultInstance;
                }
                case GET_PARSER: {
                    // This is double-checked locking on the volatile PARSER. At most one parser is
                    // created, and threads that find it already set take no lock.
                    if (PARSER == null) {
                        synchronized (BigClipboardSkin.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<>(
                                                defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static BigClipboardSkin getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<BigClipboardSkin> getParser() {
            return defaultInstance.getParserForType();
        }

        static void setPosAdjustableButtonSkin(BigClipboardSkin skin, PosAdjustableButtonSkin.Builder builderForValue) {
            skin.posAdjustableButtonSkin_ = (PosAdjustableButtonSkin) builderForValue.build();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<BigClipboardSkin, BigClipboardSkin.Builder> implements BigClipboardSkinOrBuilder {
            /**
             * This constructor exists so that NEW_BUILDER can create a builder. The byte argument
             * only selects this overload.
             */
            Builder(byte unused) {
                this();
            }

            private Builder() {
                super(BigClipboardSkin.defaultInstance);
            }

            public final BigClipboardSkin.Builder setPosAdjustableButtonSkin(PosAdjustableButtonSkin.Builder builderForValue) {
                copyOnWrite();
                BigClipboardSkin.setPosAdjustableButtonSkin((BigClipboardSkin) instance, builderForValue);
                return this;
            }

            public final BigClipboardSkin.Builder setTopInset(int value) {
                // copyOnWrite runs before every assignment, so a message already returned by
                // build() is not changed by later setter calls.
                copyOnWrite();
                ((BigClipboardSkin) instance).topInset_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setBottomInset(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).bottomInset_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setLeftInset(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).leftInset_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setRightInset(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).rightInset_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setCornerRadius(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).cornerRadius_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setShadowSize(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).shadowSize_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setBorderWidth(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).borderWidth_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setBorderColor(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).borderColor_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setAlpha(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).alpha_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setOpacity(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).opacity_ = value;
                return this;
            }

            public final BigClipboardSkin.Builder setPadding(int value) {
                copyOnWrite();
                ((BigClipboardSkin) instance).padding_ = value;
                return this;
            }
        }
    }

    public interface BigClipboardSkinOrBuilder extends MessageLiteOrBuilder {

    }

}
