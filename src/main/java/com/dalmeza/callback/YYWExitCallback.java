package com.dalmeza.callback;

/**
 * Told once the user confirms leaving the game.
 */
public interface YYWExitCallback {
    void onExit();
}
