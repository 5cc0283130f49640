// Stand-in for the app's server and the PayU gateway: answers every URL the app calls from an in-memory H2 database.
package servidor;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.KeyStore;
import java.sql.*;
import java.util.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import org.json.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Servidor {
    interface Ruta { Object atender(Map<String, String> p, String cuerpo) throws Exception; }

    static final Map<String, Ruta> rutas = new HashMap<>();
    static final String IMG = "http://www.vetstore.example/img/", PAYU = "https://api.payu.example/payu/";
    static final Set<String> tablas = new HashSet<>();
    static Connection db;
    static String dir, forzado;

    public static void main(String[] a) throws Exception {
        dir = a.length > 0 ? a[0] : "stubs/servidor";
        db = DriverManager.getConnection("jdbc:h2:mem:vetstore;MODE=MySQL;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE");
        Matcher m = Pattern.compile("CREATE TABLE (\\w+)").matcher(Files.readString(Path.of(dir, "esquema.sql")));
        while (m.find()) tablas.add(m.group(1));
        cargar();
        rutas();
        char[] clave = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/target/servidor.p12")) { ks.load(in, clave); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, clave);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        h.createContext("/", Servidor::atender);
        s.createContext("/", Servidor::atender);
        h.start();
        s.start();
        System.out.println("Servidor listo en 127.0.0.1:80 y :443");
    }

    static void cargar() throws SQLException {
        try (Statement st = db.createStatement()) {
            for (String f : new String[]{"esquema.sql", "datos.sql"})
                st.execute("RUNSCRIPT FROM '" + Path.of(dir, f) + "' CHARSET 'UTF-8'");
        }
    }

    static void r(Ruta f, String... paths) { for (String p : paths) rutas.put(p, f); }

    static void rutas() {
        String L = "/vet_life/";
        r((p, c) -> {
            JSONArray a = q("SELECT id FROM usuarios WHERE username=? AND password=?", p.get("username"), p.get("password"));
            return a.isEmpty() ? ok(0, "Usuario o contraseña incorrectos") : ok(1, "Bienvenido").put("id", a.getJSONObject(0).getInt("id"));
        }, "/api/login.php");
        r((p, c) -> {
            String u = p.getOrDefault("username", "").trim(), pw = p.getOrDefault("password", "");
            if (u.isEmpty() || pw.isEmpty()) return ok(0, "Usuario y contraseña son obligatorios");
            if (!q("SELECT id FROM usuarios WHERE username=?", u).isEmpty()) return ok(0, "El usuario ya existe");
            ins("INSERT INTO usuarios(username,password,correo,imagen) VALUES(?,?,?,?)", u, pw, p.get("correo"), IMG + "usuario.png");
            return ok(1, "Usuario registrado");
        }, "/api/registro.php");
        r((p, c) -> q("SELECT imagen FROM usuarios WHERE id=?", p.get("idUsuario")), "/api/img_menu_principal.php");
        r((p, c) -> q("SELECT id FROM usuarios WHERE correo=?", p.get("correo")).isEmpty()
                ? ok(0, "No hay una cuenta con ese correo") : ok(1, "Cuenta encontrada"), L + "validacion_cuenta.php");
        r((p, c) -> u("UPDATE usuarios SET password=? WHERE correo=?", p.get("password"), p.get("correo")) > 0
                ? ok(1, "Contraseña actualizada") : ok(0, "No hay una cuenta con ese correo"), L + "recuperar_password.php");
        String MAPA = "SELECT tienId, lat, lng, tienNombre, tienDescripcion FROM tiendas ";
        r((p, c) -> q(MAPA + "ORDER BY tienId"), L + "info_map_general.php");
        r((p, c) -> q(MAPA + "WHERE idCategoria=? ORDER BY tienId", p.get("idTiendas")), L + "info_map_cat.php");
        String CAT = "SELECT tienId, tienImagen, tienNombre, tienDescripcion FROM tiendas WHERE ";
        r((p, c) -> q(CAT + "idCategoria=? ORDER BY tienId", p.get("idCat")), L + "info_cliente_cat.php");
        r((p, c) -> q(CAT + "LOWER(tienNombre) LIKE ? OR LOWER(tienDescripcion) LIKE ? ORDER BY tienId",
                like(p.get("buscar_cats")), like(p.get("buscar_cats"))), L + "buscar_categoria.php");
        r((p, c) -> q("SELECT tienId, tienNombre, tienDescripLong, tienNumeroTel, tienImagen AS imgt_url FROM tiendas WHERE tienId=?",
                p.get("idTienda")), L + "info_cliente.php");
        String PYS = "SELECT p.pysId, p.pysImagen, p.pysNombre, p.pysDescripcion, p.pysPrecio, t.tienNombre FROM productos p JOIN tiendas t ON t.tienId=p.tienId WHERE ";
        r((p, c) -> q(PYS + "p.tienId=? ORDER BY p.pysId", p.get("idPyS")), L + "info_cliente_pyp.php");
        r((p, c) -> q(PYS + "LOWER(p.pysNombre) LIKE ? OR LOWER(p.pysDescripcion) LIKE ? ORDER BY p.pysId",
                like(p.get("buscar_proyser")), like(p.get("buscar_proyser"))), L + "buscar_pys.php");
        r((p, c) -> q(PYS + "p.pysId=?", p.get("pysId")), L + "info_pys_por_cliente.php");
        r((p, c) -> {
            JSONArray d = new JSONArray(p.getOrDefault("detalle", "[]"));
            if (d.isEmpty()) return ok(0, "El pedido está vacío");
            String usuario = p.getOrDefault("usuario", "").trim();
            if (q("SELECT id FROM usuarios WHERE CAST(id AS VARCHAR)=?", usuario).isEmpty()) return ok(0, "Usuario desconocido");
            long suma = 0;
            for (int i = 0; i < d.length(); i++) suma += num(d.getJSONObject(i).get("cantidad")) * num(d.getJSONObject(i).get("pysPrecio"));
            long total;
            try { total = num(p.get("total")); } catch (RuntimeException e) { total = suma; }
            long id = ins("INSERT INTO pedidos(idUsuario,total) VALUES(?,?)", usuario, total);
            for (int i = 0; i < d.length(); i++) {
                JSONObject f = d.getJSONObject(i);
                ins("INSERT INTO detalle_pedido(idPedidos,pysId,Cant,pysPrecio) VALUES(?,?,?,?)",
                        id, num(f.get("pysId")), num(f.get("cantidad")), num(f.get("pysPrecio")));
            }
            return ok(1, "Pedido registrado").put("idPedido", id);
        }, "/vet/confirmar_pedido.php");
        r((p, c) -> u("UPDATE pedidos SET nombre=?, direccion=?, correo=?, telefono=?, ciudad=?, departamento=? WHERE CAST(idPedidos AS VARCHAR)=?",
                p.get("nombre"), p.get("direccion"), p.get("correo"), p.get("telefono"), p.get("ciudad"), p.get("departamento"),
                p.getOrDefault("idPedido", "").trim()) > 0 ? ok(1, "Datos de envío guardados") : ok(0, "Pedido no encontrado"),
                "/vet_tienda/guardar_datos_envio.php");
        r((p, c) -> q("SELECT idPedidos, fecha_pedido, total, Estado_Pedido FROM pedidos WHERE idUsuario=? ORDER BY idPedidos", p.get("id")),
                "/vet/info_pedidos.php");
        r((p, c) -> q("SELECT d.idDetalle_Pedido, p.pysImagen, p.pysNombre, p.pysDescripcion, d.Cant, d.pysPrecio FROM detalle_pedido d"
                + " JOIN productos p ON p.pysId=d.pysId JOIN pedidos e ON e.idPedidos=d.idPedidos WHERE e.idUsuario=? AND d.idPedidos=?"
                + " ORDER BY d.idDetalle_Pedido", p.get("id"), p.get("idPedidos")), L + "info_id_pedido.php");
        r((p, c) -> q("SELECT p.pysNombre, p.pysDescripcion, d.Cant, d.pysPrecio, p.pysImagen FROM detalle_pedido d JOIN productos p"
                + " ON p.pysId=d.pysId WHERE d.idPedidos=? AND d.idDetalle_Pedido=?", p.get("idPedidos"), p.get("idDetalle_Pedido")),
                "/vet/detalle_producto_pedido.php");
        r((p, c) -> new JSONObject().put("result", q("SELECT DISTINCT mun_nombredepto FROM municipios ORDER BY mun_nombredepto")),
                "/app/departamentos_user.php", L + "departamentos_user.php");
        r((p, c) -> new JSONObject().put("result", q("SELECT mun_nombreMunicipio FROM municipios WHERE mun_nombredepto=? ORDER BY id",
                p.get("mun_nombreDepto"))), "/app/ciudades_user.php", L + "ciudades_user.php");
        for (String t : new String[]{"", "_chat", "_pedidos"})
            r((p, c) -> q("SELECT descripcion FROM terminos WHERE tipo=?", t.isEmpty() ? "general" : t.substring(1)),
                    "/vet/info_terminosycondiciones" + t + ".php");
        r((p, c) -> q("SELECT username FROM usuarios WHERE id=?", p.get("id")), L + "gcm_chat/chat_fcm.php");
        r((p, c) -> q("SELECT idAdopcion, imagenadoptar, nombreadop, descripcion, celular FROM adopciones ORDER BY idAdopcion"),
                "/vet_store/info_adoptar.php");
        r((p, c) -> q("SELECT nombreadop, descripcion, correo, celular, imagenadoptar FROM adopciones WHERE idAdopcion=?",
                p.get("idAdopcion")), L + "info_item_adopcion.php");
        r((p, c) -> {
            if (p.getOrDefault("nombreadop", "").isBlank()) return ok(0, "El nombre es obligatorio");
            ins("INSERT INTO adopciones(idUsuario,nombreadop,descripcion,celular,correo,imagenadoptar) VALUES(?,?,?,?,?,?)",
                    p.get("idUsuario"), p.get("nombreadop"), p.get("descripcion"), p.get("celular"), p.get("correo"), IMG + "adopcion.png");
            return ok(1, "Adopción publicada");
        }, L + "crear_adopcion.php");
        r((p, c) -> q("SELECT idParejas, nombremascota, descripcion, fechanacimiento, imagenpareja FROM parejas ORDER BY idParejas"),
                L + "info_parejas.php");
        r((p, c) -> q("SELECT nombremascota, descripcion, correo, celular, imagenpareja FROM parejas WHERE idParejas=?",
                p.get("idParejas")), L + "info_item_pareja.php");
        r((p, c) -> u("INSERT INTO parejas(idUsuario,nombremascota,descripcion,fechanacimiento,correo,celular,imagenpareja)"
                + " SELECT id, username, ?, '', COALESCE(correo,''), COALESCE(celular,''), ? FROM usuarios WHERE id=?", p.get("descripcion"), IMG + "pareja.png",
                p.get("idPare_idUsuario")) > 0 ? ok(1, "Perfil creado") : ok(0, "Usuario desconocido"), L + "parejas.php");
        r((p, c) -> {
            JSONArray a = q("SELECT idParejas FROM parejas WHERE idUsuario=? ORDER BY idParejas DESC LIMIT 1", p.get("idPare_idUsuario"));
            if (a.isEmpty()) return "Error: el usuario no tiene perfil";
            int id = a.getJSONObject(0).getInt("idParejas");
            String nombre = "pareja" + id + "-" + System.currentTimeMillis() + ".jpg";
            u("INSERT INTO imagenes(nombre,datos) VALUES(?,?)", nombre, Base64.getMimeDecoder().decode(p.getOrDefault("image", "")));
            u("UPDATE parejas SET imagenpareja=? WHERE idParejas=?", IMG + nombre, id);
            return "Carga Satisfactoria";
        }, L + "cargarimg_pareja.php");
        String PF = "SELECT idPetFriends, imgPetFriends, NomPetFriends, descripPetFriend, telefono, horario, direccion FROM petfriends ";
        r((p, c) -> q(PF + "ORDER BY idPetFriends"), L + "info_petfriends.php");
        r((p, c) -> q(PF + "WHERE LOWER(NomPetFriends) LIKE ? OR LOWER(descripPetFriend) LIKE ? ORDER BY idPetFriends",
                like(p.get("buscar_Pets")), like(p.get("buscar_Pets"))), L + "buscar_petfriendly.php");
        r((p, c) -> q(PF + "WHERE idPetFriends=?", p.get("idPetFriends")), L + "info_item_petfriend.php");
        r((p, c) -> q("SELECT idNoticias, NotiVet, descripNoticia, ImgNotivet FROM noticias ORDER BY idNoticias"), L + "info_noticias.php");
        r((p, c) -> q("SELECT NotiVet, descripNoticia, ImgNotivet FROM noticias WHERE idNoticias=?", p.get("idNoticias")),
                L + "info_item_noticia.php");
        r((p, c) -> q("SELECT idBlog, tituloBlog, descripBlog, fechaInicio, fechaFin, imgBlog FROM blog ORDER BY idBlog"), L + "info_blog.php");
        r((p, c) -> q("SELECT idImagen, imagen FROM galeria ORDER BY idImagen"), L + "info_galeria.php");
        r((p, c) -> q("SELECT t.tienImagen AS imagen, c.nombre, c.hora, c.fecha, c.estado, t.tienNombre, c.descripcion FROM citas c"
                + " JOIN tiendas t ON t.tienId=c.idTienda WHERE c.idUsuario=? ORDER BY c.fecha, c.hora", p.get("id")), L + "info_agenda.php");
        r((p, c) -> u("INSERT INTO citas(idUsuario,idTienda,nombre,fecha,hora,descripcion) SELECT ?, tienId, ?, ?, ?, ? FROM tiendas WHERE tienId=?",
                p.get("idUsuario"), p.get("nombre"), p.get("fecha"), p.get("hora"), p.get("descripcion"), p.get("idTienda")) > 0
                ? ok(1, "Cita agendada") : ok(0, "Tienda desconocida"), L + "agendar_cita.php");
        r((p, c) -> payu(c), "/payments-api/4.0/service.cgi");
        r((p, c) -> {
            JSONArray a = q("SELECT metodo, referencia, valor, estado FROM payu_transacciones WHERE id=?", p.get("orderId"));
            return "<html><body><h1>PayU</h1><p>Orden " + p.get("orderId") + ": " + (a.isEmpty() ? "desconocida" : a.get(0)) + "</p></body></html>";
        }, "/payu/banco");
        // test control endpoints
        r((p, c) -> {
            String n = p.getOrDefault("nombre", "").toLowerCase();
            if (!tablas.contains(n)) throw new IllegalArgumentException("tabla desconocida: " + n);
            JSONArray a = q("SELECT * FROM " + n + " ORDER BY 1"), b = new JSONArray();
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i), f = new JSONObject();
                for (String k : o.keySet()) f.put(k.toLowerCase(), o.get(k));
                b.put(f);
            }
            return b;
        }, "/__prueba/tabla");
        r((p, c) -> {
            try (Statement st = db.createStatement()) { st.execute("DROP ALL OBJECTS"); }
            cargar();
            forzado = null;
            return ok(1, "Datos reiniciados");
        }, "/__prueba/reiniciar");
        r((p, c) -> {
            String e = p.getOrDefault("estado", "");
            forzado = e.isEmpty() ? null : e;
            return ok(1, "PayU responde " + (forzado == null ? "según el medio de pago" : forzado));
        }, "/__prueba/payu");
    }

    static JSONObject payu(String c) throws Exception {
        long id = ins("INSERT INTO payu_transacciones(cuerpo) VALUES(?)", c);
        JSONObject res = new JSONObject().put("code", "SUCCESS").put("error", JSONObject.NULL);
        try {
            // Merchant credentials and the request signature are never checked here, unlike PayU,
            // which rejects a request whose merchant authentication or signature does not match.
            JSONObject r = new JSONObject(c);
            String cmd = r.getString("command");
            if (cmd.equals("GET_BANKS_LIST")) {
                u("UPDATE payu_transacciones SET comando=?, metodo=? WHERE id=?", cmd, r.getJSONObject("bankListInformation").getString("paymentMethod"), id);
                // The bank list comes from the local bancos table rather than from PayU, so a test
                // sees only the banks loaded from the data script.
                return res.put("banks", q("SELECT id, description, pseCode FROM bancos ORDER BY id"));
            }
            if (!cmd.equals("SUBMIT_TRANSACTION")) throw new JSONException("comando desconocido: " + cmd);
            JSONObject t = r.getJSONObject("transaction"), o = t.getJSONObject("order");
            String m = t.getString("paymentMethod"), ref = o.getString("referenceCode");
            BigDecimal v = o.getJSONObject("additionalValues").getJSONObject("TX_VALUE").getBigDecimal("value");
            boolean efectivo = m.equals("EFECTY") || m.equals("BALOTO"), pse = m.equals("PSE");
            String banco = pse ? t.getJSONObject("extraParameters").getString("FINANCIAL_INSTITUTION_CODE") : null;
            // A state forced through /__prueba/payu wins; otherwise cash methods and PSE give
            // PENDING and every other method, cards included, gives DECLINED, unlike PayU, where a
            // card payment can be approved.
            String estado = forzado != null ? forzado : efectivo || pse ? "PENDING" : "DECLINED";
            u("UPDATE payu_transacciones SET comando=?, metodo=?, referencia=?, valor=?, estado=? WHERE id=?", cmd, m, ref, v, estado, id);
            JSONObject ex = new JSONObject();
            // The cash payment reference is made from the row id instead of being issued by PayU;
            // row 7, for example, gives 1000007.
            if (efectivo) ex.put("REFERENCE", 1000000 + id);
            // BANK_URL leads to the /payu/banco page of this server, which only shows the stored
            // transaction, unlike PayU, whose bank URL sends the payer to the bank to pay.
            if (pse) ex.put("BANK_URL", PAYU + "banco?orderId=" + id + "&banco=" + banco);
            return res.put("transactionResponse", new JSONObject().put("orderId", id).put("state", estado).put("extraParameters", ex));
        } catch (JSONException e) {
            return new JSONObject().put("code", "ERROR").put("error", e.getMessage());
        }
    }

    static synchronized void atender(HttpExchange x) throws IOException {
        int code = 200;
        String tipo = "application/json; charset=utf-8";
        byte[] b;
        try {
            String ruta = x.getRequestURI().getPath(), cuerpo = new String(x.getRequestBody().readAllBytes(), UTF_8);
            Map<String, String> p = new HashMap<>();
            leer(x.getRequestURI().getRawQuery(), p);
            if (!cuerpo.startsWith("{")) leer(cuerpo, p);
            Ruta r = rutas.get(ruta);
            if (r == null && ruta.matches(".*\\.(png|jpe?g|gif)")) {
                b = imagen(ruta.substring(ruta.lastIndexOf('/') + 1));
                tipo = b[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else if (r == null) {
                code = 404;
                b = ("No existe: " + ruta).getBytes(UTF_8);
            } else {
                Object res = r.atender(p, cuerpo);
                if (res instanceof String) tipo = "text/html; charset=utf-8";
                b = res.toString().getBytes(UTF_8);
            }
        } catch (IllegalArgumentException e) {
            code = 400;
            b = String.valueOf(e.getMessage()).getBytes(UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            b = String.valueOf(e).getBytes(UTF_8);
        }
        if (code != 200) tipo = "text/plain; charset=utf-8";
        x.getResponseHeaders().set("Content-Type", tipo);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    static void leer(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String par : s.split("&")) {
            String[] kv = par.split("=", 2);
            p.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    /** An uploaded picture by file name, else a 32x32 PNG of one colour chosen from the name. */
    static byte[] imagen(String nombre) throws Exception {
        try (PreparedStatement st = db.prepareStatement("SELECT datos FROM imagenes WHERE nombre=?")) {
            st.setString(1, nombre);
            ResultSet rs = st.executeQuery();
            if (rs.next()) return rs.getBytes(1);
        }
        BufferedImage im = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) im.setRGB(i % 32, i / 32, nombre.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    static JSONObject ok(int s, String m) { return new JSONObject().put("success", s).put("message", m); }

    static String like(String t) { return "%" + (t == null ? "" : t.toLowerCase()) + "%"; }

    static long num(Object o) { return new BigDecimal(String.valueOf(o).trim()).longValue(); }

    static PreparedStatement prep(String sql, int claves, Object... v) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql, claves);
        for (int i = 0; i < v.length; i++) st.setObject(i + 1, v[i]);
        return st;
    }

    static JSONArray q(String sql, Object... v) throws SQLException {
        try (PreparedStatement st = prep(sql, Statement.NO_GENERATED_KEYS, v); ResultSet rs = st.executeQuery()) {
            ResultSetMetaData m = rs.getMetaData();
            JSONArray a = new JSONArray();
            while (rs.next()) {
                JSONObject o = new JSONObject();
                for (int i = 1; i <= m.getColumnCount(); i++) {
                    Object val = rs.getObject(i);
                    o.put(m.getColumnLabel(i), val == null ? JSONObject.NULL : val instanceof Number ? val : rs.getString(i));
                }
                a.put(o);
            }
            return a;
        }
    }

    static int u(String sql, Object... v) throws SQLException {
        try (PreparedStatement st = prep(sql, Statement.NO_GENERATED_KEYS, v)) { return st.executeUpdate(); }
    }

    static long ins(String sql, Object... v) throws SQLException {
        try (PreparedStatement st = prep(sql, Statement.RETURN_GENERATED_KEYS, v)) {
            st.executeUpdate();
            ResultSet k = st.getGeneratedKeys();
            return k.next() ? k.getLong(1) : 0;
        }
    }
}
