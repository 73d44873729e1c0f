/*
 * Keeps the current user session in memory and in private SharedPreferences, stored as Gson JSON
 * under the key user. One eagerly created instance holds all the state. initPreferences must run
 * before any other method, because they use the preferences, editor and Gson that it sets.
 */
package ru.dorvirio.dorvirio.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ru.dorvirio.dorvirio.restapi.models.UserModel;

public class StoredPreferences {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Gson gson;
    private UserModel user;
    private static StoredPreferences instance = new StoredPreferences();

    private StoredPreferences() {}

    public void initPreferences(Context ctx) {
        instance.sharedPreferences = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        instance.editor = instance.sharedPreferences.edit();
        instance.gson = new Gson();
    }

    public void saveSession(UserModel model) {
        instance.user = model;
        instance.editor.putString("user", instance.gson.toJson(model));
        // commit writes synchronously, so the session is on disk when saveSession returns.
        instance.editor.commit();
    }

    public UserModel getSession() {
        if(instance.user != null)
          return instance.user;

        String jsonUser = instance.sharedPreferences.getString("user", "");
        // If parsing yields null, a fresh role-0 user is returned but instance.user stays null, so
        // the next call reads the preferences again.
        instance.user = instance.gson.fromJson(jsonUser, UserModel.class);
        return (instance.user!=null)?instance.user:new UserModel(0);
    }

    public void deleteSession() {
        // Caches a role-0 placeholder so that getSession returns it without reading the removed
        // key.
        instance.user = new UserModel(0);
        instance.editor.remove("user");
        instance.editor.commit();
    }

    public boolean isUserNotAuthorized() {
        // True for role 0 and for any role number outside 1 to 4.
        return instance.getSession().getRole().equals("non_auth_user");
    }

    public static StoredPreferences getInstance() {
        return instance;
    }
}
