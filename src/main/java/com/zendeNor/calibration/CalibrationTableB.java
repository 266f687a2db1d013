/*
 * Seven-entry parallel lookup arrays, filled once at class load; they match CalibrationTableA
 * except for factors 1 and 4.
 */
package com.zendeNor.calibration;

public final class CalibrationTableB {

   public static float[] factors;
   public static boolean[] flags;
   public static int[] exponents;
   public static int[] decimalPlaces;

   static {
      // Entry 4 is entry 1 times 0.001, giving 0.00205229.
      factors = new float[]{1.0F, 2.05229F, 1.0F, 0.277778F, 0.00205229F, 0.001F, 0.0001F};
      flags = new boolean[]{false, false, true, true, false, true, false};
      exponents = new int[]{0, 0, 0, -1, -3, -3, -4};
      decimalPlaces = new int[]{-1, -1, -1, -2, -4, -4, -5};
   }

}
