// Stand-in for the support library's ActionBar under its proguarded name a_2.
package android.support.v7.app;

public class a_2 extends ActionBar {

	a_2(android.app.ActionBar actionBar) {
		super(actionBar);
	}
}
