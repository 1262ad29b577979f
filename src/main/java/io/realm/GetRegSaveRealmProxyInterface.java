/*
 * Declares a getter and setter pair for each of three string fields: checkData, regDate and
 * TaskId.
 */
package io.realm;

public interface GetRegSaveRealmProxyInterface {
    public String realmGet$checkData();
    public void realmSet$checkData(String value);
    public String realmGet$regDate();
    public void realmSet$regDate(String value);
    public String realmGet$TaskId();
    public void realmSet$TaskId(String value);
}
