/*
 * An empty class with no fields, constructors or methods.
 */
package com.wellelor.modul.safebox.hile;

public class DirectoryAudio {
}
