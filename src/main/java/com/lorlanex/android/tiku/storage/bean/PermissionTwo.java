package com.lorlanex.android.tiku.storage.bean;

/** One lock type of a question box and whether the user holds it (lock_type 0 papers, 1 solution videos). */
public class PermissionTwo {

    private Long id;
    private int lock_type;
    /**
     * May be null. lock_type is a primitive and reads 0 when unset, which is the paper lock.
     */
    private Boolean permission;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLock_type() {
        return lock_type;
    }

    public void setLock_type(int lock_type) {
        this.lock_type = lock_type;
    }

    public Boolean getPermission() {
        return permission;
    }

    public void setPermission(Boolean permission) {
        this.permission = permission;
    }
}
