/*
 * Subclasses FileProvider unchanged, giving it a distinct class name.
 */
package com.sysafen.viewer.screen;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
