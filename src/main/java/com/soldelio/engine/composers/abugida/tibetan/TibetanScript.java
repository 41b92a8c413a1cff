package com.soldelio.engine.composers.abugida.tibetan;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.soldelio.engine.unicode.TibetanBlock;

import java.util.Arrays;

public class TibetanScript extends TibetanBlock
{
	public final static int[] bareLetters = new int[]
	{
	};

	/**
	 * Vowel signs i, u, e, o.
	 */
	public final static int[] stackingMarks = new int[]
	{
		0x0F72, // vowel sign i
		0x0F74, // vowel sign u
		0x0F7A, // vowel sign e
		0x0F7C, // vowel sign o
	};

	/** The four vowel signs i, u, e, o (the TibetanLogic name of stackingMarks). */
	public final static int[] VOWELS = stackingMarks;

	/** The other dependent vowel signs: aa, ii, uu, vocalic r/rr/l/ll, ee, oo, reversed i/ii. */
	public final static int[] OTHER_VOWELS = {0x0F71, 0x0F73, 0x0F75, 0x0F76, 0x0F77, 0x0F78, 0x0F79,
			0x0F7B, 0x0F7D, 0x0F80, 0x0F81};

	/** Base consonant letters U+0F40..U+0F6C, ascending. */
	public final static int[] CONSONANTS = definedRange(0x0F40, 0x0F6C);

	/** Subjoined consonant letters U+0F90..U+0FBC, ascending. */
	public final static int[] SUBJOINED_CONSONANTS = definedRange(0x0F90, 0x0FBC);

	/** The five letters that can prefix a syllable: ga, da, ba, ma, 'a. */
	public final static int[] PREFIXES = {0x0F42, 0x0F51, 0x0F56, 0x0F58, 0x0F60};

	private static int[] definedRange(int first, int last) {
		int[] codes = new int[last - first + 1];
		int n = 0;
		for (int cp = first; cp <= last; cp++) {
			if (Character.isDefined(cp)) {
				codes[n++] = cp;
			}
		}
		return Arrays.copyOf(codes, n);
	}

	/**
	 * Precomposed consonants that decompose into a base letter and a subjoined letter.
	 */
	public static final int[] consonantCodes = new int[]
	{
		0x0F43, // gha
		0x0F4D, // ddha
		0x0F52, // dha
		0x0F57, // bha
		0x0F5C, // dzha
		0x0F69, // kssa
	};

	public final static int[] formatCodes = new int []
	{
	};

	public final static int[] trailingMarks = new int[]
	{
	};

	public final static int[] pairedMarks = new int[]
	{
		0x0F6B, // kka
		0x0F6C, // rra
	};

	protected final static int[] special = new int[]
	{
	};

	public final static int[] ornamentalMarks = new int[]
	{
		0x0F35,
		0x0F37,
	};

	public final static int[] signCodes = new int[]
	{
		0x0F7E, // rjes su nga ro
		0x0F7F, // rnam bcad
	};

	/**
	 * Codepoints representing base letters.
	 */
	protected final static int[] baseLetters = new int[]
			{
					0x0F40,
					0x0F41,
					0x0F42,
					0x0F44,
					0x0F45,
					0x0F46,
					0x0F47,
					0x0F49,
					0x0F4A,
					0x0F4B,
					0x0F4C,
					0x0F4E,
					0x0F4F,
					0x0F50,
					0x0F51,
					0x0F53,
					0x0F54,
					0x0F55,
					0x0F56,
					0x0F58,
					0x0F59,
					0x0F5A,
					0x0F5B,
					0x0F5D,
					0x0F5E,
					0x0F5F,
					0x0F60,
					0x0F61,
					0x0F62,
					0x0F63,
					0x0F64,
					0x0F65,
					0x0F66,
					0x0F67,
					0x0F68,
					0x0F6B,
					0x0F6C,
	};

	/**
	 * Precomposed vowel signs.
	 */
	protected final static int[] subjoinedForms = new int []
	{
		0x0F73,
		0x0F75,
		0x0F76,
		0x0F77,
		0x0F78,
		0x0F79,
		0x0F81,
	};

	// Vowel sign combined with a following aa (U+0F71).
	protected static final SparseIntArray subjoinedMap = new SparseIntArray() {
		{ append(0x0F72,0x0F73);
			append(0x0F74,0x0F75);
				append(0x0F80,0x0F81);
	}};

	// Reversed vowel sign combined with subjoined ra.
	protected static final SparseIntArray vowelSignMapA = new SparseIntArray() {
		{ append(0x0F80,0x0F76);
			append(0x0F81,0x0F77);
	}};

	// Reversed vowel sign combined with subjoined la.
	protected static final SparseIntArray vowelSignMapB = new SparseIntArray() {
		{ append(0x0F80,0x0F78);
			append(0x0F81,0x0F79);
	}};

	protected static final SparseArray<SparseIntArray> subjoinedByBase =
			new SparseArray<SparseIntArray>() {{
				append(0x0F71, subjoinedMap);
				append(0x0FB2, vowelSignMapA);
				append(0x0FB3, vowelSignMapB);
			}};

	protected final static int[] topMarks = new int []
	{
		0x0F42, // ga
		0x0F51, // da
		0x0F56, // ba
		0x0F58, // ma
		0x0F60, // a-chung
	};

	protected  static final int[] noMarks = new int []
	{
	};

	protected static final int[] bottomMarks = new int []
	{
		0x0F51, // da
		0x0F66, // sa
	};

	// Base letters that may stand below a superscript ra, mapped to their subjoined forms.
	protected  static final SparseIntArray vowelMapA = new SparseIntArray(12) {
		{ append(0x0F40,0x0F90);
			append(0x0F42,0x0F92);
			append(0x0F44,0x0F94);
			append(0x0F47,0x0F97);
			append(0x0F49,0x0F99);
			append(0x0F4F,0x0F9F);
			append(0x0F51,0x0FA1);
			append(0x0F53,0x0FA3);
			append(0x0F56,0x0FA6);
			append(0x0F58,0x0FA8);
			append(0x0F59,0x0FA9);
			append(0x0F5B,0x0FAB);
	}};

	// Base letters that may stand below a superscript la, mapped to their subjoined forms.
	protected static final SparseIntArray vowelMapB = new SparseIntArray(10) {
		{ append(0x0F40,0x0F90);
			append(0x0F42,0x0F92);
			append(0x0F44,0x0F94);
			append(0x0F45,0x0F95);
			append(0x0F47,0x0F97);
			append(0x0F4F,0x0F9F);
			append(0x0F51,0x0FA1);
			append(0x0F54,0x0FA4);
			append(0x0F56,0x0FA6);
			append(0x0F67,0x0FB7);
	}};

	// Base letters that may stand below a superscript sa, mapped to their subjoined forms.
	protected static final SparseIntArray vowelMapC = new SparseIntArray(11) {
		{ append(0x0F40,0x0F90);
			append(0x0F42,0x0F92);
			append(0x0F44,0x0F94);
			append(0x0F49,0x0F99);
			append(0x0F4F,0x0F9F);
			append(0x0F51,0x0FA1);
			append(0x0F53,0x0FA3);
			append(0x0F54,0x0FA4);
			append(0x0F56,0x0FA6);
			append(0x0F58,0x0FA8);
			append(0x0F59,0x0FA9);
	}};

	// Superscript letters ra, la and sa.
	protected static final SparseArray<SparseIntArray> vowelMapsByCarrier =
			new SparseArray<SparseIntArray>(3) {{
				append(0x0F62, vowelMapA);
				append(0x0F63, vowelMapB);
				append(0x0F66, vowelMapC);
			}};

	// Letters that may take a subjoined ya.
	protected final static SparseIntArray stackMapA = new SparseIntArray(16) {
		{ append(0x0F40,0x0FB1);
			append(0x0F41,0x0FB1);
			append(0x0F42,0x0FB1);
			append(0x0F54,0x0FB1);
			append(0x0F55,0x0FB1);
			append(0x0F56,0x0FB1);
			append(0x0F58,0x0FB1);
			append(0x0F67,0x0FB1);
			append(0x0F90,0x0FB1);
			append(0x0F91,0x0FB1);
			append(0x0F92,0x0FB1);
			append(0x0FA4,0x0FB1);
			append(0x0FA5,0x0FB1);
			append(0x0FA6,0x0FB1);
			append(0x0FA8,0x0FB1);
			append(0x0FB7,0x0FB1);
	}};

	// Letters that may take a subjoined ra.
	protected final static SparseIntArray stackMapB = new SparseIntArray(24) {
		{ append(0x0F40,0x0FB2);
			append(0x0F41,0x0FB2);
			append(0x0F42,0x0FB2);
			append(0x0F4F,0x0FB2);
			append(0x0F50,0x0FB2);
			append(0x0F51,0x0FB2);
			append(0x0F53,0x0FB2);
			append(0x0F54,0x0FB2);
			append(0x0F55,0x0FB2);
			append(0x0F56,0x0FB2);
			append(0x0F66,0x0FB2);
			append(0x0F67,0x0FB2);
			append(0x0F90,0x0FB2);
			append(0x0F91,0x0FB2);
			append(0x0F92,0x0FB2);
			append(0x0F9F,0x0FB2);
			append(0x0FA0,0x0FB2);
			append(0x0FA1,0x0FB2);
			append(0x0FA3,0x0FB2);
			append(0x0FA4,0x0FB2);
			append(0x0FA5,0x0FB2);
			append(0x0FA6,0x0FB2);
			append(0x0FB6,0x0FB2);
			append(0x0FB7,0x0FB2);
	}};

	// Letters that may take a subjoined la.
	protected final static SparseIntArray stackMapC = new SparseIntArray(12) {
		{ append(0x0F40,0x0FB3);
			append(0x0F42,0x0FB3);
			append(0x0F56,0x0FB3);
			append(0x0F62,0x0FB3);
			append(0x0F66,0x0FB3);
			append(0x0F5F,0x0FB3);
			append(0x0F90,0x0FB3);
			append(0x0F92,0x0FB3);
			append(0x0FA6,0x0FB3);
			append(0x0FB2,0x0FB3);
			append(0x0FB6,0x0FB3);
			append(0x0FAF,0x0FB3);
	}};

	// Letters that may take a subjoined wa.
	protected final static SparseIntArray stackMapD = new SparseIntArray(26) {
		{ append(0x0F40,0x0FAD);
			append(0x0F41,0x0FAD);
			append(0x0F42,0x0FAD);
			append(0x0F49,0x0FAD);
			append(0x0F51,0x0FAD);
			append(0x0F59,0x0FAD);
			append(0x0F5A,0x0FAD);
			append(0x0F5E,0x0FAD);
			append(0x0F5F,0x0FAD);
			append(0x0F62,0x0FAD);
			append(0x0F63,0x0FAD);
			append(0x0F64,0x0FAD);
			append(0x0F67,0x0FAD);
			append(0x0F90,0x0FAD);
			append(0x0F91,0x0FAD);
			append(0x0F92,0x0FAD);
			append(0x0F99,0x0FAD);
			append(0x0FA1,0x0FAD);
			append(0x0FA9,0x0FAD);
			append(0x0FAA,0x0FAD);
			append(0x0FAE,0x0FAD);
			append(0x0FAF,0x0FAD);
			append(0x0FB2,0x0FAD);
			append(0x0FB3,0x0FAD);
			append(0x0FB4,0x0FAD);
			append(0x0FB7,0x0FAD);
	}};

	// Subscript letters ya, ra, la and wa, in base and subjoined form.
	protected final static SparseArray<SparseIntArray>stackMapsByCarrier =
			new SparseArray<SparseIntArray>(4) {{
				append(0x0F61, stackMapA);
				append(0x0F62, stackMapB);
				append(0x0F63, stackMapC);
				append(0x0F5D, stackMapD);
				append(0x0FB1, stackMapA);
				append(0x0FB2, stackMapB);
				append(0x0FB3, stackMapC);
				append(0x0FAD, stackMapD);
			}};

	/**
	 * Mappings from base letters to their subjoined forms.
	 */
	protected static final SparseIntArray alternateFormMap = new SparseIntArray() {
		{
			append(0x0F40,0x0F90);
			append(0x0F41,0x0F91);
			append(0x0F42,0x0F92);
			append(0x0F43,0x0F93);
			append(0x0F44,0x0F94);
			append(0x0F45,0x0F95);
			append(0x0F46,0x0F96);
			append(0x0F47,0x0F97);
			append(0x0F49,0x0F99);
			append(0x0F4A,0x0F9A);
			append(0x0F4B,0x0F9B);
			append(0x0F4C,0x0F9C);
			append(0x0F4D,0x0F9D);
			append(0x0F4E,0x0F9E);
			append(0x0F4F,0x0F9F);
			append(0x0F50,0x0FA0);
			append(0x0F51,0x0FA1);
			append(0x0F52,0x0FA2);
			append(0x0F53,0x0FA3);
			append(0x0F54,0x0FA4);
			append(0x0F55,0x0FA5);
			append(0x0F56,0x0FA6);
			append(0x0F57,0x0FA7);
			append(0x0F58,0x0FA8);
			append(0x0F59,0x0FA9);
			append(0x0F5A,0x0FAA);
			append(0x0F5B,0x0FAB);
			append(0x0F5C,0x0FAC);
			append(0x0F5D,0x0FAD);
			append(0x0F5E,0x0FAE);
			append(0x0F5F,0x0FAF);
			append(0x0F60,0x0FB0);
			append(0x0F61,0x0FB1);
			append(0x0F62,0x0FB2);
			append(0x0F63,0x0FB3);
			append(0x0F64,0x0FB4);
			append(0x0F65,0x0FB5);
			append(0x0F66,0x0FB6);
			append(0x0F67,0x0FB7);
			append(0x0F68,0x0FB8);
			append(0x0F69,0x0FB9);
	}};

	/**
	 * @return the subjoined form of a letter, the letter itself if already subjoined, or -1.
	 */
	public static int toSubjoinedForm(int codePoint)
	{
		if (alternateFormMap.indexOfValue(codePoint) >= 0) {
			return codePoint;
		}
		int indexOfKey = alternateFormMap.indexOfKey(codePoint);
		if (indexOfKey >= 0) {
			return alternateFormMap.valueAt(indexOfKey);
		}
		return -1;
	}

	/**
	 * @return the base form of a letter, the letter itself if already a base form, or -1.
	 */
	public static int toBaseForm(int codePoint)
	{
		if (alternateFormMap.indexOfKey(codePoint) >= 0) {
			return codePoint;
		}
		int indexOfValue = alternateFormMap.indexOfValue(codePoint);
		if (indexOfValue >= 0) {
			return alternateFormMap.keyAt(indexOfValue);
		}
		return -1;
	}

	public static boolean isSuperscriptLetter(int codePoint)
	{
		return vowelMapsByCarrier.indexOfKey(codePoint) >= 0;
	}

	public static boolean isSubscriptLetter(int codePoint)
	{
		return stackMapsByCarrier.indexOfKey(codePoint) >= 0;
	}

	public static boolean isOrnamentalMark(int codePoint)
	{
		return Arrays.binarySearch(ornamentalMarks, codePoint) >= 0;
	}

	protected static boolean isSpecial(int codePoint)
	{
		return Arrays.binarySearch(special, codePoint) >= 0;
	}

	protected static boolean isBaseLetter(int codePoint)
	{
		return Arrays.binarySearch(baseLetters, codePoint) >= 0;
	}

	protected static boolean isConsonantCode(int codePoint)
	{
		return Arrays.binarySearch(consonantCodes, codePoint) >= 0;
	}

	protected static boolean isUnstackedMark(int codePoint)
	{
		return Arrays.binarySearch(bareLetters, codePoint) >= 0 || Arrays.binarySearch(pairedMarks, codePoint) >= 0 || Arrays.binarySearch(formatCodes, codePoint) >= 0;
	}

	protected static boolean isStackingMark(int codePoint)
	{
		return Arrays.binarySearch(stackingMarks, codePoint) >= 0 || Arrays.binarySearch(trailingMarks, codePoint) >= 0;
	}
}
