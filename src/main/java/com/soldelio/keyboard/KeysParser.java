/*
 * Builds the in-memory keyboard (rows of keys plus role references such as delete and shift) from
 * an XML layout. It prefers a layout copied into the app's files/keyboard directory and otherwise
 * falls back to the packaged XML resource. The constructor prepares two lookup tables first: the
 * local keymap JSON, loaded into charsMap, and the per-layout multi-code JSON, pushed into the
 * KbdCompatHelper cache. loadKeyboard then creates a fresh KeyboardData and runs one of two event
 * parsers over it. Both parsers share mCurrentRow as the row that incoming Key tags are appended
 * to. Afterwards it may prepend a digit row, then flattens and indexes the keys and applies
 * per-key properties.
 */
package com.soldelio.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import com.alibaba.fastjson.JSON;
import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.keyboard.def.JsonCharsMap;
import com.soldelio.keyboard.def.JsonKeysDef;
import com.soldelio.keyboard.def.symbol.JsonSymbolDef;
import com.soldelio.keyboard.def.symbol.JsonSymbolKbDef;
import com.soldelio.keyboard.def.symbol.JsonSymbolsMap;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * One instance serves one layout, fixed by the id and name given to the constructor. loadKeyboard
 * can be called again; each call starts from a new KeyboardData, but mCurrentRow is shared mutable
 * state, so calls must not overlap.
 */
public class KeysParser
{
    /**
     * Result under construction, replaced at the start of every loadKeyboard call. The row and key
     * parsing methods write into it, so they only work after loadKeyboard has set it.
     */
    KeyboardData keyboardData;

    final String TAG = KeysParser.class.getSimpleName();

    /**
     * Used for resource lookup and for locating the files/keyboard directory.
     */
    Context context;

    // xml资源id
    int mXmlLayoutResId;

    // xml资源名称
    private String mXmlLayoutResName;

    /**
     * Row that Key tags are added to. Each parser sets it when it meets a Row tag, so Key tags
     * depend on a preceding Row tag.
     */
    LatinRow mCurrentRow;

    /**
     * Walks a packaged layout resource. Row tags go through parseRowAttr and Key tags through
     * parseKeyAttr, which appends the key to mCurrentRow. End tags are ignored, so each key
     * belongs to the most recent Row seen, whatever the nesting.
     */
    private Parser mResourceXmlParser = new Parser()
    {
        @Override
        public void parse(XmlResourceParser p) throws IOException, XmlPullParserException
        {
            final String TAG_ROW = "Row";
            final String TAG_KEYBOARD = "Keyboard";
            final String TAG_KEY = "Key";

            while (true)
            {
                // Only START_TAG events matter; text, end tags and other events are skipped until
                // END_DOCUMENT.
                int event = p.next();

                if (event == XmlResourceParser.END_DOCUMENT)
                {
                    break;
                }

                if (event == XmlResourceParser.START_TAG)
                {
                    String tag = p.getName();

                    if (tag.equals(TAG_KEYBOARD))
                    {
                        // The Keyboard tag's attributes are resolved and then discarded by
                        // parseKeyboardAttr.
                        parseKeyboardAttr(context, Xml.asAttributeSet(p));
                    }

                    else if (tag.equals(TAG_ROW))
                    {
                        parseRowAttr(context, Xml.asAttributeSet(p));
                        // parseRowAttr creates the row without an owner, so the owner is attached
                        // here before the row is appended.
                        mCurrentRow.keyboard = keyboardData;
                        keyboardData.add(mCurrentRow);
                    }

                    else if (tag.equals(TAG_KEY))
                    {
                        parseKeyAttr(context, Xml.asAttributeSet(p));
                    }
                }
            }

            // Cleared so that a later parse cannot append keys to a row from this document.
            mCurrentRow = null;
        }
    };

    /**
     * Walks a layout file from local storage with a plain pull parser, so attributes are matched
     * by their full prefixed names such as "custom:codes". Key values come from string comparisons
     * here rather than from styleables. On any exception, such as a non-numeric code, parsing
     * stops and the exception propagates to loadKeyboard.
     */
    private IXmlParser mLocalXmlParser = new IXmlParser()
    {
        @Override
        public void parse(XmlPullParser xmlpullparser) throws IOException, XmlPullParserException
        {
            final String TAG_ROW = "Row";
            final String TAG_KEYBOARD = "Keyboard";
            final String TAG_KEY = "Key";

            while (true)
            {
                int event = xmlpullparser.next();

                if (event == XmlResourceParser.END_DOCUMENT)
                {
                    break;
                }

                if (event == XmlResourceParser.START_TAG)
                {
                    String tag = xmlpullparser.getName();

                    if (tag.equals(TAG_KEYBOARD))
                    {
                        //do nothing..
                    }

                    else if (tag.equals(TAG_ROW))
                    {
                        // No Row attributes are read on this path, so rowLeft, rowTop, isFirst and
                        // isLast keep whatever LatinRow starts with.
                        mCurrentRow = new LatinRow(keyboardData);
                        keyboardData.add(mCurrentRow);
                    }

                    else if (tag.equals(TAG_KEY))
                    {
                        LatinKey key = new LatinKey(mCurrentRow);
                        String namespace = xmlpullparser.getClass().getCanonicalName();
                        String myid = "";
                        String mykeycode = "";
                        // Defaults used when an attribute is absent: preview "true", sticky and
                        // colorSpecial "false", and empty strings for the rest.
                        String myhint = "";
                        String mysmallKeyCode = "";
                        String mysmallText = "";
                        String mypreview = "true";
                        String myrepeat = "";
                        String mysticky = "false";
                        String specialColor = "false";
                        String myicon = "";

                        final int count = xmlpullparser.getAttributeCount();

                        // Unrecognised attributes are ignored. If a name repeats, the last value
                        // wins.
                        for (int i = 0; i < count; i ++)
                        {
                            if ("custom:id".equals(xmlpullparser.getAttributeName(i)))
                            {
                                myid = xmlpullparser.getAttributeValue(i);
                            }

                            else if ("custom:codes".equals(xmlpullparser.getAttributeName(i)))
                            {
                                mykeycode = xmlpullparser.getAttributeValue(i);
                            }

                            else if ("custom:keyLabel".equals(xmlpullparser.getAttributeName(i)))
                            {
                                myhint = xmlpullparser.getAttributeValue(i);
                            }

                            else if ("custom:smallKeyCode".equals(xmlpullparser.getAttributeName(i)))
                            {
                                mysmallKeyCode = xmlpullparser.getAttributeValue(i);
                            }

                            else if ("custom:smallText".equals(xmlpullparser.getAttributeName(i)))
                            {
                                mysmallText = xmlpullparser.getAttributeValue(i);
                            }

                            else if ("custom:showPreview".equals(xmlpullparser.getAttributeName(i)))
                            {
                                mypreview = xmlpullparser.getAttributeValue(i);
                            }

                            else if ("custom:isRepeatable".equals(xmlpullparser.getAttributeName(i)))
                            {
                                myrepeat = xmlpullparser.getAttributeValue(i);
                            }

                            else if ("custom:isSticky".equals(xmlpullparser.getAttributeName(i)))
                            {
                                mysticky = xmlpullparser.getAttributeValue(i);
                            }

                            else if ("custom:colorSpecial".equals(xmlpullparser.getAttributeName(i)))
                            {
                                specialColor = xmlpullparser.getAttributeValue(i);
                            }

                            else if ("custom:keyIcon".equals(xmlpullparser.getAttributeName(i)))
                            {
                                myicon = xmlpullparser.getAttributeValue(i);
                            }
                        }

                        // An absent custom:codes leaves "" and a list like "97,98" is not a single
                        // number; both throw NumberFormatException, which ends the local parse and
                        // triggers the resource fallback in loadKeyboard.
                        int k = Integer.parseInt(mykeycode);

                        // A code of 0 leaves key.code at its LatinKey default, which the label can
                        // replace further down.
                        if (k != 0 )
                        {
                            int codes[] =  { };

                            // Extra code points come from the local keymap when one was loaded,
                            // otherwise from the static CharsMap table. A null result is stored as
                            // an empty array, so codePoints is never left null on this path.
                            if(charsMap != null)
                            {
                                codes = charsMap.getMapByCode(k);
                            }

                            else
                            {
                                codes = CharsMap.getCodes(k);
                            }

                            if (codes == null)
                            {
                                key.code = k;
                                key.codePoints = new int[0];

                            }

                            else
                            {
                                key.code = k;
                                key.codePoints = codes;
                            }

                        }

                        key.isSticky = mysticky.equals("true");
                        Drawable icon = null;

                        // Only these four icon references are recognised; any other value leaves
                        // the key without a drawable.
                        if (myicon.equals("@drawable/sym_keyboard_unshift"))
                        {
                            icon = context.getResources().
                                    getDrawable(R.drawable.sym_keyboard_unshift);
                        }

                        else if (myicon.equals("@drawable/sym_keyboard_delete"))
                        {
                            icon = context.getResources().
                                    getDrawable(R.drawable.sym_keyboard_delete);
                        }

                        else if (myicon.equals("@drawable/skinicon"))
                        {
                            icon = context.getResources().getDrawable(R.drawable.skinicon_field);
                        }
                        else if (myicon.equals("@drawable/sym_keyboard_return"))
                        {
                            icon = context.getResources().getDrawable(R.drawable.sym_keyboard_return);
                        }

                        key.setDrawable(icon);
                        CharSequence label = null;

                        // "\\@" and "\\?" are the escaped forms of a literal "@" or "?" (both are
                        // reference prefixes in Android XML), so they map to the bare character.
                        // Any other value is used verbatim.
                        if (myhint.equals("@string/switch_symbol"))
                        {
                            label = context.getResources().getString(R.string.switch_symbol);
                        }

                        else if (myhint.equals("\\@"))
                        {
                            label = "@";
                        }

                        else if (myhint.equals("\\?"))
                        {
                            label = "?";
                        }

                        else
                        {
                            label = myhint;
                        }

                        // myhint defaults to "", so an absent label arrives here as empty and
                        // becomes null, leaving key.text untouched.
                        if (label.length() == 0)
                        {
                            label = null;
                        }

                        if (label != null)
                        {
                            String labelString = label.toString();

                            // Single-character labels are kept as they are so that a lone space is
                            // not trimmed to nothing; longer ones are trimmed, e.g. " ab " becomes
                            // "ab".
                            if (TextUtils.isEmpty(labelString) || labelString.length() <= 1)
                            {
                                key.text = labelString;
                            }
                            else
                            {
                                key.text = labelString.trim();
                            }
                        }

                        // A key with no explicit code takes its label's first character, e.g.
                        // label "q" gives code 113.
                        if (key.getCode() == LatinKey.sDefaultKeyCode && !TextUtils.isEmpty(key.getText()))
                        {
                            key.code = key.getText().charAt(0);
                        }

                        CharSequence altText = null;

                        // The small text follows the same resolution rules as the main label.
                        if (mysmallText.equals("@string/switch_symbol"))
                        {
                            altText = context.getResources().getString(R.string.switch_symbol);
                        }

                        else if (mysmallText.equals("\\@"))
                        {
                            altText = "@";
                        }

                        else if (mysmallText.equals("\\?"))
                        {
                            altText = "?";
                        }

                        else
                        {
                            altText = mysmallText;
                        }

                        if (altText.length() == 0)
                        {
                            altText = null;
                        }

                        if (altText != null)
                        {
                            key.altText = altText.toString();
                        }
                        // Repeatable unless the attribute is exactly "false"; an absent attribute
                        // ("") therefore counts as repeatable.
                        key.isRepeatable = !myrepeat.equals("false");

                        // Comma, period and underscore are never drawn as special, whatever
                        // colorSpecial says; parseKeyAttr excludes only comma and underscore.
                        if (key.getCode() == ',' || key.getCode() == '.'
                            || key.getCode() == '_')
                        {
                            key.isSpecial = false;
                        }

                        else
                        {
                            key.isSpecial = specialColor.equals("true");
                        }

                        // An explicit small key code wins. Otherwise the small text supplies it
                        // through toCodePoint, e.g. "é" gives 233. Text longer than one code point
                        // gives 0, and labelCode is left unchanged.
                        if (mysmallKeyCode != null &&
                            mysmallKeyCode.length() != 0)
                        {
                            key.labelCode = Integer.parseInt(mysmallKeyCode);
                        }

                        else
                        {
                            int codePoint = toCodePoint(altText);

                            if (codePoint != 0)
                            {
                                key.labelCode = codePoint;
                            }
                        }

                        if (mCurrentRow.isFirst)
                        {
                            SLog.debug(TAG, "mCurrentRow.isAlign" + mCurrentRow.isFirst);
                        }

                        // Role references are chosen by code, first match only. '\n' is stored as
                        // keyboardData.spaceKey with the return icon and no text. 32 is stored as
                        // enterKey, -1 as deleteKey, and -1016 as shiftKey (marked locked). '.'
                        // becomes symbolKey, but only on the two switch layouts. A later key with
                        // the same code replaces the earlier reference.
                        if (key.getCode() == '\n')
                        {
                            keyboardData.spaceKey = key;
                            keyboardData.spaceKey.setDrawable(context.getResources().getDrawable(R.drawable.sym_keyboard_return));
                            keyboardData.spaceKey.text = null;
                        }

                        else if (key.getCode() == 32)
                        {
                            keyboardData.enterKey = key;
                            keyboardData.enterKey.pressedDrawable = keyboardData.enterKey.drawable;
                        }

                        else if (key.getCode() == -1)
                        {
                            keyboardData.deleteKey = key;
                        }

                        else if (key.getCode() == -1016)
                        {
                            key.locked = true;
                            keyboardData.shiftKey = key;
                        }

                        else if ((mXmlLayoutResId == R.xml.def_keyboard_alphabet_switch || mXmlLayoutResId == R.xml.def_keyboard_switch) && key.getCode() ==  '.')
                        {
                            keyboardData.symbolKey = key;
                        }

                        // Shift codes are built last, once code, codePoints and text are final for
                        // this key.
                        key.pressState = -1;
                        key.buildShiftCodes();
                        mCurrentRow.add(key);
                    }
                }
            }

            mCurrentRow = null;
        }
    };

    // 本地路径后缀
    private String mXmlPathSuffix = "";
    /**
     * These path fields are all filled by isLocalLayoutAvailable and stay at their initial values
     * until it finds the local directory.
     */
    private String mJsonPathSuffix = "";

    // 本地xml路径
    private String mLocalXmlPath;
    /**
     * Path of the keymap JSON, whose name is the layout name with "def_keyboard" replaced by
     * "def_keymap".
     */
    private String mLocalJsonPath;

    /**
     * The files/keyboard directory under the app's private files directory.
     */
    private File mLocalDir;

    private String mKeymapName;

    /** 本地字符映射表 */
    JsonCharsMap charsMap;
    /**
     * Consulted only for the symbol layout in loadKeyboard; while null, no symbol overrides are
     * applied.
     */
    private JsonSymbolsMap symbolsMap;

    /**
     * Availability is checked first because that call also computes mLocalJsonPath, which is read
     * right after. A null layout name leaves charsMap null, so key parsing falls back to the
     * static CharsMap.
     */
    public KeysParser(Context context, int xmlLayoutResId, String xmlLayoutResName)
    {
        this.context = context;
        mXmlLayoutResId = xmlLayoutResId;
        mXmlLayoutResName = xmlLayoutResName;

        Log.d("KEYBOARD", "KeysParser mXmlLayoutResName " + mXmlLayoutResName + " mXmlLayoutResId " + mXmlLayoutResId);

        // 初始化默认map与本地中的map
        charsMap = null;

        // 检测本地是否有码表
        if(isLocalLayoutAvailable() && mXmlLayoutResName != null)
        {
            charsMap = new JsonCharsMap();

            List<JsonKeysDef> list = JSON.parseArray(
                FileUtils.readText(mLocalJsonPath), JsonKeysDef.class);

            Log.d("KEYBOARD", "KeysParser Local list:" + list.size() + " " + list);

            charsMap.attach(list);
        }

        // Multi-codes are parsed for any non-empty name, whether or not a local layout exists;
        // parseMultiCodes clears the previous cache first.
        if (!TextUtils.isEmpty(mXmlLayoutResName))
        {
            // 解析多符布局
            parseMultiCodes(mXmlLayoutResName);
        }
    }

    /**
     * Finds the symbol-keyboard definition matching a keyboard name: "def_keyboard" becomes
     * "def_symbol" and the last "_" segment is dropped. For example, "def_keyboard_en_us" gives
     * files/keyboard/def_symbol_en.json. Returns null when the directory or file is missing, the
     * JSON fails to parse, or the name cannot be derived.
     */
    public final JsonSymbolKbDef loadSymbolKbDef(String kbdName)
    {
        JsonSymbolKbDef kbDef = null;
        final File keyboardDir = new File(context.getFilesDir(), "keyboard");

        if (keyboardDir.exists())
        {
            File file = null;
            String sbmName = null;

            try
            {
                sbmName = kbdName.replace("def_keyboard", "def_symbol");
                // A name without '_' makes lastIndexOf return -1 and substring throw; a null name
                // throws at replace. Both are caught, and the name becomes null.
                sbmName =  sbmName.substring(0, sbmName.lastIndexOf('_'));
            }

            catch (Exception e)
            {
                e.printStackTrace();
                sbmName = null;
            }

            if (sbmName != null)
            {
                String symbolKeyboardPathSuffix = "/" + sbmName + ".json";
                file = new File(keyboardDir.toString() +
                    symbolKeyboardPathSuffix);
            }

            if (file != null && file.exists())
            {
                try
                {
                    kbDef = JSON.parseObject(
                        FileUtils.readText(file.getAbsolutePath()),
                        JsonSymbolKbDef.class);
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return kbDef;
    }

    /**
     * A keymap counts as valid as soon as reading and parsing it as a JsonKeysDef array does not
     * throw; the parsed list itself is discarded.
     */
    private static boolean isValidKeymapJson(String localPath)
    {
        boolean isValid = false;

        try
        {
            List<JsonKeysDef> list = JSON.parseArray(
                FileUtils.readText(localPath), JsonKeysDef.class);

            isValid = true;
        }

        catch (Exception e)
        {

        }

        return isValid;
    }

    /**
     * Besides answering, this fills the local path fields as a side effect. With the name
     * "def_keyboard_en_us" it checks files/keyboard/def_keyboard_en_us.xml and
     * files/keyboard/def_keymap_en_us.json. Both files must be usable: the XML must exist and the
     * JSON must parse.
     */
    private boolean isLocalLayoutAvailable()
    {
        boolean isAvailable = false;
        mLocalDir = new File(context.getFilesDir(), "keyboard");

        if (mLocalDir.exists() && mXmlLayoutResName != null)
        {
            mKeymapName = mXmlLayoutResName.replace("def_keyboard", "def_keymap");
            mXmlPathSuffix = "/" + mXmlLayoutResName + ".xml";
            mJsonPathSuffix = "/" + mKeymapName + ".json";
            mLocalXmlPath = mLocalDir.toString() + mXmlPathSuffix;
            mLocalJsonPath = mLocalDir.toString() + mJsonPathSuffix;

            File xmlFile = new File(mLocalXmlPath);
            File localXmlFile = new File(mLocalXmlPath);

            if (xmlFile.exists() && localXmlFile.exists() && isValidKeymapJson(mLocalJsonPath))
            {
                isAvailable = true;
            }
        }

        return isAvailable;
    }

    /**
     * bLoadImage only matters for the digit row; every other step runs regardless. The returned
     * object is new on each call, and the role references are set on it during parsing.
     */
    public final KeyboardData loadKeyboard(boolean bLoadImage)
    {
        keyboardData = new KeyboardData();
        boolean isLocalAvailable = isLocalLayoutAvailable();

        if (isLocalAvailable && mXmlLayoutResName!= null)
        {
            try
            {
               String path = mLocalXmlPath;

                SLog.debug(TAG, "loadFromLocal loadFromLocal = " + path);
                keyboardData.clear();
                XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
                XmlPullParser parser = fac.newPullParser();
                // The reader is closed in the finally block even when parsing throws.
                InputStreamReader isr = new InputStreamReader(new FileInputStream(path));

                try
                {
                    parser.setInput(isr);
                    mLocalXmlParser.parse(parser);
                }

                finally
                {
                    isr.close();
                }
            }

            catch (Exception e)
            {
                // Any failure of the local parse falls back here. parseResourceXml clears the rows
                // before parsing, so rows added before the failure are dropped on that path.
                e.printStackTrace();

                // 失败，回退到工程resources中的默认xml布局
                if (mXmlLayoutResId == 0 && !GlobalConfiguration.isConfiguredLanguage((Multilingual.getInstance().
                    getCurrentLanguageInfo().tag)))
                {
                    this.notifyRuntimeLanguage();
                }

                // 解析
                else
                {
                    XmlResourceParser defaultParser = context.getResources().getXml(mXmlLayoutResId);
                    this.parseResourceXml(defaultParser);
                }
            }
        }

        else
        {
            if (mXmlLayoutResId == 0 && !GlobalConfiguration.
                isConfiguredLanguage(Multilingual.getInstance().getCurrentLanguageInfo().tag))
            {
                this.notifyRuntimeLanguage();
            }

            // 解析
            else
            {
                XmlResourceParser parser = this.context.getResources().getXml(mXmlLayoutResId);
                this.parseResourceXml(parser);
            }
        }

        // Records the packaged id, even when the keyboard actually came from the local file.
        keyboardData.layoutId = mXmlLayoutResId;

        // Symbol overrides address keys by row and index. They are applied before the digit row is
        // prepended, so row 0 is the layout's first row. An out-of-range row or index throws,
        // which skips the remaining overrides.
        if (mXmlLayoutResId == R.xml.def_keyboard_symbol)
        {
            try
            {
                if (symbolsMap != null)
                {
                    for(JsonSymbolDef def: symbolsMap.getJsonSymbols())
                    {
                        int row = def.row;
                        LatinRow eRow = keyboardData.get(row);
                        LatinKey key = eRow.get(def.index);
                        key.code = def.code;
                        // The text is rebuilt from the code point, so supplementary characters
                        // become a two-char string.
                        key.text = new String(Character.toChars(def.code));
                    }
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // The digit row needs all three conditions: KbdConfig available, images requested, and no
        // skin preview running.
        boolean inLatinAlphabetKeyboard = (!keyboardData.isNumberOrSymbol());
        KbdConfig.getInstance().enabled = inLatinAlphabetKeyboard;
        boolean showNumberRow = KbdConfig.getInstance().isAvailable() && bLoadImage == true && !CustomSkinPreview.isPreviewing;

        if (showNumberRow)
        {
            addNumberRow();
            keyboardData.locked = true; // 已经处于“锁定”显示数字状态
        }
        else
        {
            keyboardData.locked = false; // 需要支持“锁定”显示数字状态
        }

        // These run after the digit row is added so that the digits appear in both the flat key
        // array and the code index.
        generateKeyArray();
        indexKeysByCode();

        int rowCount = keyboardData.size();
        // One map is reused for every key, with is_in_last_row rewritten before each call. It is
        // true only for keys of the final row, which the prepended digit row never changes.
        Map<String, Object> extraProperties = new HashMap();
        extraProperties.put("is_in_alphabet_keyboard", inLatinAlphabetKeyboard);

        for(int i=0; i<rowCount; ++i)
        {
            LatinRow row = keyboardData.get(i);
            int len = row.size();

            for(int j=0; j<len; ++j)
            {
                extraProperties.put("is_in_last_row", (i == rowCount-1));
                row.get(j).applyProperties(extraProperties);
            }

            // Runs after every key in the row has received its properties.
            row.updateLabelMajority();
        }

        return keyboardData;
    }

    /**
     * Sends the current language token under two message ids; nothing happens when no AppRuntime
     * instance exists.
     */
    private static void notifyRuntimeLanguage()
    {
        final Bundle extra = new Bundle();
        extra.putString("language.token", GlobalConfiguration.getLanguageToken());
        AppRuntime rt = AppRuntime.getInstance();

        if (rt != null)
        {
            rt.sendMessage(10030, extra);
            rt.sendMessage(10024, extra);
        }
    }

    /**
     * The Keyboard tag's attributes are resolved against the styleable and recycled straight away;
     * no value is kept.
     */
    private void parseKeyboardAttr(Context c, AttributeSet attrs)
    {
        TypedArray keyboardDataAttr = c.getResources().obtainAttributes(attrs, R.styleable.KeyboardData);
        keyboardDataAttr.recycle();
    }

    /**
     * The row starts without an owner; the resource parser attaches keyboardData afterwards. The
     * keyWidth and keyHeight given on a Row are stored in rowLeft and rowTop, and parseKeyAttr
     * uses them as each key's default width and height.
     */
    private void parseRowAttr(Context c, AttributeSet attrs)
    {
        Resources r = c.getResources();

        mCurrentRow = new LatinRow(null);

        TypedArray rowAttr = r.obtainAttributes(attrs, R.styleable.LatinRow);
        mCurrentRow.rowIndex = rowAttr.getDimensionPixelSize(R.styleable.LatinRow_rowIndex, 0);
        mCurrentRow.rowOffset = rowAttr.getDimensionPixelSize(R.styleable.LatinRow_rowOffsetX, 0);
        mCurrentRow.isFirst = rowAttr.getBoolean(R.styleable.LatinRow_isFirst, false);
        mCurrentRow.isLast = rowAttr.getBoolean(R.styleable.LatinRow_isLast, false);
        rowAttr.recycle();

        TypedArray keyAttr = r.obtainAttributes(attrs, R.styleable.LatinKey);
        mCurrentRow.rowLeft = keyAttr.getDimensionPixelSize(R.styleable.LatinKey_keyWidth, 0);
        mCurrentRow.rowTop = keyAttr.getDimensionPixelSize(R.styleable.LatinKey_keyHeight, 0);
        keyAttr.recycle();
    }

    /**
     * Builds one key from a resource Key tag and appends it to mCurrentRow, so a Row tag must come
     * first. It also assigns the same role references as the local parser.
     */
    private void parseKeyAttr(Context c, AttributeSet attrs)
    {
        LatinKey eKey = new LatinKey(mCurrentRow);

        Resources r = c.getResources();
        TypedArray keyAttr = r.obtainAttributes(attrs, R.styleable.LatinKey);

        // Index 0 of the LatinKey styleable is read as a resource id, with sHiddenKeyCode when
        // absent.
        int iCode = keyAttr.getResourceId(0, LatinKey.sHiddenKeyCode);
        eKey.scanIndex = iCode;

        // 如果Key节点中有配置，width与height优先使用该值。否则，使用row行的值
        eKey.keyWidth = keyAttr.getDimensionPixelSize(R.styleable.LatinKey_keyWidth, mCurrentRow.rowLeft);
        eKey.keyHeight = keyAttr.getDimensionPixelSize(R.styleable.LatinKey_keyHeight, mCurrentRow.rowTop);

        TypedValue codesValue = new TypedValue();
        keyAttr.getValue(R.styleable.LatinKey_codes, codesValue);

        // Codes are used only when the attribute is a decimal or hex integer, e.g. 97 or 0x61. Any
        // other type leaves code at its default and codePoints unset.
        if (codesValue.type == TypedValue.TYPE_INT_DEC || codesValue.type == TypedValue.TYPE_INT_HEX)
        {
            int k = codesValue.data;
            int codes[] =  { };

            if(charsMap != null)
            {
                codes = charsMap.getMapByCode(k);
            }

            else
            {
                codes = CharsMap.getCodes(k);
            }

            if (codes == null)
            {
                eKey.code = k;
                eKey.codePoints = new int[0];
            }

            else
            {
                eKey.code = k;
                eKey.codePoints = codes;
            }
        }

        eKey.isSticky = keyAttr.getBoolean(R.styleable.LatinKey_isSticky, false);
        eKey.setDrawable(keyAttr.getDrawable(R.styleable.LatinKey_keyIcon));
        CharSequence label = keyAttr.getText(R.styleable.LatinKey_text);

        if (null != label)
        {
            String labelString = label.toString();

            if (TextUtils.isEmpty(labelString) || labelString.length() <= 1)
            {
                eKey.text = labelString;
            }
            else
            {
                eKey.text = labelString.trim();
            }
        }

        if (eKey.getCode() == LatinKey.sDefaultKeyCode && !TextUtils.isEmpty(eKey.getText()))
        {
            eKey.code = eKey.getText().charAt(0);
        }

        // label is reused for the alt text, so the toCodePoint fallback further down reads the alt
        // text, not the main label.
        label = keyAttr.getText(R.styleable.LatinKey_altText);

        if (null != label)
        {
            eKey.altText = label.toString();
        }

        // Repeatable by default when the attribute is absent.
        eKey.isRepeatable = keyAttr.getBoolean(R.styleable.LatinKey_isRepeatable, true);

        if (eKey.getCode() == ',' || eKey.getCode() == '_')
        {
            eKey.isSpecial = false;
        }

        else
        {
            eKey.isSpecial = keyAttr.getBoolean(R.styleable.LatinKey_special, false);
        }

        // Integer.MIN_VALUE marks an absent hintCode, and 0 is also treated as none; both fall
        // back to the alt text's code point.
        int hintCode = keyAttr.getInt(R.styleable.LatinKey_hintCode, Integer.MIN_VALUE);

        if (hintCode != 0 && hintCode != Integer.MIN_VALUE)
        {
            eKey.labelCode = hintCode;
        }

        else
        {
            int codePoint =  toCodePoint(label);

            if (codePoint != 0)
            {
                eKey.labelCode = codePoint;
            }
        }
        // Only keys in rows flagged isFirst read the padding, text scale, icon and icon scale
        // attributes. Only keys in isLast rows read a weight. Other keys keep the LatinKey
        // defaults.
        boolean hasAlignment =  mCurrentRow.isFirst;

        if (hasAlignment)
        {
            eKey.hitPadding = keyAttr.getResourceId(R.styleable.LatinKey_hitPadding, LatinKey.sHiddenKeyCode);
            eKey.textScale = keyAttr.getFloat(R.styleable.LatinKey_textScale, 0);
            eKey.iconRes = keyAttr.getResourceId(R.styleable.LatinKey_iconId, LatinKey.sHiddenKeyCode);
            eKey.iconScale = keyAttr.getFloat(R.styleable.LatinKey_iconScale, 0);
        }

        if (mCurrentRow.isLast)
        {
            eKey.weight = keyAttr.getFloat(R.styleable.LatinKey_keyWeight, 0);
        }

        // Recycled once every attribute has been read; the steps after this use only eKey.
        keyAttr.recycle();

        // 设置空格，回车，以及入口键盘
        if (eKey.getCode() == '\n')
        {
            keyboardData.spaceKey = eKey;
            keyboardData.spaceKey.setDrawable(r.getDrawable(R.drawable.sym_keyboard_return));
            keyboardData.spaceKey.text = null;
        }

        else if (eKey.getCode() == 32)
        {
            keyboardData.enterKey = eKey;
            keyboardData.enterKey.pressedDrawable = keyboardData.enterKey.drawable;
        }

        else if (eKey.getCode() == -1)
        {
            keyboardData.deleteKey = eKey;
        }

        else if (eKey.getCode() == -1016)
        {
            eKey.locked = true;
            keyboardData.shiftKey = eKey;
        }

        else if ((mXmlLayoutResId == R.xml.def_keyboard_alphabet_switch || mXmlLayoutResId == R.xml.def_keyboard_switch) && eKey.getCode() ==  '.')
        {
            keyboardData.symbolKey = eKey;
        }

        eKey.buildShiftCodes();
        eKey.pressState = -1;
        mCurrentRow.add(eKey);
    }

    /**
     * Rows are cleared first, so a fallback after a failed local parse starts empty. XML and IO
     * errors are printed and swallowed, leaving whatever rows were parsed. The parser is closed in
     * every case.
     */
    private void parseResourceXml(XmlResourceParser xml)
    {
        try
        {
            keyboardData.clear();
            mResourceXmlParser.parse(xml);
        }

        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }

        catch (IOException e)
        {
            e.printStackTrace();
        }

        finally
        {
            xml.close();
        }
    }

    /**
     * 索引所有已解析的键定义，以便快速通过code搜索到key
     */
    private void indexKeysByCode()
    {
        for (LatinRow r : keyboardData)
        {
            for (LatinKey k : r)
            {
                keyboardData.keyNeighbors.put(k.getCode(), k);
            }
        }
    }

    /**
     * Flattens the rows in two passes: the first counts the keys to size the array exactly, the
     * second fills it in row-major order. An empty keyboard yields a zero-length array.
     */
    private void generateKeyArray()
    {
        // get the key count
        int keyCount = 0;
        for (LatinRow row : keyboardData)
        {
            keyCount += row.size();
        }

        LatinKey[] keyArray = new LatinKey[ keyCount ];
        int keyIndex = 0;
        Iterator<LatinRow> r = keyboardData.iterator();

        while( r.hasNext() )
        {
            Iterator<LatinKey> k = r.next().iterator();

            while( k.hasNext() )
            {
                keyArray[ keyIndex++ ] = k.next();
            }
        }

        // Concatenating an array prints its type and hash, not its elements.
        SLog.debug(TAG, "generateLatinKeyArray keyArray " + keyArray);

        keyboardData.keys = keyArray;
    }

    /**
     * Ten digit keys in keyboard order: (i + 1) % 10 gives 1 through 9 for i = 0..8 and 0 for i =
     * 9. So the codes run from '1' (49) to '9' (57) and end with '0' (48).
     */
    private void addNumberRow()
    {
        LatinRow row = new LatinRow(keyboardData);

        for (int i = 0; i < 10; ++i)
        {
            LatinKey key = new LatinKey(row);
            key.code = ((i + 1) % 10) + '0';
            key.codePoints = new int[0];
            key.text = new String(Character.toChars(key.code));
            key.isRepeatable = true;
            key.isSticky = false;
            key.isSpecial = false;
            key.markHighlighted();
            key.buildShiftCodes();
            row.add(key);
        }

        // Inserted at index 0, so the digits become the top row and every existing row shifts down
        // by one.
        keyboardData.add(0, row);
    }

    /**
     * Returns the single code point a short text stands for, or 0. "a" gives 97. A surrogate pair
     * such as U+D83D U+DE00 gives 128512. Null, empty, longer than two chars, or two chars that
     * are not a pair (e.g. "ab") all give 0.
     */
    public static int toCodePoint(CharSequence text)
    {
        int code = 0;

        if (!TextUtils.isEmpty(text) && text.length() <= 2)
        {
            if (text.length() == 1)
            {
                code = text.charAt(0);
            }

            else
            {
                if  (Character.isSurrogatePair(text.charAt(0), text.charAt(1)) )
                {
                    code = Character.toCodePoint(text.charAt(0), text.charAt(1));
                }
            }
        }

        return code;
    }

    /**
     * Looks for files/keyboard/<name>.json first, then a raw resource called <name> in this
     * package. Returns null when neither exists, and the caller owns the returned stream. An empty
     * name finds neither, because getIdentifier returns 0 for it.
     */
    public static InputStream openKeyboardStream(final Context context,
                                          IReplaceName resourceName)
    {
        final File keyboardDir = new File(context.getFilesDir(), "keyboard");
        File file = null;
        InputStream stream = null;

        if (!keyboardDir.exists())
        {
            file = null;
        }

        else
        {
            String filePath = resourceName.getResourceName() + ".json";

            file = new File(keyboardDir, filePath);
        }

        try
        {

            if (file != null && file.exists())
            {
                stream = new FileInputStream(file);
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
            stream = null;
        }

        if (stream == null)
        {
            try
            {
                if (context == null)
                {
                    throw new NullPointerException("context = null");
                }

                String resName = resourceName.getResourceName();
                int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());

                if (resId != 0)
                {
                    stream = context.getResources().openRawResource(resId);
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return stream;
    }

    /**
     * The cache is cleared first, so a layout without a multi-code file does not inherit the
     * previous layout's table. The resource name uses the third and fourth "_" parts of the layout
     * name, e.g. "def_keyboard_en_us" gives "def_multicodes_en_us". A name with fewer parts gives
     * "", which normally finds no stream.
     */
    private void parseMultiCodes(String name)
    {
        KbdCompatHelper.getInstance().setCache((HashMap<Integer, Integer[]>)null);
        SLog.info("com.soldelio.ime", "debug multi-codes >> parseMultiCodes " + name);
        IReplaceName resourceName = new IReplaceName()
        {
            @Override
            public String getResourceName()
            {
                String resName = "";
                String[] split = name.split("_");

                // 需要用到split[2]与split[3]
                if (split.length < 4)
                {
                    resName = "";
                }
                else
                {
                    StringBuilder builder = new StringBuilder("def_multicodes");
                    builder.append("_").append(split[2]).append("_")
                        .append(split[3]);

                    resName = builder.toString();
                }

                return resName;
            }
        };
        InputStream stream = openKeyboardStream(context, resourceName);

        if (stream != null)
        {
            String text = CommonUtils.readStream(stream);
            SLog.info("com.soldelio.ime", "text:" +text);

            if (!TextUtils.isEmpty(text))
            {
                try
                {
                    // Expected shape: {"m": {"97": [224, 225]}}, where each decimal key maps to an
                    // int array, so 97 maps to [224, 225]. The table is stored only after every
                    // entry parses. A missing "m", a non-numeric key or a non-integer element
                    // leaves the cache null.
                    HashMap<Integer, Integer[]> multiCodes = new HashMap();
                    JSONObject json = new JSONObject(text);
                    JSONObject jsonObject = json.getJSONObject("m");
                    Iterator<String> keyIte = jsonObject.keys();

                    if (keyIte != null)
                    {
                        while (keyIte.hasNext())
                        {
                            String keyStr = keyIte.next();
                            JSONArray jsonArray = jsonObject.getJSONArray(keyStr);
                            Integer[] codes = new Integer[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                codes[i] = jsonArray.getInt(i);
                            }

                            multiCodes.put(Integer.parseInt(keyStr), codes);
                        }
                    }

                    SLog.info("com.soldelio.ime", multiCodes.toString());
                    KbdCompatHelper.getInstance().setCache(multiCodes);
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                    SLog.info("com.soldelio.ime", "multicode = null");
                }
            }
        }
    }

    /**
     * Supplies the base name, without extension, used for both the local .json file and the raw
     * resource lookup.
     */
    public interface IReplaceName
    {
        String getResourceName();
    }

    /**
     * Takes an XmlResourceParser because the resource walk turns it into an AttributeSet for
     * styleable lookup.
     */
    interface Parser
    {
        void parse(XmlResourceParser xml) throws IOException, XmlPullParserException;
    }

    /**
     * Takes a plain XmlPullParser, which is what parsing a file from local storage provides.
     */
    interface IXmlParser
    {
        void parse(XmlPullParser xmlpullparser) throws IOException, XmlPullParserException;
    }

}
