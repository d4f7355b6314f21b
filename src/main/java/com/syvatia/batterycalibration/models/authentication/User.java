/*
 * User record that is both a Room row in the "users" table and a Gson-mapped JSON object. id is
 * the primary key without auto-generation. Equality and hashing cover all seven fields, so two
 * users differ if any one field differs.
 */
package com.syvatia.batterycalibration.models.authentication;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Entity(tableName = "users")
public class User {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;

    @SerializedName("roleId")
    private Integer roleId;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("avatar")
    private String avatarPath;

    @SerializedName("loginType")
    private String loginType;

    /**
     * The ad-free state is kept as text, not a boolean; isAdFree interprets it.
     */
    @SerializedName("ad_free")
    private String adFree;

    public String getAdFree() {
        return adFree;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getEmail() {
        return email;
    }

    public Integer getId() {
        return id;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * Delegates to LoginType.parseLoginType, so any non-null text yields BASIC and a null
     * loginType throws NullPointerException.
     */
    public LoginType getLoginTypeParsed() {
        return LoginType.parseLoginType(loginType);
    }

    public String getName() {
        return name;
    }

    public Integer getRoleId() {
        return roleId;
    }

    /**
     * True for any non-null, non-empty text whatever its content, e.g. "0"; only null or "" give
     * false.
     */
    public boolean isAdFree() {
        return adFree != null && !adFree.isEmpty();
    }

    public void setAdFree(String adFree) {
        this.adFree = adFree;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a User.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        User user = (User) obj;
        return Objects.equals(adFree, user.adFree)
                && Objects.equals(id, user.id)
                && Objects.equals(roleId, user.roleId)
                && Objects.equals(name, user.name)
                && Objects.equals(email, user.email)
                && Objects.equals(avatarPath, user.avatarPath)
                && Objects.equals(loginType, user.loginType);
    }

    /**
     * Hashes the same seven fields equals compares, keeping equal users at equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, roleId, name, email, avatarPath, loginType, adFree);
    }
}
