/*
 * Describes a user as returned by the login endpoint and kept in the stored session. The role is
 * held as an integer and exposed only as a name string through getRole. The one-argument
 * constructor builds a placeholder user that has only a role.
 */
package ru.dorvirio.dorvirio.restapi.models;

public class UserModel {

    private int id;
    private String login;
    private String email;
    /**
     * Gson uses the field names pass_hash and last_login_date as JSON keys, so renaming them
     * changes the serialized form and the stored session.
     */
    private String pass_hash;
    private int role;
    private long last_login_date;

    public UserModel(int id, String login, String email, String pass_hash, int role, long last_login_date) {
        this.id = id;
        this.login = login;
        this.email = email;
        this.pass_hash = pass_hash;
        this.role = role;
        this.last_login_date = last_login_date;
    }

    // создание пользователя по умолчанию с заданной ролью
    public UserModel(int role) {
        this.id = -1;
        this.login = "undefined";
        this.email = "undefined";
        this.pass_hash = "undefined";
        this.role = role;
        this.last_login_date = 0;
    }

    public int getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public String getEmail() {
        return email;
    }

    public String getPassHash() {
        return pass_hash;
    }

    public String getRole() {
        // Maps 0 through 4 onto role names. Any other value, such as 7 or -1, falls back to
        // non_auth_user, the same name as 0.
        switch (role) {
            case 0: return "non_auth_user";
            case 1: return "auth_user";
            case 2: return "client";
            case 3: return "moderator";
            case 4: return "admin";
            default: return "non_auth_user";
        }
    }

    public long getLastLoginDate() {
        return last_login_date;
    }
}
