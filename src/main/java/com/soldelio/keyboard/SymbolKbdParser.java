/*
 * Builds a KeyboardData from an XML layout resource: it creates an empty keyboard, lets its
 * SymbolKbdParser$Parser fill it through the shared keyboard and currentRow fields, then flattens
 * all rows into one key array, indexes keys by code and applies per-key properties row by row.
 * Each call to buildKeyboard starts a new KeyboardData.
 */
package com.soldelio.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.soldelio.debug.SLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class SymbolKbdParser
{
  /**
   * The log tag is KeysParser's simple name, not this class's.
   */
  final String tag = KeysParser.class.getSimpleName();
  Context context;
  KeyboardData keyboard;
  int xmlResId;
  LatinRow currentRow;
  SymbolKbdParser$Parser parser = new SymbolKbdParser$Parser(this);

  public SymbolKbdParser(Context context, int xmlResId) {
    this.context = context;
    this.xmlResId = xmlResId;
  }

  public final KeyboardData buildKeyboard() {
    this.keyboard = new KeyboardData();
    this.keyboard.layoutId = this.xmlResId;

    XmlResourceParser xmlResourceParser = this.context.getResources().getXml(this.xmlResId);
    // Parse errors are printed and the rows read so far are kept; the resource parser is closed in
    // every case.
    try {
      this.parser.parse(xmlResourceParser);
    } catch (XmlPullParserException e1) {
      e1.printStackTrace();
    } catch (IOException e1) {
      e1.printStackTrace();
    } finally {
      xmlResourceParser.close();
    }

    // Every build also turns off the enabled flag on the shared KbdConfig instance.
    KbdConfig.getInstance().enabled = false;
    this.keyboard.locked = false;

    // Two passes size the array exactly: rows of 10, 9 and 7 keys give 26 slots, filled in row
    // order.
    int length = 0;
    Iterator rowIterator = keyboard.iterator();
    while (rowIterator.hasNext()) {
      length += ((LatinRow) rowIterator.next()).size();
    }

    LatinKey[] keyArray = new LatinKey[length];
    int index = 0;
    rowIterator = keyboard.iterator();
    while (rowIterator.hasNext()) {
      Iterator<LatinKey> keyIterator = ((LatinRow) rowIterator.next()).iterator();
      while (keyIterator.hasNext()) {
        keyArray[index] = keyIterator.next();
        index++;
      }
    }
    SLog.verbose(tag, "generateLatinKeyArray keyArray " + keyArray);
    keyboard.keys = keyArray;

    this.indexKeys();

    int numRows = this.keyboard.size();
    Map currentState = new HashMap();
    currentState.put("is_in_alphabet_keyboard", false);
    // Only the final row sees is_in_last_row true, so with 4 rows it is true just at rowIndex 3;
    // is_in_alphabet_keyboard stays false throughout.
    for (int rowIndex = 0; rowIndex < numRows; rowIndex++) {
      LatinRow currentRow = this.keyboard.get(rowIndex);
      for (int colIndex = 0; colIndex < currentRow.size(); colIndex++) {
        currentState.put("is_in_last_row",
            (rowIndex == numRows - 1) ? true : false);
        currentRow.get(colIndex).applyProperties(currentState);
      }

      currentRow.updateLabelMajority();
    }

    return keyboard;
  }

  /**
   * Create key index
   */
  void indexKeys() {
    Iterator<LatinRow> rowsIt  = keyboard.iterator();
    while (rowsIt.hasNext()) {
      LatinRow row = rowsIt.next();
      Iterator<LatinKey> keyIt = row.iterator();
      while (keyIt.hasNext()) {
        final LatinKey k = keyIt.next();
        keyboard.keyNeighbors.put(k.getCode(), k);
      }
    }
  }
}
