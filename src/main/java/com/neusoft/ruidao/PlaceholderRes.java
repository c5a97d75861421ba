/*
 * Declares an empty final class with no members or behavior.
 */
package com.neusoft.ruidao;

public final class PlaceholderRes {
}
