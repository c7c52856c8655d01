// Player SDK stand-in, written from the plugin's calls: a plain player exception.
package com.branovex.android.player.exceptions;

public class BranovexPlayerException extends Exception {

    public BranovexPlayerException(String message) {
        super(message);
    }
}
