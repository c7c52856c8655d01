// Player SDK stand-in, written from the plugin's calls: what a view component may reach of its player view.
package com.branovex.android.player;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface IPlayerView {

    @NonNull
    PlayerController getPlayerController();

    @NonNull
    ViewGroup getRootView();
}
