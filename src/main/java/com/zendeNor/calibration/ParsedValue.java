/*
 * Plain holder pairing a value with a label and its bytes.
 */
package com.zendeNor.calibration;

public final class ParsedValue {
    public Object value;
    public String label;
    public byte[] bytes;
}
