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

    /** The variant that keeps the readings as they come, without the report's last values. */
    public static String referenceModel = codeOne;

    /** The variant with US date format and "," as report separator. */
    public static String usModel = "US";

    /** The variants with firmware checks, company details, or both. */
    public static String fwUpdateModel = codeTwo;

    public static String companyModel = codeFour;

    public static String fullModel = codeThree;

    /** The variant with one help file (help.pdf) and document templates. */
    public static String genericHelpVariant = codeFour;

    /** The variant with document templates and a localized help file. */
    public static String templateVariant = codeThree;
}
