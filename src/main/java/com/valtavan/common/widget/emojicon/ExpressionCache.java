/*
 * Maps bracketed text codes to drawable resource ids for two expression sets: 21 codes in page_1
 * and 55 in page_2. The static block fills one shared table from both arrays, pairing page_1[i]
 * with face_(i+1) and page_2[i] with em(i+1), so page_1[0], "[face-1]", resolves to face_1. The
 * class also holds three page titles and a fixed array of recent slots. Every accessor returns the
 * shared static instance itself rather than a copy, so whatever one caller writes into the table
 * or the recent array is what every later caller reads.
 */
package com.valtavan.common.widget.emojicon;

import com.android.qfangjoin.R;

import java.util.HashMap;

public class ExpressionCache {

	/**
	 * Position i is the key for drawable face_(i+1), and the length of 21 equals the size of
	 * recentExpression. The array reference is final but its elements are not, so reassigning an
	 * element would leave the table still keyed by the old string.
	 */
	public static final String[] page_1 = new String[] { "[face-1]",
			"[face-2]", "[face-3]", "[face-4]", "[face-5]", "[face-6]", "[face-7]",
			"[face-8]", "[face-9]", "[face-10]", "[face-11]", "[face-12]",
			"[face-13]", "[face-14]", "[face-15]", "[face-16]", "[face-17]",
			"[face-18]", "[face-19]", "[face-20]", "[face-21]"
	};
	//动态表情
	public static final String[] page_2 = new String[] { "[em1]",
			"[em2]", "[em3]", "[em4]", "[em5]", "[em6]", "[em7]",
			"[em8]", "[em9]", "[em10]", "[em11]", "[em12]",
			"[em13]", "[em14]", "[em15]", "[em16]", "[em17]",
			"[em18]", "[em19]", "[em20]", "[em21]", "[em22]",
			"[em23]", "[em24]", "[em25]", "[em26]", "[em27]",
			"[em28]", "[em29]", "[em30]", "[em31]", "[em32]",
			"[em33]", "[em34]", "[em35]", "[em36]", "[em37]",
			"[em38]", "[em39]", "[em40]", "[em41]", "[em42]",
			"[em43]", "[em44]", "[em45]", "[em46]", "[em47]",
			"[em48]", "[em49]", "[em50]", "[em51]", "[em52]",
			"[em53]", "[em54]", "[em55]"
	};
	/**
	 * Holds all 76 codes from both arrays. The two arrays share no string, so no put overwrites
	 * another.
	 */
	private static HashMap<String, Integer> allExpressionTable = new HashMap<>();

	static {
		// This block must stay below the page_1 and page_2 declarations. Static initializers run
		// in source order, and reading either array before its initializer had run would find null
		// and throw NullPointerException while the class loads.
		allExpressionTable.put(page_1[0], R.drawable.face_1);
		allExpressionTable.put(page_1[1], R.drawable.face_2);
		allExpressionTable.put(page_1[2], R.drawable.face_3);
		allExpressionTable.put(page_1[3], R.drawable.face_4);
		allExpressionTable.put(page_1[4], R.drawable.face_5);
		allExpressionTable.put(page_1[5], R.drawable.face_6);
		allExpressionTable.put(page_1[6], R.drawable.face_7);
		allExpressionTable.put(page_1[7], R.drawable.face_8);
		allExpressionTable.put(page_1[8], R.drawable.face_9);
		allExpressionTable.put(page_1[9], R.drawable.face_10);
		allExpressionTable.put(page_1[10], R.drawable.face_11);
		allExpressionTable.put(page_1[11], R.drawable.face_12);
		allExpressionTable.put(page_1[12], R.drawable.face_13);
		allExpressionTable.put(page_1[13], R.drawable.face_14);
		allExpressionTable.put(page_1[14], R.drawable.face_15);
		allExpressionTable.put(page_1[15], R.drawable.face_16);
		allExpressionTable.put(page_1[16], R.drawable.face_17);
		allExpressionTable.put(page_1[17], R.drawable.face_18);
		allExpressionTable.put(page_1[18], R.drawable.face_19);
		allExpressionTable.put(page_1[19], R.drawable.face_20);
		allExpressionTable.put(page_1[20], R.drawable.face_21);

        //动态表情
		allExpressionTable.put(page_2[0], R.drawable.em1);
		allExpressionTable.put(page_2[1], R.drawable.em2);
		allExpressionTable.put(page_2[2], R.drawable.em3);
		allExpressionTable.put(page_2[3], R.drawable.em4);
		allExpressionTable.put(page_2[4], R.drawable.em5);
		allExpressionTable.put(page_2[5], R.drawable.em6);
		allExpressionTable.put(page_2[6], R.drawable.em7);
		allExpressionTable.put(page_2[7], R.drawable.em8);
		allExpressionTable.put(page_2[8], R.drawable.em9);
		allExpressionTable.put(page_2[9], R.drawable.em10);
		allExpressionTable.put(page_2[10], R.drawable.em11);
		allExpressionTable.put(page_2[11], R.drawable.em12);
		allExpressionTable.put(page_2[12], R.drawable.em13);
		allExpressionTable.put(page_2[13], R.drawable.em14);
		allExpressionTable.put(page_2[14], R.drawable.em15);
		allExpressionTable.put(page_2[15], R.drawable.em16);
		allExpressionTable.put(page_2[16], R.drawable.em17);
		allExpressionTable.put(page_2[17], R.drawable.em18);
		allExpressionTable.put(page_2[18], R.drawable.em19);
		allExpressionTable.put(page_2[19], R.drawable.em20);
		allExpressionTable.put(page_2[20], R.drawable.em21);
		allExpressionTable.put(page_2[21], R.drawable.em22);
		allExpressionTable.put(page_2[22], R.drawable.em23);
		allExpressionTable.put(page_2[23], R.drawable.em24);
		allExpressionTable.put(page_2[24], R.drawable.em25);
		allExpressionTable.put(page_2[25], R.drawable.em26);
		allExpressionTable.put(page_2[26], R.drawable.em27);
		allExpressionTable.put(page_2[27], R.drawable.em28);
		allExpressionTable.put(page_2[28], R.drawable.em29);
		allExpressionTable.put(page_2[29], R.drawable.em30);
		allExpressionTable.put(page_2[30], R.drawable.em31);
		allExpressionTable.put(page_2[31], R.drawable.em32);
		allExpressionTable.put(page_2[32], R.drawable.em33);
		allExpressionTable.put(page_2[33], R.drawable.em34);
		allExpressionTable.put(page_2[34], R.drawable.em35);
		allExpressionTable.put(page_2[35], R.drawable.em36);
		allExpressionTable.put(page_2[36], R.drawable.em37);
		allExpressionTable.put(page_2[37], R.drawable.em38);
		allExpressionTable.put(page_2[38], R.drawable.em39);
		allExpressionTable.put(page_2[39], R.drawable.em40);
		allExpressionTable.put(page_2[40], R.drawable.em41);
		allExpressionTable.put(page_2[41], R.drawable.em42);
		allExpressionTable.put(page_2[42], R.drawable.em43);
		allExpressionTable.put(page_2[43], R.drawable.em44);
		allExpressionTable.put(page_2[44], R.drawable.em45);
		allExpressionTable.put(page_2[45], R.drawable.em46);
		allExpressionTable.put(page_2[46], R.drawable.em47);
		allExpressionTable.put(page_2[47], R.drawable.em48);
		allExpressionTable.put(page_2[48], R.drawable.em49);
		allExpressionTable.put(page_2[49], R.drawable.em50);
		allExpressionTable.put(page_2[50], R.drawable.em51);
		allExpressionTable.put(page_2[51], R.drawable.em52);
		allExpressionTable.put(page_2[52], R.drawable.em53);
		allExpressionTable.put(page_2[53], R.drawable.em54);
		// Adding a code to either array also needs a matching put here; otherwise lookups for that
		// code return null.
		allExpressionTable.put(page_2[54], R.drawable.em55);
	}

	private static String[] pageTitle;
	/**
	 * All 21 slots are null until a caller stores codes into them, and no method in this class
	 * writes to it.
	 */
	private static String[] recentExpression = new String[21];

	/**
	 * 获取显示的标题
	 */
	public static String[] getPageTitle() {
		String P_1 = "最近";
		String P_2 = "表情";
		String P_3 = "表二";
		// Only the first call builds the array; later calls return that same three-element array,
		// one title per page.
		if (null == pageTitle) {
			pageTitle = new String[] { P_1, P_2, P_3
			};
		}
		return pageTitle;
	}

	public static String[] getRecentExpression() {
		return recentExpression;
	}

	/**
	 * A lookup with a string that is not among the 76 keys returns null.
	 */
	public static HashMap<String, Integer> getAllExpressionTable() {
		return allExpressionTable;
	}

}
