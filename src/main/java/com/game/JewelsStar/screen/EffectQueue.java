/*
 * Collects three kinds of two-integer records (hit, drop, spark) and a done flag into live arrays
 * of ten slots, then moves them into a saved copy for reading. During a pass, callers add records
 * and mark done. saveSnapshot then copies the live counts and entries and resets the live side.
 * The saved getters return those results until the next snapshot.
 */
package com.game.JewelsStar.screen;

public final class EffectQueue {
	/**
	 * Each count is the next slot to write and stays within 0..9.
	 */
	private static int hitCount, dropCount, sparkCount;
	private static boolean done;
	private static int savedHitCount, savedDropCount, savedSparkCount;
	private static boolean savedDone;
	/**
	 * The live and saved lists are parallel arrays of ten, so a slot's used flag, value and aux
	 * share one index.
	 */
	private static boolean[] hitUsed = new boolean[10];
	private static int[] hitValue = new int[10];
	private static int[] hitAux = new int[10];
	private static boolean[] dropUsed = new boolean[10];
	private static int[] dropValue = new int[10];
	private static int[] dropAux = new int[10];
	private static boolean[] sparkUsed = new boolean[10];
	private static int[] sparkValue = new int[10];
	private static int[] sparkAux = new int[10];
	private static boolean[] savedHitUsed = new boolean[10];
	private static int[] savedHitValue = new int[10];
	private static int[] savedHitAux = new int[10];
	private static boolean[] savedDropUsed = new boolean[10];
	private static int[] savedDropValue = new int[10];
	private static int[] savedDropAux = new int[10];
	private static boolean[] savedSparkUsed = new boolean[10];
	private static int[] savedSparkValue = new int[10];
	private static int[] savedSparkAux = new int[10];

	/**
	 * Resets every live slot, count and the done flag, but leaves the saved copy untouched.
	 */
	public static void clear() {
		int i;
		for (i = 0; i < 10; i++) {
			hitUsed[i] = false;
			hitValue[i] = 0;
			hitAux[i] = 0;

			dropUsed[i] = false;
			dropValue[i] = 0;
			dropAux[i] = 0;

			sparkUsed[i] = false;
			sparkValue[i] = 0;
			sparkAux[i] = 0;
		}
		hitCount = 0;
		dropCount = 0;
		sparkCount = 0;
		done = false;
	}

	/**
	 * Writes at hitCount, then advances it with a clamp to 9. After ten adds the count reads 9,
	 * and an eleventh add overwrites slot 9 instead of running past the array. addDrop and
	 * addSpark follow the same rule.
	 */
	public static void addHit(int p1, int p2) {
		hitUsed[hitCount] = true;
		hitValue[hitCount] = p1;
		hitAux[hitCount] = p2;
		hitCount++;
		if (hitCount >= 10) {
			hitCount = 10 - 1;
		}
	}

	public static void addDrop(int p1, int p2) {
		dropUsed[dropCount] = true;
		dropValue[dropCount] = p1;
		dropAux[dropCount] = p2;
		dropCount++;
		if (dropCount >= 10) {
			dropCount = 10 - 1;
		}
	}

	public static void markDone() {
		done = true;
	}

	public static void addSpark(int p1, int p2) {
		sparkUsed[sparkCount] = true;
		sparkValue[sparkCount] = p1;
		sparkAux[sparkCount] = p2;
		sparkCount++;
		if (sparkCount >= 10) {
			sparkCount = 10 - 1;
		}
	}

	/**
	 * Only the first count entries of each list are copied, so saved slots at or past the count
	 * keep earlier snapshot values. clear() runs last, leaving the live lists empty.
	 */
	public static void saveSnapshot() {
		savedHitCount = hitCount;
		savedDropCount = dropCount;
		savedSparkCount = sparkCount;
		savedDone = done;
		System.arraycopy(hitUsed, 0, savedHitUsed, 0, hitCount);
		System.arraycopy(hitValue, 0, savedHitValue, 0, hitCount);
		System.arraycopy(hitAux, 0, savedHitAux, 0, hitCount);

		System.arraycopy(dropUsed, 0, savedDropUsed, 0, dropCount);
		System.arraycopy(dropValue, 0, savedDropValue, 0, dropCount);
		System.arraycopy(dropAux, 0, savedDropAux, 0, dropCount);

		System.arraycopy(sparkUsed, 0, savedSparkUsed, 0, sparkCount);
		System.arraycopy(sparkValue, 0, savedSparkValue, 0, sparkCount);
		System.arraycopy(sparkAux, 0, savedSparkAux, 0, sparkCount);

		clear();
	}

	/**
	 * Each saved getter indexes an array of ten, so an index outside 0..9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getHitCountSaved() {
		return savedHitCount;
	}

	public static boolean isHitSaved(int i) {
		return savedHitUsed[i];
	}

	public static int getHitValueSaved(int i) {
		return savedHitValue[i];
	}

	public static int getHitAuxSaved(int i) {
		return savedHitAux[i];
	}

	public static int getDropCountSaved() {
		return savedDropCount;
	}

	public static boolean isDropSaved(int i) {
		return savedDropUsed[i];
	}

	public static int getDropValueSaved(int i) {
		return savedDropValue[i];
	}

	public static int getDropAuxSaved(int i) {
		return savedDropAux[i];
	}

	public static int getSparkCountSaved() {
		return savedSparkCount;
	}

	public static boolean isDoneSaved() {
		return savedDone;
	}

	public static boolean isSparkSaved(int i) {
		return savedSparkUsed[i];
	}

	public static int getSparkValueSaved(int i) {
		return savedSparkValue[i];
	}

	public static int getSparkAuxSaved(int i) {
		return savedSparkAux[i];
	}

}
