/*
 * Mutable holder of five strings, each with a getter and setter and each starting null. Nothing
 * here reads or validates them.
 */
package com.lorrotec.fleetmanager.notification;

/**
 * What one push message shows and where tapping it leads.
 */
public class NotificationVO {

    /**
     * action and actionDestination are free text; whoever reads them decides which screen they
     * lead to.
     */
    private String title, message, imageUrl, action, actionDestination;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionDestination() {
        return actionDestination;
    }

    public void setActionDestination(String actionDestination) {
        this.actionDestination = actionDestination;
    }
}
