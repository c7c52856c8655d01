// Player SDK stand-in, written from the plugin's calls: makes one component for each PlayerView.
package com.branovex.android.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PlayerViewPlugin {

    @NonNull
    PlayerViewComponent create();

    interface PlayerViewComponent {
        /** Null when the component is not to be installed. */
        @Nullable
        Class id();

        void onCreate(@NonNull PlayerView playerView);
    }
}
