package com.lorrotec.fleetmanager.backend;

/**
 * Single-method callback; what refresh reloads is left to the implementer.
 */
public interface Refresher {
    public void refresh();
}
