package com.ixvevel.colombia.android.commons;

/**
 * The states of an ad's media player.
 */
public enum COLOMBIA_PLAYER_STATE {
	INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, ERROR
}
