package com.lorrotec.fleetmanager.stubs.server;

/** Part of the stand-in server (see StandInServer). */
final class VisitRoutes {

    private VisitRoutes() {
    }

    static void register(StandInServer server) {
    }
}
