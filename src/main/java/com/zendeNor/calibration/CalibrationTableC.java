/*
 * Seven-entry parallel arrays, filled once at class load; at every index the limit is at or below
 * the exponent, e.g. index 3 has -1 and -3.
 */
package com.zendeNor.calibration;

public final class CalibrationTableC {

   public static float[] factors;
   public static int[] exponents;
   public static int[] limits;

   static {
      factors = new float[]{0.01F, 1.0F, 0.01F, 0.10197162F, 0.007500615F, 0.004014631F, 0.00014503775F};
      exponents = new int[]{-2, 0, -2, -1, -3, -3, -4};
      limits = new int[]{-3, -1, -3, -3, -4, -4, -5};
   }

}
