/* Stand-in for the maker's account module (com.lorlanex.android.account), not served: the user entity. */
package com.lorlanex.android.account.entity;

public class User {
    private long id;
    private String name;
    private String nickName;
    private String face;
    private String passport;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    /** The sign-in token. */
    public String getPassport() { return passport; }
    public void setPassport(String passport) { this.passport = passport; }
}
