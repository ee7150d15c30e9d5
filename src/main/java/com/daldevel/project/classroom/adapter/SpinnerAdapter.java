package com.daldevel.project.classroom.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The area codes, each on the given layout, in the spinner and its drop-down.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    public SpinnerAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        setDropDownViewResource(resource);
    }
}
