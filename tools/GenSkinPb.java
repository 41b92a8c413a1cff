import java.io.FileOutputStream;
import soldelio.keyboard.Skin;

/** Writes skin.pb for a built-in theme: args = out label bgColor keyW keyH. */
public class GenSkinPb {
    public static void main(String[] a) throws Exception {
        String out = a[0], label = a[1];
        int text = (int) Long.parseLong(a[2], 16);
        int canvas = (int) Long.parseLong(a[3], 16);
        int panel = (int) Long.parseLong(a[4], 16);
        int keyW = Integer.parseInt(a[5]), keyH = Integer.parseInt(a[6]);
        Skin.Img bg = Skin.Img.newBuilder().setName("bg.png").setWidth(64).build();
        Skin.KeySkin letter = Skin.KeySkin.newBuilder()
                .setNormalImg(Skin.Img.newBuilder().setName("key.png").setWidth(keyW))
                .setPressedImg(Skin.Img.newBuilder().setName("key_pressed.png").setWidth(keyW))
                .setWidth(keyW).setHeight(keyH).build();
        Skin.KeySkin function = Skin.KeySkin.newBuilder()
                .setNormalImg(Skin.Img.newBuilder().setName("fkey.png").setWidth(keyW))
                .setPressedImg(Skin.Img.newBuilder().setName("fkey_pressed.png").setWidth(keyW))
                .setWidth(keyW).setHeight(keyH).build();
        Skin.KeyboardSkin.Builder kb = Skin.KeyboardSkin.newBuilder();
        for (int i = 0; i < 4; i++) {
            kb.addRow(Skin.KeyRowSkin.newBuilder().addKeySkins(letter).build());
        }
        kb.setSpaceKey(letter).setShiftKey(function).setDeleteKey(function).setEnterKey(function)
                .setSymbolKey(function).setLanguageKey(function).setEmojiKey(function);
        Skin.AllSkins skins = Skin.AllSkins.newBuilder()
                .setLabel(label)
                .setWallpaper(Skin.Wallpaper.newBuilder().setBackground(bg))
                .setKeyboardSkin(kb)
                .setPanelCommonBkg(Skin.PanelCommonBkg.newBuilder().setType(panel))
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
