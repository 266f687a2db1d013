package com.zendeNor.app.ui.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that accepts an edit only if the field's text, with the edit applied in place,
 * parses to an integer within the bounds. The bounds may be given in either order.
 */
public final class RangeInputFilter implements InputFilter
{
    private int range_Start;
    private int range_End;

    public RangeInputFilter(String start, String end) {
        range_Start = Integer.parseInt(start);
        range_End = Integer.parseInt(end);
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest
            , int dstart, int dend) {
        try {
            int total;
            boolean isInRange;

            // The typed text replaces the edited span of the old text. For example, with bounds 0 and
            // 100, old text "9" and "5" typed at the end parse to 95 and are accepted.
            total = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString());
            isInRange = range_End > range_Start
                    ? total >= range_Start && total <= range_End
                    : total >= range_End && total <= range_Start;

            // Returning null keeps the typed text as is. Returning "" drops it, and so does any
            // text that fails to parse.
            return isInRange
                    ? null
                    : "";
        }
        catch (NumberFormatException e) {
            return "";
        }
    }
}
