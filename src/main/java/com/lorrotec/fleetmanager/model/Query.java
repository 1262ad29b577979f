/*
 * Plain holder of five String values, read and written through accessors: query ID, process, type,
 * disclaimer and parent ID.
 */
package com.lorrotec.fleetmanager.model;

public class Query {

    private String Query_id;
    private String Process;

    public String getQuery_id() {
        return Query_id;
    }

    /**
     * Setters assign without this because the parameter names start lower case and the field names
     * upper case.
     */
    public void setQuery_id(String query_id) {
        Query_id = query_id;
    }

    public String getProcess() {
        return Process;
    }

    public void setProcess(String process) {
        Process = process;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDisclaimer() {
        return Disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        Disclaimer = disclaimer;
    }

    private String Type;
    private String Disclaimer;

    public String getParent_Id() {
        return Parent_Id;
    }

    public void setParent_Id(String parent_Id) {
        Parent_Id = parent_Id;
    }

    /**
     * Parent_Id is only text; nothing here links it to another Query.
     */
    private String Parent_Id;
}
