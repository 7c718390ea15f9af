// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.application;

public final class ApplicationManager {
    private static volatile Application application;

    public static Application getApplication() {
        return application;
    }

    /** Called by the host's loader once the plugin's services are known. */
    public static void setApplication(Application application) {
        ApplicationManager.application = application;
    }
}
