/*
 * Renames two old language tokens to their new forms in stored settings and in files on disk.
 * migrate reads VALID_KEYBOARDS and returns at once when it is null. Each old token found there
 * renames that language's files and, when the applied language equals the old token exactly,
 * rewrites LANGUAGE_APPLY. Only if VALID_KEYBOARDS really changed are CURRENT_KEYBOARD_LAYOUT,
 * DELTA_LANGUAGES and LANGUAGE_LIST rewritten the same way. Replacement is plain substring
 * replacement, so the old token is swapped wherever it appears in a stored string.
 */
package com.soldelio.multilingual;

import android.content.Context;
import android.text.TextUtils;

import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class Multilingual$Compatibility
{

    private Multilingual$Compatibility()
    {
    }

    /**
     * Running it again after a migration finds no old token in VALID_KEYBOARDS and writes nothing.
     */
    public static void migrate(Context context)
    {
        String md5Map = SettingMgr.getInstance().getString(SettingField.VALID_KEYBOARDS);
        String applyToken = SettingMgr.getInstance().getString(SettingField.LANGUAGE_APPLY);
        if(null == md5Map)
            return;
        String oldLatamToken = "esLAT";
        String newLatamToken = "es419";
        String oldGurmukhiToken = "paGUR";
        String newGurmukhiToken = "paGuru";
        // Example: "en=qwerty;esLAT=qwerty" becomes "en=qwerty;es419=qwerty"; comparing migrated
        // with md5Map later decides whether anything else is written.
        String migrated = md5Map;
        if(migrated.contains(oldLatamToken))
        {
            migrated = migrated.replace(oldLatamToken, newLatamToken);
            renameLanguageFiles(context, oldLatamToken, newLatamToken);
            // contentEquals needs the whole applied token to match, unlike the contains test on
            // the keyboard list.
            if(!TextUtils.isEmpty(applyToken) && applyToken.contentEquals(oldLatamToken))
                SettingMgr.getInstance().setString(SettingField.LANGUAGE_APPLY, newLatamToken);
        }
        if(migrated.contains(oldGurmukhiToken))
        {
            migrated = migrated.replace(oldGurmukhiToken, newGurmukhiToken);
            renameLanguageFiles(context, oldGurmukhiToken, newGurmukhiToken);
            if(!TextUtils.isEmpty(applyToken) && applyToken.contentEquals(oldGurmukhiToken))
                SettingMgr.getInstance().setString(SettingField.LANGUAGE_APPLY, newGurmukhiToken);
        }
        // Dependent settings are migrated only when the keyboard list changed, so a list that
        // already holds only new tokens leaves them untouched.
        if(!migrated.contentEquals(md5Map))
        {
            SettingMgr.getInstance().setString(SettingField.VALID_KEYBOARDS, migrated);
            String layouts = SettingMgr.getInstance().getString(SettingField.CURRENT_KEYBOARD_LAYOUT);
            if(layouts != null)
            {
                String migratedLayouts = layouts;
                if(migratedLayouts.contains(oldLatamToken))
                    migratedLayouts = migratedLayouts.replace(oldLatamToken, newLatamToken);
                if(migratedLayouts.contains(oldGurmukhiToken))
                    migratedLayouts = migratedLayouts.replace(oldGurmukhiToken, newGurmukhiToken);
                if(!migratedLayouts.contentEquals(layouts))
                    SettingMgr.getInstance().setString(SettingField.CURRENT_KEYBOARD_LAYOUT, migratedLayouts);
            }
            String deltaLanguages = SettingMgr.getInstance().getString(SettingField.DELTA_LANGUAGES);
            if(deltaLanguages != null)
            {
                String migratedDelta = deltaLanguages;
                if(migratedDelta.contains(oldLatamToken))
                    migratedDelta = migratedDelta.replace(oldLatamToken, newLatamToken);
                if(migratedDelta.contains(oldGurmukhiToken))
                    migratedDelta = migratedDelta.replace(oldGurmukhiToken, newGurmukhiToken);
                if(!migratedDelta.contentEquals(deltaLanguages))
                    SettingMgr.getInstance().setString(SettingField.DELTA_LANGUAGES, migratedDelta);
            }
            String listText = SettingMgr.getInstance().getString(SettingField.LANGUAGE_LIST);
            // Without a stored language list there are no records to migrate, and the settings
            // written above stay as they are.
            if(listText == null)
                return;
            List list = new ArrayList();
            // Each ';'-separated item is a Base64 serialized LanguageRecord. Items that fail to
            // decode are logged and dropped, so they are also left out if the list is rewritten
            // below.
            String dataStr[] = listText.split(";");
            int count = dataStr.length;
            for(int j = 0; j < count; j++)
            {
                String item = dataStr[j];
                try
                {
                    list.add((LanguageRecord)Multilingual.decodeRecord(item));
                }
                catch(ClassNotFoundException classnotfoundexception)
                {
                    (new Exception((new StringBuilder()).append("Invalid object for data = ").append(item).toString(), classnotfoundexception)).printStackTrace();
                }
                catch(IOException ioexception)
                {
                    (new Exception((new StringBuilder()).append("Invalid rid = ").append(item).toString(), ioexception)).printStackTrace();
                }
            }

            boolean changed = false;
            Iterator iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                LanguageRecord languageRecord = (LanguageRecord)iterator.next();
                // Only the first record whose token contains the old token is replaced. It becomes
                // a new LanguageRecord built only from the new token, so the old record's other
                // fields are not passed on.
                if(!languageRecord.token.contains(oldLatamToken))
                    continue;
                // The loop breaks right after remove and add, so this iterator is never advanced
                // over the changed list.
                list.remove(languageRecord);
                list.add(new LanguageRecord(newLatamToken));
                changed = true;
                break;
            } while(true);
            for(Iterator iterator1 = list.iterator(); iterator1.hasNext();)
            {
                LanguageRecord languageRecord1 = (LanguageRecord)iterator1.next();
                if(languageRecord1.token.contains(oldGurmukhiToken))
                {
                    list.remove(languageRecord1);
                    list.add(new LanguageRecord(newGurmukhiToken));
                    changed = true;
                    break;
                }
            }

            // The list is re-encoded only when a record was replaced; records that fail to encode
            // are skipped without a log.
            if(changed)
            {
                StringBuilder stringbuilder = new StringBuilder();

                for(Iterator iterator2 = list.iterator(); iterator2.hasNext();)
                {
                    LanguageRecord language = (LanguageRecord)iterator2.next();
                    try
                    {
                        String encoded = Multilingual.encodeRecord(language);
                        if(stringbuilder.length() > 0)
                            stringbuilder.append(";");
                        stringbuilder.append(encoded);
                    }
                    catch(Exception exception) { }
                }

                String newListText = stringbuilder.toString();
                if(!newListText.contentEquals(listText))
                    SettingMgr.getInstance().setString(SettingField.LANGUAGE_LIST, newListText);
            }
        }
    }

    /**
     * Renames the files keyed by the old token to the new token: the correction and prediction
     * images under files/dictionary and the user dictionary under files/user. Each rename is tried
     * only if its folder and source file exist.
     */
    private static void renameLanguageFiles(Context context, String oldToken, String newToken)
    {
        String dictFolder = "dictionary";
        File dictDir = new File(context.getFilesDir(), dictFolder);
        if(dictDir.exists())
        {
            File correctionImage = new File(dictDir, (new StringBuilder()).append(oldToken).append("_correction.png").toString());
            File predictionImage = new File(dictDir, (new StringBuilder()).append(oldToken).append("_prediction.png").toString());
            if(correctionImage.exists())
                correctionImage.renameTo(new File(dictDir, (new StringBuilder()).append(newToken).append("_correction.png").toString()));
            if(predictionImage.exists())
                predictionImage.renameTo(new File(dictDir, (new StringBuilder()).append(newToken).append("_prediction.png").toString()));
        }
        String userFolder = "user";
        File userDir = new File(context.getFilesDir(), userFolder);
        if(userDir.exists())
        {
            File userDictFile = new File(userDir, (new StringBuilder()).append(oldToken).append(".udx").toString());
            if(userDictFile.exists())
                userDictFile.renameTo(new File(userDir, (new StringBuilder()).append(newToken).append(".udx").toString()));
        }
    }
}
