/*
 * Adds no state or methods of its own to ViewModel.
 */
package com.zaldaza.documentreader.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
