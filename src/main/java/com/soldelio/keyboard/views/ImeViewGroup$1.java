/*
 * Builds, as a Callable, the skin content for an ImeViewGroup from a skin package and resources:
 * top container background, wallpaper, animated background attributes and normal and alternate
 * visual attributes. A RootViewBackground is added only when the skin has no wallpaper and its
 * visual attributes have no background. The returned UsedSkinContent is the object ImeViewGroup$2
 * casts and applies.
 */
package com.soldelio.keyboard.views;

import android.content.res.Resources;

import com.soldelio.keyboard.views.keyboard.drawing.KeyboardAnimBkgAttributes;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;

import java.util.concurrent.Callable;

class ImeViewGroup$1 implements Callable {
  final Resources resources;

  final ImeViewGroup group;

  final SkinPackage skinPackage;
  
  ImeViewGroup$1(ImeViewGroup group, SkinPackage skinPackage, Resources resources)
  {
  	this.group = group;
  	this.skinPackage = skinPackage;
	this.resources = resources;
  }

  @Override
  public Object call()
  {
    ImeViewGroup.UsedSkinContent content = new ImeViewGroup.UsedSkinContent();

    content.topContainerBackground = SoldelioSkin.getTopContainerBackground(this.skinPackage, this.resources);
    content.wallpaper = SoldelioSkin.getWallpaper(this.skinPackage, this.resources);

    // The animated background attributes are built from the package name and its current skins,
    // not through SoldelioSkin.
    content.bgAttributes = new KeyboardAnimBkgAttributes(this.resources, this.skinPackage.name, this.skinPackage.getCurrentSkins());
    content.visualAttributes = SoldelioSkin.getVisualAttributes(this.skinPackage, this.resources);
    content.alternateVisualAttributes = SoldelioSkin.getAlternateVisualAttributes(this.skinPackage, this.resources);

    // Without a wallpaper or keyboard background, the root view draws the skin background itself
    if ((content.wallpaper == null) && (content.visualAttributes != null) && (content.visualAttributes.background == null)) {
      RootViewBackground rootBackground = new RootViewBackground();
      // The root background loads the skin's wallpaper itself and is later attached to the
      // wallpaper view by ImeViewGroup$2.
      rootBackground.loadWallpaper(this.skinPackage, this.resources);
      content.rootBackground = rootBackground;
    }
    return content;
  }
}
