/*
 * Declares an empty public class with no fields or methods.
 */
package com.sysafen.viewer.util;

public class EpubView {
}
