// Player SDK stand-in, written from the plugin's calls: makes one component for each PlayerController.
package com.branovex.android.player;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;

public interface PlayerControllerPlugin {

    @Nullable
    Component create(PlayerController playerController);

    interface Component {
        @NonNull
        Class id();
    }

    interface ComponentViewListener {
        void onComponentViewsChanged(@NonNull PlayerController player);

        Collection<Pair<Integer, View>> scanComponentViews(@NonNull ViewGroup root);
    }
}
