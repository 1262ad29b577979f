/*
 * Callback through which the video list reports a tapped item's position and link.
 */
package com.lorrotec.fleetmanager.fragments;

public interface TroubleshootVideos {
    void clickVideosData(int pos,String videoLink);
}
