/*
 * Turns a stream of typed code points into composed Vietnamese text. getComposingAt either appends
 * each code point to the public codePoints list or, for tone, mark and 'd' keys, treats it as a
 * command on the last syllable. Syllable.parseCodes splits the tail of codePoints into Consonant
 * and Vowel objects using CHAR_INFO categories. The chosen branch edits those objects, and
 * Syllable.toCodePoints writes them back in place from syllable.start. toString then
 * NFC-normalizes codePoints into output, which every getter returns. All static scratch builders
 * are shared across instances, so calls must not interleave.
 */
package com.soldelio.engine.composers.alphabetical;

import android.text.TextUtils;

import com.soldelio.engine.IInputComposer;
import com.soldelio.engine.StringTools;
import com.soldelio.engine.commons.HashMapUtils;
import com.soldelio.engine.unicode.VietnameseCharMap;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * CHAR_INFO and the tables come from VietnameseCharMap. In a CHAR_INFO value, as read here, bits
 * 28–31 hold a category, bits 20–23 a mark, bits 16–19 a tone and the low 16 bits the base letter.
 */
public class VietnameseComposer extends VietnameseCharMap implements IInputComposer {
  private static final String TAG = "VietnameseComposer";

  /**
   * Keys sent to the tone branch. setTone maps s, f, r, x and j to tones 1 to 5, and 'z' is
   * handled in its own branch before this list is checked.
   */
  private static final int[] TONE_KEYS = {
      (int) 'f', (int) 'j', (int) 'r', (int) 's', (int) 'x'
  };
  /**
   * Keys sent to the mark branch: a, e and o double their own vowel, and w marks a, o or u.
   */
  private static final int[] VOWEL_KEYS = {(int) 'a', (int) 'e', (int) 'o', (int) 'w'};

  private static final StringBuilder SCRATCH = new StringBuilder(64);

  private final String text;
  /**
   * Reused for every keystroke; parseCodes clears its lists before each parse, so data from an
   * earlier key never leaks into the next.
   */
  private final Syllable syllable = new Syllable();
  private final StringBuilder composeBuffer = new StringBuilder();
  /**
   * Holds the last composed string; getComposingText, getCommittedText and getSelectedText all
   * read it without recomputing.
   */
  private final StringBuilder output = new StringBuilder();

  private static final int[] TONE_MARKS = new int[] {
      0x300, 0x301, 0x303, 0x309, 0x323
  };

  public VietnameseComposer(String text) {
    this.text = text;
  }

  // Splits the last word of the composing text into initials, vowels and finals
  private static class Syllable {
    /**
     * Static, so every instance shares one key-building buffer, and each use starts with
     * setLength(0).
     */
    static final StringBuilder scratch = new StringBuilder(512);

    public final List<Consonant> initials = new ArrayList<>();
    public final List<Vowel> vowels = new ArrayList<>();
    public final List<Consonant> finals = new ArrayList<>();

    /**
     * start and end bound the parsed syllable in codePoints as the half-open range [start, end);
     * start drops by one for each code point taken.
     */
    public int start;
    public int end;

    private void reset() {
      this.initials.clear();
      this.vowels.clear();
      this.finals.clear();
    }

    /**
     * True when the last parse found a non-empty syllable.
     */
    public final boolean isValid() {
      // True when at least one code point was taken; an empty list or a text ending in '-' leaves
      // start equal to end.
      return end > start && start >= 0;
    }

    /**
     * Caps of three initials, three vowels and two finals, counted after the gi and qu
     * adjustments.
     */
    public final boolean fitsLimits() {
      return initials.size() <= 3 && finals.size() <= 2 && vowels.size() <= 3;
    }

    /**
     * Walks backwards from the end of codePoints; one entry is added per code point taken, which
     * keeps toCodePoints the same length as end minus start.
     */
    public final void parseCodes(List<Integer> codePoints) {
      reset();

      int code;

      ListIterator<Integer> iter = codePoints.listIterator(codePoints.size());
      end = codePoints.size();
      start = end;

      while (iter.hasPrevious()) {
        code = iter.previous();

        // A hyphen is a hard syllable boundary.
        if (code == '-') {
          break;
        }

        iter.previousIndex();

        // Only the top four bits decide the role. Vowel categories are 0x4, 0x8 and 0xc;
        // consonants are 0x1; anything else stops the walk.
        final int category = CHAR_INFO.get(Character.toLowerCase(code)) & 0xf0000000;
        if (category == 0x40000000 || category == 0x80000000 || category == 0xc0000000) {
          // Consonants met before any vowel are really the syllable's finals. Example: in "toan",
          // 'n' is first put in initials and moves to finals when 'a' is reached.
          if (vowels.isEmpty() && finals.isEmpty() && !initials.isEmpty()) {
            // transfer the initials over
            finals.addAll(initials);
            initials.clear();
          }

          // A vowel is taken only while no initial has been seen, so vowels stay contiguous.
          if (initials.isEmpty()) {
            vowels.add(0, Vowel.of(code));
            start--;
            continue;
          }

          // A vowel before the initials ends the syllable
          break;

        } else if (category == 0x10000000) {
          // Consonants found after the vowels form the initials and are prepended to keep typing
          // order.
          initials.add(0, Consonant.of(code));
          start--;
          continue;

        } else if (category == 0x20000000) {
          break;
        }
        // Anything else ends the syllable
        break;
      }

      // Corner cases like gia, quan and quy
      if (initials.size() == 1 && vowels.size() > 0) {
        final int initialCode = initials.get(0).code;

        // Example: "gia" parses as initials g and vowels i, a. This moves 'i' into the initials,
        // so the tone lands on 'a'; any mark or tone on that 'i' is dropped.
        if (vowels.size() > 1 && initialCode == 'g' && vowels.get(0).base == 'i') {
          initials.add(Consonant.of(vowels.remove(0).upper ? 'I' : 'i'));

        } else if (initialCode == 'q' && vowels.get(0).base == 'u') {
          initials.add(Consonant.of(vowels.remove(0).upper ? 'U' : 'u'));
        }
      }
    }

    public final List<Integer> toCodePoints() {
      // Rebuilds the syllable in order initials, vowels with tones, then finals, giving one code
      // point per parsed one, so callers can overwrite codePoints[start + i].
      final List<Integer> code = new ArrayList<>(end - start);

      for (Consonant initial : initials) {
        code.add(initial.toCodePoint());
      }

      for (Vowel vowel : vowels) {
        code.add(vowel.toCodePoint(true));
      }

      for (Consonant finale : finals) {
        code.add(finale.toCodePoint());
      }

      return code;
    }
  }

  private static class Final {
    public static final List<Consonant> EMPTY = new ArrayList<>(0);
  }

  private static class Vowel {
    private static final StringBuilder scratch = new StringBuilder(3);

    public final boolean upper;
    public final boolean semivowel;

    /**
     * base is the untoned letter from CHAR_INFO's low 16 bits; mark and tone index MARK_TABLE and
     * TONE_TABLE, and 0 means none.
     */
    public final int base;
    public int mark;
    public int tone;

    private Vowel(int code, boolean isUpper) {
      this.base = code;
      this.upper = isUpper;

      this.semivowel = (code == 'i' || code == 'y');
    }

    /**
     * Any other code point leaves the tone unchanged; 'z' resets it to 0.
     */
    public final void setTone(int codePoint) {
      switch (codePoint) {
        case 's':
          tone = 1;
          break;
        case 'f':
          tone = 2;
          break;
        case 'r':
          tone = 3;
          break;
        case 'x':
          tone = 4;
          break;
        case 'j':
          tone = 5;
          break;
        case 'z':
          tone = 0;
          break;
      }
    }

    public final int toCodePoint(boolean compose) {
      // i and y never carry a mark, so for them only a tone forces composition.
      if (tone > 0 || !semivowel && mark > 0) {
        scratch.setLength(0);
        scratch.appendCodePoint(upper ? Character.toUpperCase(base) : base);

        if (!semivowel && mark > 0) {
          scratch.appendCodePoint(MARK_TABLE[mark]);
        }

        if (compose && tone > 0) {
          scratch.appendCodePoint(TONE_TABLE[tone][0]);
        }

        // Base, optional combining mark and optional combining tone are NFC-normalized, and the
        // first code point is taken as the precomposed letter.
        return Character.codePointAt(Normalizer.normalize(scratch, Normalizer.Form.NFC), 0);
      }

      return upper ? Character.toUpperCase(base) : base;
    }

    /**
     * The case is read by comparing against the lowercased form, and CHAR_INFO is looked up by the
     * lowercase letter.
     */
    public static Vowel of(int character) {
      final int vowel = Character.toLowerCase(character);
      final boolean isUpper = (vowel != character);

      final int details = CHAR_INFO.get(vowel);
      final Vowel net = new Vowel(details & 0xffff, isUpper);

      if (!net.semivowel) {
        net.mark = (details & 0xf00000) >> 20;
      }

      // The tone is kept even for i and y, so a typed toned i or y is parsed with its tone.
      net.tone = (details & 0xf0000) >> 16;
      return net;
    }
  }

  private static class Initial {
    private static final StringBuilder scratch = new StringBuilder();
    public final List<Consonant> consonants = new ArrayList<>(64);

    @Override public String toString() {
      if (!consonants.isEmpty()) {
        scratch.setLength(0);

        for (Consonant consonant : consonants) {
          scratch.appendCodePoint(consonant.toCodePoint());
        }

        return Normalizer.normalize(scratch, Normalizer.Form.NFC);
      } else {
        return "";
      }
    }
  }

  private static class Consonant {
    public final int code;
    public final boolean upper;

    private Consonant(int _code, boolean isUpper) {
      this.code = _code;
      this.upper = isUpper;
    }

    public final int toCodePoint() {
      return upper ? Character.toUpperCase(code) : code;
    }

    /**
     * Stores the lowercase code and a case flag, so comparisons such as code == 'd' ignore case.
     */
    public static Consonant of(int character) {
      final int consonant = Character.toLowerCase(character);
      final boolean isUpper = (consonant != character);

      return new Consonant(consonant, isUpper);
    }
  }

  // ---------------------------

  @Override
  public final String getComposingAt(final int codePoint) {
    // Lookups use the lowercase form; the case is restored later from the Vowel and Consonant
    // flags.
    int cpCheck = Character.toLowerCase(codePoint); // Upper handling in toCodePoints

    // early exit if it's not one of the characters we care about
    if (CHAR_INFO.indexOfKey(cpCheck) < 0) {
      codePoints.add(codePoint);

      // Characters of this kind are taken as typed
    } else if ((CHAR_INFO.get(cpCheck) & 0xf0000000) == 0xc0000000) {
      // Code points in category 0xc are appended unchanged and never treated as commands.
      codePoints.add(codePoint);

      // 'z' clears the tone of the last toned vowel
    } else if (cpCheck == 'z') {
      // Clears the tone of the last toned vowel. If no vowel has a tone, the 'z' is kept as a
      // letter.
      syllable.parseCodes(codePoints);

      if (syllable.isValid()) {
        ListIterator<Vowel> iter = syllable.vowels.listIterator(syllable.vowels.size());

        boolean isDone = false;

        while (iter.hasPrevious()) {
          Vowel vowel = iter.previous();

          if (vowel.tone > 0) {
            vowel.setTone(cpCheck);
            isDone = true;
            break;
          }
        }

        if (!isDone) {
          codePoints.add(codePoint);
        } else {
          final List<Integer> code = syllable.toCodePoints();
          for (int i = 0; i < code.size(); i++) {
            // Overwrites the syllable in place; its length is unchanged, so codePoints keeps its
            // size.
            codePoints.set(syllable.start + i, code.get(i));
          }
        }
      } else {
        codePoints.add(codePoint);
      }

      // 'd' toggles a d of the syllable between d and the barred d
    } else if (cpCheck == 'd') {
      // Toggles d and U+0111, or U+0110 for upper case. Example: "d" then "d" gives U+0111, and a
      // further 'd' turns it back to "d" and appends that key, giving "dd".
      syllable.parseCodes(codePoints);

      if (syllable.isValid()) {
        boolean isDone = false;
        // Finals are scanned only when the syllable has vowels, because without vowels every
        // consonant stays in initials.
        if (syllable.vowels.size() > 0 && syllable.finals.size() > 0) {
          final ListIterator<Consonant> iter =
              syllable.finals.listIterator(syllable.finals.size());

          while (iter.hasPrevious()) {
            final Consonant consonant = iter.previous();
            // previous() has already moved the cursor, so the element's own index is
            // previousIndex() + 1.
            final int pos = iter.previousIndex() + 1;

            if (consonant.code == 'd') {
              syllable.finals.set(pos, Consonant.of(consonant.upper ? 0x0110 : 0x0111));
              isDone = true;
              break;
            } else if (consonant.code == 0x0111) {
              syllable.finals.set(pos, Consonant.of(consonant.upper ? 'D' : 'd'));
              // Undoing the stroke also keeps the typed key, so it appears after the syllable once
              // it is rewritten.
              codePoints.add(codePoint);
              isDone = true;
              break;
            }
          }
        }

        // Only the last initial is checked, so "d" counts only when it ends the initial cluster.
        if (!isDone && !syllable.initials.isEmpty()) {
          final int pos = syllable.initials.size() - 1;
          final Consonant consonant = syllable.initials.get(pos);

          if (consonant.code == 'd') {
            syllable.initials.set(pos, Consonant.of(consonant.upper ? 0x0110 : 0x0111));
            isDone = true;
          } else if (consonant.code == 0x0111) {
            syllable.initials.set(pos, Consonant.of(consonant.upper ? 'D' :  'd'));
            codePoints.add(codePoint);
            isDone = true;
          }
        }

        if (isDone) {
          final List<Integer> code = syllable.toCodePoints();
          for (int i = 0; i < code.size(); i++) {
            codePoints.set(syllable.start + i, code.get(i));
          }
        } else {
          codePoints.add(codePoint);
        }
      } else {
        codePoints.add(codePoint);
      }

      // Tone keys
    } else if (contains(TONE_KEYS, cpCheck)) {
      cpCheck = Character.toLowerCase(codePoint);

      syllable.parseCodes(codePoints);

      // Over-long syllables get no tone; the key is appended as a letter.
      if (syllable.isValid() && syllable.fitsLimits()) {
        ListIterator<Vowel> iter = syllable.vowels.listIterator(syllable.vowels.size());
        boolean isDone = false;

        while (iter.hasPrevious()) {
          Vowel vowel = iter.previous();

          if (vowel.tone > 0) {
            // The typed key is compared with the key stored in TONE_TABLE's second column for the
            // current tone; a different tone key replaces the tone.
            if ((vowel.tone > 0 && vowel.tone < 6 ? TONE_TABLE[vowel.tone][1] : 0) != cpCheck) {
              vowel.setTone(cpCheck);
              isDone = true;
              break;
            }

            // Same tone key again: drop the tone and keep the key as typed
            vowel.tone = 0;
            // Pressing the same tone key again removes the tone and keeps the key as a letter, so
            // "as" plus "s" becomes "as".
            codePoints.add(codePoint);
            isDone = true;
          }
        }

        if (!isDone) {
          int index = -1;

          // Example: "ba" plus "s" has one vowel, so index 0 gets tone 1 and the rewrite gives b
          // followed by a toned a.
          if (!syllable.vowels.isEmpty()) {
            if (syllable.vowels.size() == 1) {
              // A single vowel takes the tone
              index = 0;
            } else if (syllable.vowels.size() <= 3) {
              // Known vowel groups give the position of the tone
              if (syllable.finals.size() <= 2
                  && syllable.vowels.size() + syllable.finals.size() <= 5) {

                Syllable.scratch.setLength(0);
                for (Vowel vowel : syllable.vowels) {
                  // The lookup key is lowercase vowels with marks but no tones, followed by the
                  // finals, so the tone position does not depend on case or on an earlier tone.
                  Syllable.scratch.appendCodePoint(vowel.upper ? Character.toLowerCase(vowel.toCodePoint(false)) : vowel.toCodePoint(false));
                }

                for (Consonant finale : syllable.finals) {
                  Syllable.scratch.appendCodePoint(finale.upper ? Character.toLowerCase(finale.toCodePoint()) : finale.toCodePoint());
                }

                final String indicies = Syllable.scratch.toString();
                if (RIME_DETAILS.containsKey(indicies)) {
                  index = RIME_DETAILS.get(indicies).tonePosition;
                } else {
                  // Unknown group: the last vowel takes the tone
                  index = syllable.vowels.size() - 1;
                }
              }
            } else {
              // More than three vowels: the last one takes the tone
              index = syllable.vowels.size() - 1;
            }
          }

          // No vowel can take the tone: keep the key as typed
          if (index < 0) {
            codePoints.add(codePoint);
          } else {
            syllable.vowels.get(index).setTone(cpCheck);
            isDone = true;
          }
        }

        // The rewrite runs only when a tone was set or cleared. When the key was only appended,
        // the syllable is left as it was.
        if (isDone) {
          final List<Integer> code = syllable.toCodePoints();
          for (int i = 0; i < code.size(); i++) {
            codePoints.set(syllable.start + i, code.get(i));
          }
        }
      } else {
        codePoints.add(codePoint);
      }

      // Mark keys: a, e, o and w add or remove the vowel marks
    } else if (contains(VOWEL_KEYS, cpCheck)) {
      syllable.parseCodes(codePoints);

      // Invalid or over-long syllables take the key as a plain letter.
      if (!syllable.isValid() || !syllable.fitsLimits()) {
        codePoints.add(codePoint);

      } else {
        if (syllable.vowels.isEmpty()) {
          codePoints.add(codePoint);
        } else if (syllable.vowels.size() > 3) {
          codePoints.add(codePoint);
        } else if (syllable.finals.size() > 2) {
          codePoints.add(codePoint);
        } else if (syllable.finals.size() + syllable.vowels.size() > 5) {
          codePoints.add(codePoint);
        } else {
          boolean checkFinals = true;
          final Syllable isValid = syllable;

          Syllable.scratch.setLength(0);
          for (Consonant c : isValid.finals) {
            Syllable.scratch.appendCodePoint(c.code);
          }

          final String indicies = Syllable.scratch.toString();
          // A final cluster missing from VALID_FINALS blocks mark changes, and the key is
          // appended.
          if (!indicies.isEmpty() && !VALID_FINALS.contains(indicies)) {
            checkFinals = false;
            codePoints.add(codePoint);
          }

          Syllable nfc = syllable;

          if (checkFinals) {
            // tonedCount limits the table path to syllables with at most one tone, and toneIndex
            // keeps that tone so it can be put back after the replacement.
            int tonedCount = 0;
            int toneIndex = 0;

            // Counts the toned vowels and keeps the last tone
            Syllable.scratch.setLength(0);
            for (Vowel vowel : nfc.vowels) {
              Syllable.scratch.appendCodePoint(vowel.upper ? Character.toLowerCase(vowel.toCodePoint(false)) : vowel.toCodePoint(false));

              if (vowel.tone > 0) {
                tonedCount++;
                toneIndex = vowel.tone;
              }
            }

            for (Consonant consonant : nfc.finals) {
              // Both arms give the lowercase code, so the lookup string is fully lowercase.
              Syllable.scratch.appendCodePoint(consonant.upper ? consonant.code : consonant.toCodePoint());
            }

            String toneParse = Syllable.scratch.toString();
            // A syllable that is itself a RIME_KEYS key is replaced by its mapped value before the
            // key is added.
            if (RIME_KEYS.containsKey(toneParse)) {
              Syllable.scratch.setLength(0);
              Syllable.scratch.append(RIME_KEYS.get(toneParse));
            }

            Syllable.scratch.appendCodePoint(Character.toLowerCase(codePoint));
            toneParse = Syllable.scratch.toString();

            // Every RIME_KEYS entry whose value equals the current rime plus the key is a
            // candidate replacement.
            Set<String> candidates = HashMapUtils.findKeysByValue(RIME_KEYS, toneParse);
            boolean matched = false;

            if (tonedCount < 2 && !candidates.isEmpty()) {
              // Use the first known group that the initials don't exclude
              for (String regen : candidates) {
                FinalDetails details = RIME_DETAILS.get(regen);

                if (!details.excludedInitials.isEmpty()) {
                  final List<String> fail = details.excludedInitials;

                  Syllable.scratch.setLength(0);
                  for (Consonant c : nfc.initials) {
                    Syllable.scratch.appendCodePoint(c.code);
                  }
                  // A candidate is skipped when the lowercase initials string is listed in its
                  // excludedInitials.
                  String check = Syllable.scratch.toString();
                  if (fail.contains(check)) {
                    continue;
                  }
                }

                List<Integer> match = StringTools.toCodePointList(regen);

                if (toneIndex > 0) {
                  // The tone is put back by finding the CHAR_INFO entry with category 0xc, the
                  // same lower bits and the tone in bits 16–19; keyAt turns that entry index back
                  // into a code point.
                  int info = CHAR_INFO.get(match.get(details.tonePosition));
                  int next = CHAR_INFO.indexOfValue(0xc0000000 | (info & 0xfffffff) |
                      ((toneIndex << 16) & 0xf0000));

                  if (next == -1) {
                    // No such toned letter means the tables disagree, and composition stops with
                    // an exception.
                    throw new RuntimeException("details = " + info + "; tone index = " + toneIndex);
                  }
                  next = CHAR_INFO.keyAt(next);
                  match.set(details.tonePosition, next);
                }

                int pos = 0;
                for (int i = 0; i < regen.length(); i = Character.offsetByCodePoints(toneParse, i, 1)) {
                  if (Character.isUpperCase(Character.codePointAt(toneParse, i))) {
                    match.set(pos, Character.toUpperCase(match.get(pos)));
                  }

                  pos++;
                }

                Syllable.scratch.setLength(0);
                for (int i = 0; i < match.size(); i++) {
                  Syllable.scratch.appendCodePoint(match.get(i));
                }

                toneParse = Syllable.scratch.toString();
                matched = true;
                break;
              }
            }

            // With no table match, only the last vowel's mark is toggled by hand.
            if (!matched) {
              Syllable.scratch.setLength(0);
              boolean shouldAppend = true;

              for (int i = 0; i < nfc.vowels.size(); i++) {
                Vowel vowel = nfc.vowels.get(i);
                if (i == nfc.vowels.size() - 1) {
                  // test is the key that would undo the current mark: w for marks 1 and 3, the
                  // base for mark 2, 0 for none and -1 for i and y.
                  int test = -1;

                  if (!vowel.semivowel) {
                    switch (vowel.mark) {
                      case 1:
                      case 3:
                        test = 'w';
                        break;
                      case 2:
                        test = vowel.base;
                        break;
                      default:
                        test = 0;
                        break;
                    }
                  }

                  // The key of the current mark removes the mark and is kept as typed
                  if (test == Character.toLowerCase(codePoint)) {
                    vowel.mark = 0;
                  } else if (!vowel.semivowel) {
                    boolean changed = false;
                    final int key = Character.toLowerCase(codePoint);

                    // Doubling a, e or o toggles mark 2; when the toggle applies, the key is
                    // consumed rather than appended.
                    if (vowel.base == key) {
                      switch (key) {
                        case 'a':
                        case 'e':
                        case 'o':
                          if (vowel.mark == 2) {
                            vowel.mark = 0;
                          } else {
                            vowel.mark = 2;
                          }
                          changed = true;
                          break;
                      }
                    } else if (key == 'w') {
                      switch (vowel.base) {
                        case 'a':
                          if (vowel.mark == 1) {
                            vowel.mark = 0;
                          } else {
                            vowel.mark = 1;
                          }
                          changed = true;
                          break;
                        case 'o':
                        case 'u':
                          if (vowel.mark == 3) {
                            vowel.mark = 0;
                          } else {
                            vowel.mark = 3;
                          }
                          changed = true;
                          break;
                      }
                    }

                    shouldAppend = !changed;
                  }
                }

                // Vowels are written with their tones, so a mark change keeps any tone already
                // set.
                Syllable.scratch.appendCodePoint(vowel.toCodePoint(true));
              }

              for (Consonant consonant : nfc.finals) {
                Syllable.scratch.appendCodePoint(consonant.toCodePoint());
              }

              if (shouldAppend) {
                Syllable.scratch.appendCodePoint(codePoint);
              }
              toneParse = Syllable.scratch.toString();
            }

            // The rewrite starts after the initials, which are never changed here. Positions past
            // the old end are appended, so the text can grow by the key.
            int start = syllable.start + syllable.initials.size();
            for (int i = 0; i < toneParse.length(); i = Character.offsetByCodePoints(toneParse, i, 1)) {
              int match = Character.codePointAt(toneParse, i);

              if (start < codePoints.size()) {
                // Upper case is taken from the code point being replaced, so "A" plus "a" keeps
                // the capital.
                if (Character.isUpperCase(codePoints.get(start))) {
                  codePoints.set(start, Character.toUpperCase(match));
                } else {
                  codePoints.set(start, match);
                }
              } else {
                codePoints.add(match);
              }

              start++;
            }
          }
        }
      }
    } else {
      codePoints.add(codePoint);
    }

    // Build the composed text
    final String text = this.toString();

    output.setLength(0);
    output.append(text);

    return output.toString();
  }

  @Override
  public final String trimComposing(CharSequence textAfterCursor) {
    // Feeds the first code point of textAfterCursor through the normal key path; an empty sequence
    // throws from Character.codePointAt.
    return getComposingAt(Character.codePointAt(textAfterCursor, 0));
  }

  @Override
  public final void resetComposing() {
    // Both the code points and the cached output are cleared, so the getters return "" afterwards.
    codePoints.clear();
    output.setLength(0);
  }

  @Override
  public final int getComposingLength() {
    // Removes the last code point, as backspace does, and returns how many code points the
    // normalized text lost. Example: "bá" becomes "b" and the result is 1. An empty list returns
    // 0.
    if (!codePoints.isEmpty()) {
      String test = toString();
      codePoints.remove(codePoints.size() - 1);

      String after = toString();
      output.setLength(0);
      output.append(after);

      // When the UTF-16 length is unchanged the result is 0, even though a code point was removed.
      if (test.length() != after.length()) {
        return (Character.codePointCount(test, 0, test.length())
            - Character.codePointCount(after, 0, after.length()));
      }
    }

    return 0;
  }

  @Override
  public final void appendComposing(CharSequence committedText) {
    // Replaces, rather than extends, the composing code points with the given text; null or empty
    // text leaves them empty.
    codePoints.clear();

    if (!TextUtils.isEmpty(committedText)) {
      codePoints.addAll(StringTools.toCodePointList(committedText));
    }

    output.setLength(0);
    output.append(toString());
  }

  @Override
  public final String replaceComposing(int target, String replace) {
    // Targeted replacement is not available; callers must use appendComposing or resetComposing.
    throw new UnsupportedOperationException("Not support.");
  }

  @Override
  public final String getPreviousText() {
    // Returns the cached output; the concatenation with "" turns the result into a new String.
    return "" + getSelectedText();
  }

  @Override
  public final String getComposingText() {
    return output.toString();
  }

  @Override
  public final String setComposing(String committedText) {
    // The argument is ignored, and the current output is returned unchanged.
    return getPreviousText();
  }

  @Override
  public final String getCommittedText() {
    // Committed, composing and selected text are all the same cached output string.
    return output.toString();
  }

  @Override
  public final String getSelectedText() {
    return output.toString();
  }

  @Override
  public final String getNextText() {
    return "";
  }

  // ---------------------------

  public final List<Integer> codePoints = new ArrayList<>(1024);

  /**
   * Each code point is appended to the reused composeBuffer and the result is NFC-normalized, so
   * marks left as separate code points are combined; an empty list gives "".
   */
  @Override public String toString() {
    if (!codePoints.isEmpty()) {
      composeBuffer.setLength(0);

      for (Integer codePoint : codePoints) {
        composeBuffer.appendCodePoint(codePoint);
      }

      return Normalizer.normalize(composeBuffer, Normalizer.Form.NFC);
    }

    return "";
  }

}
