/*
 * Holds the background, key attributes, shader values and scale for a popup box. The first
 * constructor takes ready-made parts. The second loads the border image from the skin and falls
 * back to a plain ColorDrawable. It then reads the scale and the shader values from the skin and
 * builds key attributes from the skin's key skin.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;

import soldelio.keyboard.Skin;

/**
 * This class represents the drawing data for a popup box, such as the one
 * displayed by long pressing a key.
 */
public class PopupVisualAttributes {

  public final Drawable background;
  public final KeyVisualAttributes keyAttributes;
  public final ShaderAttributes shaderAttributes = new ShaderAttributes();

  /**
   * The skin constructor uses opacity_ when it is at least 0.1, else 1; e.g. 0.05 gives 1 and 0.5
   * gives 0.5.
   */
  public float scale = 1f;

  public PopupVisualAttributes(Drawable background, KeyVisualAttributes keyAttributes) {
    this.background = background;
    this.keyAttributes = keyAttributes;
  }

  public PopupVisualAttributes(Resources resources, String package_name, Skin.PopupSkin skin) {
    Drawable defaultv = new ColorDrawable(0xffFFFFFF);
    background = SkinUtils.getImageDrawable(resources, package_name, skin.getBorderImg().getImage(), defaultv);
    scale = skin.opacity_ < 0.1f ? 1f : skin.opacity_;
    if (background == null) {
      throw new RuntimeException("Popup's background is null!");
    }
    // shader sizes only apply to a skin image that names a shader
    if (defaultv != background && skin.hasBorderImg() && !TextUtils.isEmpty(skin.getBorderImg().getImage().name_) &&
            skin.getBorderImg().getShaderSize() != null) {
      // Reached only when the loaded background is not the fallback object and the border image
      // names a shader size.
      Skin.ShaderSize shader = skin.getBorderImg().getShaderSize();
      this.shaderAttributes.shaderWidth = shader.height_;
      this.shaderAttributes.shaderHeight = shader.scale_;
      this.shaderAttributes.shaderType = shader.width_;
      this.shaderAttributes.shaderOffset = shader.depth_;
    }
    // Built after the shader values, from both the key skin and the whole popup skin.
    keyAttributes = new KeyVisualAttributes(resources, package_name, skin.getKeySkin(), skin);

 }
}
