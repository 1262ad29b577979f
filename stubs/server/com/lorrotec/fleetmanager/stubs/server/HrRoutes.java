package com.lorrotec.fleetmanager.stubs.server;

/** Part of the stand-in server (see StandInServer). */
final class HrRoutes {

    private HrRoutes() {
    }

    static void register(StandInServer server) {
    }
}
