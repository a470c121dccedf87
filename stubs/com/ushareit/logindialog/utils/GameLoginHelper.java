package com.ushareit.logindialog.utils;

/** Stand-in for the SHAREit login SDK's helper: the signed-in state of the local player. */
public final class GameLoginHelper {
    private static final GameLoginHelper INSTANCE = new GameLoginHelper();
    private boolean login;

    public static GameLoginHelper getInstance() {
        return INSTANCE;
    }

    public void login() {
        login = true;
    }

    public boolean isLogin() {
        return login;
    }

    public void logout() {
        login = false;
    }
}
