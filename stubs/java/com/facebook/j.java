// Stand-in for Facebook's FacebookException under its proguarded name.
package com.facebook;

public class j extends FacebookException {
}
