/*
 * Package-private final class declaring no fields or methods.
 */
package com.ixvevel.colombia.android.commons.config;

final class EmptyHolder {
}
