package com.soldelio.engine;

import java.util.List;

final class EngineStaticsManager$20
  implements Runnable
{
  final int val$index;
  final String val$buttonValue;
  final List val$skins;

  EngineStaticsManager$20(int index, String buttonValue, List skins)
  {
    val$index = index;
    val$buttonValue = buttonValue;
    val$skins = skins;
  }

  public final void run()
  {
    // The index is stored as a decimal string, so 3 becomes "3". Repeated calls append repeated
    // entries.
    EngineStaticsManager.CustomSkin localCustomSkin = new EngineStaticsManager.CustomSkin((byte)0);
    localCustomSkin.background = ("" + val$index);
    localCustomSkin.button = val$buttonValue;
    val$skins.add(localCustomSkin);
  }
}
