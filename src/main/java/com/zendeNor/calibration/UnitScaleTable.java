package com.zendeNor.calibration;

/**
 * Four-entry parallel arrays of scale factors and their exponents, set once when the class loads.
 */
public final class UnitScaleTable {

   public static float[] factors;
   public static int[] exponents;

   static {
      factors = new float[]{1.0F, 3.6F, 196.8504F, 2.236936F};
      exponents = new int[]{-1, -1, 0, -1};
   }

}
