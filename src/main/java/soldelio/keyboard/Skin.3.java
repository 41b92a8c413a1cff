package soldelio.keyboard;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder for the skin message types.
 */
public final class Skin {
    /**
     * Declares no accessors. The getters are on AllSkins itself.
     */
    public interface AllSkinsOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Top-level skin message with 24 fields, numbered 1 to 24 on the wire. Twenty-two are
     * sub-messages, label_ is a string (field 12) and layoutOrder_ an int (field 14). An unset
     * sub-message is null, and an unset scalar is empty or zero.
     */
    public static final class AllSkins extends GeneratedMessageLite<AllSkins, Builder> implements AllSkinsOrBuilder {
        /**
         * One shared instance backs getDefaultInstance, IS_INITIALIZED, GET_DEFAULT_INSTANCE, the
         * parser and newBuilder.
         */
        private static final AllSkins defaultInstance = new AllSkins();
        /**
         * Created lazily in GET_PARSER. It must stay volatile for the double-checked locking there
         * to be correct.
         */
        private static volatile Parser<AllSkins> PARSER;
        private AnimKeyboardBg animKeyboardBg_;
        private ClipboardSkin clipboardSkin_;
        private BigClipboardSkin bigClipboardSkin_;
        /**
         * Must never be null: writeTo, getSerializedSize and VISIT all call isEmpty on it. Being
         * public, it can be assigned without going through setLabel.
         */
        public String label_ = "";
        /**
         * Zero means unset and is never written.
         */
        public int layoutOrder_;
        private DrawBoard drawBoard_;
        private ExpressionBoard expressionboard_;
        private Img img_;
        private TranslateView translateview_;
        private Gif gif_;
        private Emoji emoji_;
        private FullNameWnd fullNamewnd_;
        private SoundPicker soundPicker_;
        private CandidateBarSkin candidateBarSkin_;
        private ToolBarSkin toolBarSkin_;
        private KeyboardSkin keyboardSkin_;
        private PanelCommonBkg panelCommonBkg_;
        private SettingPanelSkin settingPanelSkin_;
        private SudokuSkin sudokuSkin_;
        private WallpaperLayer wallpaperLayer;
        Wallpaper wallpaper;
        private DesktopWallPaper desktopwallpaper;
        private SudokuAlphabetSkin sudokuAlphaBetskin;
        private EffectLayer effectLayer;

        /**
         * Returns the same instance on every call. Its sub-message fields are all unset.
         */
        public static AllSkins getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case IS_INITIALIZED:
                    // A non-null result reports the message as initialized. No field here is
                    // required, so it always is.
                    return defaultInstance;
                case VISIT:
                    Visitor visitor = (Visitor) obj;
                    AllSkins allSkins = (AllSkins) obj2;
                    // A sub-message counts as set when it is non-null. Every field must appear
                    // once in this list, or merging and comparison through the visitor ignore it.
                    this.keyboardSkin_ = visitor.visitMessage(this.keyboardSkin_, allSkins.keyboardSkin_);
                    this.sudokuSkin_ = visitor.visitMessage(this.sudokuSkin_, allSkins.sudokuSkin_);
                    this.toolBarSkin_ = visitor.visitMessage(this.toolBarSkin_, allSkins.toolBarSkin_);
                    this.candidateBarSkin_ = visitor.visitMessage(this.candidateBarSkin_, allSkins.candidateBarSkin_);
                    this.settingPanelSkin_ = visitor.visitMessage(this.settingPanelSkin_, allSkins.settingPanelSkin_);
                    this.clipboardSkin_ = visitor.visitMessage(this.clipboardSkin_, allSkins.clipboardSkin_);
                    this.soundPicker_ = visitor.visitMessage(this.soundPicker_, allSkins.soundPicker_);
                    this.drawBoard_ = visitor.visitMessage(this.drawBoard_, allSkins.drawBoard_);
                    this.wallpaper = visitor.visitMessage(this.wallpaper, allSkins.wallpaper);
                    this.img_ = visitor.visitMessage(this.img_, allSkins.img_);
                    this.emoji_ = visitor.visitMessage(this.emoji_, allSkins.emoji_);
                    // Scalars have no presence bit. A string counts as set when it is non-empty,
                    // and an int when it is non-zero. The visitor uses these flags to decide which
                    // side's value is kept.
                    this.label_ = visitor.visitString(!this.label_.isEmpty(), this.label_, !allSkins.label_.isEmpty(), allSkins.label_);
                    this.animKeyboardBg_ = visitor.visitMessage(this.animKeyboardBg_, allSkins.animKeyboardBg_);
                    this.layoutOrder_ = visitor.visitInt(this.layoutOrder_ != 0, this.layoutOrder_, allSkins.layoutOrder_ != 0, allSkins.layoutOrder_);
                    this.panelCommonBkg_ = visitor.visitMessage(this.panelCommonBkg_, allSkins.panelCommonBkg_);
                    this.fullNamewnd_ = visitor.visitMessage(this.fullNamewnd_, allSkins.fullNamewnd_);
                    this.translateview_ = visitor.visitMessage(this.translateview_, allSkins.translateview_);
                    this.gif_ = visitor.visitMessage(this.gif_, allSkins.gif_);
                    this.expressionboard_ = visitor.visitMessage(this.expressionboard_, allSkins.expressionboard_);
                    this.desktopwallpaper = visitor.visitMessage(this.desktopwallpaper, allSkins.desktopwallpaper);
                    this.sudokuAlphaBetskin  = visitor.visitMessage(this.sudokuAlphaBetskin, allSkins.sudokuAlphaBetskin);
                    this.effectLayer = visitor.visitMessage(this.effectLayer, allSkins.effectLayer);
                    this.wallpaperLayer = visitor.visitMessage(this.wallpaperLayer, allSkins.wallpaperLayer);
                    this.bigClipboardSkin_ = visitor.visitMessage(this.bigClipboardSkin_, allSkins.bigClipboardSkin_);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    // Loop flag. It is set at end of input, or on a tag that skipField cannot step
                    // over.
                    boolean z = false;
                    while (!z) {
                        try {
                            KeyboardSkin.Builder builder;
                            DesktopWallPaper.Builder desktop_builder;
                            Wallpaper.Builder wallpaper_builder;
                            SudokuSkin.Builder builder2;
                            // The tag packs field number and wire type as (number << 3) | type.
                            // Example: 10 = 1 << 3 | 2, field 1 length-delimited; 112 = 14 << 3 |
                            // 0, field 14 varint. The case labels below depend on this and must
                            // agree with the field numbers used in writeTo.
                            int tag = codedInputStream.readTag();
                            switch (tag) {
                                // readTag returns 0 once the input is exhausted, which ends the
                                // loop.
                                case 0:
                                    z = true;
                                    break;
                                // Field 1, length-delimited: 1 << 3 | 2 = 10. If a message field
                                // appears more than once, the occurrences are merged rather than
                                // the last one replacing the rest.
                                case 10:
                                    // Take a builder of the current value before the read below
                                    // overwrites the field; otherwise the earlier occurrence would
                                    // be lost.
                                    if (this.keyboardSkin_ != null) {
                                        builder = this.keyboardSkin_.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    this.keyboardSkin_ = codedInputStream.readMessage(KeyboardSkin.parser(), extensionRegistryLite);
                                    if (builder != null) {
                                        // Merging the fresh value onto the old one: fields set in
                                        // the new occurrence win, and fields it leaves unset keep
                                        // their old values.
                                        builder.mergeFrom(this.keyboardSkin_);
                                        // buildPartial skips the initialization check, so a merged
                                        // value is stored even if it is incomplete.
                                        this.keyboardSkin_ = (KeyboardSkin) builder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 2: 2 << 3 | 2 = 18. Same merge-on-repeat handling as field
                                // 1.
                                case 18:
                                    if (this.sudokuSkin_ != null) {
                                        builder2 = this.sudokuSkin_.toBuilder();
                                    } else {
                                        builder2 = null;
                                    }
                                    this.sudokuSkin_ = codedInputStream.readMessage(SudokuSkin.parser(), extensionRegistryLite);
                                    if (builder2 != null) {
                                        builder2.mergeFrom(this.sudokuSkin_);
                                        this.sudokuSkin_ = (SudokuSkin) builder2.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 3: 3 << 3 | 2 = 26.
                                case 26:
                                    ToolBarSkin.Builder builder3;
                                    if (this.toolBarSkin_ != null) {
                                        builder3 = this.toolBarSkin_.toBuilder();
                                    } else {
                                        builder3 = null;
                                    }
                                    this.toolBarSkin_ = codedInputStream.readMessage(ToolBarSkin.parser(), extensionRegistryLite);
                                    if (builder3 != null) {
                                        builder3.mergeFrom(this.toolBarSkin_);
                                        this.toolBarSkin_ = (ToolBarSkin) builder3.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 4: 4 << 3 | 2 = 34.
                                case 34:
                                    CandidateBarSkin.Builder builder4;
                                    if (this.candidateBarSkin_ != null) {
                                        builder4 = this.candidateBarSkin_.toBuilder();
                                    } else {
                                        builder4 = null;
                                    }
                                    this.candidateBarSkin_ = codedInputStream.readMessage(CandidateBarSkin.parser(), extensionRegistryLite);
                                    if (builder4 != null) {
                                        builder4.mergeFrom(this.candidateBarSkin_);
                                        this.candidateBarSkin_ = (CandidateBarSkin) builder4.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 5: 5 << 3 | 2 = 42.
                                case 42:
                                    SettingPanelSkin.Builder builder5;
                                    if (this.settingPanelSkin_ != null) {
                                        builder5 = this.settingPanelSkin_.toBuilder();
                                    } else {
                                        builder5 = null;
                                    }
                                    this.settingPanelSkin_ = codedInputStream.readMessage(SettingPanelSkin.parser(), extensionRegistryLite);
                                    if (builder5 != null) {
                                        builder5.mergeFrom(this.settingPanelSkin_);
                                        this.settingPanelSkin_ = (SettingPanelSkin) builder5.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 6: 6 << 3 | 2 = 50.
                                case 50:
                                    ClipboardSkin.Builder builder6;
                                    if (this.clipboardSkin_ != null) {
                                        builder6 = this.clipboardSkin_.toBuilder();
                                    } else {
                                        builder6 = null;
                                    }
                                    this.clipboardSkin_ = codedInputStream.readMessage(ClipboardSkin.parser(), extensionRegistryLite);
                                    if (builder6 != null) {
                                        builder6.mergeFrom(this.clipboardSkin_);
                                        this.clipboardSkin_ = (ClipboardSkin) builder6.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 7: 7 << 3 | 2 = 58.
                                case 58:
                                    SoundPicker.Builder builder7;
                                    if (this.soundPicker_ != null) {
                                        builder7 = this.soundPicker_.toBuilder();
                                    } else {
                                        builder7 = null;
                                    }
                                    this.soundPicker_ = codedInputStream.readMessage(SoundPicker.parser(), extensionRegistryLite);
                                    if (builder7 != null) {
                                        builder7.mergeFrom(this.soundPicker_);
                                        this.soundPicker_ = (SoundPicker) builder7.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 8: 8 << 3 | 2 = 66.
                                case 66:
                                    DrawBoard.Builder builder8;
                                    if (this.drawBoard_ != null) {
                                        builder8 = this.drawBoard_.toBuilder();
                                    } else {
                                        builder8 = null;
                                    }
                                    this.drawBoard_ = codedInputStream.readMessage(DrawBoard.parser(), extensionRegistryLite);
                                    if (builder8 != null) {
                                        builder8.mergeFrom(this.drawBoard_);
                                        this.drawBoard_ = (DrawBoard) builder8.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 9: 9 << 3 | 2 = 74.
                                case 74:
                                    if (this.wallpaper != null) {
                                        wallpaper_builder = this.wallpaper.toBuilder();
                                    } else {
                                        wallpaper_builder = null;
                                    }
                                    this.wallpaper = codedInputStream.readMessage(Wallpaper.parser(), extensionRegistryLite);
                                    if (wallpaper_builder != null) {
                                        wallpaper_builder.mergeFrom(this.wallpaper);
                                        this.wallpaper = (Wallpaper) wallpaper_builder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 10: 10 << 3 | 2 = 82.
                                case 82:
                                    Img.Builder builder9;
                                    if (this.img_ != null) {
                                        builder9 = this.img_.toBuilder();
                                    } else {
                                        builder9 = null;
                                    }
                                    this.img_ = codedInputStream.readMessage(Img.parser(), extensionRegistryLite);
                                    if (builder9 != null) {
                                        builder9.mergeFrom(this.img_);
                                        this.img_ = (Img) builder9.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 11: 11 << 3 | 2 = 90.
                                case 90:
                                    Emoji.Builder builder10;
                                    if (this.emoji_ != null) {
                                        builder10 = this.emoji_.toBuilder();
                                    } else {
                                        builder10 = null;
                                    }
                                    this.emoji_ = codedInputStream.readMessage(Emoji.parser(), extensionRegistryLite);
                                    if (builder10 != null) {
                                        builder10.mergeFrom(this.emoji_);
                                        this.emoji_ = (Emoji) builder10.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 12, length-delimited: 12 << 3 | 2 = 98. This is a scalar,
                                // so a later occurrence replaces the earlier one instead of
                                // merging.
                                case 98:
                                    this.label_ = codedInputStream.d();
                                    break;
                                // Field 13: 13 << 3 | 2 = 106.
                                case 106:
                                    AnimKeyboardBg.Builder builder11;
                                    if (this.animKeyboardBg_ != null) {
                                        builder11 = this.animKeyboardBg_.toBuilder();
                                    } else {
                                        builder11 = null;
                                    }
                                    this.animKeyboardBg_ = codedInputStream.readMessage(AnimKeyboardBg.parser(), extensionRegistryLite);
                                    if (builder11 != null) {
                                        builder11.mergeFrom(this.animKeyboardBg_);
                                        this.animKeyboardBg_ = (AnimKeyboardBg) builder11.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 14, varint: 14 << 3 | 0 = 112. A later occurrence replaces
                                // the earlier one.
                                case 112:
                                    this.layoutOrder_ = codedInputStream.f();
                                    break;
                                // Field 15: 15 << 3 | 2 = 122.
                                case 122:
                                    PanelCommonBkg.Builder builder12;
                                    if (this.panelCommonBkg_ != null) {
                                        builder12 = this.panelCommonBkg_.toBuilder();
                                    } else {
                                        builder12 = null;
                                    }
                                    this.panelCommonBkg_ = codedInputStream.readMessage(PanelCommonBkg.parser(), extensionRegistryLite);
                                    if (builder12 != null) {
                                        builder12.mergeFrom(this.panelCommonBkg_);
                                        this.panelCommonBkg_ = (PanelCommonBkg) builder12.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 16: 16 << 3 | 2 = 130. From 128 upward the tag takes two
                                // varint bytes on the wire, but readTag still returns the decoded
                                // 130.
                                case 130:
                                    FullNameWnd.Builder builder13;
                                    if (this.fullNamewnd_ != null) {
                                        builder13 = this.fullNamewnd_.toBuilder();
                                    } else {
                                        builder13 = null;
                                    }
                                    this.fullNamewnd_ = codedInputStream.readMessage(FullNameWnd.parser(), extensionRegistryLite);
                                    if (builder13 != null) {
                                        builder13.mergeFrom(this.fullNamewnd_);
                                        this.fullNamewnd_ = (FullNameWnd) builder13.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 17: 17 << 3 | 2 = 138.
                                case 138:
                                    TranslateView.Builder builder14;
                                    if (this.translateview_ != null) {
                                        builder14 = this.translateview_.toBuilder();
                                    } else {
                                        builder14 = null;
                                    }
                                    this.translateview_ = codedInputStream.readMessage(TranslateView.parser(), extensionRegistryLite);
                                    if (builder14 != null) {
                                        builder14.mergeFrom(this.translateview_);
                                        this.translateview_ = (TranslateView) builder14.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 18: 18 << 3 | 2 = 146.
                                case 146:
                                    Gif.Builder builder15;
                                    if (this.gif_ != null) {
                                        builder15 = this.gif_.toBuilder();
                                    } else {
                                        builder15 = null;
                                    }
                                    this.gif_ = codedInputStream.readMessage(Gif.parser(), extensionRegistryLite);
                                    if (builder15 != null) {
                                        builder15.mergeFrom(this.gif_);
                                        this.gif_ = (Gif) builder15.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 19: 19 << 3 | 2 = 154.
                                case 154:
                                    ExpressionBoard.Builder builder16;
                                    if (this.expressionboard_ != null) {
                                        builder16 = this.expressionboard_.toBuilder();
                                    } else {
                                        builder16 = null;
                                    }
                                    this.expressionboard_ = codedInputStream.readMessage(ExpressionBoard.parser(), extensionRegistryLite);
                                    if (builder16 != null) {
                                        builder16.mergeFrom(this.expressionboard_);
                                        this.expressionboard_ = (ExpressionBoard) builder16.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 20: 20 << 3 | 2 = 162.
                                case 162:
                                    if (this.desktopwallpaper != null) {
                                        desktop_builder = this.desktopwallpaper.toBuilder();
                                    } else {
                                        desktop_builder = null;
                                    }
                                    this.desktopwallpaper = codedInputStream.readMessage(DesktopWallPaper.parser(), extensionRegistryLite);
                                    if (desktop_builder != null) {
                                        desktop_builder.mergeFrom(this.desktopwallpaper);
                                        this.desktopwallpaper = (DesktopWallPaper) desktop_builder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 21: 21 << 3 | 2 = 170.
                                case 170:
                                    SudokuAlphabetSkin.Builder builder17;
                                    if (this.sudokuAlphaBetskin != null) {
                                        builder17 = this.sudokuAlphaBetskin.toBuilder();
                                    } else {
                                        builder17 = null;
                                    }
                                    this.sudokuAlphaBetskin = codedInputStream.readMessage(SudokuAlphabetSkin.parser(), extensionRegistryLite);
                                    if (builder17 != null) {
                                        builder17.mergeFrom(this.sudokuAlphaBetskin);
                                        this.sudokuAlphaBetskin = (SudokuAlphabetSkin) builder17.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Field 22: 22 << 3 | 2 = 178.
                                case 178:
                                    EffectLayer.Builder effect_builder;
                                    if(this.effectLayer != null){
                                        effect_builder = this.effectLayer.toBuilder();
                                    } else {
                                        effect_builder = null;
                                    }
                                    this.effectLayer = codedInputStream.readMessage(EffectLayer.parser(), extensionRegistryLite);
                                    if (effect_builder != null) {
                                        effect_builder.mergeFrom(this.effectLayer);
                                        this.effectLayer = (EffectLayer) effect_builder.buildPartial();
                                    }
                                    break;

                                // Field 23: 23 << 3 | 2 = 186.
                                case 186:
                                    WallpaperLayer.Builder builder18;
                                    if (this.wallpaperLayer != null){
                                        builder18 = this.wallpaperLayer.toBuilder();
                                    } else {
                                        builder18 = null;
                                    }
                                    this.wallpaperLayer = codedInputStream.readMessage(WallpaperLayer.parser(),extensionRegistryLite);
                                    if (builder18 != null) {
                                        builder18.mergeFrom(this.wallpaperLayer);
                                        this.wallpaperLayer = (WallpaperLayer)builder18.buildPartial();
                                    }
                                    break;

                                // Field 24: 24 << 3 | 2 = 194.
                                case 194:
                                    BigClipboardSkin.Builder builder19;
                                    if (this.bigClipboardSkin_ != null) {
                                        builder19 = this.bigClipboardSkin_.toBuilder();
                                    } else {
                                        builder19 = null;
                                    }
                                    this.bigClipboardSkin_ = codedInputStream.readMessage(BigClipboardSkin.parser(), extensionRegistryLite);
                                    if (builder19 != null) {
                                        builder19.mergeFrom(this.bigClipboardSkin_);
                                        this.bigClipboardSkin_ = (BigClipboardSkin) builder19.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Unknown tags are stepped over, so data carrying extra fields
                                // still parses; those fields are dropped, not kept. skipField
                                // returns false on an end-group tag, which also stops the loop.
                                default:
                                    if (codedInputStream.skipField(tag)) {
                                        break;
                                    }
                                    z = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception, so a caller
                            // can see what was read before the failure.
                            e.setUnfinishedMessage(this);
                            // dynamicMethod declares no checked exceptions, so the parse error has
                            // to travel wrapped in a RuntimeException.
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            // Other I/O failures are first converted to the protobuf exception
                            // type, so callers unwrap one kind of error.
                            InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                            e3.setUnfinishedMessage(this);
                            throw new RuntimeException(e3);
                        } catch (Throwable th) {
                            // Only unchecked throwables can reach this point, because both checked
                            // cases are caught above. That is why this rethrow needs no throws
                            // clause.
                            throw th;
                        }
                    }
                    break;
                case NEW_MUTABLE_INSTANCE:
                    // A fresh instance with every field unset, to be filled by parsing or
                    // building.
                    return new AllSkins();
                case MAKE_IMMUTABLE:
                    // There are no repeated fields or maps, so there is nothing to freeze.
                    return null;
                case NEW_BUILDER:
                    return new Builder((byte) 0);
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    // Double-checked locking: the volatile PARSER makes the instance built inside
                    // the lock visible to threads that skip the lock.
                    if (PARSER == null) {
                        synchronized (AllSkins.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            // This is reached only after MERGE_FROM_STREAM. The parsed values live in this
            // instance, not in the default instance returned here.
            return defaultInstance;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Fields are written in ascending field number. Each condition here must match the one
            // in getSerializedSize exactly. Otherwise the computed length disagrees with the bytes
            // written, and any enclosing length prefix becomes wrong.
            if (this.keyboardSkin_ != null) {
                codedOutputStream.writeMessage(1, getKeyboardSkin());
            }
            if (this.sudokuSkin_ != null) {
                codedOutputStream.writeMessage(2, getSudokuSkin());
            }
            if (this.toolBarSkin_ != null) {
                codedOutputStream.writeMessage(3, getToolBarSkin());
            }
            if (this.candidateBarSkin_ != null) {
                codedOutputStream.writeMessage(4, getCandidateBarSkin());
            }
            if (this.settingPanelSkin_ != null) {
                codedOutputStream.writeMessage(5, getSettingPanelSkin());
            }
            if (this.clipboardSkin_ != null) {
                codedOutputStream.writeMessage(6, getClipboardSkin());
            }
            if (this.soundPicker_ != null) {
                codedOutputStream.writeMessage(7, getSoundPicker());
            }
            if (this.drawBoard_ != null) {
                codedOutputStream.writeMessage(8, getDrawBoard());
            }
            if (this.wallpaper != null) {
                codedOutputStream.writeMessage(9, getWallpaper());
            }
            if (this.img_ != null) {
                codedOutputStream.writeMessage(10, getImg());
            }
            if (this.emoji_ != null) {
                codedOutputStream.writeMessage(11, getEmoji());
            }
            // An empty label is not written, so it reads back as empty, the same as if it were
            // absent.
            if (!this.label_.isEmpty()) {
                codedOutputStream.writeString(12, this.label_);
            }
            if (this.animKeyboardBg_ != null) {
                codedOutputStream.writeMessage(13, getAnimKeyboardBg());
            }
            // Zero is not written. A reader sees zero either way.
            if (this.layoutOrder_ != 0) {
                codedOutputStream.c(14, this.layoutOrder_);
            }
            if (this.panelCommonBkg_ != null) {
                codedOutputStream.writeMessage(15, getPanelCommonBkg());
            }
            if (this.fullNamewnd_ != null) {
                codedOutputStream.writeMessage(16, getFullNameWnd());
            }
            if (this.translateview_ != null) {
                codedOutputStream.writeMessage(17, getTranslateView());
            }
            if (this.gif_ != null) {
                codedOutputStream.writeMessage(18, getGif());
            }
            if (this.expressionboard_ != null) {
                codedOutputStream.writeMessage(19, getExpressionBoard());
            }
            if (this.desktopwallpaper != null) {
                codedOutputStream.writeMessage(20, getDesktopWallPaper());
            }
            if (this.sudokuAlphaBetskin != null) {
                codedOutputStream.writeMessage(21, getSudokuAlphabetSkin());
            }
            if (this.effectLayer != null) {
                codedOutputStream.writeMessage(22,getEffectLayer());
            }
            if (this.wallpaperLayer != null) {
                codedOutputStream.writeMessage(23, getWallpaperLayer());
            }
            if (this.bigClipboardSkin_ != null) {
                codedOutputStream.writeMessage(24, getBigClipboardSkin());
            }
        }

        /**
         * Never returns null: an unset field yields the type's default instance. Presence must
         * therefore be tested on the field itself, as writeTo does, and not through this getter.
         */
        public final DesktopWallPaper getDesktopWallPaper() {
            return this.desktopwallpaper == null ? DesktopWallPaper.getDefaultInstance() : this.desktopwallpaper;
        }

        public final SudokuAlphabetSkin getSudokuAlphabetSkin() {
            return sudokuAlphaBetskin == null ? SudokuAlphabetSkin.getDefaultInstance() : sudokuAlphaBetskin;
        }

        public final EffectLayer getEffectLayer(){
            return effectLayer == null ? EffectLayer.getDefaultInstance():effectLayer;
        }

        public final WallpaperLayer getWallpaperLayer(){
            return wallpaperLayer == null ? WallpaperLayer.getDefaultInstance() : wallpaperLayer;
        }

        public final BigClipboardSkin getBigClipboardSkin() {
            return bigClipboardSkin_ == null ? BigClipboardSkin.getDefaultInstance() : bigClipboardSkin_;
        }

        @Override
        public final int getSerializedSize() {
            // -1 marks the size as not yet computed.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.keyboardSkin_ != null) {
                size = 0 + CodedOutputStream.computeMessageSize(1, getKeyboardSkin());
            }
            if (this.sudokuSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(2, getSudokuSkin());
            }
            if (this.toolBarSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(3, getToolBarSkin());
            }
            if (this.candidateBarSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(4, getCandidateBarSkin());
            }
            if (this.settingPanelSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(5, getSettingPanelSkin());
            }
            if (this.clipboardSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(6, getClipboardSkin());
            }
            if (this.soundPicker_ != null) {
                size += CodedOutputStream.computeMessageSize(7, getSoundPicker());
            }
            if (this.drawBoard_ != null) {
                size += CodedOutputStream.computeMessageSize(8, getDrawBoard());
            }
            if (this.wallpaper != null) {
                size += CodedOutputStream.computeMessageSize(9, getWallpaper());
            }
            if (this.img_ != null) {
                size += CodedOutputStream.computeMessageSize(10, getImg());
            }
            if (this.emoji_ != null) {
                size += CodedOutputStream.computeMessageSize(11, getEmoji());
            }
            if (!this.label_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(12, this.label_);
            }
            if (this.animKeyboardBg_ != null) {
                size += CodedOutputStream.computeMessageSize(13, getAnimKeyboardBg());
            }
            if (this.layoutOrder_ != 0) {
                size += CodedOutputStream.f(14, this.layoutOrder_);
            }
            if (this.panelCommonBkg_ != null) {
                size += CodedOutputStream.computeMessageSize(15, getPanelCommonBkg());
            }
            if (this.fullNamewnd_ != null) {
                size += CodedOutputStream.computeMessageSize(16, getFullNameWnd());
            }
            if (this.translateview_ != null) {
                size += CodedOutputStream.computeMessageSize(17, getTranslateView());
            }
            if (this.gif_ != null) {
                size += CodedOutputStream.computeMessageSize(18, getGif());
            }
            if (this.expressionboard_ != null) {
                size += CodedOutputStream.computeMessageSize(19, getExpressionBoard());
            }
            if (this.desktopwallpaper != null) {
                size += CodedOutputStream.computeMessageSize(20, getDesktopWallPaper());
            }
            if (this.sudokuAlphaBetskin != null) {
                size += CodedOutputStream.computeMessageSize(21, getSudokuAlphabetSkin());
            }
            if (this.effectLayer != null) {
                size += CodedOutputStream.computeMessageSize(22, getEffectLayer());
            }
            if (this.wallpaperLayer != null) {
                size += CodedOutputStream.computeMessageSize(23, getWallpaperLayer());
            }
            if (this.bigClipboardSkin_ != null) {
                size += CodedOutputStream.computeMessageSize(24, getBigClipboardSkin());
            }
            // Later calls return this stored total without looking at the fields again.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a whole stream into a new message, starting from the default instance.
         */
        public static AllSkins parseFrom(InputStream input) {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        public static Builder newBuilder() {
            // Starts from the default instance, so every field begins unset.
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilderFrom(AllSkins from) {
            // Copies every set field of from onto a fresh builder. Fields unset in from stay
            // unset.
            return (Builder) ((Builder) defaultInstance.toBuilder()).mergeFrom(from);
        }

        public static Parser<AllSkins> parser() {
            // Returns the same lazily created PARSER that GET_PARSER hands out.
            return defaultInstance.getParserForType();
        }

        // Field setters used by the builder.
        static void setKeyboardSkin(AllSkins skins, KeyboardSkin keyboardSkin) {
            // Null is rejected, so these setters cannot clear a field back to unset.
            if (keyboardSkin == null) {
                throw new NullPointerException();
            }
            skins.keyboardSkin_ = keyboardSkin;
        }

        static void setKeyboardSkin(AllSkins skins, KeyboardSkin.Builder builder) {
            // build() is used rather than buildPartial(), so the builder's contents are checked
            // for initialization before they are stored.
            skins.keyboardSkin_ = (KeyboardSkin) builder.build();
        }

        static void setSudokuSkin(AllSkins skins, SudokuSkin sudokuSkin) {
            if (sudokuSkin == null) {
                throw new NullPointerException();
            }
            skins.sudokuSkin_ = sudokuSkin;
        }

        static void setSudokuSkin(AllSkins skins, SudokuSkin.Builder builder) {
            skins.sudokuSkin_ = (SudokuSkin) builder.build();
        }

        static void setToolBarSkin(AllSkins skins, ToolBarSkin toolBarSkin) {
            if (toolBarSkin == null) {
                throw new NullPointerException();
            }
            skins.toolBarSkin_ = toolBarSkin;
        }

        static void setToolBarSkin(AllSkins skins, ToolBarSkin.Builder builder) {
            skins.toolBarSkin_ = (ToolBarSkin) builder.build();
        }

        static void setCandidateBarSkin(AllSkins skins, CandidateBarSkin candidateBarSkin) {
            if (candidateBarSkin == null) {
                throw new NullPointerException();
            }
            skins.candidateBarSkin_ = candidateBarSkin;
        }

        static void setCandidateBarSkin(AllSkins skins, CandidateBarSkin.Builder builder) {
            skins.candidateBarSkin_ = (CandidateBarSkin) builder.build();
        }

        static void setSettingPanelSkin(AllSkins skins, SettingPanelSkin settingPanelSkin) {
            if (settingPanelSkin == null) {
                throw new NullPointerException();
            }
            skins.settingPanelSkin_ = settingPanelSkin;
        }

        static void setSettingPanelSkin(AllSkins skins, SettingPanelSkin.Builder builder) {
            skins.settingPanelSkin_ = (SettingPanelSkin) builder.build();
        }

        static void setClipboardSkin(AllSkins skins, ClipboardSkin clipboardSkin) {
            if (clipboardSkin == null) {
                throw new NullPointerException();
            }
            skins.clipboardSkin_ = clipboardSkin;
        }

        static void setClipboardSkin(AllSkins skins, ClipboardSkin.Builder builder) {
            skins.clipboardSkin_ = (ClipboardSkin) builder.build();
        }

        static void setSoundPicker(AllSkins skins, SoundPicker soundPicker) {
            if (soundPicker == null) {
                throw new NullPointerException();
            }
            skins.soundPicker_ = soundPicker;
        }

        static void setDrawBoard(AllSkins skins, DrawBoard drawBoard) {
            if (drawBoard == null) {
                throw new NullPointerException();
            }
            skins.drawBoard_ = drawBoard;
        }

        static void setDrawBoard(AllSkins skins, DrawBoard.Builder builder) {
            skins.drawBoard_ = (DrawBoard) builder.build();
        }

        static void setWallpaper(AllSkins skins, Wallpaper wallpaper) {
            if (wallpaper == null) {
                throw new NullPointerException();
            }
            skins.wallpaper = wallpaper;
        }

        static void setWallpaper(AllSkins skins, Wallpaper.Builder builder) {
            skins.wallpaper = (Wallpaper) builder.build();
        }

        static void setImg(AllSkins skins, Img img) {
            if (img == null) {
                throw new NullPointerException();
            }
            skins.img_ = img;
        }

        static void setImg(AllSkins skins, Img.Builder builder) {
            skins.img_ = (Img) builder.build();
        }

        static void setEmoji(AllSkins skins, Emoji emoji) {
            if (emoji == null) {
                throw new NullPointerException();
            }
            skins.emoji_ = emoji;
        }

        static void setEmoji(AllSkins skins, Emoji.Builder builder) {
            skins.emoji_ = (Emoji) builder.build();
        }

        /**
         * An empty string is accepted here but is treated as unset when writing.
         */
        static void setLabel(AllSkins skins, String label) {
            if (label == null) {
                throw new NullPointerException();
            }
            skins.label_ = label;
        }

        static void setAnimKeyboardBg(AllSkins skins, AnimKeyboardBg animKeyboardBg) {
            if (animKeyboardBg == null) {
                throw new NullPointerException();
            }
            skins.animKeyboardBg_ = animKeyboardBg;
        }

        static void setAnimKeyboardBg(AllSkins skins, AnimKeyboardBg.Builder builder) {
            skins.animKeyboardBg_ = (AnimKeyboardBg) builder.build();
        }

        /**
         * These three fields can only be set from builders. There is no overload taking a finished
         * message.
         */
        static void setPanelCommonBkg(AllSkins skins, PanelCommonBkg.Builder builder) {
            skins.panelCommonBkg_ = (PanelCommonBkg) builder.build();
        }

        static void setFullNameWnd(AllSkins skins, FullNameWnd.Builder builder) {
            skins.fullNamewnd_ = (FullNameWnd) builder.build();
        }

        static void setTranslateView(AllSkins skins, TranslateView.Builder builder) {
            skins.translateview_ = (TranslateView) builder.build();
        }
    }
}
