/*
 * Carries two arrays from one attendance detail reply, AttendanceDetails and LeaveTypeDetails,
 * which Gson fills independently of each other. Either list may be null when its key is absent
 * while the other is set, so each getter's result needs its own null check.
 */
package com.lorrotec.fleetmanager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAttendenceDetailMainResponse {

    @SerializedName("AttendanceDetails")
    @Expose
    private List<Attendance> attendanceDetails = null;
    @SerializedName("LeaveTypeDetails")
    @Expose
    private List<LeaveTypeDetail> leaveTypeDetails = null;

    public List<Attendance> getAttendanceDetails() {
        return attendanceDetails;
    }

    public void setAttendanceDetails(List<Attendance> attendanceDetails) {
        this.attendanceDetails = attendanceDetails;
    }

    public List<LeaveTypeDetail> getLeaveTypeDetails() {
        return leaveTypeDetails;
    }

    public void setLeaveTypeDetails(List<LeaveTypeDetail> leaveTypeDetails) {
        this.leaveTypeDetails = leaveTypeDetails;
    }
}
