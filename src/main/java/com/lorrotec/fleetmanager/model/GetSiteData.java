/*
 * Holds one site record as Strings with accessors: its id, primary landlord, company name, type,
 * agreement id and dates, and address. The fields have package access, so other classes in the
 * same package can read or set them without going through the accessors.
 */
package com.lorrotec.fleetmanager.model;

public class GetSiteData {

    /**
     * Has no annotations, so a mapper binds keys to these exact, mixed-case names, such as SITE_ID
     * and Primary_Landlord.
     */
    String SITE_ID;
    String Primary_Landlord;

    public String getPrimary_Landlord() {
        return Primary_Landlord;
    }

    public void setPrimary_Landlord(String primary_Landlord) {
        Primary_Landlord = primary_Landlord;
    }

    public String getSITE_ID() {
        return SITE_ID;
    }

    public void setSITE_ID(String SITE_ID) {
        this.SITE_ID = SITE_ID;
    }

    String Comp_name;
    String Site_Type;
    /**
     * The type and its text are stored separately, and nothing keeps the two consistent.
     */
    String Site_Type_Text;
    String Agr_ID;
    /**
     * The agreement dates are unparsed text, and nothing checks that the start comes before the
     * end.
     */
    String Agr_StartDate;
    String Agr_EndDate;
    String Site_Address;

    public String getComp_name() {
        return Comp_name;
    }

    public void setComp_name(String comp_name) {
        Comp_name = comp_name;
    }

    public String getSite_Type() {
        return Site_Type;
    }

    public void setSite_Type(String site_Type) {
        Site_Type = site_Type;
    }

    public String getSite_Type_Text() {
        return Site_Type_Text;
    }

    public void setSite_Type_Text(String site_Type_Text) {
        Site_Type_Text = site_Type_Text;
    }

    public String getAgr_ID() {
        return Agr_ID;
    }

    public void setAgr_ID(String agr_ID) {
        Agr_ID = agr_ID;
    }

    public String getAgr_StartDate() {
        return Agr_StartDate;
    }

    public void setAgr_StartDate(String agr_StartDate) {
        Agr_StartDate = agr_StartDate;
    }

    public String getAgr_EndDate() {
        return Agr_EndDate;
    }

    public void setAgr_EndDate(String agr_EndDate) {
        Agr_EndDate = agr_EndDate;
    }

    public String getSite_Address() {
        return Site_Address;
    }

    public void setSite_Address(String site_Address) {
        Site_Address = site_Address;
    }
}
