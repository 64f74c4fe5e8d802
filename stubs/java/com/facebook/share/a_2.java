// Stand-in for Facebook's Sharer under its proguarded name: holds the type of a share's result.
package com.facebook.share;

public interface a_2 {
	/** Sharer.Result */
	final class a_3 {
	}
}
