/*
 * Holds a user profile plus success, error and token fields; call parasePicture before reading
 * pictures, since only it fills that array.
 */
package com.letv.tvos.appstore.appmodule.login.model;

public class ThrUserInfoModel {

    public String errorCode;
    public String message;
    public boolean success;
    public String nickname;
    public String email;
    public String mobile;
    public int gender;
    public String username;
    public int status;
    public int uid;
    public String token;
    public String picture;
    public String[] pictures;

    /**
     * A null picture leaves pictures unchanged; "a,b" yields two entries.
     */
    public void parasePicture() {
        if(picture != null) {
            pictures = picture.split(",");
        }
    }

}
