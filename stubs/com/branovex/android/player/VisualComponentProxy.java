// Player SDK stand-in, written from the plugin's calls: a component that hears of the controller's component views.
package com.branovex.android.player;

import androidx.annotation.Nullable;

public abstract class VisualComponentProxy implements PlayerControllerPlugin.Component {

    @Nullable
    private PlayerControllerPlugin.ComponentViewListener componentViewListener;

    public void setComponentViewListener(@Nullable PlayerControllerPlugin.ComponentViewListener listener) {
        componentViewListener = listener;
    }

    @Nullable
    public PlayerControllerPlugin.ComponentViewListener getComponentViewListener() {
        return componentViewListener;
    }
}
