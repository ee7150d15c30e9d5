package com.daldevel.project.classroom.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * The amount field's filter: only a money amount gets through, digits with at most two decimals.
 */
public class EditInputFilter implements InputFilter {
    private String TAG = "EditInputFilter";
    private static final Pattern MONEY = Pattern.compile("^\\d*(\\.\\d{0,2})?$");
    private Context context;

    public EditInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks the text as it would be after this edit; a refused edit keeps the old text.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (MONEY.matcher(result).matches()) {
            return null;
        }
        Log.d(TAG, "filter: refused " + result);
        return dest.subSequence(dstart, dend);
    }
}
