/*
 * Three photo actions; reordering the constants changes their ordinal() values.
 */
package com.lorrotec.fleetmanager.model;

public enum PhotoStatus {
    ADD_PHOTO,
    REMOVE_PHOTO,
    RETRY_PHOTO_UPLOAD
}
