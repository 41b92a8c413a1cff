/*
 * Runnable that appends one CustomSkin to skins. The skin records the index as its background and
 * buttonValue as its button.
 */
package com.soldelio.engine;

import java.util.List;

final class EngineStaticsManager$20
  implements Runnable
{
  final int index;
  final String buttonValue;
  final List skins;

  EngineStaticsManager$20(int index, String buttonValue, List skins)
  {
    this.index = index;
    this.buttonValue = buttonValue;
    this.skins = skins;
  }

  public final void run()
  {
    EngineStaticsManager.CustomSkin localCustomSkin = new EngineStaticsManager.CustomSkin((byte)0);
    // Concatenation turns the int into its decimal string, e.g. index 3 becomes "3".
    localCustomSkin.background = ("" + index);
    localCustomSkin.button = buttonValue;
    skins.add(localCustomSkin);
  }
}
