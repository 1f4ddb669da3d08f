/*
 * Holds user profile fields; parasePicture fills pictures by splitting picture on commas and
 * leaves pictures unchanged when picture is null.
 */
package com.letv.tvos.appstore.appmodule.login.model;

public class UserInfoModel {
    public String nickname;
    public String email;
    public String mobile;
    public int gender;
    public String username;
    public int status;
    public int uid;
    public String picture;
    public String[] pictures;
    public void parasePicture() {
        if(picture != null) {
            pictures = picture.split(",");
        }
    }
}
