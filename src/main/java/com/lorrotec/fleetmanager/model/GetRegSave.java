/*
 * Stores a task id, a check value and a registration date as a Realm database object. Each public
 * getter and setter goes through a realmGet$ or realmSet$ method. On an unmanaged instance those
 * methods touch the fields below, while a Realm proxy subclass supplies its own versions that read
 * and write the stored record.
 */
package com.lorrotec.fleetmanager.model;

import io.realm.GetRegSaveRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class GetRegSave extends RealmObject implements GetRegSaveRealmProxyInterface {
    private String TaskId;

    private String checkData;
    private String regDate;

    /**
     * Only a proxy instance gets its Realm object context injected, so a plain new GetRegSave
     * skips this step and stays unmanaged.
     */
    public GetRegSave() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTaskId() {
        return realmGet$TaskId();
    }

    public void setTaskId(String taskId) {
        realmSet$TaskId(taskId);
    }

    public String getCheckData() {
        return realmGet$checkData();
    }

    public void setCheckData(String checkData) {
        realmSet$checkData(checkData);
    }

    public String getRegDate() {
        return realmGet$regDate();
    }

    public void setRegDate(String regDate) {
        realmSet$regDate(regDate);
    }




    @Override
    public String toString() {
        // Built from the realmGet$ calls rather than the fields, so a managed object prints its
        // stored values, and an unset value prints as 'null'.
        return "GetRegSave{" +
                "TaskId='" + realmGet$TaskId() + '\'' +
                ", checkData='" + realmGet$checkData() + '\'' +
                ", regDate='" + realmGet$regDate() + '\'' +
                '}';
    }

    @Override
    public String realmGet$TaskId() {
        return TaskId;
    }

    @Override
    public String realmGet$checkData() {
        return checkData;
    }

    @Override
    public String realmGet$regDate() {
        return regDate;
    }

    @Override
    public void realmSet$TaskId(String taskId) {
        TaskId = taskId;
    }

    @Override
    public void realmSet$checkData(String checkData) {
        this.checkData = checkData;
    }

    @Override
    public void realmSet$regDate(String regDate) {
        this.regDate = regDate;
    }
}
