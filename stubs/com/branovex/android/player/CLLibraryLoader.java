// Player SDK stand-in, written from the plugin's calls: keeps the names of the native libraries. The parser stand-in is Java, so nothing is loaded.
package com.branovex.android.player;

import java.util.ArrayList;
import java.util.List;

public final class CLLibraryLoader {

    public static final List<String> LIBRARIES = new ArrayList<>();

    public static void register(String name) {
        LIBRARIES.add(name);
    }
}
