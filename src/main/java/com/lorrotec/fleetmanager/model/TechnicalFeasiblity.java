/*
 * Holds one task's customer and connection details as eleven plain strings, with an accessor pair
 * for each. The class is Serializable and every field is a String, so an instance can go through
 * Java serialization with no extra handling.
 */
package com.lorrotec.fleetmanager.model;

import java.io.Serializable;

public class TechnicalFeasiblity implements Serializable {

    /**
     * All eleven fields share one package-private declaration, so classes in this package can read
     * them without the accessors; none has an initial value, so each starts as null.
     */
    String task_uid, NAME, caf_number, subscriber_uid, contact_phone, conn_type, PLAN, ctype, city, cust_class, address;

    public String getCaf_number() {
        return caf_number;
    }

    public void setCaf_number(String caf_number) {
        this.caf_number = caf_number;
    }


    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getTask_uid() {
        return task_uid;
    }

    public void setTask_uid(String task_uid) {
        this.task_uid = task_uid;
    }

    public String getSubscriber_uid() {
        return subscriber_uid;
    }

    public void setSubscriber_uid(String subscriber_uid) {
        this.subscriber_uid = subscriber_uid;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    /**
     * Stores the number as given, with no format or length check.
     */
    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getConn_type() {
        return conn_type;
    }

    public void setConn_type(String conn_type) {
        this.conn_type = conn_type;
    }

    public String getPLAN() {
        return PLAN;
    }

    public void setPLAN(String PLAN) {
        this.PLAN = PLAN;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCust_class() {
        return cust_class;
    }

    public void setCust_class(String cust_class) {
        this.cust_class = cust_class;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
