/*
 * Applies prepared skin content, a UsedSkinContent, to an ImeViewGroup and the keyboard switcher.
 * It records the current skin name and key, shows the group, sets the wallpaper and top container
 * backgrounds and attaches a root background when one was built. It then swaps the switcher's
 * animated and visual attributes, reloads the keyboard and restarts the background timer only for
 * animated skins. Last it may start a GIF overlay through Glide and sets or clears the white skin
 * fix colour.
 */
package com.soldelio.keyboard.views;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardAnimBkgAttributes;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.thread.Callback;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.CompatibilityUtils;

import java.io.File;

import soldelio.keyboard.Skin;

class ImeViewGroup$2 implements Callback
{
  	final SkinPackage skinPackage;

	final ImeViewGroup group;
 
  	ImeViewGroup$2(ImeViewGroup group, SkinPackage skinPackage)
  	{
  		this.group = group;
  		this.skinPackage = skinPackage;
  	}


  @Override
  public final void onResult(Object result)
  {
    // The result must be a UsedSkinContent, as built by ImeViewGroup$1; any other type fails this
    // cast.
    ImeViewGroup.UsedSkinContent content = (ImeViewGroup.UsedSkinContent)result;

    final RootViewModel model = SoldelioIme.getViewModel(RootViewModel.class);
    this.group.skinName = SoldelioSkin.getCurrentSkinName();
    this.group.skinKey = SoldelioSkin.getCurrentSkinKey();

    this.group.setVisibility(View.VISIBLE);
    CompatibilityUtils.setBackground(this.group.wallpaperView, content.wallpaper);
    CompatibilityUtils.setBackground(this.group.topContainerBgView, content.topContainerBackground);

    // Both drawables are reported to SoldelioSkin after being set, including null ones.
    SoldelioSkin.onDrawableApplied(content.wallpaper);
    SoldelioSkin.onDrawableApplied(content.topContainerBackground);

    if (content.rootBackground != null)
    {
      this.group.rootViewBackground = content.rootBackground;
      content.rootBackground.attachToView(this.group.wallpaperView);
      this.group.wallpaperView.setRootViewBackground(content.rootBackground);
      // The model flag lets only the first root background applied while it is false turn floating
      // on; later ones leave floatingEnabled alone.
      if (!model.pendingUpdate)
      {
        model.pendingUpdate = true;
        model.floatingEnabled.setValue(true);
      }

    }

    KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
    String currentSkinName = SoldelioSkin.getCurrentSkinName();
    if (switcher.mainKeyboardBgView != null) {
      // The old animated background is cleared and reset, and its timer stopped, before the new
      // attributes replace it.
      switcher.mainKeyboardBgView.clearAnimBkg();
    }
    if (KeyboardAnimBkgAttributes.isAnimated(switcher.animBkgAttributes)) {
      switcher.animBkgAttributes.reset();
    }
    switcher.stopAnimBkgTimer();
    switcher.animBkgAttributes = content.bgAttributes;
    switcher.normalVisualAttributes = content.visualAttributes;
    switcher.shiftVisualAttributes = content.alternateVisualAttributes;
    switcher.reloadKeyboard();
    // The key views take the new attributes and the keyboard view its new background.
    if (switcher.mainKeyboardView != null) {
      switcher.applyVisualAttributes();
      switcher.mainKeyboardView.applySkin();
    }
    // The timer runs again only when the new skin is animated, so a static skin leaves it stopped.
    if (KeyboardAnimBkgAttributes.isAnimated(switcher.animBkgAttributes)) {
      switcher.scheduleAnimBkgTimer();
    } else {
      switcher.stopAnimBkgTimer();
    }

    // An animated wallpaper overlay is played through Glide
    if (this.group.rootViewBackground != null)
    {
      Skin.WallpaperLayer layer = this.skinPackage.getCurrentSkinsOrEmpty().getWallpaperLayer();
      if (layer != null)
      {
        Skin.Img img = layer.getOverlay();
        if ((img != null) && (!TextUtils.isEmpty(img.name_)))
        {
          String path = CommonUtils.concat(this.skinPackage.getCurrentPath(), File.separator, img.name_);
          // The match ignores case, so a name such as overlay.GIF also counts.
          if ((path != null) && (path.toLowerCase().endsWith(".gif")))
          {
            RootViewBackground background = this.group.rootViewBackground;
            WallpaperView wallpaperView = this.group.wallpaperView;
            // Any running GIF is stopped before a new target replaces it on the wallpaper view.
            background.stopGif();
            background.gifTarget = new GifViewTarget(wallpaperView);
            GifViewTarget target = background.gifTarget;
            if (target != null) {
              // High priority, and the decoded GIF is not written to Glide's disk cache.
              Glide.with(this.group.wallpaperView).asGif().load(path)
                      .apply(new RequestOptions().priority(Priority.HIGH)
                      .diskCacheStrategy(DiskCacheStrategy.NONE)).into(target);
            }
          }
        }
      }

    }

    // An available package gives the keyboard skin's background colour to the white skin fix view;
    // otherwise its background is removed.
    if (this.skinPackage.isAvailable()) {
      this.group.whiteSkinFix.setBackgroundColor(this.skinPackage.getCurrentSkinsOrEmpty().getKeyboardSkin().getBackground().color);
    }
    else
      this.group.whiteSkinFix.setBackground(null);
  }
}
