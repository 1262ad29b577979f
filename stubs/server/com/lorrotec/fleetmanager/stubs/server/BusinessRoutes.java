package com.lorrotec.fleetmanager.stubs.server;

/** Part of the stand-in server (see StandInServer). */
final class BusinessRoutes {

    private BusinessRoutes() {
    }

    static void register(StandInServer server) {
    }
}
