package com.lorlanex.android.tiku.storage.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user holds of one question box: {@code permisson} set means the whole box is open; otherwise the
 * per-lock-type entries in {@code permissionTwos} say it.
 */
public class Permission {

    /**
     * The question box id. PermissionStorage uses it, written as text, in its key and when
     * matching box ids.
     */
    private Integer id;
    private Long userid;
    private Boolean permisson;
    /**
     * Starts out empty, so a permission with no entries gives an empty list unless null is set.
     */
    private List<PermissionTwo> permissionTwos = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    /**
     * May return null, so check before unboxing.
     */
    public Boolean getPermisson() {
        return permisson;
    }

    public void setPermisson(Boolean permisson) {
        this.permisson = permisson;
    }

    public List<PermissionTwo> getPermissionTwos() {
        return permissionTwos;
    }

    public void setPermissionTwos(List<PermissionTwo> permissionTwos) {
        this.permissionTwos = permissionTwos;
    }
}
