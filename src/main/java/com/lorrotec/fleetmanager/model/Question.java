/*
 * Pairs a question code with its answer, both held as Strings.
 */
package com.lorrotec.fleetmanager.model;

public class Question {

    private String qUECODE;
    private String qUEAns;

    /**
     * The only constructor takes both values, and either may still be null.
     */
    public Question(String qUECODE, String qUEAns) {
        this.qUECODE = qUECODE;
        this.qUEAns = qUEAns;
    }

    public String getQUECODE() {
        return qUECODE;
    }

    public void setQUECODE(String qUECODE) {
        this.qUECODE = qUECODE;
    }

    public String getQUEAns() {
        return qUEAns;
    }

    public void setQUEAns(String qUEAns) {
        this.qUEAns = qUEAns;
    }
}
