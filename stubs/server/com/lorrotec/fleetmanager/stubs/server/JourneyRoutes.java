package com.lorrotec.fleetmanager.stubs.server;

/** Part of the stand-in server (see StandInServer). */
final class JourneyRoutes {

    private JourneyRoutes() {
    }

    static void register(StandInServer server) {
    }
}
