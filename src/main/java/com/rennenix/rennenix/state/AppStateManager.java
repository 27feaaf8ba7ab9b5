package com.rennenix.rennenix.state;

/**
 * Process-wide singleton; AppController.onCreate calls init() once in the main process.
 */
public class AppStateManager {

    private static AppStateManager instance;

    private boolean initialized;

    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }
}
