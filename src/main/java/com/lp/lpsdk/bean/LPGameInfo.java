/*
 * Process-wide role data held in statics, each value empty until the game sets it.
 * openRedirectPage reads the role id and server code from here. Values stay until replaced, so a
 * role change that is not reported keeps the old one.
 */
package com.lp.lpsdk.bean;

/**
 * The game's current role, as the game last reported it.
 */
public class LPGameInfo {
    private static String level = "";
    private static String roleId = "";
    private static String roleName = "";
    private static String serverCode = "";

    public static String getLevel() {
        return level;
    }

    public static void setLevel(String level) {
        LPGameInfo.level = level;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String roleId) {
        LPGameInfo.roleId = roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        LPGameInfo.roleName = roleName;
    }

    public static String getServerCode() {
        return serverCode;
    }

    public static void setServerCode(String serverCode) {
        LPGameInfo.serverCode = serverCode;
    }
}
