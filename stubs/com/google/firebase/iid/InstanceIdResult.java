/*
 * Stand-in for Firebase Instance ID (needs the Firebase project setup and its server, which are
 * not rebuilt): the device's messaging token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
