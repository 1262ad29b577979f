/*
 * Same code-and-description shape as RentSpinnerMainResponse, kept as its own type for site types.
 */
package com.lorrotec.fleetmanager.model;

public class RentSiteTypes extends RentSpinnerMainResponse {
}
