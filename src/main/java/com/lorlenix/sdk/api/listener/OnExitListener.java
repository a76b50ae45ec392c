package com.lorlenix.sdk.api.listener;

/**
 * Told when the player has confirmed leaving the game.
 */
public interface OnExitListener {
    /**
     * Called after the fusion part is told and before the activity is finished.
     */
    void onExit();
}
