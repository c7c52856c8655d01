// Player SDK stand-in, written from the plugin's calls: finds component views in a layout.
package com.branovex.android.utils;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ViewScanner {

    /** Each view under root with the id and of the type, as (id, view) pairs. */
    @NonNull
    public static Collection<Pair<Integer, View>> scanComponentView(@NonNull ViewGroup root, int id, @NonNull Class<? extends View> type) {
        List<Pair<Integer, View>> found = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getId() == id && type.isInstance(child)) {
                found.add(Pair.create(id, child));
            }
            if (child instanceof ViewGroup) {
                found.addAll(scanComponentView((ViewGroup) child, id, type));
            }
        }
        return found;
    }
}
