/*
 * Pairs a code with a display description, for an item picked from a list.
 */
package com.lorrotec.fleetmanager.model;

public class GetMaterialType {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The spinner shows the description.
     */
    @Override
    public String toString() {
        // Returns description as set, which is null if setDescription was never called.
        return description;
    }
}
