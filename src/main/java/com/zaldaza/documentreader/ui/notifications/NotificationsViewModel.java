/*
 * Declares nothing beyond the ViewModel base class.
 */
package com.zaldaza.documentreader.ui.notifications;

import androidx.lifecycle.ViewModel;

public class NotificationsViewModel extends ViewModel {
}
