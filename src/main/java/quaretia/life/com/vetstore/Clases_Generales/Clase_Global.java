/*
 * Holds a token and a username in static fields, so values set through any instance, even one made
 * with new, are shared across the process.
 */
package quaretia.life.com.vetstore.Clases_Generales;

import android.app.Application;

public class Clase_Global extends Application{

    private static String token;
    private static String user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return user;
    }

    public void setUsername(String username) {
        this.user = username;
    }

}
