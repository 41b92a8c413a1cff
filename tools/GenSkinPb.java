import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import soldelio.keyboard.Skin;

/**
 * Writes skin.pb for a built-in theme: args = out label textColor canvasColor panelColor (colours as
 * hex ARGB). An Img's width is read as its tint colour and height as its alpha, so the images carry
 * neither; a KeySkin's width, offsetX, height and offsetY are read as the label, pressed label, hint
 * and highlight colours (KeyVisualAttributes).
 */
public class GenSkinPb {
    /**
     * A message read from its int fields (field number, value pairs) and an optional message as
     * field 1: the generated builders set only the messages' first fields.
     */
    static <T extends MessageLite> T ints(Parser<T> parser, MessageLite first, int... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        if (first != null) {
            out.writeMessage(1, first);
        }
        for (int i = 0; i < fields.length; i += 2) {
            out.writeUInt32(fields[i], fields[i + 1]);
        }
        out.flush();
        return parser.parseFrom(bytes.toByteArray());
    }

    public static void main(String[] a) throws Exception {
        String out = a[0], label = a[1];
        int text = (int) Long.parseLong(a[2], 16);
        int canvas = (int) Long.parseLong(a[3], 16);
        int panel = (int) Long.parseLong(a[4], 16);
        // the text colour at lower opacities: icons 60%, pressed tints 38%, selected tabs 20%,
        // dividers, ripples and placeholders 12%
        int rgb = text & 0x00FFFFFF;
        int icon = rgb | 0x99000000, pressed = rgb | 0x61000000;
        int light = rgb | 0x33000000, faint = rgb | 0x1F000000;
        Skin.Img bg = Skin.Img.newBuilder().setName("bg.png").build();
        Skin.KeySkin letter = Skin.KeySkin.newBuilder()
                .setNormalImg(Skin.Img.newBuilder().setName("key.png"))
                .setPressedImg(Skin.Img.newBuilder().setName("key_pressed.png"))
                .setWidth(text).setOffsetX(text).setHeight(icon).setOffsetY(text).build();
        Skin.KeySkin function = Skin.KeySkin.newBuilder()
                .setNormalImg(Skin.Img.newBuilder().setName("fkey.png"))
                .setPressedImg(Skin.Img.newBuilder().setName("fkey_pressed.png"))
                .setWidth(text).setOffsetX(text).setHeight(icon).setOffsetY(text).build();
        Skin.KeyboardSkin.Builder kb = Skin.KeyboardSkin.newBuilder();
        for (int i = 0; i < 4; i++) {
            kb.addRow(Skin.KeyRowSkin.newBuilder().addKeySkins(letter).build());
        }
        kb.setSpaceKey(letter).setShiftKey(function).setDeleteKey(function).setEnterKey(function)
                .setSymbolKey(function).setLanguageKey(function).setEmojiKey(function);
        // key previews (popup) and long-press alternates (popupHighlight): the key plate and the
        // text colour, as phoneSkin.ini's [PopupBG] and [TextStyle_Popup]
        Skin.PopupSkin popup = Skin.PopupSkin.newBuilder()
                .setBorderImg(Skin.BorderImg.newBuilder().setImage(Skin.Img.newBuilder().setName("key.png")))
                .setKeySkin(letter).build();
        kb.setPopup(popup).setPopupHighlight(popup);
        // number pads and the 9-key (sudoku) layouts
        Skin.KeyRowSkin letterRow = Skin.KeyRowSkin.newBuilder().addKeySkins(letter).build();
        Skin.SudokuSkin.Builder sudoku = Skin.SudokuSkin.newBuilder().setImg(bg).setKeyRow(letterRow)
                .setKeyNormal(function).setKeyPressed(function).setKeyLong(function).setKeyFlick(letter)
                .setPopup(popup).setPopupAlt(popup);
        for (int i = 0; i < 4; i++) {
            sudoku.addKeyRow(letterRow);
        }
        Skin.AllSkins skins = Skin.AllSkins.newBuilder()
                .setLabel(label)
                .setWallpaper(Skin.Wallpaper.newBuilder().setBackground(bg))
                .setKeyboardSkin(kb)
                .setSudokuSkin(sudoku)
                .setPanelCommonBkg(Skin.PanelCommonBkg.newBuilder().setType(panel).setColor(panel))
                // candidate bar: field 1 (paddingLeft) is read as the first candidate's text colour
                .setCandidateBarSkin(Skin.CandidateBarSkin.newBuilder().setPaddingLeft(text)
                        .setBackgroundColor(panel).setHighlightColor(faint)
                        .setTextColor(text).setHighlightTextColor(text).setIconColor(text)
                        .setMoreNormalColor(text).setMorePressedColor(pressed))
                // expression panel; the first key code is read as the sticker press colour
                .setExpressionBoard(Skin.ExpressionBoard.newBuilder()
                        .addAllKeyCodes(java.util.Collections.singletonList(text))
                        .setIconColor(icon).setIconSelectedColor(text)
                        .setRippleColor(faint).setRippleSelectedColor(light)
                        .setTextColor(text).setTextSelectedColor(text)
                        .setDividerColor(faint).setDeleteTintColor(pressed)
                        .setCategoryBarColor(panel).addTabSelectedColors(light)
                        .setPressedColor(pressed).setBackgroundColor(faint)
                        .setNormalColor(icon).setAlternateColor(text))
                // quick settings grid: divider (5), flag (6), title (7), pressed cell (8), icon
                // layers (9, 10)
                .setSettingPanelSkin(ints(Skin.SettingPanelSkin.parser(), null,
                        5, faint, 6, text, 7, text, 8, light, 9, text, 10, icon))
                // clipboard: title bar (title, pressed back, icon, pressed icon), then divider,
                // tip text, row text, row, pressed row, delete icon, its normal and pressed circle
                .setClipboardSkin(ints(Skin.ClipboardSkin.parser(),
                        ints(Skin.FunctionTitleBar.parser(), null, 5, text, 6, light, 7, icon, 8, text),
                        11, faint, 12, icon, 13, text, 14, panel, 15, light, 16, icon, 17, faint, 18, light))
                .setTextColor(Skin.ColorValue.newBuilder().setValue(text))
                .setBackgroundColor(Skin.ColorValue.newBuilder().setValue(panel))
                .setTextTheme(Skin.TextTheme.newBuilder()
                        .setDefaultColor(Skin.ColorValue.newBuilder().setValue(text))
                        .setColorSets(Skin.ColorSets.newBuilder().addSet(Skin.ColorSet.newBuilder()
                                .addColor(Skin.ColorValue.newBuilder().setValue(text)))))
                .setKeyboardTheme(Skin.KeyboardTheme.newBuilder().setKeyTheme(Skin.TextTheme.newBuilder()
                        .setDefaultColor(Skin.ColorValue.newBuilder().setValue(canvas))))
                // draw board: text, button, divider, brush, canvas, image divider, flag icon,
                // enabled tint, disabled tint
                .setDrawBoard(Skin.DrawBoard.newBuilder().setFirstValue(text).setSecondValue(text)
                        .setThirdValue(text & 0x3FFFFFFF).setFourthValue(text).setFifthValue(canvas)
                        .setSixthValue(text & 0x3FFFFFFF).setSeventhValue(text)
                        .setEighthValue(text).setNinthValue(text & 0x61FFFFFF))
                .build();
        Skin.AllSkinCollection collection = Skin.AllSkinCollection.newBuilder()
                .setName(label).setPriority(0)
                .addStatus(Skin.AnimationStatus.newBuilder().setSkins(skins).build())
                .build();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            collection.writeTo(fos);
        }
        // read back
        try (java.io.FileInputStream in = new java.io.FileInputStream(out)) {
            Skin.AllSkinCollection back = Skin.AllSkinCollection.parseFrom(in);
            if (back.getStatusCount() != 1 || !label.equals(back.getStatus(0).getSkins().label)) {
                throw new IllegalStateException("round trip failed for " + label);
            }
        }
    }
}
