// Stand-in for the support library's AppCompatActivity under its proguarded name f.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class f extends AppCompatActivity {

	/** setSupportActionBar */
	public void a(Toolbar toolbar) {
		setSupportActionBar(toolbar);
	}

	/** getSupportActionBar */
	public a_2 c() {
		return (a_2) getSupportActionBar();
	}
}
