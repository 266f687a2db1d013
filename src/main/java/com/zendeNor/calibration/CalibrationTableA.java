/*
 * Seven-entry parallel lookup arrays, filled once when the class loads; index i of each array
 * describes the same entry.
 */
package com.zendeNor.calibration;

public final class CalibrationTableA {

   public static float[] factors;
   public static boolean[] flags;
   public static int[] exponents;
   public static int[] decimalPlaces;

   static {
      // Entry 4 is entry 1 times 0.001, giving 0.00133845.
      factors = new float[]{1.0F, 1.33845F, 1.0F, 0.277778F, 0.00133845F, 0.001F, 0.0001F};
      flags = new boolean[]{false, false, true, true, false, true, false};
      exponents = new int[]{0, 0, 0, -1, -3, -3, -4};
      decimalPlaces = new int[]{-1, -1, -1, -2, -4, -4, -5};
   }

}
