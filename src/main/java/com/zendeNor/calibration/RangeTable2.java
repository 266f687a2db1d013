/*
 * Two-entry parallel arrays set once at class load: entry 0 has offset 0 and scale 1, and every
 * index array holds -1 for both entries.
 */
package com.zendeNor.calibration;

public final class RangeTable2 {

   public static float[] offsets;
   public static float[] scales;
   public static int[] minIndexes;
   public static int[] maxIndexes;
   public static int[] stepIndexes;
   public static int[] precisionIndexes;

   static {
      offsets = new float[]{0.0F, 32.0F};
      scales = new float[]{1.0F, 1.8F};
      minIndexes = new int[]{-1, -1};
      maxIndexes = new int[]{-1, -1};
      stepIndexes = new int[]{-1, -1};
      precisionIndexes = new int[]{-1, -1};
   }
}
