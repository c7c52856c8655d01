// Player SDK stand-in, written from the plugin's calls: a plugin registers its parts when PlayerSDK.register(Plugin) calls it.
package com.branovex.android;

import androidx.annotation.NonNull;

public abstract class Plugin {

    protected abstract void register();

    @NonNull
    public abstract String getId();
}
