/*
 * Adds nothing to FileProvider; it behaves like the library class under its own name.
 */
package com.sysafen.viewer.view;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
