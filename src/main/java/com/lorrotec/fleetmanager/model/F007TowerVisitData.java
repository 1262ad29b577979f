/*
 * Holds one record of text fields, with a getter and setter per field, to be filled piece by piece
 * and then passed around or serialized whole. It repeats the person groups and unprefixed fields
 * of F007MarkVisitData. It adds nominal and surveyed latitude and longitude, building and
 * structure measurements, owner and rent fields, and city, address and a second zone field. No
 * value is parsed, checked or derived, and each getter returns the last value set, or null. The
 * class extends nothing, so the shared fields are separate copies, and a change to one of the two
 * classes does not reach the other.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

/**
 * Like F007MarkVisitData, this class declares no serialVersionUID. Any change to the field list
 * therefore changes the derived value and breaks deserialization of instances written earlier.
 */
public class F007TowerVisitData implements Serializable{

	/**
	 * All fields are declared in one statement, so each is a String that defaults to null. A field
	 * added here still needs a getter and setter written by hand, because nothing generates them.
	 */
	private String SITE_NAME,LAT_ASPER_NOMINAL,LONG_ASPER_NOMINAL,LAT_SURVEYED,LONG_SURVEYED,
	TYPE_OF_TOWER,BUILDING_HEIGHT,REMARKS,AGREED_RENT_PERMONTH,OWNER_CONTACT_NO,OWNER_NAME,
	SITEACCESS,AVAILABLE_AREA,WALL_THICKNESS,COLUMN_SIZE,EB_LINE_AVAIL_DIST,AVAIL_OF_TEMP_EBCONN,
	NEAREST_TOWER_DISTANCE,FH_EMP_ID,FH_MOBILE_NO,FH_DESIG,FH_NAME,FI_EMP_ID,FI_MOBILE_NO,FI_DESIG,
	FI_NAME,FT_EMP_ID,FT_MOBILE_NO,FT_DESIG,FT_NAME,CH_EMP_ID,CH_MOBILE_NO,CH_DESIG,CH_NAME,USER_NAME,
	MOBILE_NO,ZONE,VISIT_DATE,BATCH_ID,IMG_PATH,VLONG,VLAT,DESIG,NOMINATION_BY_OPCO,CITY,ADDRESS,VZONE;

	/**
	 * VZONE is a separate field from ZONE. Neither setter touches the other field, so a record can
	 * hold two different zone values at once.
	 */
	public String getVZONE() {
		return VZONE;
	}

	public void setVZONE(String VZONE) {
		this.VZONE = VZONE;
	}

	public String getCITY() {
		return CITY;
	}

	public void setCITY(String CITY) {
		this.CITY = CITY;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public String getNOMINATION_BY_OPCO() {
		return NOMINATION_BY_OPCO;
	}

	public void setNOMINATION_BY_OPCO(String NOMINATION_BY_OPCO) {
		this.NOMINATION_BY_OPCO = NOMINATION_BY_OPCO;
	}

	public String getSITE_NAME() {
		return SITE_NAME;
	}

	public void setSITE_NAME(String SITE_NAME) {
		this.SITE_NAME = SITE_NAME;
	}

	/**
	 * The nominal pair and the surveyed pair below are stored independently. Nothing compares them
	 * or computes the offset between them, so any distance check must first parse all four
	 * strings.
	 */
	public String getLAT_ASPER_NOMINAL() {
		return LAT_ASPER_NOMINAL;
	}

	public void setLAT_ASPER_NOMINAL(String LAT_ASPER_NOMINAL) {
		this.LAT_ASPER_NOMINAL = LAT_ASPER_NOMINAL;
	}

	public String getLONG_ASPER_NOMINAL() {
		return LONG_ASPER_NOMINAL;
	}

	public void setLONG_ASPER_NOMINAL(String LONG_ASPER_NOMINAL) {
		this.LONG_ASPER_NOMINAL = LONG_ASPER_NOMINAL;
	}

	public String getLAT_SURVEYED() {
		return LAT_SURVEYED;
	}

	public void setLAT_SURVEYED(String LAT_SURVEYED) {
		this.LAT_SURVEYED = LAT_SURVEYED;
	}

	public String getLONG_SURVEYED() {
		return LONG_SURVEYED;
	}

	public void setLONG_SURVEYED(String LONG_SURVEYED) {
		this.LONG_SURVEYED = LONG_SURVEYED;
	}

	public String getTYPE_OF_TOWER() {
		return TYPE_OF_TOWER;
	}

	public void setTYPE_OF_TOWER(String TYPE_OF_TOWER) {
		this.TYPE_OF_TOWER = TYPE_OF_TOWER;
	}

	public String getBUILDING_HEIGHT() {
		return BUILDING_HEIGHT;
	}

	public void setBUILDING_HEIGHT(String BUILDING_HEIGHT) {
		this.BUILDING_HEIGHT = BUILDING_HEIGHT;
	}

	public String getREMARKS() {
		return REMARKS;
	}

	public void setREMARKS(String REMARKS) {
		this.REMARKS = REMARKS;
	}

	/**
	 * The rent is kept as text, so the caller must parse it before doing arithmetic. A value such
	 * as "12,000" would make a plain Integer.parseInt throw NumberFormatException.
	 */
	public String getAGREED_RENT_PERMONTH() {
		return AGREED_RENT_PERMONTH;
	}

	public void setAGREED_RENT_PERMONTH(String AGREED_RENT_PERMONTH) {
		this.AGREED_RENT_PERMONTH = AGREED_RENT_PERMONTH;
	}

	public String getOWNER_CONTACT_NO() {
		return OWNER_CONTACT_NO;
	}

	public void setOWNER_CONTACT_NO(String OWNER_CONTACT_NO) {
		this.OWNER_CONTACT_NO = OWNER_CONTACT_NO;
	}

	public String getOWNER_NAME() {
		return OWNER_NAME;
	}

	public void setOWNER_NAME(String OWNER_NAME) {
		this.OWNER_NAME = OWNER_NAME;
	}

	public String getSITEACCESS() {
		return SITEACCESS;
	}

	public void setSITEACCESS(String SITEACCESS) {
		this.SITEACCESS = SITEACCESS;
	}

	public String getAVAILABLE_AREA() {
		return AVAILABLE_AREA;
	}

	public void setAVAILABLE_AREA(String AVAILABLE_AREA) {
		this.AVAILABLE_AREA = AVAILABLE_AREA;
	}

	/**
	 * Measurements such as wall thickness and column size have no separate unit field, so the unit
	 * is only whatever the stored text itself contains.
	 */
	public String getWALL_THICKNESS() {
		return WALL_THICKNESS;
	}

	public void setWALL_THICKNESS(String WALL_THICKNESS) {
		this.WALL_THICKNESS = WALL_THICKNESS;
	}

	public String getCOLUMN_SIZE() {
		return COLUMN_SIZE;
	}

	public void setCOLUMN_SIZE(String COLUMN_SIZE) {
		this.COLUMN_SIZE = COLUMN_SIZE;
	}

	/**
	 * Distances are stored unparsed, like the other measurements. An empty string and null are
	 * kept as distinct values, and nothing here treats them as zero.
	 */
	public String getEB_LINE_AVAIL_DIST() {
		return EB_LINE_AVAIL_DIST;
	}

	public void setEB_LINE_AVAIL_DIST(String EB_LINE_AVAIL_DIST) {
		this.EB_LINE_AVAIL_DIST = EB_LINE_AVAIL_DIST;
	}

	public String getAVAIL_OF_TEMP_EBCONN() {
		return AVAIL_OF_TEMP_EBCONN;
	}

	public void setAVAIL_OF_TEMP_EBCONN(String AVAIL_OF_TEMP_EBCONN) {
		this.AVAIL_OF_TEMP_EBCONN = AVAIL_OF_TEMP_EBCONN;
	}

	public String getNEAREST_TOWER_DISTANCE() {
		return NEAREST_TOWER_DISTANCE;
	}

	public void setNEAREST_TOWER_DISTANCE(String NEAREST_TOWER_DISTANCE) {
		this.NEAREST_TOWER_DISTANCE = NEAREST_TOWER_DISTANCE;
	}

	/**
	 * The CH_DESIG accessors are placed apart from the other CH accessors further down. This
	 * placement has no effect on behaviour.
	 */
	public String getCH_DESIG() {
		return CH_DESIG;
	}

	public void setCH_DESIG(String CH_DESIG) {
		this.CH_DESIG = CH_DESIG;
	}

	public String getFH_EMP_ID() {
		return FH_EMP_ID;
	}

	public void setFH_EMP_ID(String FH_EMP_ID) {
		this.FH_EMP_ID = FH_EMP_ID;
	}

	public String getFH_MOBILE_NO() {
		return FH_MOBILE_NO;
	}

	public void setFH_MOBILE_NO(String FH_MOBILE_NO) {
		this.FH_MOBILE_NO = FH_MOBILE_NO;
	}

	public String getFH_DESIG() {
		return FH_DESIG;
	}

	public void setFH_DESIG(String FH_DESIG) {
		this.FH_DESIG = FH_DESIG;
	}

	public String getFH_NAME() {
		return FH_NAME;
	}

	public void setFH_NAME(String FH_NAME) {
		this.FH_NAME = FH_NAME;
	}

	public String getFI_EMP_ID() {
		return FI_EMP_ID;
	}

	public void setFI_EMP_ID(String FI_EMP_ID) {
		this.FI_EMP_ID = FI_EMP_ID;
	}

	public String getFI_MOBILE_NO() {
		return FI_MOBILE_NO;
	}

	public void setFI_MOBILE_NO(String FI_MOBILE_NO) {
		this.FI_MOBILE_NO = FI_MOBILE_NO;
	}

	public String getFI_DESIG() {
		return FI_DESIG;
	}

	public void setFI_DESIG(String FI_DESIG) {
		this.FI_DESIG = FI_DESIG;
	}

	public String getFI_NAME() {
		return FI_NAME;
	}

	public void setFI_NAME(String FI_NAME) {
		this.FI_NAME = FI_NAME;
	}

	public String getFT_EMP_ID() {
		return FT_EMP_ID;
	}

	public void setFT_EMP_ID(String FT_EMP_ID) {
		this.FT_EMP_ID = FT_EMP_ID;
	}

	public String getFT_MOBILE_NO() {
		return FT_MOBILE_NO;
	}

	public void setFT_MOBILE_NO(String FT_MOBILE_NO) {
		this.FT_MOBILE_NO = FT_MOBILE_NO;
	}

	public String getFT_DESIG() {
		return FT_DESIG;
	}

	public void setFT_DESIG(String FT_DESIG) {
		this.FT_DESIG = FT_DESIG;
	}

	public String getFT_NAME() {
		return FT_NAME;
	}

	public void setFT_NAME(String FT_NAME) {
		this.FT_NAME = FT_NAME;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String USER_NAME) {
		this.USER_NAME = USER_NAME;
	}

	public String getMOBILE_NO() {
		return MOBILE_NO;
	}

	public void setMOBILE_NO(String MOBILE_NO) {
		this.MOBILE_NO = MOBILE_NO;
	}

	public String getZONE() {
		return ZONE;
	}

	public void setZONE(String ZONE) {
		this.ZONE = ZONE;
	}

	public String getVISIT_DATE() {
		return VISIT_DATE;
	}

	public void setVISIT_DATE(String VISIT_DATE) {
		this.VISIT_DATE = VISIT_DATE;
	}

	public String getBATCH_ID() {
		return BATCH_ID;
	}

	public void setBATCH_ID(String BATCH_ID) {
		this.BATCH_ID = BATCH_ID;
	}

	public String getIMG_PATH() {
		return IMG_PATH;
	}

	public void setIMG_PATH(String IMG_PATH) {
		this.IMG_PATH = IMG_PATH;
	}

	/**
	 * VLONG and VLAT are separate from the nominal and surveyed coordinate pairs. Setting one pair
	 * never fills another, and all of them stay unparsed strings.
	 */
	public String getVLONG() {
		return VLONG;
	}

	public void setVLONG(String VLONG) {
		this.VLONG = VLONG;
	}

	public String getVLAT() {
		return VLAT;
	}

	public void setVLAT(String VLAT) {
		this.VLAT = VLAT;
	}

	/**
	 * DESIG is a separate field from the four prefixed DESIG fields, and setting it leaves them
	 * unchanged.
	 */
	public String getDESIG() {
		return DESIG;
	}

	public void setDESIG(String DESIG) {
		this.DESIG = DESIG;
	}

	public String getCH_EMP_ID() {
		return CH_EMP_ID;
	}

	public void setCH_EMP_ID(String CH_EMP_ID) {
		this.CH_EMP_ID = CH_EMP_ID;
	}

	public String getCH_NAME() {
		return CH_NAME;
	}

	public void setCH_NAME(String CH_NAME) {
		this.CH_NAME = CH_NAME;
	}

	/**
	 * This is the last accessor pair. A new field needs its getter and setter named get or set
	 * plus the exact field name, matching every pair above.
	 */
	public String getCH_MOBILE_NO() {
		return CH_MOBILE_NO;
	}

	public void setCH_MOBILE_NO(String CH_MOBILE_NO) {
		this.CH_MOBILE_NO = CH_MOBILE_NO;
	}

	
	
}
