package quaretia.life.com.vetstore.Clases_Generales;

/** Usuario de la lista de ingreso. */
public class Login_Usuarios {
}
