/*
 * Same code-and-description shape as RentSpinnerMainResponse, kept as its own type for site
 * statuses.
 */
package com.lorrotec.fleetmanager.model;

public class RentSiteStatus extends RentSpinnerMainResponse {
}
