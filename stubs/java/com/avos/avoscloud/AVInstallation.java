/*
 * Stand-in for com.avos.avoscloud.AVInstallation (LeanCloud push, not served): this installation
 * of the app, the address of its pushes; its id is made once, on the first call.
 */
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation {

    private static AVInstallation current;

    /**
     * This id is made anew in each process and never stored, while LeanCloud keeps the
     * installation id on the device across launches.
     */
    private final String installationId = UUID.randomUUID().toString().replace("-", "");

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }
}
