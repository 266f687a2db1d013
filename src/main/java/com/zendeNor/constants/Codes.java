package com.zendeNor.constants;

/**
 * Collection of static string codes.
 */
public final class Codes {

    /**
     * These fields are static but not final, so any code can reassign them at runtime.
     */
    public static String codeOne = "einst";

    public static String codeTwo = "NE";

    public static String codeThree = "SE";

    public static String codeFour = "KN";
}
