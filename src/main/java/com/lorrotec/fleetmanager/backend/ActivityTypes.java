/*
 * Enumerates ten named activity types as plain constants carrying no data.
 */
package com.lorrotec.fleetmanager.backend;

public enum ActivityTypes {
    CUSTOMER_MST,
    CAF_DP_QUERY,
    TECH_FEASIBILITY,
    MINI_CAF,
    PLAN,
    HOME_F001,
    HOME_F002,
    HOME_F003,
    HOME_F004,
    HOME_F005,
}
