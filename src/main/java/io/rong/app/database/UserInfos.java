package io.rong.app.database;

/**
 * Entity mapped to table "USER_INFOS" (in the form greenDAO's generator gives):
 * the users the IM screens show, friends (status "1") and system entries (status "0").
 */
public class UserInfos {

    /** Not-null value. */
    private String userid;
    /**
     * username, portrait and status may be null and are then stored as NULL.
     */
    private String username;
    private String portrait;
    private String status;

    /**
     * Needed so callers can build an entity and fill it through setters.
     */
    public UserInfos() {
    }

    public UserInfos(String userid) {
        this.userid = userid;
    }

    /**
     * Argument order matches the column order readEntity reads: 0 userid, 1 username, 2 portrait,
     * 3 status.
     */
    public UserInfos(String userid, String username, String portrait, String status) {
        this.userid = userid;
        this.username = username;
        this.portrait = portrait;
        this.status = status;
    }

    /** Not-null value. */
    public String getUserid() {
        return userid;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
