// Stand-in for Facebook's FacebookCallback under its proguarded names: the outcome of a share.
package com.facebook;

public interface h<RESULT> {
	/** onCancel */
	void a();

	/** onError */
	void a(j error);

	/** onSuccess */
	void a(RESULT result);
}
