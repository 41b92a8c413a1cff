package com.soldelio.keyboard.functionbar;

/**
 * The selected and pressed state of an IconDrawable: the icon tinted with the owner's selected colour.
 */
public class IconDrawable$SeledDrawable extends IconDrawable$NormalDrawable {
    public IconDrawable$SeledDrawable(IconDrawable owner) {
        super(owner);
    }

    @Override
    int tint() {
        return owner.getSelectedColor();
    }
}
