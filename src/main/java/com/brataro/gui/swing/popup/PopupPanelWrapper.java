package com.brataro.gui.swing.popup;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An instance of the PopupPanel interface. This is used in conjunction with the PopupWizard class to popup an interface
 * to quickly enter information and then post the information to your application. Clients usually extend this
 * class (or implement the interface) to supply specific information.
 *
 * @see PopupWizard
 */

public class PopupPanelWrapper implements PopupPanelInterface {
    private PopupWizard popupWizard;
    private WatchList watchList = new WatchList();
    /**
     * Starts true, so the first isReady call marks a change only if the watch list reports not
     * ready.
     */
    private boolean isReady = true;
    private boolean hasChanged = false;
    /**
     * The watch list gets the same wizard, so watched components can report back to it.
     */
    public void setPopupWizard(PopupWizard popupWizard) {
        this.popupWizard = popupWizard;
        watchList.setPopupWizard(popupWizard);
    }
    public PopupWizard getPopupWizard() {
        return popupWizard;
    }

    /**
     * These defaults return null; PopupWizard then shows a placeholder label in place of a view or
     * summary.
     */
    public JComponent getSummary() {
        return null;
    }

    public JComponent getView() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    /**
     * Re-queries the watch list on every call. hasChanged compares only against the previous call,
     * so it covers just the latest pair of calls.
     */
    public boolean isReady() {
        boolean oldState = isReady;
        isReady = getWatchList().isReady();
        if (oldState!=isReady)
            hasChanged=true;
        else
            hasChanged=false;
        return isReady;
    }
    /**
     * Returns the WatchList used to monitor aspects of the popup so own can notified if a particular condition has changed.
     * @return watch list;
     */
    public WatchList getWatchList() {
        return watchList;
    }
    public Dimension getSize() {
        return null;
    }

}
