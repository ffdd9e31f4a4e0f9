package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** What the server last said each user may open in each question box, keyed by user and box. */
public class PermissionStorage {

    private static final String KIND = "permission";
    private static final PermissionStorage INSTANCE = new PermissionStorage();

    public static PermissionStorage getInstance() {
        return INSTANCE;
    }

    public void savePermissions(List<Permission> permissions) {
        for (Permission permission : permissions) {
            // The key combines user id and box id through StringUtils.intToString, the form
            // getPermission expects. The user id is also the group getPermissions lists. A
            // permission with a null user id throws a NullPointerException at intValue().
            TikuApp.getDbProxy().put(KIND, StringUtils.intToString(permission.getUserid().intValue(),
                    Long.valueOf(permission.getId())), permission.getUserid(), permission);
        }
    }

    /** the permission stored under a key made by StringUtils.intToString(userId, boxId) */
    public Permission getPermission(String key) {
        return TikuApp.getDbProxy().get(KIND, key, Permission.class);
    }

    /**
     * Only the user's permissions whose id, written as text, appears in boxIds. An empty boxIds
     * gives an empty list.
     */
    public List<Permission> getPermissions(int userId, List<String> boxIds) {
        List<Permission> result = new ArrayList<>();
        for (Permission permission : TikuApp.getDbProxy().list(KIND, (long) userId, Permission.class)) {
            if (boxIds.contains(String.valueOf(permission.getId()))) {
                result.add(permission);
            }
        }
        return result;
    }
}
