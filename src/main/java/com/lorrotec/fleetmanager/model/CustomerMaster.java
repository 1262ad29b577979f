/*
 * Holds a full customer master record as strings: identity and address, region, phone numbers,
 * pincode, and a location flag with coordinates. It also keeps a contact person, number and email
 * for each of the IT, FIN, AS and OTH groups, plus NATURE_OF_B and ACCOUNT_CATEGORY. Every field
 * has a getter and setter that store and return the value as given with no validation, so unset
 * fields read as null. It shares field names such as CUST_ID, NAME and LOC_LAT with Customer, but
 * neither class converts to the other, so copying between them is field by field.
 */
package com.lorrotec.fleetmanager.model;

/**
 * Unlike Customer, this class does not implement Serializable, so ObjectOutputStream rejects an
 * instance with NotSerializableException.
 */
public class CustomerMaster {
    private String CUST_ID;
    private String NAME;
    private String ADDRESS_1;
    private String STATE;
    private String ZONE;
    private String CITY;
    private String BRANCH;
    private String MOBILE_NO;
    /**
     * CUST_ALT_NO is stored independently of MOBILE_NO; nothing checks that the two differ or hold
     * digits only.
     */
    private String CUST_ALT_NO;
    /**
     * Kept as a string, so leading zeros are preserved exactly as received.
     */
    private String PINCODE;
    /**
     * LOC_FLAG is stored as given, and nothing here ties its value to whether LOC_LAT and LOC_LONG
     * are set, so callers must check the coordinates themselves.
     */
    private String LOC_FLAG;
    /**
     * Coordinates are strings and must be parsed before numeric use; Double.parseDouble on an
     * unset (null) value throws.
     */
    private String LOC_LAT;
    private String LOC_LONG;

    /**
     * Each contact group keeps a person, a number and an email, but the email field names differ
     * between groups: IT_EMAIL_ID, FIN_CONTACT_EMAIL_ID, AS_CONTACT_EMAIL and OTHE_CONTACT_EMAIL.
     * Code that builds accessor names from a group prefix must use these exact names.
     */
    private String IT_CONTACT_PERSON;
    private String IT_CONTACT_NO;
    private String IT_EMAIL_ID;

    private String FIN_CONTACT_PERSON;
    private String FIN_CONTACT_NO;
    private String FIN_CONTACT_EMAIL_ID;
    private String AS_CONTACT_PERSON;
    private String AS_CONTACT_NO;
    private String AS_CONTACT_EMAIL;
    private String OTH_CONTACT_PERSON;
    private String OTH_CONTACT_NO;
    private String OTHE_CONTACT_EMAIL;

    private String NATURE_OF_B;
    private String ACCOUNT_CATEGORY;

    public String getLOC_LAT() {
        return LOC_LAT;
    }

    /**
     * Setters use this because the parameter shares the field's name; without it the value would
     * be written back to the parameter and the field would stay null.
     */
    public void setLOC_LAT(String LOC_LAT) {
        this.LOC_LAT = LOC_LAT;
    }

    public String getLOC_LONG() {
        return LOC_LONG;
    }

    public void setLOC_LONG(String LOC_LONG) {
        this.LOC_LONG = LOC_LONG;
    }

    public String getLOC_FLAG() {
        return LOC_FLAG;
    }

    public void setLOC_FLAG(String LOC_FLAG) {
        this.LOC_FLAG = LOC_FLAG;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getADDRESS_1() {
        return ADDRESS_1;
    }

    public void setADDRESS_1(String ADDRESS_1) {
        this.ADDRESS_1 = ADDRESS_1;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getCUST_ALT_NO() {
        return CUST_ALT_NO;
    }

    public void setCUST_ALT_NO(String CUST_ALT_NO) {
        this.CUST_ALT_NO = CUST_ALT_NO;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public void setBRANCH(String BRANCH) {
        this.BRANCH = BRANCH;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getPINCODE() {
        return PINCODE;
    }

    public void setPINCODE(String PINCODE) {
        this.PINCODE = PINCODE;
    }

    public String getIT_CONTACT_PERSON() {
        return IT_CONTACT_PERSON;
    }

    public void setIT_CONTACT_PERSON(String IT_CONTACT_PERSON) {
        this.IT_CONTACT_PERSON = IT_CONTACT_PERSON;
    }

    public String getIT_CONTACT_NO() {
        return IT_CONTACT_NO;
    }

    public void setIT_CONTACT_NO(String IT_CONTACT_NO) {
        this.IT_CONTACT_NO = IT_CONTACT_NO;
    }

    public String getIT_EMAIL_ID() {
        return IT_EMAIL_ID;
    }

    public void setIT_EMAIL_ID(String IT_EMAIL_ID) {
        this.IT_EMAIL_ID = IT_EMAIL_ID;
    }

    public String getFIN_CONTACT_PERSON() {
        return FIN_CONTACT_PERSON;
    }

    public void setFIN_CONTACT_PERSON(String FIN_CONTACT_PERSON) {
        this.FIN_CONTACT_PERSON = FIN_CONTACT_PERSON;
    }

    public String getFIN_CONTACT_NO() {
        return FIN_CONTACT_NO;
    }

    public void setFIN_CONTACT_NO(String FIN_CONTACT_NO) {
        this.FIN_CONTACT_NO = FIN_CONTACT_NO;
    }

    public String getFIN_CONTACT_EMAIL_ID() {
        return FIN_CONTACT_EMAIL_ID;
    }

    public void setFIN_CONTACT_EMAIL_ID(String FIN_CONTACT_EMAIL_ID) {
        this.FIN_CONTACT_EMAIL_ID = FIN_CONTACT_EMAIL_ID;
    }

    public String getAS_CONTACT_PERSON() {
        return AS_CONTACT_PERSON;
    }

    public void setAS_CONTACT_PERSON(String AS_CONTACT_PERSON) {
        this.AS_CONTACT_PERSON = AS_CONTACT_PERSON;
    }

    public String getAS_CONTACT_NO() {
        return AS_CONTACT_NO;
    }

    public void setAS_CONTACT_NO(String AS_CONTACT_NO) {
        this.AS_CONTACT_NO = AS_CONTACT_NO;
    }

    public String getAS_CONTACT_EMAIL() {
        return AS_CONTACT_EMAIL;
    }

    public void setAS_CONTACT_EMAIL(String AS_CONTACT_EMAIL) {
        this.AS_CONTACT_EMAIL = AS_CONTACT_EMAIL;
    }

    public String getOTH_CONTACT_PERSON() {
        return OTH_CONTACT_PERSON;
    }

    public void setOTH_CONTACT_PERSON(String OTH_CONTACT_PERSON) {
        this.OTH_CONTACT_PERSON = OTH_CONTACT_PERSON;
    }

    public String getOTH_CONTACT_NO() {
        return OTH_CONTACT_NO;
    }

    public void setOTH_CONTACT_NO(String OTH_CONTACT_NO) {
        this.OTH_CONTACT_NO = OTH_CONTACT_NO;
    }

    public String getOTHE_CONTACT_EMAIL() {
        return OTHE_CONTACT_EMAIL;
    }

    public void setOTHE_CONTACT_EMAIL(String OTHE_CONTACT_EMAIL) {
        this.OTHE_CONTACT_EMAIL = OTHE_CONTACT_EMAIL;
    }

    public String getNATURE_OF_B() {
        return NATURE_OF_B;
    }

    public void setNATURE_OF_B(String NATURE_OF_B) {
        this.NATURE_OF_B = NATURE_OF_B;
    }

    public String getACCOUNT_CATEGORY() {
        return ACCOUNT_CATEGORY;
    }

    public void setACCOUNT_CATEGORY(String ACCOUNT_CATEGORY) {
        this.ACCOUNT_CATEGORY = ACCOUNT_CATEGORY;
    }
}
