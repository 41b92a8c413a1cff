/*
 * Finds the word touching a cursor, given the text to its left and right. recognize moves any
 * combining marks at the start of the right text over to the left. recognizeSplit then first tries
 * to join the trailing and leading words into an email address checked with EmailValidator. If
 * that fails and UnicodeConstants lists the language as supported, extractTrailingWord and
 * extractLeadingWord walk BreakIterator segments outward from the split. The single shared
 * instance reads its public language field on every call, so that field must be set first, and
 * each result carries the count of moved characters as its offset.
 */
package com.soldelio.engine;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.validator.EmailValidator;
import com.soldelio.multilanguage.Language;

import java.text.BreakIterator;
import java.util.regex.Matcher;

public class WordRecognizer {

    private static WordRecognizer instance;
    private WordRecognizer() {
    }

    private static synchronized WordRecognizer createInstance() {
        if (null==instance){
            instance=new WordRecognizer();
        }
        return instance;
    }

    /**
     * Checks without locking first; createInstance repeats the null check under the class lock
     * before constructing.
     */
    public static WordRecognizer getInstance() {
        if (null==instance){
            instance=createInstance();
        }
        return instance;
    }

    /**
     * Shared by every caller of the singleton; it supplies the locale, tag and Latin-script test
     * that every recognition path reads.
     */
    public Language language;

    public final RecognizeResult recognize(final String left, final String right) {

        // Counts the UTF-16 chars of combining marks at the start of right. For right made of a
        // combining acute accent then "ab", it becomes 1, left gains the accent, right becomes
        // "ab" and the offset is 1.
        int godCharLen = 0;

        if (!TextUtils.isEmpty(right)) {
            // Steps by code point, so a supplementary-plane mark adds 2; the loop stops at the
            // first code point that is not a mark.
            for (int i = 0; i < right.length(); i = Character.offsetByCodePoints(right, i, 1)) {
                final int cp = Character.codePointAt(right, i);
                final int category = Character.getType(cp);

                if (category == Character.COMBINING_SPACING_MARK
                    || category == Character.NON_SPACING_MARK) {

                    // leading marks belong to the left text
                    godCharLen += Character.charCount(cp);
                } else {
                    break;
                }
            }
        }

        if (godCharLen > 0) {
            return recognizeSplit(left + right.substring(0, godCharLen),
                                  right.substring(godCharLen),
                                  godCharLen);
        } else {
            return recognizeSplit(left, right, 0);
        }
    }

    private RecognizeResult recognizeSplit(final String leftString,
                                           final String rightString,
                                           int offset) {
        // These word spans feed only the email test; the plain-word path below rescans the full
        // strings.
        String leftText = StringTools.getTrailingWords(leftString, language.locale);
        String rightText = StringTools.getLeadingWords(rightString, language.locale);

        if ((leftText.contains("@") && (TextUtils.isEmpty(rightText) || !rightText.contains("@")))
                || (!TextUtils.isEmpty(leftText) && !leftText.contains("@") && rightText.contains("@"))) {
            String email = leftText + rightText;
            try {
                final EmailValidator emailValidator = EmailValidator.getInstance();
                final String trimmed = email.trim();
                boolean valid = false;
                // The address must match the basic pattern, split into user and domain groups that
                // each validate, and not end with a dot. Any exception is printed, and recognition
                // falls through to the plain-word path.
                if (trimmed != null && EmailValidator.BASIC_PATTERN.matcher(trimmed).matches()) {
                    final Matcher matcher = EmailValidator.USER_DOMAIN_PATTERN.matcher(trimmed);
                    if (matcher.matches() && !trimmed.endsWith(".")
                            && EmailValidator.isValidUser(matcher.group(1))
                            && emailValidator.isValidDomain(matcher.group(2))) {
                        valid = true;
                    }
                }
                if (valid) {
                    // Returns the two halves separately and untrimmed, not the joined address.
                    return new RecognizeResult(leftText, rightText, ElementType.RRT_TEXT, offset);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // Tested before the supported check, so a tag matching both yields RRT_NONE; a tag in
        // neither list also ends at the final RRT_NONE.
        if (UnicodeConstants.isRecognitionUnsupported(language.tag)) {
            return new RecognizeResult("", "", ElementType.RRT_NONE, offset);
        }

        if (UnicodeConstants.isRecognitionSupported(language.tag)) {
            String leftRecognize;
            String rightRecognize;
            leftRecognize = extractTrailingWord(leftString);
            rightRecognize = extractLeadingWord(rightString);
            // An empty left word gives RRT_NONE even when the right side has a word, while an
            // empty right word still gives RRT_TEXT from the left alone.
            if (TextUtils.isEmpty(leftRecognize)) {
                return new RecognizeResult("", "", ElementType.RRT_NONE, offset);
            }
            if (TextUtils.isEmpty(rightRecognize)) {
                return new RecognizeResult(leftRecognize, "", ElementType.RRT_TEXT, offset);
            }
            return new RecognizeResult(leftRecognize, rightRecognize, ElementType.RRT_TEXT, offset);

        }
        return new RecognizeResult("", "", ElementType.RRT_NONE, offset);
    }


    /**
     * Collects the word that ends the text by walking BreakIterator segments backwards from the
     * end and prepending word segments. It stops at kana, CJK or unassigned code points, keeps a
     * Latin-script hyphen between parts and drops a dangling one. For example, " -ab" yields "ab",
     * then "-ab", then "ab" again at the space.
     */
    private String extractTrailingWord(final String text) {
        final StringBuilder stringBuilder = new StringBuilder();

        final BreakIterator iterator = BreakIterator.getWordInstance(language.locale);
        iterator.setText(text);

        // last() is the text length and previous() is the start of the final segment; an empty
        // text gives DONE at once and an empty result.
        int end = iterator.last();
        int start = iterator.previous();
        while (start != BreakIterator.DONE) {
            final String word = text.substring(start, end);
            // Segments between distinct boundaries are never empty, and only the first code
            // point's category classifies the whole segment.
            final int cp = Character.codePointAt(word, 0);
            final int category = Character.getType(cp);

            Character.UnicodeBlock block = Character.UnicodeBlock.of(cp);
          // Unassigned code points have no block; these blocks end the walk without the segment
          // being added.
          if (block == null ||
            block == Character.UnicodeBlock.YIJING_HEXAGRAM_SYMBOLS ||
            block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS ||
            block == Character.UnicodeBlock.KATAKANA ||
            block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS ||
            block == Character.UnicodeBlock.HIRAGANA ||
            block == Character.UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS){
            break;
          }
          // UnicodeBlock names are the Java constant names, so the "CJK_" prefix also stops on CJK
          // blocks not listed above.
          String s = block.toString();
           if (s == null || s.startsWith("CJK_")){
             break;
           }

            // XXX: what about Character.DASH_PUNCTUATION ?
            if (isWordType(category)) {
                stringBuilder.insert(0, word);
            } else if (stringBuilder.length() > 0
                    && !isWordType(
                    Character.getType(Character.codePointAt(stringBuilder, 0)))) {

                // if we already have text,
                // and the head of word is not a letter,
                // delete the head of word
                stringBuilder.delete(0, Character.charCount(
                        Character.codePointAt(stringBuilder, 0)));
                break;
            } else {
                // A non-word segment is kept only if the language is Latin-script, the segment
                // starts with '-' and it does not start at index 0; anything else ends the word.
                if (!language.isLatinScript()
                        || cp != '-'
                        || start <= 0) {
                    break;
                }
                stringBuilder.insert(0, word);
            }
            end = start;
            start = iterator.previous();
        }

        return stringBuilder.toString();

    }

    /**
     * Mirrors extractTrailingWord from the start of the text, appending segments. A hyphen is kept
     * unless it ends the text, and it is trimmed when a non-word segment follows, so "ab- x"
     * yields "ab-" and then "ab".
     */
    private String extractLeadingWord(final String text) {
        final StringBuilder stringBuilder = new StringBuilder();

        final BreakIterator iterator = BreakIterator.getWordInstance(language.locale);
        iterator.setText(text);

        int start = iterator.first();
        int end = iterator.next();
        while (end != BreakIterator.DONE) {
            final String word = text.substring(start, end);
            final int cp = Character.codePointAt(word, 0);
            final int category = Character.getType(cp);

            Character.UnicodeBlock block = Character.UnicodeBlock.of(cp);

          if (block == null ||
            block == Character.UnicodeBlock.YIJING_HEXAGRAM_SYMBOLS ||
            block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS ||
            block == Character.UnicodeBlock.KATAKANA ||
            block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS ||
            block == Character.UnicodeBlock.HIRAGANA ||
            block == Character.UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS)
          {
            break;
          }
          String s = block.toString();
           if (s == null || s.startsWith("CJK_")){
             break;
           }

            // XXX: what about Character.DASH_PUNCTUATION ?
            if (isWordType(category)) {
                stringBuilder.append(word);
            } else if (stringBuilder.length() > 0
                    && !isWordType(
                    Character.getType(Character.codePointBefore(stringBuilder, stringBuilder.length())))) {
                // if we already have text,
                // and the tail of word is not a letter,
                // delete the tail of word
                stringBuilder.delete(
                        stringBuilder.length()
                                - Character.charCount(Character.codePointBefore(stringBuilder,
                                stringBuilder.length()))
                        , stringBuilder.length());
                break;
            } else {
                if (!language.isLatinScript()
                        || cp != '-'
                        || end == text.length()) {
                    break;
                }
                stringBuilder.append(word);
            }

            start = end;
            end = iterator.next();
        }

        return stringBuilder.toString();
    }


    /**
     * Letters, combining marks and decimal digits count as word characters, so "abc123" stays one
     * word; punctuation, symbols and spaces do not.
     */
    private static boolean isWordType(int category) {
        switch (category) {

            case Character.LOWERCASE_LETTER:
            case Character.OTHER_LETTER:
            case Character.UPPERCASE_LETTER:

            case Character.TITLECASE_LETTER:
            case Character.MODIFIER_LETTER:
            case Character.NON_SPACING_MARK:
            case Character.COMBINING_SPACING_MARK:
            case Character.DECIMAL_DIGIT_NUMBER:
                return true;
            default:
                return false;
        }
    }

}
